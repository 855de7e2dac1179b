/*
 * Downloads module content with a GET, or with the method and parameters named in an optional DCM
 * retrieve block, adding conditional-request headers when the content is remote hosted.
 * Remote-hosted status from isDataRemoteHosted controls three things: whether cached
 * Cache-Control, Date and ETag values are read before sending, whether onResponseSuccess saves
 * them after a 200, and whether a 304 yields the MODULE_CONTENT_NOT_MODIFIED marker as the body.
 * makeRequest returns the parsed response, or null when the URL is invalid, no connection was
 * opened, or an IOException was logged.
 */
package com.lormeno.mobileapp.components.httpRequest;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.authentication.AuthenticationManager;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonPostParamData;
import com.lormeno.mobileapp.config_json.ConfigJsonUploadData;
import com.lormeno.mobileapp.managers.location.LocationManager;
import com.lormeno.mobileapp.preferences.ModuleCacheCtlPrefs;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.io.IOException;
import java.net.HttpURLConnection;

public class DownloadContentRequest
    extends MSHttpRequestBase
{
    /**
     * Placed in the body on a 304 so callers can tell unchanged content apart from an empty body.
     */
    public static final String MODULE_CONTENT_NOT_MODIFIED = "MODULE_CONTENT_NOT_MODIFIED";

    protected ModuleCacheCtlPrefs mCacheCtlPrefs;
    private ConfigJsonDCMData mDCMConfigData;

    public DownloadContentRequest( Context context, String contentUrl )
    {
        super( context, "GET", contentUrl );
        mCacheCtlPrefs = ModuleCacheCtlPrefs.getInstance( context );
    }

    public DownloadContentRequest( Context context, String contentUrl, ConfigJsonDCMData dcmConfig )
    {
        this( context, contentUrl );
        // Without this config the request stays a plain GET with no parameters and is never
        // treated as remote hosted.
        mDCMConfigData = dcmConfig;
    }

    // SUCCESS
    protected void onResponseSuccess()
    {
        if( isDataRemoteHosted() )
            mCacheCtlPrefs.saveHttpResponse( mRequestUrl, mResponse );
    }

    // NOT-MODIFIED
    protected String onResponseNotModified()
    {
        // For content that is not remote hosted, a 304 leaves the body null.
        return( isDataRemoteHosted() ? MODULE_CONTENT_NOT_MODIFIED : null );
    }

    // HTTP REQUEST
    public MSHttpResponse makeRequest()
    {
        DebugLog.startPerformance();

        // do the http request
        MSHttpResponse resp = null;
        if( HttpUtils.isValidUrl( mRequestUrl ) )
        {
            // request parameters
            ContentValues requestParams = null;
            if( mDCMConfigData != null && mDCMConfigData.dcmOptions != null )
            {
                ConfigJsonUploadData retrieveData = mDCMConfigData.dcmOptions.mRetrieve;
                if( retrieveData != null )
                {
                    // A retrieve type such as "post" replaces the method with "POST"; an empty or
                    // missing type keeps GET.
                    if( AppUtility.isValidString( retrieveData.type ) )
                        mMethod = retrieveData.type.toUpperCase();

                    requestParams = generateRequestParameters( mContext, retrieveData );
                }
            }

            // add any available cache information
            boolean enableCaching = false;
            String lastModified = null;
            String etag = null;
            if( isDataRemoteHosted() )
            {
                String svrCacheCtl = mCacheCtlPrefs.getCacheCtl( mRequestUrl );
                // A stored Cache-Control containing no-store turns off the connection's use of
                // caches, but the base applies this flag only when requestParams is null, so it
                // has no effect once a retrieve block has supplied parameters.
                enableCaching = doesServerAllowCaching( svrCacheCtl );
                lastModified = mCacheCtlPrefs.getDate( mRequestUrl );
                etag = mCacheCtlPrefs.getEtag( mRequestUrl );
            }

            try
            {
                resp = sendHttpRequest(
                    requestParams, mRequestHeaders, true,        // request data
                    null, null, false,                           // multi-part data
                    null, enableCaching, lastModified, etag
                );
                // Any 4xx or 5xx after sending If-Modified-Since or If-None-Match triggers one
                // resend without them; passing null headers also drops mRequestHeaders, because
                // the base replaces them with this argument.
                if( resp.respCode >= HttpURLConnection.HTTP_BAD_REQUEST && ( AppUtility.isValidString( lastModified )
                    || AppUtility.isValidString( etag ) ) )
                {
                    // did server fail because of our cache headers? retry without them
                    resp = sendHttpRequest(
                        requestParams, null, true,      // request data
                        null, null, false,              // multi-part data
                        null, enableCaching, null, null
                    );
                }
            }
            catch( IOException ex )
            {
                DebugLog.ex( ex );
            }
        }

        DebugLog.endPerformance();
        return resp;
    }

    protected boolean doesServerAllowCaching( String svrCacheCtl )
    {
        // A missing header allows caching; the check ignores case, so "No-Store, max-age=0"
        // returns false.
        return (
            svrCacheCtl == null ||
            !( svrCacheCtl.toLowerCase().contains( "no-store" ) )
        );
    }

    private boolean isDataRemoteHosted()
    {
        // A LocationsList DCM type counts as remote hosted even when the config's own check
        // returns false.
        return (
            mDCMConfigData != null && ( mDCMConfigData.isDataRemoteHosted()
            || ( mDCMConfigData.dcmOptions != null && "LocationsList".equals( mDCMConfigData.dcmOptions.mDCMType ) ) )
        );
    }

    /**
     * Builds parameters in a fixed order: configured pairs, auth token, app guid, then latitude
     * and longitude; ContentValues.put replaces an earlier value, so when keys collide the later
     * one wins.
     */
    private ContentValues generateRequestParameters( Context context, ConfigJsonUploadData retrieveData )
    {
        // data paramaters
        ContentValues requestParams = new ContentValues();

        // add pre defined parameters
        if( retrieveData.params != null && retrieveData.params.param != null )
        {
            ConfigJsonPostParamData[] paramData = retrieveData.params.param;
            for( ConfigJsonPostParamData pp : paramData )
                requestParams.put( pp.mKey, pp.mValue );
        }

        // add authentication token
        if( retrieveData.tokenKey != null )
        {
            String tokenValue = AuthenticationManager.getTokenValue( context );
            // A configured tokenKey with no current token adds nothing.
            if( AppUtility.isValidString( tokenValue ) )
                requestParams.put( retrieveData.tokenKey, tokenValue );
        }

        // add application user guid
        String guidValue = AuthenticationManager.getAppGuidValue( context );
        String guidKey = AuthenticationManager.getAppGuidKey( context );
        if( AppUtility.isValidString( guidValue ) && AppUtility.isValidString( guidKey ) )
            requestParams.put( guidKey, guidValue );

        // add current location latitude and longitude
        LocationManager locMgr = LocationManager.getInstance();

        // Both coordinates stay zero when there is no LocationManager instance, so a configured
        // key is still sent, with the value "0.0".
        double latitude = 0, longitude = 0;
        if( locMgr != null )
        {
            latitude = locMgr.getCurrentLatitude();
            longitude = locMgr.getCurrentLongitude();
        }

        if( retrieveData.latitudeKey != null )
            requestParams.put( retrieveData.latitudeKey, String.valueOf( latitude ) );
        if( retrieveData.longitudeKey != null )
            requestParams.put( retrieveData.longitudeKey, String.valueOf( longitude ) );

        return requestParams;
    }
}
