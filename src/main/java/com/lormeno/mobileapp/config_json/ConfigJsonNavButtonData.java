/*
 * Parses a navigation button block into optional base, nav style and theme parser objects. The
 * constructor first fetches the three raw sub-objects, then builds a parser for each one it found.
 * Each parser receives the same saveJO flag this object was given.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;

import org.json.JSONObject;

public class ConfigJsonNavButtonData extends ConfigDataBaseCls {

    public static final class ConfigJsonNavButtonNames {
        public static final String base = "base";
        public static final String theme = "theme";
        public static final String navStyle = "navStyle";
    }

    private static final String TAG = ConfigJsonNavigationViewData.class.getSimpleName();

    public ConfigJsonBaseData mBaseData = null;
    public ConfigJsonNavStyleData mNavStyle = null;
    public ConfigJsonThemeData mThemeData = null;

    public ConfigJsonNavButtonData(JSONObject navViewJO, boolean saveJO) {
        super(navViewJO, saveJO);
        if (navViewJO != null) {
            JSONObject baseJO = null;
            JSONObject themeJO = null;
            JSONObject navStyleJO = null;
            // One try covers all three fetches, in the order base, navStyle, theme. If base is
            // present but is not an object, the throw skips the other two fetches, so they stay
            // null even when valid.
            try {
                if(navViewJO.has(ConfigJsonNavButtonNames.base)) {
                    baseJO = navViewJO.getJSONObject(ConfigJsonNavButtonNames.base);
                }

                if(navViewJO.has(ConfigJsonNavButtonNames.navStyle)) {
                    navStyleJO = navViewJO.getJSONObject(ConfigJsonNavButtonNames.navStyle);
                }

                if(navViewJO.has(ConfigJsonNavButtonNames.theme)) {
                    themeJO = navViewJO.getJSONObject(ConfigJsonNavButtonNames.theme);

                }

            } catch (Exception e) {
                Log.d(TAG, "ConfigJsonNavButtonData: error");
                e.printStackTrace();
            }

            // Construction runs after the try, so any sub-object fetched before an exception is
            // still parsed.
            if (baseJO != null) {
                mBaseData = new ConfigJsonBaseData(baseJO, saveJO);
            }
            if (navStyleJO != null) {
                mNavStyle = new ConfigJsonNavStyleData(navStyleJO, saveJO);
            }
            if (themeJO != null) {
                mThemeData = new ConfigJsonThemeData(themeJO, saveJO);
            }
        }
    }
}
