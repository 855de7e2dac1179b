package com.lormeno.mobileapp.ui.utilities;

/**
 * Told when a link is tapped in a component's web page, in place of the page following it.
 */
public interface WebViewListener {
    void onOverrideUrlLoading(String url);
}
