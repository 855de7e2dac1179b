/*
 * Wraps a button config whose only parsed part is an optional theme object, turned into
 * ConfigJsonThemeData. A null data object, a missing theme, or a theme that is not an object all
 * leave mThemeData null; only the last case is logged.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonButtonData extends ConfigDataBaseCls
{
    private static final String TAG = ConfigJsonButtonData.class.getSimpleName();

    public static final class ConfigJsonButtonNames
    {
        public static final String theme = "theme";
    }

    public ConfigJsonThemeData mThemeData = null;

    public ConfigJsonButtonData(JSONObject data, boolean saveData)
    {
        super(data, saveData);

        if(data != null)
        {
            if (data.has(ConfigJsonButtonNames.theme))
            {
                JSONObject themeJO;
                try
                {
                    themeJO = data.getJSONObject(ConfigJsonButtonNames.theme);
                    if (themeJO != null)
                    {
                        // The theme is built with the save flag false, whatever saveData says.
                        this.mThemeData = new ConfigJsonThemeData(themeJO, false);
                    }
                }
                catch (JSONException e)
                {
                    Log.d(TAG, "ConfigJsonButtonData: e=" + e.getMessage());
                }
            }
        }
    }
}
