/*
 * Turns the JSON array into post parameter configs, one per element in array order, without
 * keeping each element's JSON.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON array of post parameters, one ConfigJsonPostParamData each.
 */
public class ConfigJsonPostParamsData
{
    /**
     * Starts empty, so readers get length 0, not null, when the helper returns null.
     */
    public ConfigJsonPostParamData[] param = new ConfigJsonPostParamData[0];

    public ConfigJsonPostParamsData(JSONArray jsonArr)
    {
        JSONObject[] jos = JSONUtility.getJOArrayFromJsonArray(jsonArr);
        if (jos != null)
        {
            param = new ConfigJsonPostParamData[jos.length];
            for (int ndx = 0; ndx < jos.length; ndx++)
            {
                param[ndx] = new ConfigJsonPostParamData(jos[ndx], false);
            }
        }
    }
}
