/*
 * Reads the gimbal feature block from one JSONObject: four strings for the key, app id, secret and
 * callback URL, a fifth string from configUrl, and an enabled flag that defaults to false.
 * ConfigJsonAppFeaturesData builds it when its gimbal key is present. A null object leaves every
 * field at its initializer.
 */
package com.lormeno.mobileapp.config_json.application_config_json;

import com.lormeno.mobileapp.config_json.ConfigJsonDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonGimbalData extends ConfigJsonDataBaseCls
{
    /**
     * Key text read from the JSON; each constant matches its key exactly as spelled.
     */
    public static final class ConfigJsonGimbalName
    {
        public static final String enabled          = "enabled";            // BOOL
        public static final String apiKey          = "apiKey";              // STRING
        public static final String appId            = "appId";              // STRING
        public static final String appSecret        = "appSecret";          // STRING
        public static final String callbackURL      = "callbackURL";        // STRING
        public static final String configUrl       = "configUrl";           // STRING
    }

    public String mGimbalApiKey 			        	= null;
    public String mGimbalAppId 			            = null;
    public String mAppSecret 			            = null;
    public String mCallbackURL 			            = null;
    /**
     * Filled from the configUrl key, not from a key named for opt-in.
     */
    public String mOptInUrl 			            = null;

    public boolean mEnabled 			            = false;

    public ConfigJsonGimbalData(JSONObject a_jsonObject, boolean a_isBaseConfig)
    {
        // The base class sees the object before the reads below.
        super(a_jsonObject, a_isBaseConfig);

        if (a_jsonObject != null)
        {
            mGimbalApiKey = JSONUtility.getStringFromJsonObject(a_jsonObject, ConfigJsonGimbalName.apiKey);
            mGimbalAppId = JSONUtility.getStringFromJsonObject(a_jsonObject, ConfigJsonGimbalName.appId);
            mAppSecret = JSONUtility.getStringFromJsonObject(a_jsonObject, ConfigJsonGimbalName.appSecret);
            mCallbackURL = JSONUtility.getStringFromJsonObject(a_jsonObject, ConfigJsonGimbalName.callbackURL);
            mOptInUrl = JSONUtility.getStringFromJsonObject(a_jsonObject, ConfigJsonGimbalName.configUrl);
            // The flag is read after the strings and does not control them, so strings may be
            // filled while mEnabled is false.
            mEnabled = JSONUtility.getBooleanFromJsonObject(a_jsonObject, ConfigJsonGimbalName.enabled, false);
        }
    }
}
