package com.lormeno.mobileapp.managers;

import android.content.Context;

import com.lormeno.mobileapp.config_json.ConfigJsonCustomAlertData;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;

import org.json.JSONObject;

/**
 * A module's content settings as its stored config gives them.
 */
public class ContentManager {
	private final ConfigJsonDCMData mConfigData;

	public ContentManager(Context context, String mboId) {
		JSONObject configJO = ModuleConfigJsonPrefs.getInstance(context).getModuleConfigJsonObject(mboId);
		mConfigData = (configJO != null) ? new ConfigJsonDCMData(configJO, false) : null;
	}

	/**
	 * Null when the module has no stored config or no alerts.
	 */
	public ConfigJsonCustomAlertData getCustomAlertData() {
		return (mConfigData != null) ? mConfigData.customAlerts : null;
	}
}
