package com.lormeno.mobileapp.utilities.cache;

import android.content.Context;

import com.lormeno.mobileapp.utilities.FileIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers of the cache: keys for URLs and files of the app's files area.
 */
public final class CacheUtilities {
	private CacheUtilities() {}

	/**
	 * The MD5 of the URL as 32 hex digits, usable as a file name.
	 */
	public static String toInternalKey(String urlString) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(urlString.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The extension of the URL's last path part with its dot, such as ".png"; "" when it has none.
	 */
	public static String getExtension(String urlString) {
		String path = urlString.replaceFirst("[?#].*$", "");
		String lastPart = path.substring(path.lastIndexOf('/') + 1);
		int dot = lastPart.lastIndexOf('.');
		return (dot >= 0) ? lastPart.substring(dot) : "";
	}

	/**
	 * The file at the path relative to the app's files area; null when there is no such file.
	 */
	public static InputStream getInputStreamFromFile(Context context, String relativePath) throws IOException {
		File file = new File(context.getFilesDir(), relativePath);
		return file.isFile() ? new FileInputStream(file) : null;
	}

	/**
	 * The stream's text, closing it; "" for a null stream.
	 */
	public static String readStringFromInputStream(InputStream is) throws IOException {
		return (is == null) ? "" : FileIOUtils.readText(is);
	}
}
