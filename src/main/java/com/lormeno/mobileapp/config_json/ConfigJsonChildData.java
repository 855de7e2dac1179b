/*
 * Parses one list-view child node: its nested children array, plus optional base, theme and app
 * block target objects. Each of these is wrapped in its own config class with the same save flag.
 * All lookups run first inside one try, and the wrappers are built afterwards. As a result, a
 * failed lookup leaves the later parts null, while errors thrown by the wrapper constructors are
 * not caught here.
 */
package com.lormeno.mobileapp.config_json;

import android.util.Log;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class ConfigJsonChildData extends ConfigDataBaseCls
{
    private static final String TAG = "ConfigJsonChildData";

    public static final class ConfigJsonChildNames
    {
        public static final String appBlockTarget = "appBlockTarget";
        public static final String base = "base";
        public static final String theme = "theme";
    }

    public ConfigJsonChildData[] mChildDataArr = null;
    public ConfigJsonBaseData mBaseData = null;
    public ConfigJsonThemeData mThemeData = null;
    public ConfigJsonAppBlockTargetData mAppBlockTarget = null;

    public ConfigJsonChildData(JSONObject childObj, boolean saveChildren)
    {
        super(childObj, saveChildren);
        JSONObject baseJO = null;
        JSONObject themeJO = null;
        JSONObject appBlockTargetJO = null;

        if (childObj != null)
        {
            // Nested children are read through ParseConfigDataUtils from the same JSON object,
            // before the sections below.
            mChildDataArr = ParseConfigDataUtils.parseListViewChildren(childObj);
        }

        // The three lookups share one try. With {"base": 5, "theme": {...}}, getJSONObject on base
        // throws, so theme and appBlockTarget are never read and only mChildDataArr may be set. A
        // null childObj also lands in the catch: has throws NullPointerException, which is caught
        // as Exception.
        try
        {
            if (childObj.has(ConfigJsonChildNames.base))
            {
                baseJO = childObj.getJSONObject(ConfigJsonChildNames.base);
            }

            if (childObj.has(ConfigJsonChildNames.theme))
            {
                themeJO = childObj.getJSONObject(ConfigJsonChildNames.theme);
            }

            if (childObj.has(ConfigJsonChildNames.appBlockTarget))
            {
                appBlockTargetJO = childObj.getJSONObject(ConfigJsonChildNames.appBlockTarget);
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "ConfigJsonChildData: error");
            e.printStackTrace();
        }

        if (baseJO != null)
        {
            mBaseData = new ConfigJsonBaseData(baseJO, saveChildren);
        }

        if (themeJO != null)
        {
            mThemeData = new ConfigJsonThemeData(themeJO, saveChildren);
        }

        if (appBlockTargetJO != null)
        {
            mAppBlockTarget = new ConfigJsonAppBlockTargetData(appBlockTargetJO, saveChildren);
        }
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints "null" when no children array was set; otherwise it calls each
        // child's toString in turn.
        return "ConfigJsonChildData{" +
                "mChildDataArr=" + Arrays.toString(mChildDataArr) +
                ", mBaseData=" + mBaseData +
                ", mThemeData=" + mThemeData +
                ", mAppBlockTarget=" + mAppBlockTarget +
                '}';
    }
}
