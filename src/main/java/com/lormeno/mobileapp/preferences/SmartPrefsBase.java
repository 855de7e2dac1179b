package com.lormeno.mobileapp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the typed shared-prefs wrappers: one prefs file each, string values, and JSON objects
 * kept as their string form.
 */
public abstract class SmartPrefsBase {
    protected SharedPreferences mPrefs;

    protected SmartPrefsBase(Context context, String prefsName) {
        mPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    protected boolean containsKey(String key) {
        return mPrefs.contains(key);
    }

    protected String getStringValue(String key) {
        return mPrefs.getString(key, null);
    }

    protected void putStringValue(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }

    /**
     * Null when nothing is stored under the key or the stored text is not a JSON object.
     */
    protected JSONObject getJsonObject(String key) {
        String jsonString = getStringValue(key);
        if (jsonString == null) {
            return null;
        }
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            DebugLog.ex(e);
            return null;
        }
    }
}
