/*
 * Receives Gimbal request results and events as Message bundles and routes each one by its
 * "gimbal_request_id" to a UI action. One shared instance and a static activity reference are
 * kept, and every getInstance call replaces that activity. Start and stop results update the
 * services state in GimbalSettingsFragment. Results 4 and 5 read their payload from
 * GimbalManager.sObjectOnActionSuccess. Push events open a GimbalCommunicationDialog, and failures
 * go to a toast or to handleActionFailure. Each handled message also clears any queued
 * GEOFENCE_MSG messages.
 */
package com.lormeno.mobileapp.components.gimbal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualcommlabs.usercontext.protocol.ContentDescriptorHistory;
import com.qualcommlabs.usercontext.protocol.profile.Profile;
import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.ActivityBase;
import com.lormeno.mobileapp.modules.settings.GimbalSettingsFragment;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GimbalEventUIHandler extends Handler {
    public static final int GEOFENCE_MSG = 0;
    /**
     * Shared by all handling methods. It must be set through getInstance before a push event or a
     * failure message arrives, because those paths call methods on it directly.
     */
    private static ActivityBase sActivity;
    private static GimbalEventUIHandler sSelf;

    /**
     * Private so the only instance is the one getInstance creates.
     */
    private GimbalEventUIHandler() {
    }

    /**
     * Only the first call constructs the handler, so the Handler binds to the Looper of that
     * caller's thread. Later calls return the same object but swap the activity. For example, if A
     * calls and then B calls, both get one handler and all later toasts and dialogs go to B.
     */
    public static GimbalEventUIHandler getInstance(ActivityBase activity) {
        sActivity = activity;
        if (sSelf == null) {
            sSelf = new GimbalEventUIHandler();
        }

        return sSelf;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        if (bundle != null) {
            // Missing keys default to success with a UI update. A missing request id reads as -1.
            boolean success = bundle.getBoolean("gimbal_success", true);
            boolean updateUI = bundle.getBoolean("gimbal_updateUi", true);
            int reqId = bundle.getInt("gimbal_request_id", -1);
            String reqName = bundle.getString("gimbal_request_name");
            String reqMsg = bundle.getString("gimbal_request_msg");

            DebugLog.d("Settings: succss=" + success, "updateUI=" + updateUI, "reqId=" + reqId, "reqMsg=" + reqMsg);

            switch (reqId) {
                case GimbalManager.REQ_START_SERVICES:
                    // For a start request the services state follows success. The error toast is
                    // shown only on failure and only when an activity is set.
                    GimbalSettingsFragment.setGimbalServicesState(sActivity, success);
                    if (success) {
                        if (updateUI) {
                            showActionSuccess(reqName, reqMsg);
                        }

                    }
                    else if (sActivity != null) {
                        showGimbalError(bundle);
                    }
                    break;

                case GimbalManager.REQ_STOP_SERVICES:
                case 3:
                    // For a stop request and request 3 the state is set to the opposite of success,
                    // so a successful request marks the services as off.
                    GimbalSettingsFragment.setGimbalServicesState(sActivity, !success);
                    if (success) {
                        if (updateUI) {
                            showActionSuccess(reqName, reqMsg);
                        }
                    }
                    else {
                        handleActionFailure(bundle);
                    }
                    break;

                case 4:
                    // interest profile result
                    if (success) {
                        // The result object travels through a static field on GimbalManager, not
                        // through the bundle. The cast relies on the sender storing a Profile
                        // there before it posts request 4.
                        Profile profile = (Profile) GimbalManager.sObjectOnActionSuccess;
                        if (updateUI) {
                            showActionSuccess(reqName, reqMsg);
                            showInterestProfile(profile);
                        }
                    } else {
                        handleActionFailure(bundle);
                    }
                    break;

                case 5:
                    // content descriptor history result
                    if (success) {
                        List<ContentDescriptorHistory> contentDesList = (List<ContentDescriptorHistory>) GimbalManager.sObjectOnActionSuccess;
                        if (updateUI) {
                            showActionSuccess(reqName, reqMsg);
                            showContentHistory(contentDesList);
                        }
                    }
                    else {
                        handleActionFailure(bundle);
                    }
                    break;

                // The place id, place type and audio flags are passed on, but showPlaceEvent
                // builds its text only from time, name and event type.
                case GimbalManager.EVENT_PLACE:
                    // place event
                    long time = bundle.getLong("gimbal_event_time", 0);
                    String plName = bundle.getString("gimbal_place_name");
                    long plId = bundle.getLong("gimbal_place_id", 0);
                    String plType = bundle.getString("gimbal_place_type");
                    String evType = bundle.getString("gimbal_event_type");
                    boolean audioAtPlace = bundle.getBoolean("gimbal_audio_at_place", false);
                    boolean audioLeftPlace = bundle.getBoolean("gimbal_audio_left_place", false);
                    showPlaceEvent(time, plName, plId, plType, evType, audioAtPlace, audioLeftPlace);
                    break;

                case GimbalManager.EVENT_PUSH:
                    // push event
                    long pushTime = bundle.getLong("gimbal_event_time", 0);
                    String pushTitle = bundle.getString("gimbal_event_title");
                    String pushMsg = bundle.getString("gimbal_event_msg");
                    String pushUrl = bundle.getString("gimbal_event_url");
                    // pushUrl may be null. newInstance stores it only when it is a valid string,
                    // and without it the dialog hides its link button.
                    GimbalPushEventInfo pushEventInfo = new GimbalPushEventInfo(pushTime, pushTitle, pushMsg, pushUrl);

                    // Use a simple UI to display the push content
                    GimbalCommunicationDialog dlg = GimbalCommunicationDialog.newInstance(pushEventInfo);
                    dlg.show(sActivity.getSupportFragmentManager(),"tag");
                    break;

                default:
                    break;
            }
        }

        // Runs after every message, including ones with no bundle, and drops any pending messages
        // whose what is GEOFENCE_MSG (0) from this handler's queue.
        removeMessages(GEOFENCE_MSG);
    }

    /**
     * Acts only when the bundle has a request name. Here a missing "gimbal_updateUi" reads as
     * false, unlike the default of true in handleMessage. The shown text is the request name, a
     * colon, then the error message, e.g. "Stop: timeout".
     */
    private void handleActionFailure(Bundle bundle) {
        // First get the failure reason
        String reqName = bundle.getString("gimbal_request_name");
        if (AppUtility.isValidString(reqName)) {
            int errCode = bundle.getInt("gimbal_error_code");
            String errMsg = bundle.getString("gimbal_error_msg");
            DebugLog.d("errCode=" + errCode, "errMsg=" + errMsg);

            // Now, issue an error message based on the failure
            if (bundle.getBoolean("gimbal_updateUi")) {
                errMsg = reqName + ": " + errMsg;
                alertDebugMsg(sActivity.getString(R.string.Error), errMsg);
            }
        }
    }

	private void showPlaceEvent(long time, String placeName, long id, String placeType, String evType,
                                boolean audioAtPlace, boolean audioLeftPlace) {
        // Message layout is event type, space, place name, newline, then the formatted date, e.g.
        // "AT Cafe" on the first line and the date on the second.
        String dateTime = GimbalUtils.formDateTime(time);
        String msg = evType + " " + placeName + "\n" + dateTime;
        alertDebugMsg("Place Event", msg);
	}

	private void showActionSuccess(String title, String msg) {
        alertDebugMsg(title, msg);
	}

	private void showInterestProfile(Profile profile) {
	}

	private void showContentHistory(List<ContentDescriptorHistory> contentDesList) {
	}

    /**
     * Shows a long toast only for codes not listed in GimbalManager.ALERT_EXCLUDE_ERROR_CODES. The
     * int code is autoboxed for contains. For code 42 with message "x", the text reads as the
     * Error string, then " 42 - x".
     */
    private void showGimbalError(Bundle bundle) {
	    // A missing code reads as 0, and 0 is then checked against the exclude list like any other
	    // code.
	    int code = bundle.getInt("gimbal_error_code");

        // Make an ArrayList from the array, for the purpose of using the .contains() method
        List<Integer> intList = new ArrayList<Integer>(Arrays.asList(GimbalManager.ALERT_EXCLUDE_ERROR_CODES));
        if (!intList.contains(code)) {
            String title = sActivity.getString(com.lormeno.mobileapp.R.string.Error) + " " + code;
            String msg = bundle.getString("gimbal_error_msg");

            Toast toast = Toast.makeText(sActivity, title + " - " + msg, Toast.LENGTH_LONG);
            toast.show();
        }
    }

	private void alertDebugMsg(String title, String msg) {
	}
}
