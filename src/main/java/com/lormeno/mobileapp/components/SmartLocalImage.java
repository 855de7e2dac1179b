package com.lormeno.mobileapp.components;

import android.content.Context;
import android.graphics.Bitmap;

import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An image the app keeps on the device: saved as a JPEG in the album folder of the app's
 * pictures, named with its prefix and the time.
 */
public class SmartLocalImage {
	private final File mAlbum;
	private final String mPrefix;

	public SmartLocalImage(Context context, String albumName, String filePrefix) {
		mAlbum = new File(context.getExternalFilesDir(null), (albumName != null) ? albumName.replaceAll("\\W", "_") : "images");
		mPrefix = filePrefix;
	}

	/**
	 * The saved file's path; null when it cannot be saved. With recycle the bitmap is let go after.
	 */
	public String saveBitmapToImagesJPG(Bitmap bitmap, boolean recycle) {
		mAlbum.mkdirs();
		File file = new File(mAlbum, mPrefix + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getPath();
		} catch (IOException e) {
			DebugLog.ex(e);
			return null;
		} finally {
			if (recycle) {
				bitmap.recycle();
			}
		}
	}
}
