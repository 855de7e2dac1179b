/*
 * Parses one DCM configuration object into typed sections. General settings are read from the
 * object's own top-level keys. Each optional nested section is then looked up and built into its
 * own data class, with false passed as the save flag to the children that take one. The nested
 * sections are custom alert, DCM options, auth options, content item meta, views, sharable fields,
 * field and class option arrays, and the content classification. A nested object section that is
 * absent or fails to parse is left null, so callers must check each field for null.
 * isDataRemoteHosted is one guarded read that depends on the dcmOptions section.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;
import com.lormeno.mobileapp.utilities.JSONUtility;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//------------------------------------------------------------------------------------------
public class ConfigJsonDCMData extends ConfigDataBaseCls
{

    //-----------------------------------
    private static final String TAG = ConfigJsonDCMData.class.getSimpleName();
    //-----------------------------------
    public ConfigJsonGeneralData       generalData = null;
    public ConfigJsonAuthOptionsData   authOptionsData = null;
    public ConfigJsonClassOptionsData  classOptions = null;
    public String[]                    contentClassification = null;
    public ConfigJsonContentItemMetaData contentItemMeta = null;
    public ConfigJsonCustomAlertData   customAlerts = null;
    public ConfigJsonDCMOptionsData    dcmOptions = null;
    public ConfigJsonFieldsData        fields = null;
    public ConfigJsonSharableFieldData sharableFields = null;
    public ConfigJsonViewsData         views = null;


    //-------------------------------------------------------------------------
    public static final class ConfigJsonDCMNames
    {
        /**
         * These keys belong only to this object; the other section keys come from
         * ConfigJsonGeneralNames. ConfigJsonGeneralNames.customAlert holds the same string as
         * CUSTOM_ALERT.
         */
        public static final String CUSTOM_ALERT = "customAlert";
        public static final String DCM_OPTIONS = "dcmOptions";
        public static final String AUTH_OPTIONS = "authOptions";
    }


    //-------------------------------------------------------------------------
    public ConfigJsonDCMData(JSONObject dcmJO, boolean saveJO)
    {
        super(dcmJO, saveJO);

        // With a null object every section field stays null, and only the base class sees the
        // input.
        if (dcmJO != null)
        {
            // General settings come from the same top-level object, not from a nested one, so they
            // share one key space with the section keys read below.
            generalData = new ConfigJsonGeneralData(dcmJO);

            JSONArray classOptionJArr = JSONUtility.getJsonArrayFromParent(dcmJO, ConfigJsonGeneralData.ConfigJsonGeneralNames.classOptions);
            // A null result from the array helper skips construction and leaves classOptions null.
            if (classOptionJArr != null)
            {
                classOptions = new ConfigJsonClassOptionsData(classOptionJArr);
            }

            contentClassification = ParseConfigDataUtils.parseContentClassification(dcmJO, ConfigJsonGeneralData.ConfigJsonGeneralNames.content_classification);

            // has() is checked first, so getJSONObject can only fail when the key exists but its
            // value is not a JSON object. That failure is logged and contentItemMeta stays null.
            if (dcmJO.has(ConfigJsonGeneralData.ConfigJsonGeneralNames.content_item_meta))
            {
                try
                {
                    JSONObject cimJO = dcmJO.getJSONObject(ConfigJsonGeneralData.ConfigJsonGeneralNames.content_item_meta);
                    contentItemMeta = new ConfigJsonContentItemMetaData(cimJO, false);
                }
                catch (JSONException e)
                {
                    Log.d(TAG, "ConfigJsonDCMData: content_item_meta json error: ex=" + e.getMessage());
                }
            }

            // Each section has its own try block. If customAlert is given as a string, for
            // example, it is logged and skipped, and dcmOptions, authOptions, fields,
            // sharableFields and views are still parsed.
            if (dcmJO.has(ConfigJsonDCMNames.CUSTOM_ALERT))
            {
                try
                {
                    JSONObject customAlertJO = dcmJO.getJSONObject(ConfigJsonDCMNames.CUSTOM_ALERT);
                    customAlerts = new ConfigJsonCustomAlertData(customAlertJO, false);
                }
                catch (JSONException e)
                {
                    Log.d(TAG, "ConfigJsonDCMData: custom alerts json error: ex=" + e.getMessage());
                }
            }

            // isDataRemoteHosted depends on this section. If the section is missing or is not an
            // object, dcmOptions stays null and that method returns false.
            if (dcmJO.has(ConfigJsonDCMNames.DCM_OPTIONS))
            {
                try
                {
                    JSONObject dcmOptionsJO = dcmJO.getJSONObject(ConfigJsonDCMNames.DCM_OPTIONS);
                    dcmOptions = new ConfigJsonDCMOptionsData(dcmOptionsJO, false);
                }
                catch (JSONException e)
                {
                    Log.d(TAG, "ConfigJsonDCMData: dcmOptions json error: ex=" + e.getMessage());
                }
            }

            if (dcmJO.has(ConfigJsonDCMNames.AUTH_OPTIONS))
            {
                try
                {
                    JSONObject authOptionsJO = dcmJO.getJSONObject(ConfigJsonDCMNames.AUTH_OPTIONS);
                    authOptionsData = new ConfigJsonAuthOptionsData(authOptionsJO, false);
                }
                catch (JSONException e)
                {
                    Log.d(TAG, "authOptions json error: ex=" + e.getMessage());
                }
            }

            // The fields array goes through the same helper-and-null-check pattern as
            // classOptions, not through has() and getJSONArray.
            JSONArray fieldJArr = JSONUtility.getJsonArrayFromParent(dcmJO, ConfigJsonGeneralData.ConfigJsonGeneralNames.fields);
            if (fieldJArr != null)
            {
                fields = new ConfigJsonFieldsData(fieldJArr);
            }

            // sharableFields uses the JSONUtility object helper instead of has() and
            // getJSONObject. Any null it returns skips construction.
            JSONObject sharableFieldJO = JSONUtility.getJsonObjectFromParent(dcmJO, ConfigJsonGeneralData.ConfigJsonGeneralNames.sharableFields);
            if (sharableFieldJO != null)
            {
                sharableFields = new ConfigJsonSharableFieldData(sharableFieldJO, false);
            }

            if (dcmJO.has(ConfigJsonGeneralData.ConfigJsonGeneralNames.views))
            {
                try
                {
                    JSONObject viewsJO = dcmJO.getJSONObject(ConfigJsonGeneralData.ConfigJsonGeneralNames.views);
                    views = new ConfigJsonViewsData(viewsJO, false);
                }
                catch (JSONException e)
                {
                    Log.d(TAG, "ConfigJsonDCMData: views json error: ex=" + e.getMessage());
                }
            }
        }
    }

    //-------------------------------------------------------------------------
    public boolean isDataRemoteHosted()
    {
        // Only the exact value 1 counts as remote. A value of 0 or 2, or a missing dcmOptions
        // section, gives false.
        boolean isRemote = (dcmOptions != null && dcmOptions.mDataRemotelyHosted == 1);
        return (isRemote);
    }

    //-------------------------------------------------------------------------
    @Override
    public String toString()
    {
        // contentClassification is an array, so Arrays.toString prints its elements rather than
        // the array identity. The other sections print through their own toString.
        return "ConfigJsonDCMData{" +
                "mGeneralData=" + generalData +
                ", authOptionsData=" + authOptionsData +
                ", classOptions=" + classOptions +
                ", contentClassification=" + Arrays.toString(contentClassification) +
                ", contentItemMeta=" + contentItemMeta +
                ", customAlerts=" + customAlerts +
                ", dcmOptions=" + dcmOptions +
                ", fields=" + fields +
                ", sharableFields=" + sharableFields +
                ", views=" + views +
                '}';
    }
    //-------------------------------------------------------------------------
}
//------------------------------------------------------------------------------------------
