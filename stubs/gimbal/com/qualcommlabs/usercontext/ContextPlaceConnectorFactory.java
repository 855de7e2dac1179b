package com.qualcommlabs.usercontext;

import android.content.Context;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: the one place connector of the
 * application.
 */
public class ContextPlaceConnectorFactory {
    private static Context sApplication;
    private static ContextPlaceConnector sConnector;

    public static synchronized ContextPlaceConnector get(Context context) {
        if (sConnector == null || sApplication != context.getApplicationContext()) {
            sApplication = context.getApplicationContext();
            sConnector = new ContextPlaceConnector(sApplication, ContextCoreConnectorFactory.get(context));
        }
        return sConnector;
    }
}
