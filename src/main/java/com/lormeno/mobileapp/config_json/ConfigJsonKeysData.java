/*
 * Reads the username, password and token strings from one JSON object into public fields.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonKeysData extends ConfigDataBaseCls{

    public static final class ConfigJsonKeysNames {
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String TOKEN = "token";
    }

    public String username = null;
    public String password = null;

    public String token = null;

    /**
     * Each of the three reads passes the same object and its key constant; there are no nested
     * blocks and no fallback arguments.
     */
    public ConfigJsonKeysData(JSONObject selfJO, boolean saveJO) {
        super(selfJO, saveJO);

        username = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonKeysNames.USERNAME);
        password = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonKeysNames.PASSWORD);

        token = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonKeysNames.TOKEN);
    }
}
