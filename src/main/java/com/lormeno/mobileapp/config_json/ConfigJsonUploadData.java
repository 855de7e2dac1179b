/*
 * Reads one config node's upload settings from a JSONObject into public fields. These are three
 * string keys, two integer limits, a nested params array, and the token, type and url strings. The
 * base class constructor gets the same object first, then each field is filled in the order
 * written. The integer reads pass NO_LIMIT as their default. A params entry that is present but
 * cannot be read as an array leaves params null.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonUploadData extends ConfigDataBaseCls
{
    /**
     * Value -1, handed to both integer reads below as their default, so an absent limit reads as
     * -1 instead of 0.
     */
    public static int NO_LIMIT = -1;

    /**
     * JSON key names read by the constructor; each constant must match the incoming object's key
     * text exactly.
     */
    public static final class ConfigJsonUploadNames
    {
        public static final String DATE_POINTERS    = "datePointers";
        public static final String LATITUDE_KEY     = "latitudeKey";
        public static final String LONGITUDE_KEY    = "longitudeKey";
        public static final String MAX_DISTANCE_MILES    = "maxDistanceMiles";
        public static final String MAX_ITEM_COUNT   = "maxItemCount";
        public static final String PARAMS           = "params";
        public static final String TOKEN_KEY        = "tokenKey";
        public static final String TYPE             = "type";
        public static final String URL              = "url";

    }

    public String datePointers               = null;
    public String latitudeKey              = null;
    public String longitudeKey            = null;
    /**
     * Both limits start at -1, the same as NO_LIMIT, so a field reads alike before and after a
     * read that found no key.
     */
    public int maxDistanceMiles         = -1;
    public int maxItemCount             = -1;

    /**
     * Stays null when the params key is absent or its value cannot be turned into a
     * ConfigJsonPostParamsData.
     */
    public ConfigJsonPostParamsData params = null;

    public String tokenKey              = null;
    public String type                  = null;
    public String url                   = null;


    public ConfigJsonUploadData(JSONObject a_JsonData, boolean a_fullConfig)
    {
        // The base class handles the same object before this class's field initializers and key
        // reads run.
        super(a_JsonData, a_fullConfig);

        this.datePointers = JSONUtility.getStringFromJsonObject(a_JsonData, ConfigJsonUploadNames.DATE_POINTERS);
        this.latitudeKey = JSONUtility.getStringFromJsonObject(a_JsonData, ConfigJsonUploadNames.LATITUDE_KEY);
        this.longitudeKey = JSONUtility.getStringFromJsonObject(a_JsonData, ConfigJsonUploadNames.LONGITUDE_KEY);
        this.maxDistanceMiles = JSONUtility.getIntFromJsonObject(a_JsonData, ConfigJsonUploadNames.MAX_DISTANCE_MILES, NO_LIMIT);
        this.maxItemCount = JSONUtility.getIntFromJsonObject(a_JsonData, ConfigJsonUploadNames.MAX_ITEM_COUNT, NO_LIMIT);

        JSONArray paramsJSONArray = null;

        // has() is checked first so that a missing key skips the parse instead of reaching
        // getJSONArray, which throws JSONException for an absent key.
        if (a_JsonData.has(ConfigJsonUploadNames.PARAMS) == true)
        {
            try
            {
                paramsJSONArray = a_JsonData.getJSONArray(ConfigJsonUploadNames.PARAMS);
                this.params = new ConfigJsonPostParamsData(paramsJSONArray);
            }
            catch (JSONException e)
            {
                // Reached when the params value is not a JSON array, or the params constructor
                // throws JSONException; params is reset to null so it is never left half-built.
                this.params = null;
            }
        }

        this.tokenKey = JSONUtility.getStringFromJsonObject(a_JsonData, ConfigJsonUploadNames.TOKEN_KEY);
        this.type = JSONUtility.getStringFromJsonObject(a_JsonData, ConfigJsonUploadNames.TYPE);
        this.url = JSONUtility.getStringFromJsonObject(a_JsonData, ConfigJsonUploadNames.URL);
    }
}
