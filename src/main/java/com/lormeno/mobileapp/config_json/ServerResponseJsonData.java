/*
 * Wraps a server reply that carries MESSAGE, GUID and STATUS keys, built from either a raw JSON
 * string or an already parsed JSONObject. Both constructors copy the three values into public
 * fields the same way. Callers then use isStatusSuccess to test the outcome and logData to write
 * the three fields to the debug log.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponseJsonData
{
    private static final String     TAG = ServerResponseJsonData.class.getSimpleName();


    public static final class ServerResponseJsonDataNames
    {
        public static final String  MESSAGE = "MESSAGE";
        public static final String  GUID    = "GUID";
        public static final String  STATUS  = "STATUS";
    }

    /**
     * Expected STATUS values; only Success is compared against in this class.
     */
    public static final class ServerResponseStatusValues
    {
        public static final String  Success         = "Success";
        public static final String  Failure         = "Failure";
    }

    public String mMessage  = null;
    public String mGuid     = null;
    public String mStatus   = null;


    /**
     * If the string is not valid JSON, the JSONException is logged and all three fields stay null,
     * so isStatusSuccess then returns false.
     */
    public ServerResponseJsonData(String a_jsonString)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(a_jsonString);

            mMessage = JSONUtility.getStringFromJsonObject(jsonObj, ServerResponseJsonDataNames.MESSAGE);
            mGuid = JSONUtility.getStringFromJsonObject(jsonObj, ServerResponseJsonDataNames.GUID);
            mStatus = JSONUtility.getStringFromJsonObject(jsonObj, ServerResponseJsonDataNames.STATUS);
        }
        catch (JSONException e)
        {
            Log.d(TAG, "ServerResponseJsonData: JSON string error");
        }
    }

    /**
     * Skips string parsing; the caller's object is read directly, with no JSONException to catch
     * here.
     */
    public ServerResponseJsonData(JSONObject a_JsonObject)
    {
        mMessage = JSONUtility.getStringFromJsonObject(a_JsonObject, ServerResponseJsonDataNames.MESSAGE);
        mGuid = JSONUtility.getStringFromJsonObject(a_JsonObject, ServerResponseJsonDataNames.GUID);
        mStatus = JSONUtility.getStringFromJsonObject(a_JsonObject, ServerResponseJsonDataNames.STATUS);
    }

    public boolean isStatusSuccess()
    {
        // Calling equals on the constant, not on mStatus, keeps a null status from throwing. The
        // match is case-sensitive, so a STATUS of "success" or "Failure" both give false.
        return ServerResponseStatusValues.Success.equals(mStatus);
    }

    public void logData()
    {
        Log.d(TAG, "logData: MESSAGE : " + mMessage);
        Log.d(TAG, "logData: GUID : " + mGuid);
        Log.d(TAG, "logData: STATUS : " + mStatus);
    }
}
