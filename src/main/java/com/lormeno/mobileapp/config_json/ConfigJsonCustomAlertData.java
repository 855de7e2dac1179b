/*
 * Holds one custom alert definition from the configuration: the names of the fields that give the
 * event's date-time and name, a default first-alert offset in seconds, messages for before and
 * after the event, and an alert type. The object can be filled from six direct values or read from
 * a JSON object whose keys are the constants in the nested names class. Because the class is
 * Serializable, its six public fields can be carried in serialized form, and logd writes them all
 * to the debug log.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import java.io.Serializable;

import org.json.JSONObject;

//------------------------------------------------------------------------------------------
public class ConfigJsonCustomAlertData extends ConfigDataBaseCls implements Serializable
{
    //-----------------------------------
    private static final long serialVersionUID = 1L;
    private static final String TAG = ConfigJsonCustomAlertData.class.getSimpleName();
    //-----------------------------------
    public String  mDateTimeField = null;
    /**
     * The offset is kept as a long in seconds. It stays 0 unless one of the constructors assigns
     * it.
     */
    public long    mFirstAlertDefaultInSecs = 0;
    public String  mEventNameField = null;
    public String  mMessageAfter = null;
    public String  mMessageBefore = null;
    public String  mAlertType = null;

    //-------------------------------------------------------------------------
    public ConfigJsonCustomAlertData(String pDateTimeField, long pFirstAlertDefaultInSecs,
                                     String pEventNameField, String pMessageAfter,
                                     String pMessageBefore, String pType)
    {
        super();
        mDateTimeField = pDateTimeField;
        mFirstAlertDefaultInSecs = pFirstAlertDefaultInSecs;
        mEventNameField = pEventNameField;
        mMessageAfter = pMessageAfter;
        mMessageBefore = pMessageBefore;
        mAlertType = pType;
    }

    //-------------------------------------------------------------------------
    public ConfigJsonCustomAlertData(JSONObject selfJO, boolean saveJO)
    {
        // The base class gets the object and the save flag first. With a null object nothing else
        // runs, so all six fields keep their initial null or 0 values.
        super(selfJO, saveJO);

        if (selfJO != null)
        {
            mDateTimeField = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonCustomAlertNames.dateTimeField);
            // The offset is the only read here that passes an explicit fallback, 0. The five
            // string reads pass none.
            mFirstAlertDefaultInSecs = JSONUtility.getLongFromJsonObject(selfJO, ConfigJsonCustomAlertNames.firstAlertDefaultInSecs, 0);
            mEventNameField = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonCustomAlertNames.eventNameField);
            mMessageAfter = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonCustomAlertNames.messageAfter);
            mMessageBefore = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonCustomAlertNames.messageBefore);
            // Whatever string the JSON holds is stored as the type. It is not checked against the
            // values in ConfigJsonCustomAlertTypeValues.
            mAlertType = JSONUtility.getStringFromJsonObject(selfJO,  ConfigJsonCustomAlertNames.alertType);
        }
    }

    //---------------------------------------------------------------------------
    public void logd()
    {
        // All six fields go into one debug message, each on its own line. A null field prints as
        // the word null.
        Log.d(TAG, "log: mDateTimeField=" + mDateTimeField +
                "\n mFirstAlertDefaultInSecs=" + mFirstAlertDefaultInSecs +
                "\n mEventNameField=" + mEventNameField +
                "\n mMessageAfter=" + mMessageAfter +
                "\n mMessageBefore=" +  mMessageBefore +
                "\n mAlertType=" + mAlertType);
    }

    //-------------------------------------------------------------------------
    public static final class ConfigJsonCustomAlertNames
    {
        public static final String dateTimeField = "dateTimeField";
        public static final String firstAlertDefaultInSecs = "firstAlertDefaultInSecs";
        public static final String eventNameField = "eventNameField";
        public static final String messageAfter = "messageAfter";
        public static final String messageBefore = "messageBefore";
        public static final String alertType = "alertType";
    }

    //-------------------------------------------------------------------------
    public static final class ConfigJsonCustomAlertTypeValues
    {
        /**
         * These are the candidate values for mAlertType. Neither constructor enforces them.
         */
        public static final String manual = "manual";
        public static final String auto = "auto";
    }
    //-------------------------------------------------------------------------
}
//------------------------------------------------------------------------------------------
