/*
 * Turns the JSON array into field configs, one per element in array order, without keeping each
 * element's JSON.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "fields" array of a module config, one ConfigJsonFieldData each.
 */
public class ConfigJsonFieldsData
{
    /**
     * Starts empty, so readers get length 0, not null, when the helper returns null.
     */
    public ConfigJsonFieldData[] mFieldDataArr = new ConfigJsonFieldData[0];

    public ConfigJsonFieldsData(JSONArray jsonArr)
    {
        JSONObject[] jos = JSONUtility.getJOArrayFromJsonArray(jsonArr);
        if (jos != null)
        {
            mFieldDataArr = new ConfigJsonFieldData[jos.length];
            for (int ndx = 0; ndx < jos.length; ndx++)
            {
                mFieldDataArr[ndx] = new ConfigJsonFieldData(jos[ndx], false);
            }
        }
    }
}
