/*
 * Reads the content item XPath string from a module's JSON object, keeping the object itself
 * through the base class only when saveJO is true.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

/**
 * The "content_item_meta" section of a module config: where the items stand in the content XML.
 */
public class ConfigJsonContentItemMetaData extends ConfigDataBaseCls
{
    public static final class ConfigJsonContentItemMetaNames
    {
        public static final String contentItemXPath = "contentItemXPath";
    }

    public String mContentItemXPath = null;

    public ConfigJsonContentItemMetaData(JSONObject cimJO, boolean saveJO)
    {
        super(cimJO, saveJO);

        // A null object leaves the path null instead of failing on the lookup.
        if (cimJO != null)
        {
            mContentItemXPath = JSONUtility.getStringFromJsonObject(cimJO, ConfigJsonContentItemMetaNames.contentItemXPath);
        }
    }
}
