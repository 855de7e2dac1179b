package com.lormeno.mobileapp.utilities;

import android.net.Uri;

/**
 * The app's deep links: "<scheme>://launch?mboid=<module>&guid=<item>" opens a module, and an item
 * of it when a guid is given; the mboid "home" opens the home screen.
 */
public final class UriUtils {
	public static final String HOST_LAUNCH = "launch";
	public static final String PARAM_MBOID = "mboid";
	public static final String PARAM_GUID = "guid";

	private UriUtils() {}

	public static String getMboIdFromIntentData(Uri data) {
		return data.getQueryParameter(PARAM_MBOID);
	}

	public static String getGuidFromIntentData(Uri data) {
		return data.getQueryParameter(PARAM_GUID);
	}

	public static boolean isValidDeeplinkURI(Uri data) {
		return data != null && data.isHierarchical() && HOST_LAUNCH.equals(data.getHost())
				&& AppUtility.isValidString(getMboIdFromIntentData(data));
	}
}
