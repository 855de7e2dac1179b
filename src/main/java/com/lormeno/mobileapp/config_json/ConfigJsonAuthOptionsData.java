/*
 * Reads sign-in options from a JSON object: two strings taken by key, and two optional nested
 * objects, fieldKeys and sampleKeys. Each nested object is wrapped in ConfigJsonKeysData with the
 * same save flag. A nested object absent from the JSON leaves its field null.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonAuthOptionsData extends ConfigDataBaseCls
{
    public static final class ConfigJsonAuthOptionsNames
    {
        public static final String AUTH_URL = "authurl";
        public static final String METHOD = "method";
        public static final String FIELD_KEYS = "fieldKeys";
        public static final String SAMPLE_KEYS = "sampleKeys";
    }

    public ConfigJsonKeysData fieldKeys = null;
    public ConfigJsonKeysData sampleKeys = null;
    public String authurl = null;
    public String method = null;

    public ConfigJsonAuthOptionsData(JSONObject authOptionsJO, boolean saveJO)
    {
        super(authOptionsJO, saveJO);

        authurl = JSONUtility.getStringFromJsonObject(authOptionsJO, ConfigJsonAuthOptionsNames.AUTH_URL);
        method = JSONUtility.getStringFromJsonObject(authOptionsJO, ConfigJsonAuthOptionsNames.METHOD);
        JSONObject fieldKeysJO;
        JSONObject sampleKeysJO;

        // Both nested reads share one try. If fieldKeys is present but is not an object,
        // getJSONObject throws, the error is logged, and sampleKeys is never read. Only
        // JSONException is caught, so authOptionsJO has to be non-null for the has calls to work.
        try
        {

            if (authOptionsJO.has(ConfigJsonAuthOptionsNames.FIELD_KEYS))
            {
                fieldKeysJO = authOptionsJO.getJSONObject(ConfigJsonAuthOptionsNames.FIELD_KEYS);
                fieldKeys = new ConfigJsonKeysData(fieldKeysJO, saveJO);
            }

            if (authOptionsJO.has(ConfigJsonAuthOptionsNames.SAMPLE_KEYS))
            {
                sampleKeysJO = authOptionsJO.getJSONObject(ConfigJsonAuthOptionsNames.SAMPLE_KEYS);
                sampleKeys = new ConfigJsonKeysData(sampleKeysJO, saveJO);
            }
        }
        catch (JSONException e)
        {
            DebugLog.d("json error, ex=" + e.getMessage());
        }

    }
}
