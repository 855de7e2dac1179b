/*
 * Turns a generic config block from JSON into public fields: an optional classOptions array, about
 * thirty scalar values read by key, a keyboard type parsed from text, and an optional nested
 * transition object. Strings default to null, and most booleans and ints default to false and 0;
 * preventDelete defaults to true. A nested part that fails to parse is logged and left null, and
 * the rest of the object is still filled. toString lists every field for debug output.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonBaseData extends ConfigDataBaseCls
{
    /**
     * Key strings used in the JSON. Several constant names differ from their keys: iconIOS reads
     * "iconDefaultIOS", stateIcon reads "bStateIcon" and elId reads "elID". When renaming a
     * constant, keep its string unchanged.
     */
    public static final class ConfigJsonBaseNames
    {
        public static final String blockname = "blockname";
        public static final String code = "code";
        public static final String col_name = "col_name";
        public static final String datatype = "datatype";
        public static final String displaydatatype = "displaydatatype";
        public static final String displayText = "displayText";
        public static final String displayTextSelected = "displayTextSelected";
        public static final String elemcontext = "elemcontext";
        public static final String elemid = "elemid";
        public static final String elId = "elID";
        public static final String formatDateTime = "formatDateTime";
        public static final String hasPageControl = "hasPageControl";
        public static final String isRequired = "isRequired";
        public static final String itemCount = "itemCount";
        public static final String itemName = "itemName";
        public static final String keyboardType = "keyboardType";
        public static final String label = "label";
        public static final String mapping = "mapping";
        public static final String pageid = "pageid";
        public static final String placeholderText = "placeholderText";
        public static final String style = "style";

        public static final String rootNodeId = "rootNodeId";
        public static final String rowid = "rowid";
        public static final String preventDelete = "preventDelete";
        public static final String pageDelay = "pageDelay";
        public static final String iconIOS = "iconDefaultIOS";
        public static final String iconAndroid = "iconDefaultAndroid";
        public static final String stateIcon = "bStateIcon";
        public static final String useIcon = "bUseIcon";

        public static final String transition = "transition";
        public static final String classOptions = "classOptions";
    }

    public String mBlockName = null;
    public ConfigJsonClassOptionsData mClassOptionsData = null;
    /**
     * Raw classOptions array, kept alongside its parsed form in mClassOptionsData; both stay null
     * when the key is absent.
     */
    public JSONArray mClassOptionsJSONArray = null;
    public String mCode = null;
    public String mColName = null;
    public String mDataType = null;
    public String mDisplayDataType = null;
    public String mDisplayText = null;
    public String mDisplayTextSelected = null;
    public String mElemContext = null;
    public String mElemId = null;
    /**
     * Read from "elID", a key separate from "elemid", which fills mElemId; the two keys differ
     * only in case and spelling.
     */
    public String mElID = null;
    public String mFormatDateTime = null;
    public boolean mHasPageControl = false;
    public boolean mIsRequired = false;
    public int mItemCount = 0;
    public String mItemName = null;
    /**
     * Holds the keyboard type as a number, although the JSON supplies it as text; it is 0 whenever
     * that text does not parse.
     */
    public int mKeyboardTypeInt = 0;
    public String mLabel = null;
    public String mMapping = null;
    /**
     * Read as an int here, while ConfigJsonCarouselView_Base keeps its own pageDelay as a double.
     */
    public int mPageDelay = 0;
    public String mPageId = null;
    public String mPlaceholderText = null;
    /**
     * Starts true, unlike the other flags, and the read below also passes true, so deletion stays
     * prevented unless the JSON says otherwise.
     */
    public boolean mPreventDelete = true;
    public String mRootNodeID = null;
    public int mRowId = 0;
    public String mStyle = null;
    public ConfigJsonTransitionData mTransition = null;
    public boolean mUseIcon = false;
    public boolean mStateIcon = false;
    public String mIconDefaultAndroid = null;
    public String mIconDefaultIOS = null;


    /**
     * baseJO must be non-null: has is called on it outside any try, so a null makes the
     * constructor throw NullPointerException. saveBaseJO goes to the parent and to the nested
     * transition, but not to the class options.
     */
    public ConfigJsonBaseData(JSONObject baseJO, boolean saveBaseJO)
    {
        super(baseJO, saveBaseJO);

        if (baseJO.has(ConfigJsonBaseNames.classOptions))
        {
            try
            {
                // When the value is not an array, getJSONArray throws before either class-option
                // field is set; the error is logged and the scalar reads below still run.
                mClassOptionsJSONArray = baseJO.getJSONArray(ConfigJsonBaseNames.classOptions);
                mClassOptionsData = new ConfigJsonClassOptionsData(mClassOptionsJSONArray);
            }
            catch (JSONException e)
            {
                DebugLog.ex(e);
            }
        }

        mBlockName = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.blockname);
        mCode = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.code);
        mColName = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.col_name);
        mDataType = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.datatype);
        mDisplayDataType = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.displaydatatype);
        mDisplayText = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.displayText);
        mDisplayTextSelected = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.displayTextSelected);
        mElemContext = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.elemcontext);
        mElemId = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.elemid);
        mElID = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.elId);
        mFormatDateTime = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.formatDateTime);
        // On each typed read, the third argument matches the field's initial value: false or 0,
        // and true for preventDelete.
        mHasPageControl = JSONUtility.getBooleanFromJsonObject(baseJO, ConfigJsonBaseNames.hasPageControl, false);
        mIconDefaultAndroid = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.iconAndroid);
        mIconDefaultIOS = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.iconIOS);
        mIsRequired = JSONUtility.getBooleanFromJsonObject(baseJO, ConfigJsonBaseNames.isRequired, false);
        mItemCount = JSONUtility.getIntFromJsonObject(baseJO, ConfigJsonBaseNames.itemCount, 0);
        mItemName = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.itemName);
        mLabel = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.label);
        mMapping = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.mapping);
        mPageDelay = JSONUtility.getIntFromJsonObject(baseJO, ConfigJsonBaseNames.pageDelay, 0);
        mPageId = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.pageid);
        mPlaceholderText = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.placeholderText);
        mPreventDelete = JSONUtility.getBooleanFromJsonObject(baseJO, ConfigJsonBaseNames.preventDelete, true);
        mRootNodeID = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.rootNodeId);
        mRowId = JSONUtility.getIntFromJsonObject(baseJO, ConfigJsonBaseNames.rowid, 0);
        mStateIcon = JSONUtility.getBooleanFromJsonObject(baseJO, ConfigJsonBaseNames.stateIcon, false);
        mStyle = JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.style);
        mUseIcon = JSONUtility.getBooleanFromJsonObject(baseJO, ConfigJsonBaseNames.useIcon, false);

        try
        {
            // Integer.parseInt neither trims nor accepts decimals. "3" gives 3, while " 3", "3.0"
            // or "abc" throw NumberFormatException. A null string also throws
            // NumberFormatException, so every one of these cases ends at 0.
            mKeyboardTypeInt = Integer.parseInt(JSONUtility.getStringFromJsonObject(baseJO, ConfigJsonBaseNames.keyboardType));
        }
        catch (NumberFormatException e)
        {
            // Resetting to 0 keeps the field at its initial value for any input that does not
            // parse.
            mKeyboardTypeInt = 0;
        }

        if (baseJO.has(ConfigJsonBaseNames.transition))
        {
            try
            {
                // A transition that is not an object throws here, the error is logged, and
                // mTransition stays null.
                JSONObject transitionJO = baseJO.getJSONObject(ConfigJsonBaseNames.transition);
                // Logs the raw transition JSON before it is parsed.
                DebugLog.d(transitionJO);
                mTransition = new ConfigJsonTransitionData(transitionJO, saveBaseJO);
            }
            catch (JSONException e)
            {
                DebugLog.ex(e);
            }
        }
    }

    @Override
    public String toString()
    {
        // Strings are quoted; numbers, flags and nested objects are not. Nested parts print
        // through their own toString.
        return "ConfigJsonBaseData{" +
                "mBlockName='" + mBlockName + '\'' +
                ", mClassOptionsData=" + mClassOptionsData +
                ", mClassOptionsJSONArray=" + mClassOptionsJSONArray +
                ", mCode='" + mCode + '\'' +
                ", mColName='" + mColName + '\'' +
                ", mDataType='" + mDataType + '\'' +
                ", mDisplayDataType='" + mDisplayDataType + '\'' +
                ", mDisplayText='" + mDisplayText + '\'' +
                ", mDisplayTextSelected='" + mDisplayTextSelected + '\'' +
                ", mElemContext='" + mElemContext + '\'' +
                ", mElemId='" + mElemId + '\'' +
                ", mElID='" + mElID + '\'' +
                ", mFormatDateTime='" + mFormatDateTime + '\'' +
                ", mHasPageControl=" + mHasPageControl +
                ", mIsRequired=" + mIsRequired +
                ", mItemCount=" + mItemCount +
                ", mItemName='" + mItemName + '\'' +
                ", mKeyboardTypeInt=" + mKeyboardTypeInt +
                ", mLabel='" + mLabel + '\'' +
                ", mMapping='" + mMapping + '\'' +
                ", mPageDelay=" + mPageDelay +
                ", mPageId='" + mPageId + '\'' +
                ", mPlaceholderText='" + mPlaceholderText + '\'' +
                ", mPreventDelete=" + mPreventDelete +
                ", mRootNodeID='" + mRootNodeID + '\'' +
                ", mRowId=" + mRowId +
                ", mStyle='" + mStyle + '\'' +
                ", mTransition=" + mTransition +
                ", mUseIcon=" + mUseIcon +
                ", mStateIcon=" + mStateIcon +
                ", mIconDefaultAndroid='" + mIconDefaultAndroid + '\'' +
                ", mIconDefaultIOS='" + mIconDefaultIOS + '\'' +
                '}';
    }
}
