/*
 * Reads one POST parameter from a JSON object as a key string, a value string and a dynamic flag.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonPostParamData extends ConfigDataBaseCls {

    private static final String TAG = ConfigJsonPostParamData.class.getSimpleName();

    public static final class ConfigJsonPostParamNames {
        public static final String isDynamic = "isDynamic";
        public static final String key = "key";
        public static final String value = "value";
    }

    public boolean mIsDynamic = false;
    /**
     * Unlike the flag, key and value have no initializer, but the constructor assigns both.
     */
    public String mKey;
    public String mValue;

    public ConfigJsonPostParamData(JSONObject paramJO, boolean saveJO) {
        super(paramJO, saveJO);
        mKey = JSONUtility.getStringFromJsonObject(paramJO, ConfigJsonPostParamNames.key);
        mValue = JSONUtility.getStringFromJsonObject(paramJO, ConfigJsonPostParamNames.value);
        // isDynamic uses getBooleanFromIntJsonObject, not the plain boolean reader used in the
        // other parsers, with false as its fallback.
        mIsDynamic = JSONUtility.getBooleanFromIntJsonObject(paramJO, ConfigJsonPostParamNames.isDynamic, false);
    }

}
