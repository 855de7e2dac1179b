/*
 * Builds the top-level app configuration from one JSONObject by handing each section to its own
 * parser. The sections are the two home screen view configs inside views, the application and
 * appFeatures sub-objects, and the module and tab arrays. Each object section sits in its own try
 * block, so a JSONException in one leaves only that field null while the others still load. After
 * construction, the module array serves lookups by id or by data type, each returning the first
 * case-insensitive match in array order, or null.
 */
package com.lormeno.mobileapp.config_json.application_config_json;

import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;
import com.lormeno.mobileapp.config_json.ConfigJsonDataBaseCls;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidAppConfigJsonData extends ConfigJsonDataBaseCls
{
    /**
     * Key names looked up in the incoming JSON. The two home screen names are not fetched here;
     * they are passed to the view parser together with the views object.
     */
    public static final class AndroidAppConfigJsonName
    {
        public static final String application         = "application";     // JSONOBJECT get json params
        public static final String views				= "views";           // JSONOBJECT
        public static final String homeScreenView		= "homeScreenView";  // JSONOBJECT get config data
        /**
         * The constant homeScreenViewLarge holds the text homeScreenViewSmall, and its parse
         * result is stored in homeScreenViewSmallConfigData.
         */
        public static final String homeScreenViewLarge	= "homeScreenViewSmall"; // JSONOBJECT get config data
        public static final String appFeatures          = "appFeatures";     // JSONOBJECT get config data
        public static final String modules				= "modules";         // JSONARRAY
        public static final String tabs					= "tabs";            // JSONARRAY
    }

    /**
     * Every section field stays null when its key is missing or its parse throws, so readers must
     * null-check each one.
     */
    public ConfigJsonModuleData[]               modulesConfigData               = null;
    public ConfigJsonApplicationData            applicationConfigData     = null;
    public ConfigJsonAppFeaturesData            appFeaturesConfigData           = null;
    public ConfigJsonTabData[]                  tabsConfigData                  = null;

    public ConfigJsonGeneralViewData            homeScreenViewConfigData        = null;
    public ConfigJsonGeneralViewData            homeScreenViewSmallConfigData   = null;



    public AndroidAppConfigJsonData(JSONObject a_jsonObject, boolean a_fullConfig)
    {
        super(a_jsonObject, a_fullConfig);

        // A null object skips all parsing after the base constructor, leaving every field below
        // null.
        if (a_jsonObject != null)
        {
            if (a_jsonObject.has(AndroidAppConfigJsonName.views) == true)
            {
                // The two view parses use separate try blocks, so a failure on the first still
                // lets the small variant load.
                try
                {
                    homeScreenViewConfigData = ParseConfigDataUtils.parseMcdViewConfig (a_jsonObject.getJSONObject(AndroidAppConfigJsonName.views),AndroidAppConfigJsonName.homeScreenView);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    homeScreenViewSmallConfigData = ParseConfigDataUtils.parseMcdViewConfig (a_jsonObject.getJSONObject(AndroidAppConfigJsonName.views), AndroidAppConfigJsonName.homeScreenViewLarge);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }

            if (a_jsonObject.has(AndroidAppConfigJsonName.application) == true)
            {
                try
                {
                    JSONObject jsonObj = a_jsonObject.getJSONObject(AndroidAppConfigJsonName.application);
                    // Nested sections are built with false as their second argument, whatever
                    // value this constructor received.
                    applicationConfigData = new ConfigJsonApplicationData(jsonObj, false);
                }
                catch (JSONException e)
                {
                    DebugLog.e(e);
                }
            }

            if (a_jsonObject.has(AndroidAppConfigJsonName.appFeatures) == true)
            {
                try
                {
                    JSONObject jsonObj = a_jsonObject.getJSONObject(AndroidAppConfigJsonName.appFeatures);
                    appFeaturesConfigData = new ConfigJsonAppFeaturesData(jsonObj, false);
                }
                catch (JSONException e)
                {
                    DebugLog.e(e);
                }
            }

            // The module and tab helpers get the whole top-level object rather than an extracted
            // array, and they run even when earlier sections failed.
            this.modulesConfigData = ParseConfigDataUtils.parseModuleArr(a_jsonObject);
            this.tabsConfigData = ParseConfigDataUtils.parseTabArr(a_jsonObject);
        }
    }

    /**
     * Linear, case-insensitive search of modulesConfigData against each module's id; for example
     * "Home" matches a module whose id is "home". Returns the first match in array order, or null
     * when the argument is null, no modules were parsed, or nothing matches; a module with a null
     * id never matches.
     */
    public ConfigJsonModuleData getModuleConfigDataById(String a_mId)
    {
        ConfigJsonModuleData return_ConfigJsonModuleData = null;

        if (modulesConfigData != null && a_mId != null)
        {
            for (ConfigJsonModuleData data : modulesConfigData)
            {
                if (a_mId.equalsIgnoreCase(data.id))
                {
                    return_ConfigJsonModuleData = data;
                    break;
                }
            }
        }
        return return_ConfigJsonModuleData;
    }

    /**
     * Same first-match, case-insensitive search as the id lookup, but on dataType. a_mType must be
     * non-null because equalsIgnoreCase is called on it directly.
     */
    public ConfigJsonModuleData getModuleConfigDataByType(String a_mType)
    {
        ConfigJsonModuleData return_ConfigJsonModuleData = null;

        if (modulesConfigData != null)
        {
            for (ConfigJsonModuleData data : modulesConfigData)
            {
                if (a_mType.equalsIgnoreCase(data.dataType))
                {
                    return_ConfigJsonModuleData = data;
                    break;
                }
            }
        }
        return return_ConfigJsonModuleData;
    }
}
