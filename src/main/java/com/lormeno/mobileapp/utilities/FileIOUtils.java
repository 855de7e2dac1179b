package com.lormeno.mobileapp.utilities;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: text files of the app's assets and image file names.
 */
public final class FileIOUtils {
	private static final String[] IMAGE_EXTENSIONS = { ".png", ".jpg", ".jpeg", ".gif" };

	private FileIOUtils() {}

	/**
	 * The whole asset as UTF-8 text.
	 */
	public static String readAssetTextFile(Context context, String assetPath) throws IOException {
		return readText(context.getAssets().open(assetPath));
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String readText(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	/**
	 * "logo.png" gives "logo"; a name without an image extension is returned as it is.
	 */
	public static String removeImageExtension(String fileName) {
		if (fileName != null) {
			for (String extension : IMAGE_EXTENSIONS) {
				if (fileName.toLowerCase().endsWith(extension)) {
					return fileName.substring(0, fileName.length() - extension.length());
				}
			}
		}
		return fileName;
	}
}
