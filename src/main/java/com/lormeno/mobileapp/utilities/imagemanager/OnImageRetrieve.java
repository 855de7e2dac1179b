package com.lormeno.mobileapp.utilities.imagemanager;

import android.content.Intent;

/**
 * Receives the image the camera or the gallery gave back.
 */
public interface OnImageRetrieve {
	/**
	 * The result intent of the gallery, or null when the camera wrote to ImageManager.sOutputFileUri.
	 */
	void onImageRetrieved(Intent imageData);
}
