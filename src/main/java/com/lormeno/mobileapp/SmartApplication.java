package com.lormeno.mobileapp;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.lormeno.mobileapp.components.SmartAppCredentials;
import com.lormeno.mobileapp.managers.location.LocationManager;
import com.lormeno.mobileapp.modules.lists.socialmedia.YouTubeModule;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * The application: loads the app's credentials and hands itself to the HTTP helpers.
 */
public class SmartApplication extends Application {
	private static final String SPLASH_SCREEN_DRAWABLE = "splash_screen";

	public static SmartAppCredentials sAppCredentials;

	private static SmartApplication sInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		DebugLog.setInDebugMode((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		sAppCredentials = SmartAppCredentials.getInstance(this);
		HttpUtils.setSmartApplication(this);
		LocationManager.init(this);
		YouTubeModule.UPLOAD_URL = getString(R.string.youtube_upload_url);
		YouTubeModule.API_UPLOADS = getString(R.string.youtube_api_uploads);
	}

	public static String getAppName() {
		return sInstance.getString(R.string.app_name);
	}

	public static int getAppIconResId() {
		return AppUtility.getAppIconResId(sInstance);
	}

	/**
	 * 0 when the app ships no splash screen image.
	 */
	public static int getSplashScreenResId() {
		return AppUtility.getDrawableFromProject(sInstance, SPLASH_SCREEN_DRAWABLE);
	}
}
