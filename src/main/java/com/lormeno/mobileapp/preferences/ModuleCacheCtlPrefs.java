/*
 * Remembers, for each request URL, the ETag, Date and Cache-Control headers of its last saved
 * response, so a later request to that URL can send them back as a conditional GET. Each header
 * lives under its own key, built from the URL.
 */
package com.lormeno.mobileapp.preferences;

import android.content.Context;

import com.lormeno.mobileapp.components.httpRequest.MSHttpResponse;

/**
 * The cache headers of the last successful response for each request URL, so the next request
 * can be a conditional GET.
 */
public final class ModuleCacheCtlPrefs extends SmartPrefsBase {
    private static final String PREFS_FILE = "com.lormeno.module_cache_ctl_prefs";

    // format strings where %s is the request URL
    private static final String KEY_ETAG_FORMAT = "etag_%s";
    /**
     * For a URL U the three keys are "etag_" + U, "date_" + U and "cache_ctl_" + U. The full URL
     * is part of the key, so two URLs that differ only in their query string are stored apart.
     */
    private static final String KEY_DATE_FORMAT = "date_%s";
    private static final String KEY_CACHE_CTL_FORMAT = "cache_ctl_%s";

    private static ModuleCacheCtlPrefs sSelf;

    /**
     * The first call creates the one instance. Later calls return that instance and ignore the
     * context they pass.
     */
    public static ModuleCacheCtlPrefs getInstance(Context context) {
        if (sSelf == null) {
            sSelf = new ModuleCacheCtlPrefs(context);
        }
        return sSelf;
    }

    private ModuleCacheCtlPrefs(Context context) {
        super(context, PREFS_FILE);
    }

    /**
     * Writes the three headers one after another, each with its own commit. A null header removes
     * that key instead of storing a value, so its getter then returns null.
     */
    public void saveHttpResponse(String url, MSHttpResponse response) {
        putStringValue(String.format(KEY_ETAG_FORMAT, url), response.hdrEtag);
        putStringValue(String.format(KEY_DATE_FORMAT, url), response.hdrDate);
        putStringValue(String.format(KEY_CACHE_CTL_FORMAT, url), response.hdrCacheCtl);
    }

    public String getEtag(String url) {
        return getStringValue(String.format(KEY_ETAG_FORMAT, url));
    }

    public String getDate(String url) {
        return getStringValue(String.format(KEY_DATE_FORMAT, url));
    }

    public String getCacheCtl(String url) {
        return getStringValue(String.format(KEY_CACHE_CTL_FORMAT, url));
    }
}
