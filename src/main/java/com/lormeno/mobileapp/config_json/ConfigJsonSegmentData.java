/*
 * Parses a segment block whose only content is an optional theme object.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonSegmentData extends ConfigDataBaseCls {

    private static final String TAG = ConfigJsonSegmentData.class.getSimpleName();

    public ConfigJsonThemeData mThemeData = null;

    public static final class ConfigJsonSegmentNames {
        public static final String theme = "theme";
    }

    public ConfigJsonSegmentData(JSONObject selfJO, boolean saveJO) {
        super(selfJO, saveJO);
        // has() guards the fetch; a theme value that is not an object makes getJSONObject throw
        // JSONException, which is logged with its message and leaves mThemeData null.
        if (selfJO.has(ConfigJsonSegmentNames.theme)) {
            try {
                JSONObject themeJO = selfJO.getJSONObject(ConfigJsonSegmentNames.theme);
                if (themeJO != null) {
                    // The theme is built with saveJO false, whatever flag the segment was given.
                    mThemeData = new ConfigJsonThemeData(themeJO, false);
                }
            } catch (JSONException e) {
                Log.d(TAG, "ConfigJsonSegmentData: e=" + e.getMessage());
            }
        }
    }
}
