package com.lormeno.mobileapp.config_json.application_config_json;

import com.lormeno.mobileapp.config_json.ConfigJsonDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

/**
 * The "application" section: its settings ("config") and its colours ("theme"). A part that is
 * absent still gives its object, with the fields at their defaults.
 */
public class ConfigJsonApplicationData extends ConfigJsonDataBaseCls
{
    public static final class ConfigJsonApplicationName
    {
        public static final String config                       = "config";             // JSONOBJECT
        public static final String theme                        = "theme";              // JSONOBJECT
    }

    public ConfigJsonApplicationConfigData      configData      = null;
    public ConfigJsonApplicationThemeData       appTheme        = null;

    public ConfigJsonApplicationData(JSONObject a_jsonObject, boolean a_fullConfig)
    {
        super(a_jsonObject, a_fullConfig);

        if (a_jsonObject != null)
        {
            configData = new ConfigJsonApplicationConfigData(JSONUtility.getJsonObjectFromParent(a_jsonObject, ConfigJsonApplicationName.config), false);
            appTheme = new ConfigJsonApplicationThemeData(JSONUtility.getJsonObjectFromParent(a_jsonObject, ConfigJsonApplicationName.theme), false);
        }
    }
}
