/*
 * Holds the target of an app block read from one JSON object: five string fields and one boolean
 * flag, each copied out by key in the constructor through JSONUtility. The JSON object and the
 * save flag are handed to ConfigDataBaseCls first, and toString prints the values for logging.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonAppBlockTargetData extends ConfigDataBaseCls
{
    /**
     * Key strings as they appear in the JSON; each one matches the field of the same name below.
     */
    public static final class ConfigJsonAppBlockTargetNames
    {
        public static final String configurl = "configurl";
        public static final String data1 = "data1";
        public static final String hasWebControls = "hasWebControls";
        public static final String id = "id";
        public static final String mboid = "mboid";
        public static final String type = "type";
    }

    public String configurl = null;
    public String data1 = null;
    public boolean hasWebControls = false;
    public String id = null;
    public String mboid = null;
    public String type = null;

    public ConfigJsonAppBlockTargetData(JSONObject appBlockTargetData, boolean saveAppBlockTargetData)
    {
        super(appBlockTargetData, saveAppBlockTargetData);

        configurl = JSONUtility.getStringFromJsonObject(appBlockTargetData, ConfigJsonAppBlockTargetNames.configurl);
        data1 = JSONUtility.getStringFromJsonObject(appBlockTargetData, ConfigJsonAppBlockTargetNames.data1);
        // The boolean read is given false as its third argument, the same value the field starts
        // with.
        hasWebControls = JSONUtility.getBooleanFromJsonObject(appBlockTargetData, ConfigJsonAppBlockTargetNames.hasWebControls, false);
        id = JSONUtility.getStringFromJsonObject(appBlockTargetData, ConfigJsonAppBlockTargetNames.id);
        mboid = JSONUtility.getStringFromJsonObject(appBlockTargetData, ConfigJsonAppBlockTargetNames.mboid);
        type = JSONUtility.getStringFromJsonObject(appBlockTargetData, ConfigJsonAppBlockTargetNames.type);

    }

    @Override
    public String toString()
    {
        // The output covers the five string fields; mboid is written without quotes, unlike the
        // others.
        return "ConfigJsonAppBlockTargetData{" +
                "configurl='" + configurl + '\'' +
                ", data1='" + data1 + '\'' +
                ", id='" + id + '\'' +
                ", mboid=" + mboid +
                ", type='" + type + '\'' +
                '}';
    }
}
