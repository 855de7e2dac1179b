package com.lormeno.mobileapp.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * Base of the app's download services. The "service_request" extra names the job; its result goes
 * back to the app as a local broadcast.
 */
public abstract class SmartIntentServiceBase extends IntentService {
    protected SmartApplication mApplication;
    protected String mServiceRequest;

    public SmartIntentServiceBase() {
        super("SmartIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        mApplication = (SmartApplication) getApplication();
        mServiceRequest = intent.getStringExtra("service_request");
        DebugLog.d(getClass().getSimpleName(), mServiceRequest);
        doIntentServiceJob(intent);
    }

    protected abstract void doIntentServiceJob(Intent intent);

    /**
     * Broadcasts the job's result under the job's name, followed by the mboId when
     * appendMboIdToAction is set, so each module's receiver hears only its own download.
     */
    protected void sendLocalBroadcast(String serviceRequest, String result, String mboId, boolean appendMboIdToAction) {
        String action = appendMboIdToAction ? serviceRequest + mboId : serviceRequest;
        Intent intent = new Intent(action);
        intent.putExtra("service_request", serviceRequest);
        intent.putExtra("service_result", result);
        intent.putExtra("service_extra2", mboId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
