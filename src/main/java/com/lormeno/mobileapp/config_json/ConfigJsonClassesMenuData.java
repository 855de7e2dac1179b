/*
 * Reads a classes menu from JSON: a name string and three optional nested objects (button, segment
 * and theme), each wrapped in its own config class. Every nested part has its own has check and
 * try. So a part that is missing or is not an object leaves only its own field null, and only the
 * second case is logged; the other parts are still read. A null data object leaves all four fields
 * null.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonClassesMenuData extends ConfigDataBaseCls
{
    private static final String TAG = ConfigJsonClassesMenuData.class.getSimpleName();

    public static final class ConfigJsonClassesMenuNames
    {
        public static final String name = "name";
        public static final String button = "button";
        public static final String segment = "segment";
        public static final String theme = "theme";
    }

    public String mName = null;
    public ConfigJsonButtonData mButtonData = null;
    public ConfigJsonSegmentData mSegmentData = null;
    public ConfigJsonThemeData mThemeData = null;

    /**
     * saveData reaches only the parent; all three nested parts are built with the save flag false.
     */
    public ConfigJsonClassesMenuData(JSONObject data, boolean saveData)
    {
        super(data, saveData);
        if(data != null)
        {
            mName = JSONUtility.getStringFromJsonObject(data, ConfigJsonClassesMenuNames.name);

            JSONObject buttonJO;
            JSONObject segmentJO;
            JSONObject themeJO;

            // get the button
            if(data.has(ConfigJsonClassesMenuNames.button))
            {
                // For a button value that is not an object, such as "button": "x", getJSONObject
                // throws JSONException. mButtonData stays null, and segment and theme are still
                // parsed.
                try
                {
                    buttonJO = data.getJSONObject(ConfigJsonClassesMenuNames.button);
                    if (buttonJO != null)
                    {
                        // ConfigJsonButtonData reads its own nested theme, so a menu can carry a
                        // theme both here and inside its button.
                        mButtonData = new ConfigJsonButtonData(buttonJO, false);
                    }
                }
                catch (JSONException e)
                {
                    Log.d(TAG, "ConfigJsonButtonData: button e=" + e.getMessage());
                }
            }

            // get the segment
            if(data.has(ConfigJsonClassesMenuNames.segment))
            {
                try
                {
                    segmentJO = data.getJSONObject(ConfigJsonClassesMenuNames.segment);
                    if (segmentJO != null)
                    {
                        mSegmentData = new ConfigJsonSegmentData(segmentJO, false);
                    }
                }
                catch (JSONException e)
                {
                    Log.d(TAG, "ConfigJsonButtonData: segment e=" + e.getMessage());
                }
            }

            // get the theme
            if(data.has(ConfigJsonClassesMenuNames.theme))
            {
                try
                {
                    themeJO = data.getJSONObject(ConfigJsonClassesMenuNames.theme);
                    if (themeJO != null)
                    {
                        mThemeData = new ConfigJsonThemeData(themeJO, false);
                    }
                }
                catch (JSONException e)
                {
                    Log.d(TAG, "ConfigJsonButtonData: theme e=" + e.getMessage());
                }
            }
        }

    }
}
