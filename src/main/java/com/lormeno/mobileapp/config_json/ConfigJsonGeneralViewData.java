/*
 * Reads one view's layout block from a JSON object into public fields: size, content size,
 * position, vertical scale, publishing flag, type, a child list and three optional nested blocks
 * (navigation view, theme and base). All the work happens in one pass in the constructor. Scalar
 * values go through JSONUtility readers with fixed fallbacks, and the child list comes from
 * ParseConfigDataUtils. Each nested sub-object becomes its own parser object when its key is
 * present. A failed nested read is logged and leaves only that field null, so the remaining fields
 * still fill in.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;
import com.lormeno.mobileapp.utilities.JSONUtility;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonGeneralViewData extends ConfigDataBaseCls {

    private static final String TAG = ConfigJsonGeneralViewData.class.getSimpleName();

    /**
     * Stays null when the JSON has no "base" key or its value is not an object.
     */
    public ConfigJsonBaseData mBaseData = null;
    public ConfigJsonChildData[] mChildDataArr = null;
    public double mContentHeight = 0;
    public double mContentWidth = 0;
    public double mHeight = 0;
    public ConfigJsonNavigationViewData mNavigationView = null;
    public int mPositionX = 0;
    public int mPositionY = 0;
    public boolean mPublishingEnabled = false;
    /**
     * The start value of 1 survives only when the constructor gets a null object; for a non-null
     * object the read below passes 0 as its fallback.
     */
    public int mScalefactorY = 1;
    public ConfigJsonThemeData mTheme = null;
    public String mType = null;
    public double mWidth = 0;

    /**
     * JSON key strings used by the constructor; navigationView maps to the capitalised key
     * "NavigationView", unlike the other keys.
     */
    public static final class ConfigJsonMCDViewNames {
        public static final String children = "children";
        public static final String contentHeight = "contentHeight";
        public static final String contentWidth = "contentWidth";
        public static final String height = "height";
        public static final String navigationView = "NavigationView";
        public static final String positionX = "positionX";
        public static final String positionY = "positionY";
        public static final String publishingEnabled = "publishingEnabled";
        public static final String scalefactorY = "scalefactorY";
        public static final String theme = "theme";
        public static final String type = "type";
        public static final String width = "width";
        public static final String base = "base";
    }

    /**
     * For a null object only the base class runs, so every field keeps its declared start value.
     */
    public ConfigJsonGeneralViewData(JSONObject mcdViewJO, boolean saveJO) {
        super(mcdViewJO, saveJO);
        if (mcdViewJO != null) {
            // ParseConfigDataUtils receives the whole view object and picks out the children
            // itself.
            mChildDataArr = ParseConfigDataUtils.parseListViewChildren(mcdViewJO);
            mContentHeight = JSONUtility.getDoubleFromJsonObject(mcdViewJO, ConfigJsonMCDViewNames.contentHeight, 0);
            mContentWidth = JSONUtility.getDoubleFromJsonObject(mcdViewJO, ConfigJsonMCDViewNames.contentWidth, 0);
            mHeight = JSONUtility.getDoubleFromJsonObject(mcdViewJO, ConfigJsonMCDViewNames.height, 0);
            mPositionX = JSONUtility.getIntFromJsonObject(mcdViewJO, ConfigJsonMCDViewNames.positionX, 0);
            mPositionY = JSONUtility.getIntFromJsonObject(mcdViewJO, ConfigJsonMCDViewNames.positionY, 0);
            mPublishingEnabled = JSONUtility.getBooleanFromJsonObject(mcdViewJO, ConfigJsonMCDViewNames.publishingEnabled, false);
            mScalefactorY = JSONUtility.getIntFromJsonObject(mcdViewJO, ConfigJsonMCDViewNames.scalefactorY, 0);
            mType = JSONUtility.getStringFromJsonObject(mcdViewJO, ConfigJsonMCDViewNames.type);
            mWidth = JSONUtility.getDoubleFromJsonObject(mcdViewJO, ConfigJsonMCDViewNames.width, 0);

            // has() comes first because org.json's getJSONObject throws JSONException on a missing
            // key; the catch then covers only a value that is not an object.
            if (mcdViewJO.has(ConfigJsonMCDViewNames.navigationView)) {
                try {
                    JSONObject navViewJO = mcdViewJO.getJSONObject(ConfigJsonMCDViewNames.navigationView);
                    // The navigation block is built with saveJO true, while theme and base below
                    // get false, whatever flag this view was given.
                    mNavigationView = new ConfigJsonNavigationViewData(navViewJO, true);
                } catch (JSONException e) {
                    Log.d(TAG, "ConfigJsonMCDViewData: navigationView json error");
                }
            }

            if (mcdViewJO.has(ConfigJsonMCDViewNames.theme)) {
                try {
                    JSONObject themeJO = mcdViewJO.getJSONObject(ConfigJsonMCDViewNames.theme);
                    mTheme = new ConfigJsonThemeData(themeJO, false);
                } catch (JSONException e) {
                    Log.d(TAG, "ConfigJsonMCDViewData: theme json error");
                }
            }

            if (mcdViewJO.has(ConfigJsonMCDViewNames.base)) {
                try {
                    JSONObject baseJO = mcdViewJO.getJSONObject(ConfigJsonMCDViewNames.base);
                    mBaseData = new ConfigJsonBaseData(baseJO, false);
                } catch (JSONException e) {
                    Log.d(TAG, "ConfigJsonMCDViewData: base json error");
                }
            }
        }
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null child array as "null" and otherwise uses each element's
        // own toString; mType is wrapped in single quotes.
        return "ConfigJsonGeneralViewData{" +
                "mChildDataArr=" + Arrays.toString(mChildDataArr) +
                ", mContentHeight=" + mContentHeight +
                ", mContentWidth=" + mContentWidth +
                ", mHeight=" + mHeight +
                ", mNavigationView=" + mNavigationView +
                ", mPositionX=" + mPositionX +
                ", mPositionY=" + mPositionY +
                ", mPublishingEnabled=" + mPublishingEnabled +
                ", mScalefactorY=" + mScalefactorY +
                ", mTheme=" + mTheme +
                ", mType='" + mType + '\'' +
                ", mWidth=" + mWidth +
                ", mBaseData=" + mBaseData +
                '}';
    }
}
