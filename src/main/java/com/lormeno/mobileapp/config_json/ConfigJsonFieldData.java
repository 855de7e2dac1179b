/*
 * Describes one configured field: its code, code family, column name, data type, description,
 * label, post parameter, hidden flag, predefined-type flag and optional class options. Values come
 * from a JSON object keyed by the constants in the nested names class. isImageField then
 * classifies the field from the prefix of its data type.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONException;
import org.json.JSONObject;

//------------------------------------------------------------------------------------------
public class ConfigJsonFieldData extends ConfigDataBaseCls
{
    //-----------------------------------
    private static final String ImageFieldPrefix = "img_";
    /**
     * This tag appears only in the classOptions parse-error message.
     */
    private static final String TAG = ConfigJsonFieldData.class.getSimpleName();

    //-----------------------------------
    public String                      mCode = null;
    public String                      mCodeFamily = null;
    public String                      mColName             = null;
    public String                      mDataType   = null;
    public String                      mDescription = null;
    public boolean                     mIsHidden = false;
    /**
     * Unlike mIsHidden, this flag starts true, and the JSON read also passes true as its fallback.
     */
    public boolean                     mIsDatatypePredefined = true;
    public String                      mLabel = null;
    public String                      mParam = null;
    public ConfigJsonClassOptionsData  mClassOptions = null;

    //--------------------------------------------------------------------------------
    public ConfigJsonFieldData(JSONObject selfJO, boolean saveJO)
    {
        // The base class receives the object and the flag first. A null object leaves every field
        // at its initial value, including mIsDatatypePredefined as true.
        super(selfJO, saveJO);

        if (selfJO != null)
        {
            mCode = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonFieldNames.code);
            mCodeFamily = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonFieldData.ConfigJsonFieldNames.codefamily);
            mColName = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonFieldData.ConfigJsonFieldNames.col_name);
            mDataType = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonFieldData.ConfigJsonFieldNames.datatype);
            mDescription = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonFieldData.ConfigJsonFieldNames.description);
            // The key is IsHidden with a capital I. JSON keys are case-sensitive, so a lowercase
            // isHidden key would not match.
            mIsHidden = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonFieldData.ConfigJsonFieldNames.IsHidden, false);
            mIsDatatypePredefined = JSONUtility.getBooleanFromJsonObject(selfJO, ConfigJsonFieldData.ConfigJsonFieldNames.isDatatypePredefined, true);
            mLabel = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonFieldData.ConfigJsonFieldNames.label);
            mParam = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonFieldData.ConfigJsonFieldNames.postparam);

            // classOptions is looked up by a literal string, the same value as
            // ConfigJsonGeneralNames.classOptions. If the value exists but is not an array,
            // getJSONArray throws, the error is logged and mClassOptions stays null.
            if (selfJO.has("classOptions"))
            {
                try
                {
                    mClassOptions = new ConfigJsonClassOptionsData(selfJO.getJSONArray("classOptions"));
                }
                catch (JSONException e)
                {
                    Log.d(TAG, "ConfigJsonFieldData: error parsing classOptions");
                }
            }
        }
    }

    //-----------------------------------------------------------------------------
    public boolean isImageField()
    {
        // The type is trimmed before a case-sensitive prefix test against "img_". So " img_photo"
        // is an image, "IMG_photo" is not, and a null type gives false.
        String dataType = (mDataType != null) ? mDataType.trim() : null;
        boolean isImg = (dataType != null) ? dataType.startsWith(ImageFieldPrefix) : false;
        return(isImg);
    }

    //----------------------------------------------------------------------------
    public static final class ConfigJsonFieldNames
    {
        public static final String code = "code";
        public static final String codefamily = "codefamily";
        public static final String col_name = "col_name";
        public static final String datatype = "datatype";
        public static final String description = "description";
        public static final String IsHidden = "IsHidden";
        public static final String isDatatypePredefined = "isDatatypePredefined";
        public static final String label = "label";
        public static final String postparam = "postparam";
    }

    //----------------------------------------------------------------------------
}
//------------------------------------------------------------------------------------------
