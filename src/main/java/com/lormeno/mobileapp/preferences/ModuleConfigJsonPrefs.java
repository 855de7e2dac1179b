package com.lormeno.mobileapp.preferences;

import android.content.Context;

import org.json.JSONObject;

/**
 * One config JSON string per module, each keyed by its mboId, in its own prefs file.
 */
public final class ModuleConfigJsonPrefs extends SmartPrefsBase {
    private static final String PREFS_FILE = "com.lormeno.module_config_json_prefs";

    // format string where %s is the mboId
    private static final String KEY_JSON_FORMAT = "module_config_json_mboid_%s";

    private static ModuleConfigJsonPrefs sSelf;

    public static ModuleConfigJsonPrefs getInstance(Context context) {
        if (sSelf == null) {
            sSelf = new ModuleConfigJsonPrefs(context);
        }
        return sSelf;
    }

    private ModuleConfigJsonPrefs(Context context) {
        super(context, PREFS_FILE);
    }
    
    /**
     * 
     * @param pMboId
     * @return true if there is a config json string associated with the passed mboId
     */
    public boolean hasModuleConfigJsonString(String pMboId) {
    	return containsKey(getConfigJsonKey(pMboId));
    }

    /**
     * Get the module config json object associated with the supplied mboId
     * @param pMboId
     * @return JSONObject or null
     */
    public JSONObject getModuleConfigJsonObject(String pMboId) {
        return getJsonObject(getConfigJsonKey(pMboId));
    }

    /**
     * Get the module config json string associated with the supplied mboId
     * @param pMboId
     * @return String or null
     */
    public String getModuleConfigJsonString(String pMboId) {
        return getStringValue(getConfigJsonKey(pMboId));
    }

    public void saveModuleConfigJsonString(String pMboId, String configJsonString) {
        putStringValue(getConfigJsonKey(pMboId), configJsonString);
    }

    /**
     * Example: mboId "123" gives key "module_config_json_mboid_123". A null mboId formats as
     * "module_config_json_mboid_null", so it is stored under that key instead of failing.
     */
    private String getConfigJsonKey(String pMboId) {
        return String.format(KEY_JSON_FORMAT, pMboId);
    }
}
