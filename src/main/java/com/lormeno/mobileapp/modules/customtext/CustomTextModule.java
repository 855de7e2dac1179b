/*
 * Decides which URL to show and whether to offer back and forward controls, then hands the page
 * itself to a CustomTextFragment. onCreate settles mUrl and mHasWebControls from the arguments,
 * each one falling back to the module config when its key is missing. createContainerView then
 * places a new CustomTextFragment with that URL into the activity's content area. Menu handling
 * reaches that fragment's WebView by its view id in the activity, to reload the page or to go back
 * or forward.
 */
package com.lormeno.mobileapp.modules.customtext;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.components.SmartOptionsMenu;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.SmartModuleBase;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class CustomTextModule extends SmartModuleBase {
    private static final String TAG = CustomTextModule.class.getSimpleName();

    private String mUrl;
    private boolean mHasWebControls;

    /**
     * Creates a new instance of the CustomText Module Fragment
     *
     * @return CT Module Fragment
     */
    public static CustomTextModule newInstance() {
        Log.d(TAG, "New Instance of CustomTextModule");
        return new CustomTextModule();
    }

    public static final String TRUE = "true";
    private static final String KEY_HAS_WEB_CONTROLS = "key_has_web_controls";

    /**
     * Arguments override the module config key by key. "urlToload" is the same key that
     * CustomTextFragment reads.
     */
    public static CustomTextModule newInstance(boolean hasWebControls, String url) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_WEB_CONTROLS, hasWebControls);
        args.putString("urlToload", url);
        CustomTextModule frag = new CustomTextModule();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Get arguments passed in, falling back to the module config
        Bundle args = getArguments();
        if (args != null) {
            // containsKey lets an explicit false in the arguments override a "true" in the config,
            // which a plain getBoolean default could not express.
            if(args.containsKey(KEY_HAS_WEB_CONTROLS)){
                mHasWebControls = args.getBoolean(KEY_HAS_WEB_CONTROLS);
            } else {
                // Only the text "true", in any case, enables controls.
                // mModuleConfigData.hasWebControls must be non-null here.
                mHasWebControls = mModuleConfigData.hasWebControls.equalsIgnoreCase(TRUE);
            }

            if(args.containsKey("urlToload")){
                mUrl= args.getString("urlToload");
            } else {
                mUrl = mModuleConfigData.websiteUrl;
            }
        } else {
            // Get args from module config file
            mHasWebControls = mModuleConfigData.hasWebControls.equalsIgnoreCase(TRUE);
            mUrl = mModuleConfigData.websiteUrl;
        }
        if (DebugLog.isInDebugMode()) {
            DebugLog.d("args", args);
            DebugLog.d("mHasWebControls", mHasWebControls);
            DebugLog.d("mUrl", mUrl);
        }

        super.onCreate(savedInstanceState);
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu: " );
        // The menu is cleared first, so each rebuild starts empty and items are not appended
        // twice.
        mSmartOptionsMenu.clearMenu();
        // Show web controls if "HasWebControls" equals "true" in the config file for this module or if boolean passed in is true
        Log.d(TAG, "onPrepareOptionsMenu: controls: " + mModuleConfigData.hasWebControls);
        // Items are appended in the order Back, Refresh, Forward. Refresh is always added; the
        // arrows are added only with web controls.
        if (mHasWebControls) {
            mSmartOptionsMenu.appendItemToOptionsMenu(SmartOptionsMenu.BackMenuItem);
        }

        mSmartOptionsMenu.appendItemToOptionsMenu(SmartOptionsMenu.RefreshMenuItem);

        if (mHasWebControls) {
            mSmartOptionsMenu.appendItemToOptionsMenu(SmartOptionsMenu.ForwardMenuItem);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The returned view is null. The visible content is the CustomTextFragment that
        // createContainerView swaps into R.id.view_content.
        View view  = createContainerView(null);
        return view;
    }

    @Override
    public View createContainerView(View layout) {
        if(DebugLog.isInDebugMode()){
            DebugLog.d("+++", "createContainerView()", layout, mUrl, "---");
        }
        // Only the URL is passed, so the child fragment never disables the nav bar.
        Bundle ctArgs = new Bundle();		// create bundle and pass in the URL of the website to load
        CustomTextFragment ctFragment = new CustomTextFragment();

        ctArgs.putString("urlToload", mUrl);	// add url to bundle
        ctFragment.setArguments(ctArgs);	// set custom text fragment arguments

        // 4099: fade transition
        ModuleUtilities.replaceFragment(mSmartActivity, R.id.view_content, ctFragment, FragmentTransaction.TRANSIT_FRAGMENT_FADE, false);
        return layout;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The lookup runs over the whole activity, so it finds the WebView that CustomTextFragment
    	// inflated under that id. The module holds no reference of its own.
    	WebView ctWebView = (WebView) mSmartActivity.findViewById(R.id.generic_webpage);
        // Handled items return true. Any other item is passed to the superclass, and its answer is
        // returned.
        boolean rtn = true;

        int itemId = item.getItemId();
        // Both the custom text refresh id and the list refresh id reload the page.
        if (itemId == R.id.options_menu_item_ct_refresh || itemId == R.id.options_menu_item_list_refresh) {
            // Refresh custom text (web) page
            ctWebView.reload();
        } else if (itemId == R.id.options_menu_item_ct_back) {
            // Go back on custom text page
            if (ctWebView.canGoBack()) {
                ctWebView.goBack();
            }else{
                Toast.makeText(mSmartActivity, "Can't go back.", Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == R.id.options_menu_item_ct_forward) {
            // Go forward on custom text page
            if (ctWebView.canGoForward()) {
                ctWebView.goForward();
            }else{
                Toast.makeText(mSmartActivity, "Can't go forward.", Toast.LENGTH_SHORT).show();
            }
        } else {
            rtn = super.onOptionsItemSelected(item);
        }
        return rtn;
    }
}
