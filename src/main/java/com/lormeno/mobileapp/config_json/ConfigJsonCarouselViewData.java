/*
 * Builds carousel view settings from two JSON inputs. View data is taken from a separate UI object
 * under the name "carouselView", and base and theme sections are read from the carousel's own
 * data. When data is null, everything after the parent constructor is skipped.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;

import org.json.JSONObject;

public class ConfigJsonCarouselViewData extends ConfigJsonGeneralViewData
{

    private static final String TAG = ConfigJsonCarouselViewData.class.getSimpleName();

    public static final class ConfigJsonCarouselViewNames
    {
        public static final String base = "base";
        public static final String theme = "theme";
    }

    public ConfigJsonGeneralViewData mMcdViewData = null;
    public ConfigJsonCarouselView_Base mCarouselViewBaseData = null;
    public ConfigJsonThemeData mThemeData = null;

    /**
     * uiObjJO is used only for mMcdViewData, and only when data is non-null. saveData reaches the
     * parent and the base section; the theme is built with false.
     */
    public ConfigJsonCarouselViewData(JSONObject data, JSONObject uiObjJO, boolean saveData)
    {
        super(data, saveData);

        if(data != null)
        {
            mMcdViewData = ParseConfigDataUtils.parseMcdViewConfig(uiObjJO, "carouselView");

            // A missing base is skipped; getJSONObject throws when theme is absent. Any failure is
            // logged and leaves the remaining fields null.
            try
            {
                // optJSONObject returns null for a base that is missing or not an object, rather
                // than throwing, so in practice only the theme lookup aborts the try.
                JSONObject baseJO = data.optJSONObject(ConfigJsonCarouselViewNames.base);
                if(baseJO != null)
                {
                    mCarouselViewBaseData = new ConfigJsonCarouselView_Base(baseJO, saveData);
                }


                JSONObject themeJO = data.getJSONObject(ConfigJsonCarouselViewNames.theme);
                if(themeJO != null)
                {
                    mThemeData = new ConfigJsonThemeData(themeJO, false);
                }
            }
            catch(Exception e)
            {
                Log.d(TAG, "ConfigJsonBaseData: error");
                e.printStackTrace();
            }

        }
    }
}
