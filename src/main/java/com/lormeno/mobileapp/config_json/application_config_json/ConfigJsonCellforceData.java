/*
 * Reads the cellforce feature block from one JSONObject: an enabled flag that defaults to false,
 * plus an API key and three URL strings, each copied from its key into a public field.
 * ConfigJsonAppFeaturesData builds it when its cellforce key is present, passing false as the
 * second argument.
 */
package com.lormeno.mobileapp.config_json.application_config_json;

import com.lormeno.mobileapp.config_json.ConfigJsonDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonCellforceData extends ConfigJsonDataBaseCls
{
    /**
     * A private nested class, so these keys are usable only inside this class, unlike the public
     * name holders of the other config classes.
     */
    private final class Names
    {
        public static final String enabled                      = "enabled";                    // bool
        public static final String apiKey                       = "apiKey";                     // string
        public static final String deviceRegistrationURL        = "deviceRegistrationURL";      // string
        public static final String customLocationURL            = "customLocationURL";          // string
        public static final String customTargetListURL          = "customTargetListURL";        // string
    }

    /**
     * Strings stay null when the object is null; the API key field is filled from the key apiKey.
     */
    public String mCellforceApiKey 			            = null;
    public String mDeviceRegistrationURL 			    = null;
    public String mCustomLocationURL 			        = null;
    public String mCustomTargetListURL 			        = null;

    public boolean mEnabled 			                = false;

    public ConfigJsonCellforceData(JSONObject a_jsonObject, boolean a_isBaseConfig)
    {
        // The second argument goes straight to the base constructor, which sees the object before
        // any read here.
        super(a_jsonObject, a_isBaseConfig);

        if (a_jsonObject != null)
        {
            // The enabled flag is read independently of the strings, so URLs may be filled while
            // mEnabled is false.
            mEnabled        = JSONUtility.getBooleanFromJsonObject(a_jsonObject, Names.enabled, false);
            mCellforceApiKey = JSONUtility.getStringFromJsonObject(a_jsonObject, Names.apiKey);
            mDeviceRegistrationURL = JSONUtility.getStringFromJsonObject(a_jsonObject, Names.deviceRegistrationURL);
            mCustomLocationURL = JSONUtility.getStringFromJsonObject(a_jsonObject, Names.customLocationURL);
            mCustomTargetListURL = JSONUtility.getStringFromJsonObject(a_jsonObject, Names.customTargetListURL);
        }
    }
}
