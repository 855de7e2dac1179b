/*
 * Reads the navType string from a nav style block; a null object leaves mNavType null.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonNavStyleData extends ConfigDataBaseCls {

    public static final class ConfigJsonNavStyleNames {
        public static final String navType = "navType";
    }

    private static final String TAG = ConfigJsonNavigationViewData.class.getSimpleName();

    /**
     * Holds whatever getStringFromJsonObject returns for the navType key.
     */
    public String mNavType = null;

    /**
     * Passes the object and flag to the base class before the single read.
     */
    public ConfigJsonNavStyleData(JSONObject navStyleJO, boolean saveJO) {
        super(navStyleJO, saveJO);
        if (navStyleJO != null) {
            mNavType = JSONUtility.getStringFromJsonObject(navStyleJO, ConfigJsonNavStyleNames.navType);
        }
    }
}
