/*
 * Holds one class option, an id and a name, built either directly from two strings or from a JSON
 * object read by key.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonClassOptionData extends ConfigDataBaseCls
{
    public static final class ConfigJsonClassOptionNames
    {
        public static final String id = "id";
        public static final String name = "name";
    }

    public ConfigJsonClassOptionData(String id, String name)
    {
        // Passes no JSON to the parent and sets the save flag to true.
        super(null, true);
        mId = id;
        mName = name;
    }

    public ConfigJsonClassOptionData(JSONObject data, boolean saveData)
    {
        super(data, saveData);

        if(data != null)
        {
            mName = JSONUtility.getStringFromJsonObject(data, ConfigJsonClassOptionNames.name);
            mId = JSONUtility.getStringFromJsonObject(data, ConfigJsonClassOptionNames.id);
        }
    }

    /**
     * These fields are declared after the constructors but are still initialised before the
     * constructor bodies run, so the values set there are kept. A null JSON object leaves both
     * fields null.
     */
    public String mId = null;
    public String mName = null;
}
