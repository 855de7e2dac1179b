/*
 * Reads one tab entry from a JSON object into three public string fields, looking each value up by
 * the key held in the nested constants class. The base class receives the same object and
 * full-config flag before any field is read.
 */
package com.lormeno.mobileapp.config_json.application_config_json;

import com.lormeno.mobileapp.config_json.ConfigJsonDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

/**
 * One entry of the "tabs" array: the module id the tab loads, its name and its icon URL.
 */
public class ConfigJsonTabData extends ConfigJsonDataBaseCls
{
    public static final class ConfigJsonTabName
    {
        public static final String id                           = "id";                 // STRING
        public static final String tabDisplayName               = "tabDisplayName";     // STRING
        public static final String tabIcon                      = "tabIcon";            // STRING
    }

    public String id                    = null;
    public String tabDisplayName        = null;
    public String tabIcon               = null;

    public ConfigJsonTabData(JSONObject a_tabData, boolean a_fullConfig)
    {
        super(a_tabData, a_fullConfig);

        // With a null object the three fields keep their null defaults, so the caller gets a tab
        // with no id, name or icon instead of an exception here.
        if (a_tabData != null)
        {
            id = JSONUtility.getStringFromJsonObject(a_tabData, ConfigJsonTabName.id);
            tabDisplayName = JSONUtility.getStringFromJsonObject(a_tabData, ConfigJsonTabName.tabDisplayName);
            tabIcon = JSONUtility.getStringFromJsonObject(a_tabData, ConfigJsonTabName.tabIcon);
        }
    }
}
