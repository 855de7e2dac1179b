/*
 * Parses a navigation view block into a nav button, a child list and an optional theme. The three
 * parts are read independently, so a failed nav button read does not stop the children or the
 * theme from being parsed.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonNavigationViewData extends ConfigDataBaseCls {

    private static final String TAG = ConfigJsonNavigationViewData.class.getSimpleName();

    public ConfigJsonChildData[] mChildDataArr = null;
    public ConfigJsonNavButtonData mNavButton = null;
    public ConfigJsonThemeData mTheme = null;

    public static final class ConfigJsonNavigationViewNames {
        public static final String children = "children";
        public static final String navButton = "navButton";
        public static final String theme = "theme";
    }

    public ConfigJsonNavigationViewData(JSONObject navViewJO, boolean saveJO) {
        super(navViewJO, saveJO);
        if (navViewJO != null) {
            try {
                // There is no has() guard here, so a missing navButton key makes getJSONObject
                // throw; the exception is caught and logged, and mNavButton stays null.
                JSONObject navButtonJO = navViewJO.getJSONObject(ConfigJsonNavigationViewNames.navButton);
                mNavButton = new ConfigJsonNavButtonData(navButtonJO, false);
            } catch (JSONException e) {
                Log.d(TAG, "ConfigJsonNavigationViewData: navButton json error");
            }

            // The children are parsed from the whole object by ParseConfigDataUtils, the same way
            // the general view does it.
            mChildDataArr = ParseConfigDataUtils.parseListViewChildren(navViewJO);

            if(navViewJO.has(ConfigJsonNavigationViewNames.theme)) {

                try {
                    JSONObject themeJO = navViewJO.getJSONObject(ConfigJsonNavigationViewNames.theme);
                    // The theme is built with saveJO false, whatever flag this object was given.
                    mTheme = new ConfigJsonThemeData(themeJO, false);
                } catch (JSONException e) {
                    Log.d(TAG, "ConfigJsonNavigationViewData: theme json error");
                }
            }

        }
    }

}
