package com.lormeno.mobileapp.utilities.imagemanager;

import android.content.Context;
import android.net.Uri;

import com.lormeno.mobileapp.utilities.cache.CacheManager;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.lormeno.mobileapp.utilities.imagemanager.cache.CacheUtils;
import com.squareup.picasso.Downloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *
 * This is a Downloader for Picasso that uses an image cache instead of an http cache.
 *
 */
public class ImageDownloader implements Downloader
{
    /**
     * Both timeouts are in milliseconds: 15000 ms (15 s) to connect and 20000 ms (20 s) between
     * reads.
     */
    final static int URL_CONNECTION_DEFAULT_CONNECT_TIMEOUT = 1000 * 15;
    final static int URL_CONNECTION_DEFAULT_READ_TIMEOUT = 1000 * 20;

    private final Context mContext;

    // lock used for cache initialization
    private static final Object mLock = new Object();

    public ImageDownloader(Context context)
    {
        // global application context
        mContext = context.getApplicationContext();
    }

    /**
     * Only opens and configures the connection; the caller reads the status and must disconnect
     * it. Subclasses can override this to change connection setup.
     */
    protected HttpURLConnection openConnection(Uri uri) throws IOException
    {
        DebugLog.method(DebugLog.START_END_METHOD, uri);
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(URL_CONNECTION_DEFAULT_CONNECT_TIMEOUT);
        connection.setReadTimeout(URL_CONNECTION_DEFAULT_READ_TIMEOUT);
        return connection;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException
    {
        DebugLog.method(DebugLog.START_END_METHOD, uri, networkPolicy);

        // this method is executed in a background thread, make sure the cache gets initialized
        installCacheIfNeeded(mContext);

        // Lookup order is CacheManager, then the disk cache in CacheUtils, then the network. Both
        // cache hits leave loadedFromCache true.
        InputStream inputStream = null;
        // make sure it's not cached, if we have inputStream, just return a loaded response
        boolean loadedFromCache = true;
        // this call returns null if nothing has been cached.  It returns the inputStream if it has
        try
        {
            // Any exception here is logged and treated as a miss, so the load falls through to the
            // disk cache.
            inputStream = CacheManager.getInputStream(mContext, uri.toString());
        }
        catch (Exception e)
        {
            DebugLog.ex(e);
        }

        if (DebugLog.isInDebugMode())
            DebugLog.d("CacheManager inputStream =", inputStream);

        if (inputStream == null)
        {
            inputStream = CacheUtils.getInputStream(uri.toString());

            if (DebugLog.isInDebugMode())
            {
                DebugLog.d("Cached inputStream =", inputStream);
            }

            // we've never downloaded this uri before so grab it so we can cache it to the file system
            if (inputStream == null)
            {
                HttpURLConnection connection = openConnection(uri);
                int responseCode = connection.getResponseCode();

                if (DebugLog.isInDebugMode())
                    DebugLog.d("responseCode =", responseCode);

                // We have an error response 3xx, 4xx, 5xx
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE)
                {
                    // HTTP_MOVED_TEMP == 302, HTTP_MOVED_PERM == 301, HTTP_SEE_OTHER == 303
                    if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                            ||
                            responseCode == HttpURLConnection.HTTP_MOVED_PERM
                            ||
                            responseCode == HttpURLConnection.HTTP_SEE_OTHER)
                    {
                        connection = handleRedirect(connection);

                        if (connection == null)
                            return null;
                    }
                    // otherwise we got some other type of error, disconnect and return null
                    else
                    {
                        connection.disconnect();
                        return null;
                    }
                }

                // If reading or caching fails, the error is logged and the load fails, as the
                // stream is missing or already read.
                try
                {
                    inputStream = connection.getInputStream();
                    CacheUtils.putInputStream(uri.toString(), inputStream);
                }
                catch (Exception e)
                {
                    DebugLog.ex(e);
                    connection.disconnect();
                    throw e;
                }

                // Set after any network fetch, even one whose caching failed.
                loadedFromCache = false;

                InputStream newInputStream = CacheUtils.getInputStream(uri.toString());

                // When the disk cache now holds the image, the network stream is closed and the
                // cached copy is returned instead. Otherwise the network stream is returned as is.
                if (inputStream != null
                        &&
                    newInputStream != null)
                {
                    inputStream.close();
                    inputStream = newInputStream;
                }
            }
        }

        DebugLog.method(DebugLog.END_METHOD, inputStream);
        // A length of -1 marks the content length as unknown.
        return new Response(inputStream, loadedFromCache, -1L);
    }

    /**
     * Follows exactly one redirect hop and always disconnects the original connection. A missing
     * Location header, any exception or another status of 300 or more yields null.
     */
    private HttpURLConnection handleRedirect(HttpURLConnection from)
    {
        String location = from.getHeaderField("Location");
        try
        {
            from.disconnect();
            HttpURLConnection connection = openConnection(Uri.parse(location));
            int responseCode = connection.getResponseCode();

            if (DebugLog.isInDebugMode())
                DebugLog.d("responseCode =", responseCode);

            // We have an error response 3xx, 4xx, 5xx
            if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE)
                return null;

            return connection;
        }
        catch (Exception e)
        {
            DebugLog.ex(e);
        }

        return null;
    }

    /**
     * The check is repeated inside the lock, so only one of several racing background loads
     * initializes the disk cache.
     */
    private static void installCacheIfNeeded(Context context)
    {
        DebugLog.method(DebugLog.START_END_METHOD, context);
        if (CacheUtils.sDiskCache == null)
        {
            synchronized (mLock)
            {
                if (CacheUtils.sDiskCache == null)
                {
                    CacheUtils.initDiskCache(context);
                }
            }
        }
    }

    @Override
    public void shutdown()
    {
        DebugLog.method(DebugLog.START_END_METHOD);
    }
}
