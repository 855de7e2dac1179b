package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;

import org.json.JSONObject;

/**
 * The flyout menu's config: its "views", of which the menu list view gives the rows.
 */
public class ConfigJsonFlyoutMenuData extends ConfigDataBaseCls
{
    public ConfigJsonViewsData mFlyoutMenuViews = null;

    public ConfigJsonFlyoutMenuData(JSONObject flyoutJO, boolean saveJO)
    {
        super(flyoutJO, saveJO);
        mFlyoutMenuViews = ParseConfigDataUtils.parseViewsConfig(flyoutJO);
    }
}
