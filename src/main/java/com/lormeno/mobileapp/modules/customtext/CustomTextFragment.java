/*
 * Shows one URL inside a WebView, or hands it to another app. onCreate reads the URL, and an
 * optional flag that hides the nav tab bar, from the arguments. onCreateView either builds and
 * configures the WebView, or, for a PDF or the fixed external host, stores a VIEW intent and
 * returns no view. onResume then starts that stored intent and arms popBackOnResume, so the next
 * onResume, when the user comes back, pops this fragment off the back stack. PDF links clicked
 * inside the page follow the same launch-then-pop path.
 */
package com.lormeno.mobileapp.modules.customtext;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.modules.dcm.components.DCMHeaderFooter;
import com.lormeno.mobileapp.modules.views.ModuleViewBase;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

@SuppressLint("SetJavaScriptEnabled")
public class CustomTextFragment extends ModuleViewBase {
    private static final String TAG = CustomTextFragment.class.getSimpleName();
    /**
     * Argument key for the nav bar flag. The URL key "urlToload" is written as a literal here and
     * in CustomTextModule, so both must keep the same spelling.
     */
    private static final String DISABLE_NAV_BAR = "disable_nav_bar";

    private static final String KEY_YOUTUBE = "www.youtube.com";
    private static final String EMBED = "/embed/";
    private static final String HTTP = "http://";

    private RelativeLayout ctView = null;
    private WebView ctWebView = null;
    private String urlToLoad;
    /**
     * Set after an external app is launched. The next onResume consumes it and pops this fragment
     * instead of resuming it.
     */
    private boolean popBackOnResume = false;
    /**
     * Intent chosen in onCreateView for PDF or external URLs. It is started on the first onResume
     * and then cleared, so it fires once.
     */
    private Intent launchActivity = null;

