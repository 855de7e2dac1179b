/*
 * Reads the base settings of a carousel: a page-control flag, an item count, a page delay kept as
 * a double, and an optional nested transition object. The scalars go through JSONUtility. The
 * transition is parsed with the same save flag, and its errors are logged.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonCarouselView_Base extends ConfigDataBaseCls
{
    private static final String TAG = ConfigJsonCarouselView_Base.class.getSimpleName();

    public static final class ConfigJsonCarouselView_Base_Names
    {
        public static final String hasPageControl = "hasPageControl";
        public static final String itemCount = "itemCount";
        public static final String pageDelay = "pageDelay";
        public static final String transition = "transition";
    }

    public boolean mHasPageControl = false;
    public int mItemCount = 0;
    /**
     * Kept as a double so that a fractional delay such as 1.5 survives; ConfigJsonBaseData stores
     * its pageDelay as an int.
     */
    public double mPageDelay = 0;
    public ConfigJsonTransitionData mTransition = null;

    public ConfigJsonCarouselView_Base(JSONObject data, boolean saveData)
    {
        super(data, saveData);

        mHasPageControl = JSONUtility.getBooleanFromJsonObject(data, ConfigJsonCarouselView_Base_Names.hasPageControl, false);
        mItemCount = JSONUtility.getIntFromJsonObject(data, ConfigJsonCarouselView_Base_Names.itemCount, 0);
        mPageDelay = JSONUtility.getDoubleFromJsonObject(data, ConfigJsonCarouselView_Base_Names.pageDelay, 0);

        try
        {
            // Checking has first skips an absent transition without any log. A present value that
            // is not an object makes getJSONObject throw; the error is logged and mTransition
            // stays null.
            if(data.has(ConfigJsonCarouselView_Base_Names.transition))
            {
                JSONObject transitionJO = data.getJSONObject(ConfigJsonCarouselView_Base_Names.transition);
                mTransition = new ConfigJsonTransitionData(transitionJO, saveData);
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "ConfigJsonCarouselView_Base: error");
            e.printStackTrace();
        }
    }
}
