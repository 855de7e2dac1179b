package com.lormeno.mobileapp.services;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.net.HttpURLConnection;

/**
 * Posts the app's data to the back office: the values are sent as the multipart body that
 * HttpUtils builds, and the answer is broadcast under the job's name.
 */
public class UploadService extends SmartIntentServiceBase {
    public static final String UPLOAD_USER_AUTH = "upload_user_auth";

    @Override
    protected void doIntentServiceJob(Intent intent) {
        String url = intent.getStringExtra("service_extra1");
        String mboId = intent.getStringExtra("service_extra2");
        ContentValues values = intent.getParcelableExtra("service_values");
        String result = "";
        try {
            HttpURLConnection conn = HttpUtils.getUrlConnection(this, HttpUtils.HttpRequestMethod_POST, url, values,
                    null, true, mboId, null, false);
            if (conn != null) {
                result = HttpUtils.getResponseBody(conn);
            }
        } catch (Exception e) {
            DebugLog.ex(e);
        }
        sendLocalBroadcast(mServiceRequest, result, mboId, false);
    }

    /**
     * Sends the log-in values of the authentication module authId to url.
     */
    public static void uploadUserAuth(Context context, String url, ContentValues loginInfo, String authId) {
        Intent i = new Intent(context, UploadService.class);
        i.putExtra("service_request", UPLOAD_USER_AUTH);
        i.putExtra("service_extra1", url);
        i.putExtra("service_extra2", authId);
        i.putExtra("service_values", loginInfo);
        context.startService(i);
    }
}
