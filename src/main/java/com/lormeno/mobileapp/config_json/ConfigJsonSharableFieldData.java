/*
 * Reads twelve text fields of a shareable item from a JSON object into public strings: caption,
 * description, hashtag, link, name, picture, source, map pin title and date and time bounds. Each
 * value goes through JSONUtility's string reader under a fixed key. A null object leaves all
 * twelve fields null. toString builds a quoted debug string.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonSharableFieldData extends ConfigDataBaseCls {

    /**
     * The JSON keys are lowercase except mapPinTitle, and they differ from the field names:
     * dateend feeds mDateEnd and hashtag feeds mHashTag.
     */
    public static final class ConfigJsonSharableFieldNames {
        public static final String caption = "caption";
        public static final String dateend = "dateend";
        public static final String datestart = "datestart";
        public static final String description = "description";
        public static final String hashtag = "hashtag";
        public static final String link = "link";
        public static final String name = "name";
        public static final String picture = "picture";
        public static final String source = "source";
        public static final String timeend = "timeend";
        public static final String timestart = "timestart";
        public static final String mapPinTitle = "mapPinTitle";
    }

    public String mCaption = null;
    /**
     * Dates and times stay as raw strings; this class does no parsing or format check on them.
     */
    public String mDateEnd = null;
    public String mDateStart = null;
    public String mDescription = null;
    public String mHashTag = null;
    public String mLink = null;
    public String mName = null;
    public String mPicture = null;
    public String mSource = null;
    public String mTimeEnd = null;
    public String mTimeStart = null;
    /**
     * This field has no m prefix, unlike the other fields.
     */
    public String mapPinTitle = null;

    public ConfigJsonSharableFieldData(JSONObject selfJO, boolean saveJO) {
        super(selfJO, saveJO);
        if (selfJO != null) {
            // Each read is independent, so one missing key does not affect the others.
            mCaption = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.caption);
            mDateEnd = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.dateend);
            mDateStart = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.datestart);
            mDescription = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.description);
            mHashTag = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.hashtag);
            mLink = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.link);
            // mapPinTitle is read between mLink and mName, out of declaration order; the order has
            // no effect because each read is independent.
            mapPinTitle = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.mapPinTitle);
            mName = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.name);
            mPicture = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.picture);
            mSource = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.source);
            mTimeEnd = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.timeend);
            mTimeStart = JSONUtility.getStringFromJsonObject(selfJO, ConfigJsonSharableFieldNames.timestart);
        }
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'.
        return "ConfigJsonSharableFieldData{" +
                "mCaption='" + mCaption + '\'' +
                ", mDateEnd='" + mDateEnd + '\'' +
                ", mDateStart='" + mDateStart + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mHashTag='" + mHashTag + '\'' +
                ", mLink='" + mLink + '\'' +
                ", mName='" + mName + '\'' +
                ", mPicture='" + mPicture + '\'' +
                ", mSource='" + mSource + '\'' +
                ", mTimeEnd='" + mTimeEnd + '\'' +
                ", mTimeStart='" + mTimeStart + '\'' +
                '}';
    }
}
