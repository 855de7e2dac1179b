/*
 * Keeps one shared instance that switches the Gimbal services on or off from the app config and
 * the user's setting, and forwards results and events to GimbalEventUIHandler as Android messages.
 * Every request or event builds a Bundle with newResult, may add error fields with putError, and
 * goes out through send, which uses the request id as the message's what code. getInstance
 * replaces the stored activity on every call, so later work uses whichever activity called last.
 * Place and content events come in through the listener interfaces and are forwarded only after
 * setAppInFront(true).
 */
package com.lormeno.mobileapp.components.gimbal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.lormeno.mobileapp.activities.ActivityBase;
import com.lormeno.mobileapp.components.SmartAppCredentials;
import com.lormeno.mobileapp.components.gimbal.demo_ui.GimbalPlaceData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonGimbalData;
import com.lormeno.mobileapp.modules.settings.GimbalSettingsFragment;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.qualcommlabs.usercontext.ConnectorPermissionChangeListener;
import com.qualcommlabs.usercontext.ContentListener;
import com.qualcommlabs.usercontext.ContextCoreConnector;
import com.qualcommlabs.usercontext.ContextCoreConnectorFactory;
import com.qualcommlabs.usercontext.PlaceEventListener;
import com.qualcommlabs.usercontext.protocol.ContentDescriptor;
import com.qualcommlabs.usercontext.protocol.ContentEvent;
import com.qualcommlabs.usercontext.protocol.PlaceEvent;

/**
 * Turns the Gimbal services on and off for the app: the user's permission and the
 * GimbalEventService that notifies of content. Each result goes to the GimbalEventUIHandler as a
 * message with its request id, and while the app is in front the place and content events go
 * there too.
 */
public class GimbalManager implements ConnectorPermissionChangeListener, ContentListener, PlaceEventListener {
    /**
     * Request and event ids are also the message codes; the events use 10 and 11, so they never
     * share a code with the requests 1 and 2.
     */
    public static final int REQ_START_SERVICES = 1;
    public static final int REQ_STOP_SERVICES = 2;
    public static final int EVENT_PLACE = 10;
    public static final int EVENT_PUSH = 11;

    /**
     * These codes go under "gimbal_error_code", a separate key from the request id, so their
     * values may equal the request ids.
     */
    public static final int ERROR_NO_API_KEY = 1;
    public static final int ERROR_DISABLED = 2;
    /**
     * Errors the user is not told of: the app config turned Gimbal off.
     */
    public static final Integer[] ALERT_EXCLUDE_ERROR_CODES = {ERROR_DISABLED};

    /**
     * The result of the last successful request that gives one.
     */
    public static Object sObjectOnActionSuccess;

    private static GimbalManager sSelf;
    private ActivityBase mActivity;
    private boolean mAppInFront;

    private GimbalManager() {
    }

    /**
     * Creates the instance on the first call only; each call, the first included, stores the given
     * activity for later work.
     */
    public static GimbalManager getInstance(ActivityBase activity) {
        if (sSelf == null) {
            sSelf = new GimbalManager();
        }
        sSelf.mActivity = activity;
        return sSelf;
    }

    /**
     * On the app's start: the services run when the app's credentials enable Gimbal and the user
     * left them on.
     */
    public void start() {
        ConfigJsonGimbalData gimbalData = SmartAppCredentials.getInstance(mActivity).getConfigJsonGimbalData();
        // Both the config and the user's setting must allow Gimbal. Otherwise stopGimbalServices
        // runs only if the connector reports permission enabled, so nothing is done or sent when
        // the permission is off. Both paths pass updateUi false.
        if (gimbalData != null && gimbalData.mEnabled && GimbalSettingsFragment.isGimbalServicesOn(mActivity)) {
            startGimbalServices(false);
        } else if (ContextCoreConnectorFactory.get(mActivity).isPermissionEnabled()) {
            stopGimbalServices(false);
        }
    }

