/*
 * Stores application configuration as raw JSON strings in one shared-preferences store and
 * rebuilds typed config objects from them when read. Writers save strings under fixed keys.
 * Readers fetch them back through the base class's getJsonObject and wrap the result, returning
 * null when no JSON object comes back. The module lookups reparse the whole app config on every
 * call and scan its module array, so the app JSON must be saved before any of them can find a
 * match.
 */
package com.lormeno.mobileapp.preferences;

import android.content.Context;

import com.lormeno.mobileapp.config_json.application_config_json.AndroidAppConfigJsonData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonTabData;

import org.json.JSONObject;

public class AppConfigDataPrefs extends SmartPrefsBase {
    private static final String APPLICATION_PREFS = "com.mobilesmith.app_config_data";
    private static final String MODULE_PREFS = "com.mobilesmith.module_config_data";
    private static final String KEY_GCM_REGISTRATION_ID = "gcm_registration_id";
    private static final String KEY_MODULE_JSON = "module_json";
    private static final String KEY_APP_JSON = "app_json";
    private static final String KEY_FLYOUT_MENU_JSON = "flyout_menu_json";
    private static final String KEY_INSTRUCTION_MODULE_JSON = "instruction_module_json";

    /**
     * One lazily created instance shared by all callers; the context passed by the first caller is
     * the one used to build it.
     */
    private static AppConfigDataPrefs sSelf;

    public static AppConfigDataPrefs getInstance(Context context) {
        if (sSelf == null) {
            sSelf = new AppConfigDataPrefs(context);
        }
        return sSelf;
    }

    /**
     * Private so instances come only from getInstance; every key in this class, module JSON
     * included, lives in the APPLICATION_PREFS store.
     */
    private AppConfigDataPrefs(Context context) {
        super(context, APPLICATION_PREFS);
    }

    public void saveGCMRegistrationId(String registrationId) {
        putStringValue(KEY_GCM_REGISTRATION_ID, registrationId);
    }

    public String getGCMRegistrationId() {
        return getStringValue(KEY_GCM_REGISTRATION_ID);
    }
    
    public void saveFlyoutMenuConfigJsonString(String jsonString) {
    	putStringValue(KEY_FLYOUT_MENU_JSON, jsonString);
    }
    
    public JSONObject getFlyoutMenuConfigJO(){
    	return getJsonObject(KEY_FLYOUT_MENU_JSON);
    }
    
    public void saveInstructionModuleConfigJsonString(String jsonString) {
    	putStringValue(KEY_INSTRUCTION_MODULE_JSON, jsonString);
    }

    public JSONObject getInstructionModuleConfigJO() {
        return getJsonObject(KEY_INSTRUCTION_MODULE_JSON);
    }
    
    public void saveAppConfigJsonToPrefs(String jsonString) {
    	putStringValue(KEY_APP_JSON, jsonString);
    }
    
    /**
     * Builds a new AndroidAppConfigJsonData from the stored app JSON on each call, or returns null
     * when getJsonObject yields nothing for the key.
     */
    public AndroidAppConfigJsonData getAppConfigDataFromPrefs() {
    	JSONObject jo = getJsonObject(KEY_APP_JSON);
    	AndroidAppConfigJsonData appConfigData = null;
    	if (jo != null) {
    		appConfigData = new AndroidAppConfigJsonData(jo, false);
    	}
        return appConfigData;
    }
    
    public void saveModuleDataToSharedPrefs(ConfigJsonModuleData moduleData) {
    	// Turns the module's JSON object back into text and overwrites whatever module was saved
    	// before, so this key holds only one module at a time.
    	putStringValue(KEY_MODULE_JSON, moduleData.getJsonObject().toString());
    }
    
    /**
     * Takes the array from the full app config, not from the single module entry saved under
     * KEY_MODULE_JSON.
     */
    public ConfigJsonModuleData[] getModuleDataArrayFromSharedPrefs() {
    	AndroidAppConfigJsonData appData = getAppConfigDataFromPrefs();
    	return appData.modulesConfigData;
    }
    
    public ConfigJsonModuleData getModuleDataFromSharedPrefs() {
    	JSONObject jo = getJsonObject(KEY_MODULE_JSON);
    	ConfigJsonModuleData data = null;
    	if (jo != null) {
    		data = new ConfigJsonModuleData(jo, true);
    	}
        return data;
    }
    
    /**
     * Scans the modules in order and compares mboId, so the first match wins; returns null for a
     * null id, no stored app config or no match.
     */
    public ConfigJsonModuleData getModuleConfigDataFromPrefs(String pModuleMBOId) {
    	AndroidAppConfigJsonData appData = getAppConfigDataFromPrefs();
    	if (pModuleMBOId != null && appData != null) {
	    	for (int i = 0; i < appData.modulesConfigData.length; i++) {
	    		if (pModuleMBOId.equals(appData.modulesConfigData[i].mboId)) {
	    			return appData.modulesConfigData[i];
	    			
	    		}
	    	}
    	}
    	return null;
    }
    
    /**
     * Same scan as the mboId lookup, but it compares against each module's id field.
     */
    public ConfigJsonModuleData getModuleConfigDataFromPrefsById(String pModuleConfigJsonId) {
    	AndroidAppConfigJsonData appData = getAppConfigDataFromPrefs();
    	if (pModuleConfigJsonId != null && appData != null) {
	    	for (int i = 0; i < appData.modulesConfigData.length; i++) {
	    		if (pModuleConfigJsonId.equals(appData.modulesConfigData[i].id)) {
	    			return appData.modulesConfigData[i];
	    			
	    		}
	    	}
    	}
    	return null;
    }
    
    /**
     * Returns the first module whose dataType equals the argument; if several modules share a
     * type, only the earliest in the array is ever returned.
     */
    public ConfigJsonModuleData getModuleConfigDataFromPrefsByDataType(String pDataType) {
        AndroidAppConfigJsonData appData = getAppConfigDataFromPrefs();
        ConfigJsonModuleData[] modMetaData = null;
        if (appData != null) {
            modMetaData = appData.modulesConfigData;
        }
        if (pDataType != null && modMetaData != null) {
            for (ConfigJsonModuleData moduleMetaData: modMetaData) {
                if (pDataType.equals(moduleMetaData.dataType)) {
                    return moduleMetaData;

                }
            }
        }
        return null;
    }
    
    /**
     * Null when no app config is stored; otherwise the tabs array exactly as parsed from the app
     * JSON.
     */
    public ConfigJsonTabData[] getTabArrConfigDataFromPrefs() {
    	AndroidAppConfigJsonData appData = getAppConfigDataFromPrefs();
    	ConfigJsonTabData[] tabsData = null;
    	if (appData != null) {
    		tabsData = appData.tabsConfigData;
    	}
    	return tabsData;
    }
}
