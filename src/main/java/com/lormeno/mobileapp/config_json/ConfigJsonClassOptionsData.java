/*
 * Converts a JSON array into class option configs, one per element in array order, none keeping
 * its own JSON.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON array of class options, one ConfigJsonClassOptionData each.
 */
public class ConfigJsonClassOptionsData
{
    /**
     * Starts as an empty array, so when the helper returns null, readers get length 0 rather than
     * null.
     */
    public ConfigJsonClassOptionData[] mClassOptionDataArr = new ConfigJsonClassOptionData[0];

    public ConfigJsonClassOptionsData(JSONArray jsonArr)
    {
        JSONObject[] jos = JSONUtility.getJOArrayFromJsonArray(jsonArr);
        if (jos != null)
        {
            mClassOptionDataArr = new ConfigJsonClassOptionData[jos.length];
            for (int ndx = 0; ndx < jos.length; ndx++)
            {
                mClassOptionDataArr[ndx] = new ConfigJsonClassOptionData(jos[ndx], false);
            }
        }
    }
}
