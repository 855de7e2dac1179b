package com.qualcommlabs.usercontext.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: the named values the app keeps with a
 * place.
 */
public class PlaceAttributes {
    private final Map<String, String> mValues = new HashMap<String, String>();

    public String get(String key) {
        return mValues.get(key);
    }

    public void set(String key, String value) {
        mValues.put(key, value);
    }
}