    public void startGimbalServices(boolean updateUi) {
        // "gimbal_success" is written only by putError, as false, so a result without that key is
        // a success.
        Bundle result = newResult(REQ_START_SERVICES, "Gimbal services", updateUi);
        ConfigJsonGimbalData gimbalData = SmartAppCredentials.getInstance(mActivity).getConfigJsonGimbalData();
        // The checks run in order: a missing or disabled config reports ERROR_DISABLED before the
        // key is looked at, so a disabled config with no key gives code 2, not 1.
        if (gimbalData == null || !gimbalData.mEnabled) {
            putError(result, ERROR_DISABLED, "Gimbal is off");
        } else if (!AppUtility.isValidString(gimbalData.mGimbalApiKey)) {
            putError(result, ERROR_NO_API_KEY, "No Gimbal API key");
        } else {
            // Starts place and content listening with this manager as the listener, then starts
            // GimbalEventService.
            ContextCoreConnector coreConnector = ContextCoreConnectorFactory.get(mActivity);
            GimbalEngine.startListenPlaceEvents(mActivity, null, this, this, null, true);
            GimbalEngine.startListenContentEvents(mActivity, coreConnector, this);
            mActivity.startService(new Intent(mActivity, GimbalEventService.class));
            result.putString("gimbal_request_msg", "On");
        }
        // Reached on every branch, so each request gets exactly one reply message.
        send(result);
    }

    public void stopGimbalServices(boolean updateUi) {
        Bundle result = newResult(REQ_STOP_SERVICES, "Gimbal services", updateUi);
        // Stopping has no error path: it disables the connector, removes both listeners, stops the
        // service and always reports "Off".
        ContextCoreConnectorFactory.get(mActivity).disable();
        GimbalEngine.stopListenEvents(mActivity, this, this);
        mActivity.stopService(new Intent(mActivity, GimbalEventService.class));
        result.putString("gimbal_request_msg", "Off");
        send(result);
    }

    /**
     * Place and content events are shown only while the app is in front.
     */
    public void setAppInFront(boolean appInFront) {
        // The field starts false, so every place and content event is dropped until this is called
        // with true.
        mAppInFront = appInFront;
    }

    @Override
    public void permissionChanged(Boolean enabled) {
        DebugLog.d("enabled=" + enabled);
    }

    @Override
    public void placeEvent(PlaceEvent placeEvent) {
        if (mAppInFront) {
            // Events carry no request name; the audio flags come from the place's attributes
            // through GimbalPlaceData.
            Bundle event = newResult(EVENT_PLACE, null, true);
            event.putLong("gimbal_event_time", placeEvent.getTime());
            event.putString("gimbal_place_name", placeEvent.getName());
            event.putLong("gimbal_place_id", placeEvent.getPlace().getId());
            event.putString("gimbal_event_type", placeEvent.getEventType());
            GimbalPlaceData placeData = new GimbalPlaceData(placeEvent.getPlace());
            event.putBoolean("gimbal_audio_at_place", placeData.mAudioAtPlace);
            event.putBoolean("gimbal_audio_left_place", placeData.mAudioLeftPlace);
            send(event);
        }
    }

    @Override
    public void contentEvent(ContentEvent contentEvent) {
        // One message is sent per content descriptor: an event with three items sends three
        // EVENT_PUSH messages, and an empty list sends none.
        if (mAppInFront && contentEvent.getContent() != null) {
            for (ContentDescriptor content : contentEvent.getContent()) {
                Bundle event = newResult(EVENT_PUSH, null, true);
                event.putLong("gimbal_event_time", contentEvent.getTime());
                event.putString("gimbal_event_title", content.getTitle());
                event.putString("gimbal_event_msg", content.getContentDescription());
                event.putString("gimbal_event_url", content.getContentUrl());
                send(event);
            }
        }
    }

    /**
     * Request id, name and updateUi are present in every bundle; the name may be null.
     */
    private static Bundle newResult(int requestId, String requestName, boolean updateUi) {
        Bundle bundle = new Bundle();
        bundle.putInt("gimbal_request_id", requestId);
        bundle.putString("gimbal_request_name", requestName);
        bundle.putBoolean("gimbal_updateUi", updateUi);
        return bundle;
    }

    private static void putError(Bundle result, int errorCode, String errorMsg) {
        result.putBoolean("gimbal_success", false);
        result.putInt("gimbal_error_code", errorCode);
        result.putString("gimbal_error_msg", errorMsg);
    }

    private void send(Bundle bundle) {
        GimbalEventUIHandler handler = GimbalEventUIHandler.getInstance(mActivity);
        // the handler drops the GEOFENCE_MSG messages still queued after each one it handles
        Message msg = handler.obtainMessage(bundle.getInt("gimbal_request_id"));
        // The whole bundle travels as the message data, so the handler reads the same keys written
        // above.
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
