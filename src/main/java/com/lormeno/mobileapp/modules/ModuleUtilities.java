package com.lormeno.mobileapp.modules;

import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;

import java.util.HashSet;
import java.util.Set;

/**
 * Helpers the modules share: module types, the landing module, and the fragments and other apps
 * a module launches.
 */
public final class ModuleUtilities {
	public static final String HOME_SCREEN_MODULE = "HomeScreenModule";

	/**
	 * What the loader needs to know of a module type.
	 */
	public static final class ModuleInfo {
		private final boolean mHasContentData;

		private ModuleInfo(boolean hasContentData) {
			mHasContentData = hasContentData;
		}

		/**
		 * True when the module's items are downloaded into a content table.
		 */
		public boolean hasContentData() {
			return mHasContentData;
		}
	}

	private static final ModuleInfo CONTENT_MODULE = new ModuleInfo(true);
	private static final ModuleInfo CONFIG_MODULE = new ModuleInfo(false);
	private static final Set<String> CONTENT_MODULE_TYPES = new HashSet<String>();
	static {
		CONTENT_MODULE_TYPES.add("FlexModule");
		CONTENT_MODULE_TYPES.add("YouTube");
		CONTENT_MODULE_TYPES.add("RSS");
	}

	private static final Set<String> sCustomNativeMboIds = new HashSet<String>();

	private ModuleUtilities() {}

	/**
	 * A custom native module keeps its own content, whatever its config says.
	 */
	public static void registerCustomNativeModule(SmartModuleActivity activity, String mboId) {
		sCustomNativeMboIds.add(mboId);
	}

	public static String getModuleType(String dataType, String mboId) {
		return sCustomNativeMboIds.contains(mboId) ? "CustomNative" : dataType;
	}

	/**
	 * Null for a null type.
	 */
	public static ModuleInfo getModuleInfo(String moduleType) {
		if (moduleType == null) {
			return null;
		}
		return CONTENT_MODULE_TYPES.contains(moduleType) ? CONTENT_MODULE : CONFIG_MODULE;
	}

	/**
	 * The id of the home screen module, or of the first module when the app has no home screen;
	 * null without an app config.
	 */
	public static String getIdForDefaultLanding(SmartModuleActivity activity) {
		AppConfigDataPrefs prefs = AppConfigDataPrefs.getInstance(activity);
		ConfigJsonModuleData landing = prefs.getModuleConfigDataFromPrefsByDataType(HOME_SCREEN_MODULE);
		if (landing == null) {
			ConfigJsonModuleData[] modules = prefs.getAppConfigDataFromPrefs() != null ? prefs.getModuleDataArrayFromSharedPrefs() : null;
			landing = (modules != null && modules.length > 0) ? modules[0] : null;
		}
		return (landing != null) ? landing.id : null;
	}
}
