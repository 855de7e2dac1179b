/*
 * Parses the appFeatures section of the app config. The optional gimbal and cellforce sub-objects
 * each become their own config object, and standAloneMode is read as a boolean that defaults to
 * false. Each sub-object is guarded by has() and its own try block, so one failing to parse leaves
 * only that field null and does not stop the rest.
 */
package com.lormeno.mobileapp.config_json.application_config_json;

import com.lormeno.mobileapp.config_json.ConfigJsonDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonAppFeaturesData extends ConfigJsonDataBaseCls
{
    public static final class ConfigJsonApplicationName
    {
        public static final String gimbal                       = "gimbal";             // JSONOBJECT
        public static final String cellforce                    = "cellforce";          // JSONOBJECT
        public static final String STAND_ALONE_MODE             = "standAloneMode";     // BOOL
    }

    /**
     * Null unless the matching key is present and its value parses as a JSON object.
     */
    public ConfigJsonGimbalData                 mGimbalConfigData 		        = null;
    public ConfigJsonCellforceData              mCellforceConfigData 	        = null;

    public boolean                              standAloneMode                  = false;

    public ConfigJsonAppFeaturesData(JSONObject a_jsonObject, boolean a_fullConfig)
    {
        super(a_jsonObject, a_fullConfig);

        if (a_jsonObject != null)
        {
            if (a_jsonObject.has(ConfigJsonApplicationName.gimbal) == true)
            {
                try
                {
                    JSONObject jsonObj = a_jsonObject.getJSONObject(ConfigJsonApplicationName.gimbal);
                    // Nested feature configs are built with false as their second argument,
                    // whatever this constructor received.
                    mGimbalConfigData = new ConfigJsonGimbalData(jsonObj, false);
                }
                catch (JSONException e)
                {
                    DebugLog.e(e);
                }
            }

            if (a_jsonObject.has(ConfigJsonApplicationName.cellforce) == true)
            {
                try
                {
                    JSONObject jsonObj = a_jsonObject.getJSONObject(ConfigJsonApplicationName.cellforce);
                    mCellforceConfigData = new ConfigJsonCellforceData(jsonObj, false);
                }
                catch (JSONException e)
                {
                    DebugLog.e(e);
                }
            }

            // Read even when both sub-objects are absent; a missing key gives false through the
            // helper's default.
            standAloneMode = JSONUtility.getBooleanFromJsonObject(a_jsonObject, ConfigJsonApplicationName.STAND_ALONE_MODE, false);
        }
    }
}
