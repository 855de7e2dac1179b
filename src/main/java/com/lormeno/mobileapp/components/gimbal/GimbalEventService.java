package com.lormeno.mobileapp.components.gimbal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qualcommlabs.usercontext.ConnectorPermissionChangeListener;
import com.qualcommlabs.usercontext.ContentListener;
import com.qualcommlabs.usercontext.ContextCoreConnector;
import com.qualcommlabs.usercontext.ContextCoreConnectorFactory;
import com.qualcommlabs.usercontext.ContextPlaceConnector;
import com.qualcommlabs.usercontext.PlaceEventListener;
import com.qualcommlabs.usercontext.protocol.ContentDescriptor;
import com.qualcommlabs.usercontext.protocol.ContentEvent;
import com.qualcommlabs.usercontext.protocol.PlaceEvent;
import com.lormeno.mobileapp.components.SmartNotification;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.List;

/**
 * A class to interact with incoming Gimbal events
 * It registers listeners to act on any incoming place visit events and content events.
 */
public class GimbalEventService extends Service
        implements ConnectorPermissionChangeListener,
            ContentListener,
            PlaceEventListener
{
    /**
     * Intent extra key and values that name the type of a saved background event: unknown, place
     * or push.
     */
    public static final String KEY_BACKGD_EVENT_TYPE = "gimbal_backgd_event_type";
    public static final int BACKGD_EVENT_ID_UNKNOWN = 0;
    public static final int BACKGD_EVENT_ID_PLACE = 1;
    public static final int BACKGD_EVENT_ID_PUSH = 2;

    /**
     * Static so the app can read it through getsBackgdEventObject after the event arrives. It
     * holds either a ContentEvent or a PlaceEvent, so readers must check the type. Each new saved
     * event replaces the previous one.
     */
    private static Object sBackgdEventObj;
    /**
     * Controls whether incoming events are kept in sBackgdEventObj. Notifications are issued
     * whatever its value.
     */
    private static boolean sStartAppWhenNotRunning = false;
    private ContextCoreConnector mCoreConnector;
    private ContextPlaceConnector mPlaceConnector;
    private GimbalGeofenceState mGeofenceState;

    public static Object getsBackgdEventObject() {
        return sBackgdEventObj;
    }

    public static void resetsBackgdEventObject() {
        sBackgdEventObj = null;
    }

    @Override
    public void onCreate() {
        DebugLog.d();
        super.onCreate();

        // Get the Context Core Connector
        mCoreConnector = ContextCoreConnectorFactory.get(this);
        DebugLog.d("sStartAppWhenNotRunning=" + sStartAppWhenNotRunning, "coreConnector enabled=" + mCoreConnector.isPermissionEnabled());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.d("coreConnector enabled=" + mCoreConnector.isPermissionEnabled());
        DebugLog.d("sStartAppWhenNotRunning=" + sStartAppWhenNotRunning);

        // start listeners for place and content events
        GimbalEngine.startListenPlaceEvents(this, mPlaceConnector, this, this, mGeofenceState, false);
        // Listeners are started on every start command, not only on the first one.
        GimbalEngine.startListenContentEvents(this, mCoreConnector, this);

        // START_STICKY lets the system recreate the service after it is killed. onStartCommand may
        // then receive a null intent, which this method does not read.
        return Service.START_STICKY;  // keep the service running after it is started
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public void onDestroy() {
        DebugLog.d();
        GimbalEngine.stopListenEvents(this, this, this);
        super.onDestroy();
    }

    @Override
    public void permissionChanged(Boolean aBoolean) {
        DebugLog.d("bool=" + aBoolean);
    }

    // Intercept the place and content events, and save them to the project's backgd event object
    // Use an initialized sStartAppWhenNotRunning, to decide whether to save the event or not.
    @Override
    public void contentEvent(ContentEvent contentEvent) {
        DebugLog.d();

        List<ContentDescriptor> contList = contentEvent.getContent();
        // A null content list returns early, so no notification is shown and the event is not
        // saved.
        if (contList == null) {
            return;
        }

        for (ContentDescriptor contentDesc : contList) {
            // All descriptors in one event share the event's time.
            long time = contentEvent.getTime();
            String title = contentDesc.getTitle();
            String desc = contentDesc.getContentDescription();
            String url = contentDesc.getContentUrl();
            DebugLog.d("Service-Content event: title=" + title, "msg=" + desc, "url=" + url);

            DebugLog.d("sStartAppWhenNotRunning=" + sStartAppWhenNotRunning);

            // issue a notification based on the content coming from the Gimbal service
            SmartNotification notif = SmartNotification.getInstance();
            // One notification is issued per content descriptor.
            notif.processNotificationWithDeepLink(this, title, desc, url);
        }

        // only save this content event if a flag specifies that events are wanted when the app is not running
        if (sStartAppWhenNotRunning) {
            sBackgdEventObj = contentEvent;
        }
    }

    // Invoked on entering/leaving a place.
    @Override
    public void placeEvent(PlaceEvent placeEvent) {
        String msgStr =  "Service-Place event: " + placeEvent.getEventType() + " " + placeEvent.getName();
        DebugLog.d(msgStr);

        DebugLog.d("sStartAppWhenNotRunning=" + sStartAppWhenNotRunning);

        // save this place event only if a flag specifies that events are wanted when the app is not running
        if (sStartAppWhenNotRunning) {
			// Only the latest place event is kept.
			sBackgdEventObj = placeEvent;
		}
    }
}
