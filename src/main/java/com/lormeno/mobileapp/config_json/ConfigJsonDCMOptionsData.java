/*
 * Reads the DCM options object. The nested create, delete, retrieve and update sections become
 * ConfigJsonUploadData instances, and the overlays object is kept as raw JSON. A set of integer
 * flags and a type string are read from the top-level keys. ConfigJsonDCMData builds this object
 * from its dcmOptions key and treats mDataRemotelyHosted equal to 1 as remote hosting. The flags
 * are ints rather than booleans, so callers compare them with specific values.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONException;
import org.json.JSONObject;

//------------------------------------------------------------------------------------------
public class ConfigJsonDCMOptionsData extends ConfigDataBaseCls
{
    //-----------------------------------
    private static final String TAG = ConfigJsonDCMOptionsData.class.getSimpleName();

    //-----------------------------------
    public int                mDataRemotelyHosted = 0;
    public String             mDCMType = null;
    /**
     * These flags all start at 0. They are overwritten only when selfJO is non-null.
     */
    public int                mHasCreate = 0;
    public int                mHasDelete = 0;
    public int                mHasMark = 0;
    public int                mHasUpdate = 0;
    public int                mIsList = 0;
    public int                mIsLocationsList = 0;
    public int                mSendToServer = 0;
    /**
     * An upload section stays null when its key is absent, or when an earlier read in the shared
     * try block threw first.
     */
    public ConfigJsonUploadData mCreate;
    public ConfigJsonUploadData mDelete;
    public ConfigJsonUploadData mRetrieve;
    public ConfigJsonUploadData mUpdate;
    /**
     * The overlays value is the nested JSONObject taken directly from selfJO, not wrapped in a
     * data class.
     */
    public JSONObject         overlays;

    //-------------------------------------------------------------------------
    public static final class ConfigJsonDCMOptionsNames
    {
        public static final String dataRemotelyHosted = "dataRemotelyHosted";
        public static final String dcmType = "dcmType";
        public static final String hasCreate = "hasCreate";
        public static final String hasDelete = "hasDelete";
        public static final String hasMark = "hasMark";
        public static final String hasUpdate = "hasUpdate";
        public static final String isList = "isList";
        public static final String isLocationsList = "isLocationsList";
        public static final String sendToServer = "sendToServer";
        public static final String create = "create";
        public static final String delete = "delete";
        public static final String overlays = "overlays";
        public static final String retrieve = "retrieve";
        public static final String update = "update";
    }
    //-------------------------------------------------------------------------
    public ConfigJsonDCMOptionsData( JSONObject selfJO, boolean saveJO)
    {
        super( selfJO, saveJO);

        if (selfJO != null)
        {
            // All five nested reads share one try block, so their order matters. If delete holds a
            // number, getJSONObject throws: mCreate is already set, but overlays, mRetrieve and
            // mUpdate are never read.
            try
            {
                if (selfJO.has(ConfigJsonDCMOptionsNames.create))
                {
                    JSONObject createJO = selfJO.getJSONObject(ConfigJsonDCMOptionsNames.create);
                    mCreate = new ConfigJsonUploadData(createJO, false);
                }

                if (selfJO.has(ConfigJsonDCMOptionsNames.delete))
                {
                    // The local name createJO is reused in every branch. It holds whichever nested
                    // section is being read.
                    JSONObject createJO = selfJO.getJSONObject(ConfigJsonDCMOptionsNames.delete);
                    mDelete = new ConfigJsonUploadData(createJO, false);
                }

                if (selfJO.has(ConfigJsonDCMOptionsNames.overlays))
                {
                    overlays = selfJO.getJSONObject(ConfigJsonDCMOptionsNames.overlays);
                }

                if (selfJO.has(ConfigJsonDCMOptionsNames.retrieve))
                {
                    JSONObject createJO = selfJO.getJSONObject(ConfigJsonDCMOptionsNames.retrieve);
                    mRetrieve = new ConfigJsonUploadData(createJO, false);
                }

                if (selfJO.has(ConfigJsonDCMOptionsNames.update))
                {
                    JSONObject createJO = selfJO.getJSONObject(ConfigJsonDCMOptionsNames.update);
                    mUpdate = new ConfigJsonUploadData(createJO, false);
                }
            }
            catch (JSONException e)
            {
                Log.d(TAG, "ConfigJsonDCMOptionsData: error");
            }


            // The flags and the type are read after the try block, so they are set even when a
            // nested section failed. Each int read passes 0 as the fallback.
            mDataRemotelyHosted = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonDCMOptionsNames.dataRemotelyHosted, 0);
            mDCMType = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonDCMOptionsNames.dcmType);
            mHasCreate = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonDCMOptionsNames.hasCreate, 0);
            mHasDelete = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonDCMOptionsNames.hasDelete, 0);
            mHasMark = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonDCMOptionsNames.hasMark, 0);
            mHasUpdate = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonDCMOptionsNames.hasUpdate, 0);
            mIsList = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonDCMOptionsNames.isList, 0);
            mIsLocationsList = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonDCMOptionsNames.isLocationsList, 0);
            mSendToServer = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonDCMOptionsNames.sendToServer, 0);
        }
    }
}

//------------------------------------------------------------------------------------------
