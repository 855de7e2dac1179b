package com.lormeno.mobileapp.components.cellforce;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps of its Cellforce registration: whether the device is registered, and the
 * parameters of the last request that changed it.
 */
public class CellforcePrefs
{
    private static final String     PREFS_FILE          = "Cellforce";
    private static final String     KEY_REGISTERED      = "device_registered";
    private static final String     KEY_PARAM_PREFIX    = "param_";

    private final SharedPreferences mPrefs;

    public CellforcePrefs(Context context)
    {
        mPrefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public boolean isDeviceRegistered()
    {
        return mPrefs.getBoolean(KEY_REGISTERED, false);
    }

    public void putDeviceRegistered(boolean registered)
    {
        mPrefs.edit().putBoolean(KEY_REGISTERED, registered).commit();
    }

    public void putRegisterParams(ContentValues params)
    {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (String key : params.keySet())
        {
            editor.putString(KEY_PARAM_PREFIX + key, params.getAsString(key));
        }
        editor.commit();
    }

    public String getRegisterParam(String key)
    {
        return mPrefs.getString(KEY_PARAM_PREFIX + key, null);
    }
}
