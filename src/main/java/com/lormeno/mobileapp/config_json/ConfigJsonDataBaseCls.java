package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;

import org.json.JSONObject;

/**
 * Base of the app config sections; a full config keeps the JSON object it was built from.
 */
public class ConfigJsonDataBaseCls extends ConfigDataBaseCls
{
    public ConfigJsonDataBaseCls(JSONObject a_jsonObject, boolean a_fullConfig)
    {
        super(a_jsonObject, a_fullConfig);
    }
}
