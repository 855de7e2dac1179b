package com.lormeno.mobileapp.ui.components.image;

/**
 * The loading of an image into a SmartImageView.
 */
public final class SmartImageTask {
	/**
	 * Told when the image has been loaded into the view.
	 */
	public interface OnCompleteListener {
		void onComplete();
	}

	private SmartImageTask() {}
}
