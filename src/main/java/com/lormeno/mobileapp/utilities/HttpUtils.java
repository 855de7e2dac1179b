/*
 * Static HTTP helpers for URL normalising, opening configured HttpURLConnection objects, multipart
 * uploads, file downloads, reading response text and routing error codes to authentication
 * handling. getUrlConnection is the central path: it runs validateUrl, then appendValuesToURL for
 * GET, then a redirect loop that adds standard and caller headers and, for POST or PUT, writes a
 * body from generateUploadEntity via uploadContentToServer. setSmartApplication fills the shared
 * sSmartApplication, which downloadFile uses as its Context and without which addStandardHeaders
 * adds nothing. The caller owns the returned open connection and must read and disconnect it, for
 * example with getResponseBody.
 */
package com.lormeno.mobileapp.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.authentication.AuthenticationManager;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.lormeno.mobileapp.utilities.imagemanager.ImageManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpUtils {

    // Constants

    public static final int                          MCD_HTTP_INVALID_REQUEST        = -2;
    public static final int                          MCD_HTTP_CONNECTION_ERROR       = -1;
    public static final int                          HTTP_RESPONSE_CODE_SUCCESS      = 200;
    public static final int                          HTTP_RESPONSE_CODE_NOTMODIFIED  = 304;
    public static final int                          HTTP_RESPONSE_CODE_UNAUTHORIZED = 401;
    public static final String                       HTTP_HEADER_LOCATION            = "Location";
    public static final String                       HTTP                            = "http://";
    public static final String                       HttpRequestMethod_PUT           = "PUT";
    public static final String                       HttpRequestMethod_DELETE        = "DELETE";
    public static final String                       HttpRequestMethod_POST          = "POST";
    public static final String                       HttpRequestMethod_GET           = "GET";
    private static final String                      RESPONSE_CODE                   = "Response Code: ";
    private static final String                      ERROR_ENCODING                  = "Error encoding url";
    private static final String                      HTTPS                           = "https://";
    private static final String                      FEED                            = "feed://";
    private static final String                      UTF8                            = "UTF-8";
    private static final String                      CONTENT_SIZE                    = "Content Size: ";
    private static final String                      PNG                             = ".png";
    private static final String                      EQUAL                           = "=";
    private static final String                      AMP                             = "&";
    public static final String                       QUESTION                        = "?";
    public static final String                       HTTP_LATITUDE_PARAM             = "Latitude";
    public static final String                       HTTP_LONGITUDE_PARAM            = "Longitude";
    /**
     * Milliseconds, applied to both the connect and the read timeout of each connection opened in
     * getUrlConnection.
     */
    private static final int                         TIMEOUT                         = 15000;
    private static final int                         BUFFER_SIZE = 64 * 1024;
    /**
     * Upper bound on requests in getUrlConnection's redirect loop: at most five requests, so at
     * most four redirects are followed.
     */
    public static final int NUM_OF_HTTP_TRIES = 5;

    /**
     * Set through setSmartApplication; used as downloadFile's Context and as the guard in
     * addStandardHeaders.
     */
    private static SmartApplication                  sSmartApplication;

    private HttpUtils() {}

    /**
     * Clean up the URL to match protocol standard so it can be used in HTTP
     * requests.
     * 
     * @return The cleaned up URL.
     */
    public static String validateUrl(String url) {
        String result = url;

        if (null != result && result.startsWith(FEED)) {
            result = result.replace(FEED, HTTP);
        }

        if (null != result && !result.contains(HTTP) && !result.contains(HTTPS)) {
            result = HTTP + url;
        }

        try {
            result = URLDecoder.decode(result, UTF8);

            URL parsedUrl = new URL(result);
            URI uri = new URI(parsedUrl.getProtocol(), parsedUrl.getUserInfo(), parsedUrl.getHost(), parsedUrl.getPort(),
                    parsedUrl.getPath(), parsedUrl.getQuery(), parsedUrl.getRef());
            result = uri.toURL().toString();
        } catch (Exception e) {
            DebugLog.ex(e, ERROR_ENCODING);
        }

        return result;
    }


    public static void setSmartApplication(SmartApplication smartApplication)
    {
        sSmartApplication = smartApplication;
    }


    /**
     * Download a file from the given url into a file
     * @param urlString The url to download from
     * @param outputFile The file to write to
     * @throws IOException 
     */
    public static boolean downloadFile(String urlString, File outputFile) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];

        int numBytesRead = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        // GET with the standard headers, no parameters and no body.
        HttpURLConnection urlConn = getUrlConnection(sSmartApplication, HttpRequestMethod_GET, urlString, null, null,
                true, null, null, false);

        // A null connection means no network or a caught NullPointerException; the output file is
        // then left untouched.
        if (null != urlConn) {
            try {
                // Opened in overwrite mode, so an existing file is truncated before any bytes
                // arrive.
                fos = new FileOutputStream(outputFile, false); // overwrite
                is = new BufferedInputStream(urlConn.getInputStream(), BUFFER_SIZE);

                DebugLog.v(CONTENT_SIZE, urlConn.getContentLength());

                while ((numBytesRead = is.read(buf, 0, buf.length)) > -1) {
                    fos.write(buf, 0, numBytesRead);
                }

                return true;
            } catch (IOException e) {
                DebugLog.e(e);
                // The exception is rethrown after logging; the finally block still closes both
                // streams and disconnects.
                throw e;
            } finally {
                DebugLog.v(RESPONSE_CODE, urlConn.getResponseCode());
                if (null != fos) {
                    fos.flush();
                    fos.close();
                }

                if (null != is) {
                    is.close();
                }

                urlConn.disconnect();
            }
        } else {
            return false;
        }
    }

    /**
     * Download a file from the given url into a file
     * @param imageSrc The url of the image to download from
     * @return File object of the png file that was downloaded.
     */
    public static File downloadImageToFile(String imageSrc) {
        File result = null;
        // Bypasses getUrlConnection, so no network check, timeouts or standard headers apply here.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            URL url = new URL(imageSrc);
            InputStream is = (InputStream) url.getContent();
            // Named by the URL's hashCode, so the same URL maps to the same file and overwrites
            // it; hashCode can be negative, giving names such as "-12345.png". Because result is
            // set before copying, an IOException during the copy still returns this File, while a
            // MalformedURLException returns null.
            result = new File(rootPath, imageSrc.hashCode() + PNG);

            byte[] buf = new byte[BUFFER_SIZE];
            int b = 0;

            FileOutputStream fos = new FileOutputStream(result);
            try {
                while ((b = is.read(buf, 0, buf.length)) >= 0) {
                    fos.write(buf, 0, b);
                }

                fos.flush();
            } finally {
                fos.close();
                is.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @param mboId
     *            An optional MBO GUID corresponding to the MCD object that is
     *            responsible for the request, may be null.
     * @param requestParameters
     *            The request parameters.
     * @param imageIds
     *            The keys from the requestParameters ContentValues
     *            corresponding to binary image data.
     * @return The connection, or null if there is no network connectivity.
     */
    public static HttpURLConnection getUrlConnection(Context context, String method, String urlStr,
            ContentValues requestParameters, ContentValues headerPropValues, boolean includeMobicastHeaders,
            String mboId, ArrayList<String> imageIds, boolean uploadImageUrls) throws IOException {

        HttpURLConnection urlConn = null;
        String url = null;
        String methodType;
        URL aURL = null;
        try {
            // Without connectivity the method logs a warning and returns null without opening
            // anything.
            if(AppUtility.isNetworkConnected(context)) {
                url = validateUrl(urlStr);
                // Upper-casing lets callers pass "get" or "post"; a null method throws
                // NullPointerException, which the catch below turns into a null result.
                methodType = method.toUpperCase();
                if (HttpRequestMethod_GET.equals(methodType)) {
                    // Only GET puts requestParameters in the query string; POST and PUT send them
                    // as a multipart body inside the loop.
                    url = appendValuesToURL(url, requestParameters);
                }

                DebugLog.d("URL=" + url);

                // This static setting applies to every HttpURLConnection created later in the
                // process, not just this one.
                HttpURLConnection.setFollowRedirects(true);

                aURL = new URL(url);
                // Seeded with 301 so the loop condition holds and the first request is always
                // made.
                int responseCode = HttpURLConnection.HTTP_MOVED_PERM;
                int attempt = 1;
                // Follow 3xx redirects manually, up to NUM_OF_HTTP_TRIES times.
                while (attempt <= NUM_OF_HTTP_TRIES && (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_NOT_MODIFIED)) {
                    // Each pass opens a fresh connection and repeats all setup, because a
                    // redirected request needs its own headers and body. Trace: the first request
                    // answers 302 with a Location, aURL moves there and attempt becomes 2; the
                    // second answers 200 and the loop ends. Only codes 300–303 continue the loop,
                    // so 304 exits, and if the fifth answer is still 3xx that connection is
                    // returned as is.
                    urlConn = (HttpURLConnection) aURL.openConnection();

                    // Apply request timeout settings.
                    urlConn.setConnectTimeout(TIMEOUT);
                    urlConn.setReadTimeout(TIMEOUT);

                    urlConn.setRequestMethod(methodType);
                    urlConn.setInstanceFollowRedirects(true);

                    // true when the headers need to be added in, otherwise
                    // false.
                    if (includeMobicastHeaders) {
                        addStandardHeaders(urlConn);
                    }

                    if (null != headerPropValues && headerPropValues.size() > 0) {
                        for (String headerProperty : headerPropValues.keySet()) {
                            // addRequestProperty appends rather than replaces, so a caller header
                            // that repeats a standard one is sent with both values.
                            urlConn.addRequestProperty(headerProperty, headerPropValues.getAsString(headerProperty));
                        }
                    }

                    if ((HttpRequestMethod_POST.equals(methodType) || HttpRequestMethod_PUT.equals(methodType))
                            && null != requestParameters && requestParameters.size() > 0) {

                        // Runs on every pass, so the body is written again to each redirect
                        // target.
                        uploadContentToServer(context, urlConn, requestParameters, mboId, imageIds, uploadImageUrls);
                    }

                    responseCode = urlConn.getResponseCode();
                    if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_NOT_MODIFIED) {
                        String location = urlConn.getHeaderField(HTTP_HEADER_LOCATION);
                        // A relative Location fails to parse as a URL, and the resulting
                        // MalformedURLException, an IOException, reaches the caller.
                        aURL = new URL(location);
                    }
                    attempt++;
                }
            }
            else {
                DebugLog.w("No network connectivity!");
            }

        } catch (NullPointerException npe) {
            DebugLog.w("Error getting URL connection");
            urlConn = null;
        }

        return urlConn;

    }

    private static void uploadContentToServer(Context context, HttpURLConnection urlConn,
            ContentValues requestParameters, String mboId, ArrayList<String> imageIds, boolean uploadImageUrls)
            throws IOException {
        // The caller already checked that requestParameters is non-empty, so generateUploadEntity
        // returns a non-null entity here.
        MultipartEntity requestContent = generateUploadEntity(context, mboId, requestParameters, imageIds, uploadImageUrls);

        // setDoOutput must be called before getOutputStream; Content-length and the multipart
        // Content-Type with its boundary come from the entity so the server can split the parts.
        urlConn.setDoOutput(true);
        urlConn.addRequestProperty("Content-length", "" + requestContent.getContentLength());
        urlConn.addRequestProperty(requestContent.getContentType().getName(), requestContent.getContentType()
                .getValue());
        OutputStream os = urlConn.getOutputStream();

        requestContent.writeTo(os);
        os.close();
    }

    public static String getResponseBody(HttpURLConnection urlConn) throws IOException {
        StringBuffer responseTextBuf = new StringBuffer();
        String inputLine = null;
        BufferedReader in = null;

        // InputStreamReader without a charset decodes with the platform default.
        try {
            in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()), BUFFER_SIZE);
            while ((inputLine = in.readLine()) != null) {
                // readLine drops line terminators, so a body of "a\nb" is returned as "ab".
                responseTextBuf.append(inputLine);
            }

            DebugLog.v(CONTENT_SIZE, responseTextBuf.length());

        } catch (IOException e) {
            // A read failure is only logged; whatever was read so far, possibly an empty string,
            // is returned, and the connection is disconnected either way.
            DebugLog.ex(e);
        } finally {
            if (null != in) {
                in.close();
            }
            urlConn.disconnect();
        }

        return responseTextBuf.toString();
    }

    public static String addLatLongToContentUrl(String contentUrl, double latitude, double longitude) {
        String url = contentUrl;
        if (url.contains(QUESTION)) {
            url += AMP + HTTP_LATITUDE_PARAM + EQUAL + latitude;
        } else {
            url += QUESTION + HTTP_LATITUDE_PARAM + EQUAL + latitude;
        }

        url += AMP + HTTP_LONGITUDE_PARAM + EQUAL + longitude;

        return url;
    }

    public static void addStandardHeaders(HttpURLConnection urlConn) {
        // Nothing is added while sSmartApplication is unset, although the header values themselves
        // come from the static SmartApplication.sAppCredentials.
        if (null != sSmartApplication && null != urlConn) {
            // setRequestProperty replaces any earlier value for these keys.
            urlConn.setRequestProperty("MUG", SmartApplication.sAppCredentials.getMUG());
            urlConn.setRequestProperty("MDG", SmartApplication.sAppCredentials.getMDG());
            urlConn.setRequestProperty("PackageId", SmartApplication.sAppCredentials.getBackOfficeCredentials().backOfficePackageId);
            // In debug mode every request property set so far is logged, including ones added
            // before this call.
            if (DebugLog.isInDebugMode()) {
                DebugLog.v("+++", "addStandardHeaders()", "---");
                Map<String, List<String>> headerfields = urlConn.getRequestProperties();
                Set<Map.Entry<String, List<String>>> headers = headerfields.entrySet();
                for (Object header : headers) {
                    Map.Entry map = (Map.Entry) header;
                    DebugLog.d("HEADER", map.getKey(), map.getValue());

                }
            }
        }
    }

    /**
     * Appends the given ContentValues to a string that is to be used as a URL.
     * The values are appended as the query portion of a URL.
     * 
     * @param url
     *            The string to append the query string to.
     * @param values
     *            The ContentValues that will be converted to a query string.
     * @return The string with the query values appended.
     */
    public static String appendValuesToURL(String url, ContentValues values) {
        String result = url;

        if (null != values) {

            Set<Map.Entry<String, Object>> entrySet = values.valueSet();
            Iterator<Map.Entry<String, Object>> iter = entrySet.iterator();

            String key = null;
            String value = null;
            while (iter.hasNext()) {
                // Checked per entry, so the first parameter adds '?' unless the URL already has a
                // query, and each later one adds '&'.
                if (result.contains(QUESTION)) {
                    result += AMP;
                } else {
                    result += QUESTION;
                }

                String rawKey = iter.next().getKey();
                try {
                    key = URLEncoder.encode(rawKey, UTF8);
                    value = URLEncoder.encode(values.getAsString(rawKey), UTF8);
                } catch (UnsupportedEncodingException e) {
                    // UnsupportedEncodingException cannot occur for UTF-8, which every Java
                    // platform supports; the raw fallback only satisfies the checked exception.
                    key = rawKey;
                    value = values.getAsString(rawKey);
                }
                result += key;
                result += EQUAL;
                result += value;
            }
        }

        return result;
    }

    /**
     * 
     * @param mboId
     *            This is an optional value to include in the upload data. This
     *            is typically set to the GUID of a MCD object that is creating
     *            the request. May be null if there is no MCD object associated
     *            with this upload.
     * @param values
     *            The key/value pairs to upload to the server.
     * @param imageIds
     *            The keys from the values ContentValues that correspond to image
     *            data.
     * @return null if values is null or empty, otherwise a valid reference to
     *         MultipartEntity.
     */
    public static MultipartEntity generateUploadEntity(Context context, String mboId, ContentValues values,
                                                                            ArrayList<String> imageIds, boolean uploadImageUrls) {
        MultipartEntity entity = null;
        // Null or empty values give null, so no mboId part is added in that case either.
        if (null != values) {
            try {
                Set<Map.Entry<String, Object>> entrySet = values.valueSet();
                if (null != entrySet && entrySet.size() > 0) {
                    entity = new MultipartEntity();

                    // Iterate through each key/value object.
                    String key = null;
                    String value = null;
                    Iterator<Map.Entry<String, Object>> iter = entrySet.iterator();

                    while (iter.hasNext()) {
                        key = iter.next().getKey();
                        value = values.getAsString(key);
                        // Values are trimmed; one that AppUtility.isValidString rejects is still
                        // sent, as an empty string part.
                        value = (null != value) ? value.trim() : value;

                        if (AppUtility.isValidString(value)) {
                            ByteArrayBody body;

                            // Keys listed in imageIds are sent as image bytes from ImageManager
                            // with 800 as argument: when uploadImageUrls is set and the value does
                            // not start with "http", getImageDataByteArrayByURL is used, otherwise
                            // getImageDataByteArray. A null body drops the key entirely.
                            if (isValidImageEntry(key, imageIds)) {

                                if (uploadImageUrls && value != null && !value.startsWith("http"))
                                    body = ImageManager.getImageDataByteArrayByURL(context, value, 800);
                                else
                                    body = ImageManager.getImageDataByteArray(value, 800);

                                if (null != body) {
                                    entity.addPart(key, body);
                                }
                            } else {
                                entity.addPart(key, new StringBody(value));
                            }
                        } else {
                            entity.addPart(key, new StringBody(""));
                        }
                    }

                    // Check to see if we have an MBO GUID.
                    if (null != mboId) {
                        if (null == entity) {
                            entity = new MultipartEntity();
                        }
                        entity.addPart("GUID", new StringBody(mboId));
                        entity.addPart("sysid", new StringBody(mboId));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                DebugLog.ex(e);
            }
        }
        return entity;
    }

    /**
     * Checks to see if the given key represents an image.
     * 
     * @param key
     *            The key to check.
     * @return true if the given key references an image, otherwise false.
     */
    public static boolean isValidImageEntry(String key, ArrayList<String> imageIds) {
        DebugLog.d("key=" + key, "mImageIds size="+((null != imageIds) ? imageIds.size() : -1));
        // A null or empty imageIds list means no key is treated as an image.
        return (null != imageIds && imageIds.size() > 0) ? imageIds.contains(key) : false;
    }

    public static void broadcastEmptyResponse(Context context, String timerTriggerReceiverClass)
    {
        // Receivers registered for the action named by timerTriggerReceiverClass get a
        // responseJson extra of {"MESSAGE":""}.
        JSONObject json = new JSONObject();
        try
        {
            json.put("MESSAGE", "");
        }
        catch (JSONException e)
        {

            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setAction(timerTriggerReceiverClass);
        intent.putExtra("responseJson", json.toString());
        context.sendBroadcast(intent);
    }


    /**
     * @return  true when the response has been handled, otherwise false
     */
    public static boolean handleServerResponseCode(SmartModuleActivity activity, OnModuleLoaderStateChange listener, String mboId, int responseCode) {
        boolean responseHandled = false;
        DebugLog.d("responseCode=" + responseCode);
        // Only 401 and the in-app codes -1 and -2 go to AuthenticationManager, whose result is
        // returned; any other code, including 304, returns false.
        switch(responseCode) {
            case HttpUtils.HTTP_RESPONSE_CODE_UNAUTHORIZED:
            case HttpUtils.MCD_HTTP_CONNECTION_ERROR: // -1
            case HttpUtils.MCD_HTTP_INVALID_REQUEST: // -2
                responseHandled = AuthenticationManager.handleAuthenticationError(activity, listener, mboId, responseCode);
                break;

            default:
                break;
        }
        return responseHandled;
    }

    /**
     * 
     * @param request
     * @return an encoded URI.  Protocol portion of the URL isn't encoded (http or https is not encoded). May be returned unchanged if it doesn't need to be encoded.
     */
    public static String encodeHttpRequestURL(String request) {
        // Letters, digits and the listed characters stay as they are and everything else is
        // percent-encoded; because '%' is in the list, existing escapes survive, so "a b%20c"
        // becomes "a%20b%20c".
        return Uri.encode(request, "@#&=*+-_.,:!?()/~'%");
    }

    public static boolean isValidUrl(String imageURLString) {
        return URLUtil.isValidUrl(imageURLString);
    }
}
