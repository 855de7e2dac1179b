/*
 * Reads a transition's type string and integer direction from a JSON object.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonTransitionData extends ConfigDataBaseCls {

    public static final class ConfigJsonTransitionNames {
        public static final String type = "type";
        public static final String direction = "direction";
    }

    public int mDirection = 0;
    public String mType = null;

    public ConfigJsonTransitionData(JSONObject transitionJO, boolean saveJO) {
        super(transitionJO, saveJO);
        // direction uses the int reader with fallback 0, and type uses the plain string reader,
        // which takes no fallback argument.
        mDirection = JSONUtility.getIntFromJsonObject(transitionJO, ConfigJsonTransitionNames.direction, 0);
        mType = JSONUtility.getStringFromJsonObject(transitionJO, ConfigJsonTransitionNames.type);
    }

}
