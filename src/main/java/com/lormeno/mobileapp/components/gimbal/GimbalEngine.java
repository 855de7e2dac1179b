package com.lormeno.mobileapp.components.gimbal;

import android.content.Context;

import com.qualcommlabs.usercontext.ConnectorPermissionChangeListener;
import com.qualcommlabs.usercontext.ContentListener;
import com.qualcommlabs.usercontext.ContextCoreConnector;
import com.qualcommlabs.usercontext.ContextCoreConnectorFactory;
import com.qualcommlabs.usercontext.ContextPlaceConnector;
import com.qualcommlabs.usercontext.ContextPlaceConnectorFactory;
import com.qualcommlabs.usercontext.PlaceEventListener;

/**
 * Joins the app's listeners to the Gimbal connectors.
 */
public class GimbalEngine {
    private GimbalEngine() {
    }

    /**
     * Listens for place events and for changes of the user's permission. A null place connector
     * is the application's; a given geofence state follows the same events, ahead of the listener.
     * With askPermission the user's permission is turned on, as the user asked for the services.
     */
    public static void startListenPlaceEvents(Context context, ContextPlaceConnector placeConnector,
                                              PlaceEventListener placeListener,
                                              ConnectorPermissionChangeListener permissionListener,
                                              GimbalGeofenceState geofenceState, boolean askPermission) {
        ContextCoreConnector coreConnector = ContextCoreConnectorFactory.get(context);
        coreConnector.addPermissionChangeListener(permissionListener);
        if (askPermission) {
            coreConnector.enable();
        }
        if (placeConnector == null) {
            placeConnector = ContextPlaceConnectorFactory.get(context);
        }
        if (geofenceState != null) {
            placeConnector.addPlaceEventListener(geofenceState);
        }
        placeConnector.addPlaceEventListener(placeListener);
    }

    public static void startListenContentEvents(Context context, ContextCoreConnector coreConnector, ContentListener contentListener) {
        coreConnector.addContentListener(contentListener);
    }

    public static void stopListenEvents(Context context, PlaceEventListener placeListener, ContentListener contentListener) {
        ContextPlaceConnectorFactory.get(context).removePlaceEventListener(placeListener);
        ContextCoreConnectorFactory.get(context).removeContentListener(contentListener);
    }
}
