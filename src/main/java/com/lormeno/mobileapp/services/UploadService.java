package com.lormeno.mobileapp.services;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonPostParamData;
import com.lormeno.mobileapp.config_json.ConfigJsonUploadData;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Posts the app's data to the back office: the values are sent as the multipart body that
 * HttpUtils builds, and the answer is broadcast under the job's name; an answer that cannot be had
 * is broadcast as the empty response, {"MESSAGE":""}.
 */
public class UploadService extends SmartIntentServiceBase {
    public static final String UPLOAD_USER_AUTH = "upload_user_auth";
    /** The values of a module's form or item; broadcast under this name and the mboId. */
    public static final String UPLOAD_VALUES = "upload_values";

    @Override
    protected void doIntentServiceJob(Intent intent) {
        String url = intent.getStringExtra("service_extra1");
        String mboId = intent.getStringExtra("service_extra2");
        ContentValues values = intent.getParcelableExtra("service_values");
        ArrayList<String> imageIds = intent.getStringArrayListExtra("service_image_ids");
        String result = "{\"MESSAGE\":\"\"}";
        try {
            HttpURLConnection conn = HttpUtils.getUrlConnection(this, HttpUtils.HttpRequestMethod_POST, url, values,
                    null, true, mboId, imageIds, true);
            if (conn != null && conn.getResponseCode() == HttpUtils.HTTP_RESPONSE_CODE_SUCCESS) {
                result = HttpUtils.getResponseBody(conn);
            }
        } catch (Exception e) {
            DebugLog.ex(e);
        }
        sendLocalBroadcast(mServiceRequest, result, mboId, UPLOAD_VALUES.equals(mServiceRequest));
    }

    /**
     * Sends the values of module mboId, with the images of the view's image pickers, to the
     * module's create URL for a new item (guid null) or its update URL, else its upload URL, with
     * the config's post params. False when the config names no URL.
     */
    public static boolean uploadValues(Context context, ConfigJsonDCMData config, ConfigJsonGeneralViewData view,
            String mboId, String guid, ContentValues values) {
        ConfigJsonUploadData upload = null;
        if (config.dcmOptions != null) {
            upload = (guid != null && config.dcmOptions.mUpdate != null) ? config.dcmOptions.mUpdate : config.dcmOptions.mCreate;
        }
        String url = (upload != null) ? upload.url : null;
        if (!AppUtility.isValidString(url) && config.generalData != null) {
            url = config.generalData.mUploadURL;
        }
        if (!AppUtility.isValidString(url)) {
            return false;
        }
        ContentValues request = new ContentValues(values);
        if (upload != null && upload.params != null) {
            for (ConfigJsonPostParamData param : upload.params.param) {
                request.put(param.mKey, param.mValue);
            }
        }
        ArrayList<String> imageIds = new ArrayList<String>();
        for (ConfigJsonChildData child : (view != null && view.mChildDataArr != null) ? view.mChildDataArr : new ConfigJsonChildData[0]) {
            if ("ImagePicker".equalsIgnoreCase(child.mBaseData.mDataType)) {
                imageIds.add(child.mBaseData.mColName);
            }
        }
        Intent i = new Intent(context, UploadService.class);
        i.putExtra("service_request", UPLOAD_VALUES);
        i.putExtra("service_extra1", url);
        i.putExtra("service_extra2", mboId);
        i.putExtra("service_values", request);
        i.putStringArrayListExtra("service_image_ids", imageIds);
        context.startService(i);
        return true;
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
