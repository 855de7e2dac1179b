/*
 * Reads the general settings of a configuration object from its top-level keys into typed public
 * fields. Counts and flags are held as ints or booleans, dates and list identifiers as longs, the
 * elapsed value and zip version as doubles, and identifiers, paths and URLs as strings. The nested
 * names class lists these keys, plus keys of sections such as fields, views and classOptions that
 * ConfigJsonDCMData and ConfigJsonFieldData read themselves. Unlike the other configuration
 * classes here, this one has no base class and its constructor reads selfJO without a null check.
 * ConfigJsonDCMData constructs it only inside its non-null branch.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

//------------------------------------------------------------------------------------------
public class ConfigJsonGeneralData
{
    //-----------------------------------
    public int                  mApprovalRequired = 0;
    /**
     * mBytesSent is a long counter. mFileSize below, by contrast, is kept as the string read from
     * the JSON.
     */
    public long                 mBytesSent        = 0;
    //-----------------------------------------------
    public long                 mCurrentAppletDate = 0;
    /**
     * This flag and the other Exists flags start false, and their JSON reads pass false as the
     * fallback.
     */
    public boolean              mCodeExists = false;
    public String               mDSGuid = null;
    public double               mElapsed = 0.0;
    public String               mFileSize = null;
    public boolean              mHasPageControl = false;
    //-----------------------------------------------
    public long           mLastConfigDate = 0;
    /**
     * The four config and update dates are stored as the raw long values read. No unit conversion
     * is applied here.
     */
    public long           mLastContentUpdate = 0;
    public long           mLastSchemaUpdate = 0;
    public long           mLastStructureUpdate = 0;
    //-----------------------------------------------
    public boolean        mLatitudeExists = false;
    /**
     * The latitude and longitude flags are read independently. One can be true while the other is
     * false.
     */
    public boolean        mLongitudeExists = false;
    //-----------------------------------------------
    public long           mListId = 0;
    /**
     * mOrderBy and the string fields that follow start null and have no fallback passed when read.
     */
    public String         mOrderBy = null;
    public boolean        mPasswordExists = false;
    public String         mProximityXPath = null;
    public String         mRootNodeId = null;
    public String         mRootView = null;
    //-----------------------------------------------
    public int            mRowCount = 0;
    /**
     * mRowCount and mRowID are ints, unlike the long mListId above them.
     */
    public int            mRowID = 0;
    //-----------------------------------------------
    public boolean        showMapFirst;
    /**
     * mSharing is the only field here that starts true, and its JSON read also passes true as the
     * fallback.
     */
    public boolean        mSharing = true;
    public String         mSourceType = null;
    public String         mSourceURL = null;
    public String         mSourceZipURL = null;
    /**
     * The version is held as a double, so a value such as 2.5 keeps its fractional part.
     */
    public double         mSourceZipVersion = 0.0;
    public boolean        mTokenExists = false;
    /**
     * mUploadDisabled is an int flag among booleans. Its default is 0.
     */
    public int            mUploadDisabled = 0;
    public String         mUploadURL = null;
    public boolean        mUseFoldersAsNav = false;
    public boolean        mUsernameExists = false;

    //----------------------------------------------------------------------
    public static final class ConfigJsonGeneralNames
    {
        public static final String approvalRequired = "approvalRequired";
        public static final String bytesSent = "bytesSent";
        public static final String currentAppletDate = "currentAppletDate";
        public static final String CodeExists = "CodeExists";
        public static final String dsguid = "dsguid";
        public static final String elapsed = "elapsed";
        public static final String fileSize = "fileSize";
        /**
         * The constant's name lacks the final s of its key string, hasPageControls. The JSON must
         * use the key string.
         */
        public static final String hasPageControl = "hasPageControls";
        public static final String LastConfigDate = "LastConfigDate";
        public static final String LastContentUpdate = "LastContentUpdate";
        public static final String LastSchemaUpdate = "LastSchemaUpdate";
        public static final String LastStructureUpdate = "LastStructureUpdate";
        public static final String LatitudeExists = "LatitudeExists";
        public static final String LongitudeExists = "LongitudeExists";
        public static final String listid = "listid";
        public static final String orderBy = "orderBy";
        public static final String PasswordExists = "PasswordExists";
        public static final String proximityXPath = "proximityXPath";
        public static final String rootNodeId = "rootNodeId";
        public static final String rootView = "rootView";
        public static final String rowCount = "rowCount";
        public static final String rowID = "rowID";
        public static final String showMapFirst = "showMapFirst";
        public static final String sharing = "sharing";
        public static final String SourceType = "SourceType";
        public static final String sourceURL = "sourceURL";
        public static final String sourceZipURL = "sourceZipURL";
        public static final String sourceZipVersion = "sourceZipVersion";
        public static final String TokenExists = "TokenExists";
        public static final String uploadDisabled = "uploadDisabled";
        public static final String uploadURL = "uploadURL";
        public static final String useFoldersAsNav = "useFoldersAsNav";
        public static final String UsernameExists = "UsernameExists";

        /**
         * This constructor reads none of the keys from here on. ConfigJsonDCMData reads
         * content_classification, content_item_meta, classOptions, views, fields and
         * sharableFields through them. ConfigJsonFieldData matches the classOptions value with a
         * literal string.
         */
        public static final String data1 = "data1";
        public static final String isRequired = "isRequired";
        public static final String classifications = "classifications";
        public static final String classificationToItems = "classificationToItems";
        public static final String showClassesMenu = "showClassesMenu";
        public static final String content_classification = "content_classification";
        public static final String content_item_meta = "content_item_meta";
        public static final String classOptions = "classOptions";

        public static final String displayText = "displayText";

        public static final String transparent = "transparent";
        public static final String appBlockTarget = "appBlockTarget";
        public static final String devicelayout = "devicelayout";
        public static final String views = "views";
        public static final String fields = "fields";
        public static final String sharableFields = "sharableFields";
        /**
         * This holds the same string as ConfigJsonDCMData.ConfigJsonDCMNames.CUSTOM_ALERT, which
         * is the constant the DCM parser actually uses.
         */
        public static final String customAlert = "customAlert";
    }

    //----------------------------------------------------------------------
    public ConfigJsonGeneralData(JSONObject selfJO)
    {
        // Every numeric and boolean read passes a fallback equal to the field's declared initial
        // value, and string reads pass none. The reads are independent, so their order does not
        // affect the result.
        mApprovalRequired = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonGeneralNames.approvalRequired, 0);
        mBytesSent = JSONUtility.getLongFromJsonObject(selfJO, ConfigJsonGeneralNames.bytesSent, 0);
        mCurrentAppletDate = JSONUtility.getLongFromJsonObject(selfJO, ConfigJsonGeneralNames.currentAppletDate, 0);
        mCodeExists = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonGeneralNames.CodeExists, false);
        mDSGuid = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonGeneralNames.dsguid);
        mElapsed = JSONUtility.getDoubleFromJsonObject(selfJO, ConfigJsonGeneralNames.elapsed, 0.0);
        mFileSize = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonGeneralNames.fileSize);
        // This read uses the hasPageControls key string, not the constant's name.
        mHasPageControl = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonGeneralNames.hasPageControl, false);
        mLastConfigDate = JSONUtility.getLongFromJsonObject(selfJO, ConfigJsonGeneralNames.LastConfigDate, 0);
        mLastContentUpdate = JSONUtility.getLongFromJsonObject(selfJO, ConfigJsonGeneralNames.LastContentUpdate, 0);
        mLastSchemaUpdate = JSONUtility.getLongFromJsonObject(selfJO, ConfigJsonGeneralNames.LastSchemaUpdate, 0);
        mLastStructureUpdate = JSONUtility.getLongFromJsonObject(selfJO, ConfigJsonGeneralNames.LastStructureUpdate, 0);
        mLatitudeExists = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonGeneralNames.LatitudeExists, false);
        // listid is read as a long, matching the type of mListId.
        mListId = JSONUtility.getLongFromJsonObject(selfJO, ConfigJsonGeneralNames.listid, 0);
        mLongitudeExists = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonGeneralNames.LongitudeExists, false);
        mOrderBy = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonGeneralNames.orderBy);
        mPasswordExists = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonGeneralNames.PasswordExists, false);
        mProximityXPath = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonGeneralNames.proximityXPath);
        mRootNodeId = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonGeneralNames.rootNodeId);
        mRootView = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonGeneralNames.rootView);
        mRowCount = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonGeneralNames.rowCount, 0);
        mRowID = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonGeneralNames.rowID, 0);
        // showMapFirst has no initializer, so it is false until this line assigns it. It is also
        // the only field without the m prefix.
        showMapFirst = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonGeneralNames.showMapFirst, false);
        mSharing = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonGeneralNames.sharing, true);
        mSourceType = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonGeneralNames.SourceType);
        mSourceURL = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonGeneralNames.sourceURL);
        mSourceZipURL = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonGeneralNames.sourceZipURL);
        // The version fallback is 0.0, the same as the field's initial value.
        mSourceZipVersion = JSONUtility.getDoubleFromJsonObject(selfJO, ConfigJsonGeneralNames.sourceZipVersion, 0.0);
        mTokenExists = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonGeneralNames.TokenExists, false);
        // The upload flag is read as an int with a fallback of 0, not as a boolean, to match its
        // field type.
        mUploadDisabled = JSONUtility.getIntFromJsonObject(selfJO, ConfigJsonGeneralNames.uploadDisabled, 0);
        mUploadURL = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonGeneralNames.uploadURL);
        mUseFoldersAsNav = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonGeneralNames.useFoldersAsNav, false);
        mUsernameExists = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonGeneralNames.UsernameExists, false);
    }
}

//------------------------------------------------------------------------------------------
