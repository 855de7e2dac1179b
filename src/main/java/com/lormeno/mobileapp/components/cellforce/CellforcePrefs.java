/*
 * Keeps the Cellforce state in the "Cellforce" SharedPreferences file: a registered flag, plus
 * each request parameter as a string stored under a "param_" prefix. Both writes use commit, which
 * writes synchronously.
 */
package com.lormeno.mobileapp.components.cellforce;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.lormeno.mobileapp.preferences.SmartPrefsBase;

/**
 * What the app keeps of its Cellforce registration: whether the device is registered, and the
 * parameters of the last request that changed it.
 */
public class CellforcePrefs extends SmartPrefsBase
{
    private static final String     PREFS_FILE          = "Cellforce";
    private static final String     KEY_REGISTERED      = "device_registered";
    private static final String     KEY_PARAM_PREFIX    = "param_";

    public CellforcePrefs(Context context)
    {
        super(context, PREFS_FILE);
    }

    public boolean isDeviceRegistered()
    {
        // False until putDeviceRegistered stores true.
        return mPrefs.getBoolean(KEY_REGISTERED, false);
    }

    public void putDeviceRegistered(boolean registered)
    {
        mPrefs.edit().putBoolean(KEY_REGISTERED, registered).commit();
    }

    public void putRegisterParams(ContentValues params)
    {
        SharedPreferences.Editor editor = mPrefs.edit();
        // Each key gets the prefix: "action" becomes "param_action". Keys that are not in params
        // keep their earlier values.
        for (String key : params.keySet())
        {
            editor.putString(KEY_PARAM_PREFIX + key, params.getAsString(key));
        }
        editor.commit();
    }

    public String getRegisterParam(String key)
    {
        // The key is prefixed here the same way, so callers pass the bare parameter name.
        return getStringValue(KEY_PARAM_PREFIX + key);
    }
}
