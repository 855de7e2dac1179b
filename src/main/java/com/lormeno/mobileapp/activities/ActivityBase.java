package com.lormeno.mobileapp.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities.
 */
public class ActivityBase extends FragmentActivity {
	/**
	 * Set when the next screen shown is to be logged as an analytics event.
	 */
	private static boolean sLogAnalyticsEvent = false;

	public static void setLogAnalyticsEvent(boolean logAnalyticsEvent) {
		sLogAnalyticsEvent = logAnalyticsEvent;
	}
}