    public static CustomTextFragment newInstance(String url, boolean disableNavBar) {
        Bundle args = new Bundle();
        args.putString("urlToload", url);
        args.putBoolean(DISABLE_NAV_BAR, disableNavBar);
        CustomTextFragment frag = new CustomTextFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        popBackOnResume = false;
        Bundle args = getArguments();
        if (args != null) {
            urlToLoad = args.getString("urlToload");

            boolean disableNavBar = args.getBoolean(DISABLE_NAV_BAR);
            if (disableNavBar) {
                // Bundle.getBoolean returns false when the key is absent, so fragments built
                // without this flag keep the nav bar. The one CustomTextModule creates is such a
                // fragment.
                mSmartActivity.disableNavTabBar();
            }
        }

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // This is the resume after an external launch: the user has come back, so the fragment is
        // removed at once instead of being shown with no view.
        if (popBackOnResume) {
            popBackOnResume = false;
            mSmartActivity.smartPopBackStackImmediate(true);
        } else {
            // This is the first resume with a pending intent: the external app is started and the
            // pop is armed for the return.
            if (launchActivity != null) {
                startActivity(launchActivity);
                popBackOnResume = true;
                launchActivity = null;
            }
            super.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ctWebView != null) {
            // Releases the WebView's resources. ctWebView stays null when the URL was sent to an
            // external app, hence the check.
            ctWebView.destroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = null;

        // Constructing DCMHeaderFooter runs clearLayout, which empties and hides the activity's
        // header and footer containers.
        DCMHeaderFooter dcmHeaderFooter = new DCMHeaderFooter(mSmartActivity, "", null, null);
        // this tells us if we are trying to open a PDF in WebView.... in this case we close this extra activity and start an sub activity
        if (! isPdf(urlToLoad) && ! isExternal(urlToLoad)) {
            ctView = (RelativeLayout) inflater.inflate(R.layout.webpage_layout, null);
            // generic web page (like CT) use webview for viewing
            ctWebView = (WebView) ctView.findViewById(R.id.generic_webpage);

            WebViewClient wvClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean answer = false;
                    if (DebugLog.isInDebugMode()) {
                        DebugLog.v("+++", "shouldOverrideUrlLoading()", url, view, "---");
                    }
                    // Returning true tells the WebView the app handled this URL, so the WebView
                    // does not navigate. False lets it load the URL itself. PDF links go to an
                    // external viewer and arm popBackOnResume, so coming back from the viewer
                    // closes this page.
                    if (isPdf(url)) {
                        // hand the PDF over to an external viewer
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        popBackOnResume = true;
                        answer= true;
                    }
                    return answer;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load, so such a page is not shown.
                    handler.cancel();
                }

            };

            WebChromeClient wvChrome = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    if (DebugLog.isInDebugMode()) {
                        DebugLog.v("+++", "onProgressChanged()", progress, view, "---");
                    }
                }
            };
            ctWebView.setWebViewClient(wvClient);
            ctWebView.setWebChromeClient(wvChrome);
            WebSettings webSettings = ctWebView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabasePath("/data/data/" +  ctWebView.getContext().getPackageName() + "/databases/");
            webSettings.setJavaScriptEnabled(true);    // enable java script

            // YouTube URLs are wrapped in an embed iframe, but only from KitKat on. Older versions
            // and all other URLs take the generic branch below, with zoom enabled.
            if (isYoutube(urlToLoad) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                // A null base URL loads the generated HTML with no origin. The iframe's src is the
                // absolute embed URL built by getEmbedUrl.
                ctWebView.loadDataWithBaseURL(null, getYoutubeIframe(urlToLoad), "text/html", "UTF-8", null);
            } else {
                // Scale 1 is below the WebView's minimum. Together with the wide viewport, this
                // makes the page first appear zoomed out to its full width.
                ctWebView.setInitialScale(1);
                webSettings.setUseWideViewPort(true);

                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                // The saved state is restored where the WebView kept one; else the URL is loaded.
                if (savedInstanceState==null || ctWebView.restoreState(savedInstanceState) == null) {
                    ctWebView.loadUrl(urlToLoad);
                }
            }
            // Only this branch returns a view. The else branch returns null and leaves the launch
            // to onResume.
            layout = ctView;
        } else {
            // PDF or external page: open it outside the app
            Log.d(TAG, "Load as PDF: " + urlToLoad);
            launchActivity = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToLoad));
        }
        return layout;
    }

    private boolean isPdf(String url) {
        Uri uri = Uri.parse(url);
        // Only the path is checked, with contains rather than endsWith, so "/docs/a.pdf" and
        // "/a.pdfx/page" both count. A URI with no path gives false.
        return (uri != null && uri.getPath() != null) ? uri.getPath().contains(".pdf") : false;
    }

    private boolean isExternal(String url) {
        boolean answer = false;
        if (!TextUtils.isEmpty(url)) {
            // Null or empty input gives false without calling toLowerCase.
            answer = url.toLowerCase().contains("pandora.com");
        }
        return answer;
    }

    private boolean isYoutube(String url) {
        boolean answer = false;
        if (url != null) {
            answer = url.contains(KEY_YOUTUBE);
        }
        return answer;
    }

    private String getYoutubeIframe(String urlToLoad) {
        String embed = getEmbedUrl(urlToLoad);
        // Builds a black, margin-free page whose single iframe fills the body with the embed URL.
        String iframe = "<html>\n"  +
                            "<body style=\"margin-top:0px; margin-left:0px; background-color:black;\">\n" +
                                "<iframe src=\"" + embed + "\" style=\"width:100%; height:100%;\" frameborder=\"0\">\n" +
                                "</iframe>\n" +
                            "</body>\n" +
                        "</html>";
        return iframe;
    }

    private String getEmbedUrl(String url) {
        String embedUrl = url;
        if (url.contains("v=")) {
            embedUrl = HTTP + KEY_YOUTUBE + EMBED;
            int indexStart = url.indexOf("v=");
            // The search for "&" starts at the "v=" position, so an "&" that comes before it is
            // ignored.
            int indexEnd = url.indexOf("&", indexStart);
            if (indexEnd < 0) {
                indexEnd = url.length();
            }
            embedUrl += url.substring(indexStart + 2, indexEnd);
        }
        return embedUrl;
    }
}
