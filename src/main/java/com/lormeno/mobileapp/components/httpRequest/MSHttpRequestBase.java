package com.lormeno.mobileapp.components.httpRequest;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Base for single HTTP requests. Subclasses decide what to persist on 200 and what body to report
 * on 304.
 */
public abstract class MSHttpRequestBase
{
    protected Context mContext;

    protected String mMethod;
    protected String mRequestUrl;            // REQUEST FINAL URL
    protected ContentValues mRequestHeaders; // REQUEST HEADERS

    protected MSHttpResponse mResponse;

    public MSHttpRequestBase( Context context )
    {
        mContext = context;
    }

    public MSHttpRequestBase( Context context, String method, String url )
    {
        this( context );

        mMethod = method;
        mRequestUrl = url;
    }

    // SUCCESS
    protected abstract void onResponseSuccess();

    // NOT-MODIFIED
    protected abstract String onResponseNotModified();

    // HTTP REQUEST
    protected MSHttpResponse sendHttpRequest(
        ContentValues requestParams, ContentValues requestHeaders, boolean addMobileSmithHeaders,
        String guid, ArrayList<String> imageKeys, boolean valueAsUrl,
        JSONObject bodyJson, boolean enableCaching, String lastModified, String eTag
    )
        throws IOException
    {
        // request headers
        mRequestHeaders = requestHeaders;

        // set up last modified from cache
        fixLastModified( "If-Modified-Since", lastModified );
        // Both validators go in as request headers. An empty value removes any header left from an
        // earlier send on the same map.
        fixLastModified( "If-None-Match", eTag );

        // send http request and handle result
        HttpURLConnection httpUrlConn = HttpUtils.getUrlConnection(
            mContext, mMethod, mRequestUrl,
            requestParams, mRequestHeaders, addMobileSmithHeaders,
            guid, imageKeys, valueAsUrl
        );
        if( httpUrlConn != null )
        {
            // Cache control and a JSON body are applied only when there are no request params.
            // With params, both are skipped.
            if( requestParams == null )
            {
                // attempt set caching and output
                try
                {
                    // attempt to set caching
                    httpUrlConn.setUseCaches( enableCaching );
                }
                catch( IllegalStateException ex )
                {
                    DebugLog.ex( ex );
                }

                // set the body, if available and needed for a request
                if( bodyJson != null )
                {
                    // This must be set before getOutputStream. The body is written before the
                    // response code is read below.
                    httpUrlConn.setDoOutput( true );
                    OutputStream outputStream = httpUrlConn.getOutputStream();

                    DataOutputStream wr = new DataOutputStream( outputStream );
                    wr.write( bodyJson.toString().getBytes( "UTF-8" ) );
                    wr.flush();
                    wr.close();

                    outputStream.close();
                }
            }

            // parse the headers into easily accessed names
            mResponse = new MSHttpResponse( httpUrlConn );

            // handle message: HTTP 304, HTTP 200 (respond accordingly)
            switch( mResponse.respCode )
            {
                // Other status codes keep the empty bodyText from MSHttpResponse, and neither
                // subclass hook runs.
                case HttpURLConnection.HTTP_OK:
                {
                    // set the response text
                    mResponse.bodyText = HttpUtils.getResponseBody( httpUrlConn );

                    // set the final response text contents
                    onResponseSuccess();
                    break;
                }

                // The body for a 304 comes from the subclass, because the server sends none.
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                {
                    // no updated content (let previous content be final)
                    mResponse.bodyText = onResponseNotModified();
                    break;
                }
            }

            return mResponse;
        }

        // Null means only that HttpUtils produced no connection.
        return null;
    }

    protected MSHttpResponse forceCacheResponse( String method )
    {
        // The only-if-cached (Force Cache) is an HTTP 1.1 Cache-Control extensions that states
        // that the application only wants to return a cached response. If the object is not in
        // the cache or requires server revalidation, the cache should reply with a 504 (Gateway
        // Timeout), status code.
        try
        {
            // http connection
            URL requestedUrl = new URL( mRequestUrl );

            // connection cache
            HttpURLConnection httpCon1 = (HttpURLConnection)requestedUrl.openConnection();
            httpCon1.setRequestMethod( method );
            httpCon1.addRequestProperty( "Cache-Control", "only-if-cached" );

            // attempt to pull response from cache
            if( httpCon1 != null )
            {
                // Reading the response code is what sends this cache-only request.
                mResponse = new MSHttpResponse( httpCon1 );
                mResponse.bodyText = HttpUtils.getResponseBody( httpCon1 );

                return mResponse;
            }
        }
        catch( Exception err )
        {
            DebugLog.ex( err );
        }

        return null;
    }

    /**
     * Adds or removes one header in mRequestHeaders, which may be the caller's own map. An empty
     * value removes the header. A non-empty value creates the map on first use.
     */
    private void fixLastModified( String nameLastModified, String lastModified )
    {
        // request headers or name/value pairs
        // set the last modified headers (or remove lastModified)
        if( TextUtils.isEmpty( lastModified ) )
        {
            if( mRequestHeaders != null && mRequestHeaders.containsKey( nameLastModified ) )
                mRequestHeaders.remove( nameLastModified );
        }
        else
        {
            if( mRequestHeaders == null )
                mRequestHeaders = new ContentValues();
            mRequestHeaders.put( nameLastModified, lastModified );
        }
    }
}
