package com.lormeno.mobileapp.utilities.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.apache.http.entity.mime.content.ByteArrayBody;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Images of the app: loading them for upload, scaled down and sent as JPEG data.
 */
public final class ImageManager {
	private static final String UPLOAD_FILE_NAME = "image.jpg";

	/**
	 * Where the camera was asked to write its picture; cleared once the picture is taken up.
	 */
	public static Uri sOutputFileUri;

	private ImageManager() {}

	/**
	 * The image at a file path or an http URL, as JPEG data whose longer side is at most maxSize;
	 * null when it cannot be read.
	 */
	public static ByteArrayBody getImageDataByteArray(String imagePath, int maxSize) {
		try {
			InputStream is = HttpUtils.isValidUrl(imagePath) ? new URL(imagePath).openStream() : new FileInputStream(imagePath);
			return toJpegBody(is, maxSize);
		} catch (IOException e) {
			DebugLog.ex(e);
			return null;
		}
	}

	/**
	 * The same for an image that the content resolver serves, such as a picked gallery image.
	 */
	public static ByteArrayBody getImageDataByteArrayByURL(Context context, String imageUri, int maxSize) {
		try {
			return toJpegBody(context.getContentResolver().openInputStream(Uri.parse(imageUri)), maxSize);
		} catch (IOException e) {
			DebugLog.ex(e);
			return null;
		}
	}

	private static ByteArrayBody toJpegBody(InputStream is, int maxSize) throws IOException {
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new ByteArrayBody(out.toByteArray(), UPLOAD_FILE_NAME);
	}
}
