package com.qualcommlabs.usercontext;

import android.content.Context;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: the one core connector of the
 * application.
 */
public class ContextCoreConnectorFactory {
    private static Context sApplication;
    private static ContextCoreConnector sConnector;

    public static synchronized ContextCoreConnector get(Context context) {
        if (sConnector == null || sApplication != context.getApplicationContext()) {
            sApplication = context.getApplicationContext();
            sConnector = new ContextCoreConnector();
        }
        return sConnector;
    }
}
