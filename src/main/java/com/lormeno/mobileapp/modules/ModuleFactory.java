package com.lormeno.mobileapp.modules;

import android.support.v4.app.Fragment;

import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * Maps a module's dataType to the fragment that shows it. A dataType names its module class, which
 * stands in one of the module packages; the exceptions are spelled out below.
 */
public final class ModuleFactory {
	private static final String[] MODULE_PACKAGES = {
			"com.lormeno.mobileapp.modules.hs",
			"com.lormeno.mobileapp.modules.customtext",
			"com.lormeno.mobileapp.modules.authentication",
			"com.lormeno.mobileapp.modules.form",
			"com.lormeno.mobileapp.modules.dcm",
			"com.lormeno.mobileapp.modules.lists.menulist",
			"com.lormeno.mobileapp.modules.lists.eugl",
			"com.lormeno.mobileapp.modules.lists.socialmedia",
			"com.lormeno.mobileapp.modules.activitylauncher.activities",
			"com.lormeno.mobileapp.components.carousel" };

	private ModuleFactory() {}

	/**
	 * Null when the module has no fragment: "Applet" and "CustomNative" modules are not shown in
	 * a fragment, and a dataType without a module class is not supported.
	 */
	public static Fragment getModuleFragmentContainer(ConfigJsonModuleData moduleConfigData, String dcmType) {
		String className = moduleConfigData.dataType;
		if ("Applet".equals(className) || "CustomNative".equals(className) || className == null) {
			return null;
		}
		if ("YouTube".equals(className)) {
			className = "YouTubeModule";
		}
		else if ("FlexModule".equals(className) && "AugmentedReality".equals(dcmType)) {
			className = "FlexModuleAR";
		}

		for (String modulePackage : MODULE_PACKAGES) {
			try {
				Class<?> moduleClass = Class.forName(modulePackage + "." + className);
				if (Fragment.class.isAssignableFrom(moduleClass)) {
					return (Fragment) moduleClass.newInstance();
				}
			}
			catch (ClassNotFoundException e) {
				// not in this package
			}
			catch (Exception e) {
				DebugLog.ex(e);
			}
		}
		return null;
	}
}
