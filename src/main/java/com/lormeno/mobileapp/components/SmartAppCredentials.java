package com.lormeno.mobileapp.components;

import android.content.Context;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.config_json.application_config_json.AndroidAppConfigJsonData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonApplicationConfigData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonGimbalData;
import com.lormeno.mobileapp.utilities.FileIOUtils;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The settings this build of the app is made with, read from res/raw/app_credentials.json in the
 * form of an app config: the back office's address and package id and the app config's path
 * ("application"/"config"), stand-alone mode and Gimbal ("appFeatures"), and the user and device
 * ids sent as the MUG and MDG headers.
 */
public class SmartAppCredentials {
	private static final String KEY_MUG = "MUG";
	private static final String KEY_MDG = "MDG";

	private static SmartAppCredentials sSelf;

	private final AndroidAppConfigJsonData mCredentials;
	private final String mMUG;
	private final String mMDG;

	public static SmartAppCredentials getInstance(Context context) {
		if (sSelf == null) {
			sSelf = new SmartAppCredentials(context);
		}
		return sSelf;
	}

	private SmartAppCredentials(Context context) {
		JSONObject jo;
		try {
			jo = new JSONObject(FileIOUtils.readText(context.getResources().openRawResource(R.raw.app_credentials)));
		} catch (IOException e) {
			throw new IllegalStateException("app_credentials cannot be read", e);
		} catch (JSONException e) {
			throw new IllegalStateException("app_credentials is not valid JSON", e);
		}
		mCredentials = new AndroidAppConfigJsonData(jo, false);
		mMUG = JSONUtility.getStringFromJsonObject(jo, KEY_MUG);
		mMDG = JSONUtility.getStringFromJsonObject(jo, KEY_MDG);
	}

	public ConfigJsonApplicationConfigData getBackOfficeCredentials() {
		return mCredentials.applicationConfigData.configData;
	}

	/**
	 * The back office's address followed by the app config's path.
	 */
	public String getAppConfigUrl() {
		return getBackOfficeCredentials().backOfficeURL + "/" + getBackOfficeCredentials().appInitWS;
	}

	public boolean isStandAloneModeEnabled() {
		return mCredentials.appFeaturesConfigData != null && mCredentials.appFeaturesConfigData.standAloneMode;
	}

	public ConfigJsonGimbalData getConfigJsonGimbalData() {
		return (mCredentials.appFeaturesConfigData != null) ? mCredentials.appFeaturesConfigData.mGimbalConfigData : null;
	}

	public String getMUG() {
		return mMUG;
	}

	public String getMDG() {
		return mMDG;
	}
}
