package com.lormeno.mobileapp.utilities.cache;

import android.content.Context;
import android.text.TextUtils;

import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is a static utility for reading cached items (images, configuration and content)
 * from the stand alone file area.
 *
 */
public final class CacheManager {
	/**
	 * Caching applies only in stand-alone mode, and only with a non-null context and a non-empty
	 * key. Every public reader checks this first and otherwise returns its "not cached" value.
	 */
	private static boolean doCache(Context context, String urlString) {
		DebugLog.method(DebugLog.START_METHOD, context, urlString);

		boolean result = false;
		if ((context != null) && !TextUtils.isEmpty(urlString)) {
			if (SmartApplication.sAppCredentials.isStandAloneModeEnabled()) {
				result = true;
			}
		}
		DebugLog.method(DebugLog.END_METHOD, result);
		return result;
	}

	/** 
	 * This private constructor will prevent people from instantiating 
	 * this class.
	 */
	private CacheManager() {}

	/**
	 * This method will get a cached item as an InputStream.  The item is read from the stand alone
	 * files area, named after the internal key and extension of the url.  If caching does not apply,
	 * this method will return a null value.
	 * 
	 * @param context
	 * 			A reference to the calling context needed to get a reference to the application file system/cache area.
	 * @param urlString
	 * 			The unique key to the content.  Typically a URL
	 * @return
	 * 			An InputStream to a cached item or null if caching does not apply.
	 * @throws Exception
	 */
	public static InputStream getInputStream(Context context, String urlString) throws Exception {
		if (DebugLog.isInDebugMode()) {
			DebugLog.v(DebugLog.METHOD_START, "getImageInputStream()", context, urlString);
		}

		InputStream imageIs = null;
		if (doCache(context, urlString)) {
			// Paths are relative; CacheUtilities resolves them against the context's file area.
			String filePath = "standalone/";

			StringBuilder fileName = new StringBuilder(filePath);
			// The file name is the internal key followed by the URL's extension, so the same URL
			// always maps to the same file.
			fileName.append(CacheUtilities.toInternalKey(urlString));
			fileName.append(CacheUtilities.getExtension(urlString));
			if (DebugLog.isInDebugMode()) {
				DebugLog.d("fileName", fileName);
			}
			// The caller owns the returned stream and must close it.
			imageIs = CacheUtilities.getInputStreamFromFile(context, fileName.toString());
		}

		if (DebugLog.isInDebugMode()) {
			DebugLog.v(DebugLog.METHOD_END, imageIs);
		}
		return imageIs;
	}

	/**
	 * This method will return a String representation of the cached configuration item.
	 * 
	 * @param context
	 * 			A reference to the application context
	 * @param mboId
	 * 			The unique identifier for the configuration item to retrieve.
	 * @return
	 * 			A string representation of the configuration item, or an empty string (i.e. "") if caching does not apply.
	 * @throws Exception
	 */
	public static String getConfiguration(Context context, String mboId) throws Exception {
		if (DebugLog.isInDebugMode()) {
			DebugLog.v(DebugLog.METHOD_START, "getConfiguration()", context, mboId);
		}
		
		// An empty string, not null, signals that caching does not apply.
		String outputString = "";
		if (doCache(context, mboId)) {
			// For example, mboId "42" reads "standalone/config_42.json".
			String cachedFileName = String.format("%sconfig_%s.json", "standalone/", mboId);
			DebugLog.d(cachedFileName);

			outputString = CacheUtilities.readStringFromInputStream(CacheUtilities.getInputStreamFromFile(context, cachedFileName));
			
		}

		if (DebugLog.isInDebugMode()) {
			DebugLog.v(DebugLog.METHOD_END, outputString);
		}
		return outputString;
	}
	
	/**
	 * This method will get the content for the UI as an InputStream.  
	 * The caller can then create the underlying object that will manage the content use by the UI.  This will 
	 * allow the function that uses this method to not know about the type of content that is be stored in the cache.
	 * 
	 * @param context
	 * 			A reference to the application context that can then get a reference to the file cache that is being access.
	 * @param mboId
	 * 			The identification of the content that should be used by the UI
	 * @return
	 * 			An InputStream to the data source that should be used to populate the UI.
	 * 			A null value will be returned if caching does not apply for the mboId passed to this method.
	 * @throws IOException
	 */
	public static InputStream getContent(Context context, String mboId) throws IOException {
		if (DebugLog.isInDebugMode()) {
			DebugLog.v(DebugLog.METHOD_START, "getConfiguration()", context, mboId);
		}
		
		InputStream outputStream = null;
		if (doCache(context, mboId)) {
			// For example, mboId "42" opens "standalone/content_42.xml"; the caller must close the
			// stream.
			String cachedFileName = String.format("%scontent_%s.xml", "standalone/", mboId);
			DebugLog.d(cachedFileName);

			outputStream = CacheUtilities.getInputStreamFromFile(context, cachedFileName);
			
		}

		if (DebugLog.isInDebugMode()) {
			DebugLog.v(DebugLog.METHOD_END, outputStream);
		}
		return outputStream;
	}
}
