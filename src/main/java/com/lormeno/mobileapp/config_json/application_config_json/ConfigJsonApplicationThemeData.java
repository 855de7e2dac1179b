/*
 * Reads six strings for the app, navigation bar and tab bar background and text settings from one
 * JSONObject into public fields. Values are stored exactly as the helper returns them, with no
 * conversion to colours here. A null object leaves all six fields null.
 */
package com.lormeno.mobileapp.config_json.application_config_json;

import com.lormeno.mobileapp.config_json.ConfigJsonDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonApplicationThemeData extends ConfigJsonDataBaseCls
{
    /**
     * Key text matches the field names one for one.
     */
    public static final class ConfigJsonApplicationThemeName
    {
        public static final String appColorBg               = "appColorBg";
        public static final String appColorText             = "appColorText";
        public static final String navBarColorBg            = "navBarColorBg";
        public static final String navBarColorText          = "navBarColorText";
        public static final String tabBarColorBg            = "tabBarColorBg";
        public static final String tabBarColorText          = "tabBarColorText";
    }

	/**
	 * Each field is null until the constructor reads a value, so readers must handle null for any
	 * of the six.
	 */
	public String appColorBg = null;
	public String appColorText = null;
	public String navBarColorBg = null;
	public String navBarColorText = null;
	public String tabBarColorBg = null;
	public String tabBarColorText = null;
	
	public ConfigJsonApplicationThemeData(JSONObject a_configJsonData, boolean a_fullConfig)
	{
        // The base class receives the object before these reads run.
        super(a_configJsonData, a_fullConfig);

        // Null input skips the reads and keeps every field null.
        if (a_configJsonData != null)
        {
            appColorBg = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationThemeName.appColorBg);
            appColorText = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationThemeName.appColorText);
            navBarColorBg = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationThemeName.navBarColorBg);
            navBarColorText = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationThemeName.navBarColorText);
            tabBarColorBg = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationThemeName.tabBarColorBg);
            tabBarColorText = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationThemeName.tabBarColorText);
        }
	}
}
