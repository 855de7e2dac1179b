package com.lormeno.mobileapp.global;

/**
 * Values the whole app reads. The usable screen size is set by the activity at start-up, and the
 * action bar takes its tab bar's height off USABLE_HEIGHT.
 */
public final class AppConstants {
	public static int USABLE_WIDTH = 0;
	public static int USABLE_HEIGHT = 0;

	private AppConstants() {}
}
