/*
 * Shows HTML in a WebView that fills the component's width and wraps its height. String data or a
 * config's display text is loaded as HTML. When a page finishes and a layout listener is set, the
 * listener gets the default height and the height change in pixels. It also gets the bottom of the
 * component's theme position. A WebViewListener, when set, takes over every link the page asks to
 * open.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;
import com.lormeno.mobileapp.ui.utilities.WebViewListener;
import com.lormeno.mobileapp.ui.views.WebViewsLayoutListener;

/**
 * HTML content of a view, shown in a web view. Unless its size is fixed, it grows to its content
 * and tells its layout listener by how much, so the views below it move down.
 */
public class WebViewComponent extends Component
{
    /**
     * Told the web view's default height, its change in height once the page is drawn, and where
     * its bottom stood in the theme's layout.
     */
    public interface OnWebViewLayoutListener
    {
        /**
         * The delta is positive when the content is taller than the default height. It is negative
         * when the content is shorter.
         */
        void onWebViewHeightChange(String baseViewTag, int defaultHeight, int deltaInHeight, double defaultBottomYPosition);
    }

    protected WebView mWebView;
    private WebViewListener mWebViewListener;
    private OnWebViewLayoutListener mLayoutListener;
    /**
     * This is the height the layout gave the component, set by setupLayoutListener. The change in
     * height is measured against it.
     */
    private int mDefaultHeight;

    public WebViewComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    @Override
    protected void initializeComponent()
    {
        if (mWebView == null)
        {
            mWebView = new WebView(mContext);
            // Color 0 is fully transparent, so the component's own background shows through.
            mWebView.setBackgroundColor(0);
            mWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // With no listener the WebView opens the link itself. With a listener, the
                    // listener gets the URL and the WebView does not load it.
                    if (mWebViewListener == null)
                    {
                        return false;
                    }
                    mWebViewListener.onOverrideUrlLoading(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    if (mLayoutListener != null)
                    {
                        // getContentHeight is in CSS pixels, so it is scaled by the screen
                        // density. For example, content 300 high at density 2 is 600 pixels; with
                        // a default of 400, the listener gets a delta of 200.
                        int height = (int) (view.getContentHeight() * getResources().getDisplayMetrics().density);
                        mLayoutListener.onWebViewHeightChange((String) getTag(), mDefaultHeight, height - mDefaultHeight,
                                mThemePositionY + mThemeHeight);
                    }
                }
            });
            // A wrap-content height lets the WebView grow to its page instead of clipping it at
            // the default height.
            addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (mWebView == null)
        {
            initializeComponent();
        }
        if (data instanceof String)
        {
            // A String here is always loaded as HTML text, never as a URL.
            loadData((String) data, ComponentConstants.HTML_MIME_TYPE, null);
        }
        else if (data instanceof ConfigJsonBaseData && ((ConfigJsonBaseData) data).mDisplayText != null)
        {
            loadData(((ConfigJsonBaseData) data).mDisplayText, ComponentConstants.HTML_MIME_TYPE, null);
        }
    }

    public void loadData(String data, String mimeType, String encoding)
    {
        if (mWebView == null)
        {
            initializeComponent();
        }
        // There is no base URL, so relative links and images in the HTML have nothing to resolve
        // against.
        mWebView.loadDataWithBaseURL(null, data, mimeType, encoding, null);
    }

    /**
     * This must be called before a page finishes loading for that page's height change to be
     * reported. Until then, mDefaultHeight is 0.
     */
    public void setupLayoutListener(WebViewsLayoutListener layoutListener, int defaultHeight)
    {
        mLayoutListener = layoutListener;
        mDefaultHeight = defaultHeight;
    }

    @Override
    public void setWebViewListener(WebViewListener listener)
    {
        mWebViewListener = listener;
    }
}
