/*
 * Loads a module's configuration JSON, keyed by an mbo id, from a local cache, a conditional GET,
 * or an asset file when the URL fails HTTP validation. During sendHttpRequest the base class calls
 * onResponseSuccess on a 200, which stores the body and the response's cache headers, and
 * onResponseNotModified on a 304, which returns the stored JSON as the body; makeRequest returns
 * whichever text resulted.
 */
package com.lormeno.mobileapp.components.httpRequest;

import android.content.Context;
import android.text.TextUtils;

import com.lormeno.mobileapp.preferences.ModuleCacheCtlPrefs;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;
import com.lormeno.mobileapp.utilities.FileIOUtils;
import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.cache.CacheManager;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class DownloadConfigRequest
    extends MSHttpRequestBase
{
    private String mMboId;
    private ModuleCacheCtlPrefs mCacheCtlPrefs;
    private ModuleConfigJsonPrefs mConfigJsonPrefs;

    public DownloadConfigRequest( Context context, String configUrl, String mboId )
    {
        super( context, "GET", configUrl );
        mMboId = mboId;
        mConfigJsonPrefs = ModuleConfigJsonPrefs.getInstance( context );
        mCacheCtlPrefs = ModuleCacheCtlPrefs.getInstance( context );
    }

    // SUCCESS
    protected void onResponseSuccess()
    {
        mConfigJsonPrefs.saveModuleConfigJsonString( mMboId, mResponse.bodyText );
        // Stores the headers under the URL so the next makeRequest can send the saved ETag and
        // Date back as If-None-Match and If-Modified-Since.
        mCacheCtlPrefs.saveHttpResponse( mRequestUrl, mResponse );
    }

    // NOT-MODIFIED
    protected String onResponseNotModified()
    {
        return mConfigJsonPrefs.getModuleConfigJsonString( mMboId );
    }

    // HTTP REQUEST
    public String makeRequest()
    {
        String configJson = null;
        try
        {
            if( HttpUtils.isValidUrl( mRequestUrl ) )
            {
                configJson = CacheManager.getConfiguration( mContext, mMboId );
                if( TextUtils.isEmpty( configJson ) )
                {
                    // This flag only becomes the addMobileSmithHeaders argument; the base then
                    // replaces mRequestHeaders with the null passed below before adding the
                    // conditional headers.
                    boolean reqHdrsUsed = ( mRequestHeaders != null && mRequestHeaders.size() > 0 );
                    String etag = mCacheCtlPrefs.getEtag( mRequestUrl );
                    String lastModified = mCacheCtlPrefs.getDate( mRequestUrl );
                    MSHttpResponse resp = sendHttpRequest(
                        null, null, reqHdrsUsed,     // request data
                        null, null, false,           // multi-part data
                        null, false, lastModified, etag
                    );
                    // For any status other than 200 or 304 this is the empty string set when the
                    // response was parsed.
                    configJson = resp.bodyText;
                }
            }
            else
            {
                // A URL that fails validation is read as an asset path, and the text is saved
                // under the mbo id just as a downloaded body would be.
                configJson = FileIOUtils.readAssetTextFile( mContext, mRequestUrl );
                mConfigJsonPrefs.saveModuleConfigJsonString( mMboId, configJson );
            }
        }
        catch( Exception ex )
        {
            // handle exception
            DebugLog.e( ex );
        }

        return configJson;
    }
}
