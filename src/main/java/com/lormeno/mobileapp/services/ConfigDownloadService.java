/*
 * Downloads configuration JSON in a background intent service and reports the text to listeners
 * through a local broadcast. The static helpers pack a request name, the URL and an mboId into an
 * intent and start the service. The job fetches the URL with DownloadConfigRequest and broadcasts
 * the result under the same request name. An empty response becomes the literal "error" and shows
 * a short toast, so a broadcast is still sent and listeners can tell failure from success.
 */
package com.lormeno.mobileapp.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.components.httpRequest.DownloadConfigRequest;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class ConfigDownloadService extends SmartIntentServiceBase {
    public static final String DOWNLOAD_MODULE_CONFIG_JSON = "download_module_config_json";
    public static final String DOWNLOAD_FLYOUT_MENU_CONFIG = "download_flyout_menu_config";
    public static final String DOWNLOAD_INSTRUCTION_MODULE_CONFIG = "download_instruction_module_config";

    /**
     * A request name other than the three constants, or an invalid URL, ends the job with no
     * download and no broadcast. The last broadcast argument is true only for module config
     * downloads.
     */
    @Override
    protected void doIntentServiceJob(Intent intent) {
        String configUrl = intent.getStringExtra("service_extra1");
        String mboId = intent.getStringExtra("service_extra2");

        DebugLog.d("mboId=" + mboId, "configUrl=" + configUrl );
        String configJsonStr = "";
        if (DOWNLOAD_MODULE_CONFIG_JSON.equals(mServiceRequest)) {
            if (AppUtility.isValidString(configUrl)) {
                DownloadConfigRequest request = new DownloadConfigRequest(this, configUrl, mboId);
                configJsonStr = request.makeRequest();
                if (TextUtils.isEmpty(configJsonStr)) {
                	configJsonStr = "error";
                	Toast.makeText(this, R.string.Download_error, Toast.LENGTH_SHORT).show();
                }
                sendLocalBroadcast(mServiceRequest, configJsonStr, mboId, true);
            }
        } else if (DOWNLOAD_FLYOUT_MENU_CONFIG.equals(mServiceRequest) ||
        		DOWNLOAD_INSTRUCTION_MODULE_CONFIG.equals(mServiceRequest)) {
        	if (AppUtility.isValidString(configUrl)) {
        		DownloadConfigRequest request = new DownloadConfigRequest(this, configUrl, mboId);
                configJsonStr = request.makeRequest();
                if (TextUtils.isEmpty(configJsonStr)) {
                	configJsonStr = "error";
                	Toast.makeText(this, R.string.Download_error, Toast.LENGTH_SHORT).show();
                }
                sendLocalBroadcast(mServiceRequest, configJsonStr, mboId, false);
        	}
        }

    }

    /**
     * Always tags the intent as a module config download, whatever the caller intends.
     */
    public static void downloadConfigJson(Context context, String configUrl, String mboId) {
        Intent i = new Intent(context, ConfigDownloadService.class);
        // strip HTML-escaped ampersands so the url can be parsed
        String strippedConfigUrl = configUrl.replace("amp;", "");

        i.putExtra("service_request", DOWNLOAD_MODULE_CONFIG_JSON);
        i.putExtra("service_extra1", strippedConfigUrl );
        i.putExtra("service_extra2", mboId );
        context.startService(i);
    }
    
    /**
     * Starts the service with a request name chosen by the caller. When the URL is invalid the
     * service is never started, so no broadcast follows.
     */
    public static void downloadConfigJsonForRequest(Context context,
            String configUrl, String mboId, String serviceRequest) {
        Intent i = new Intent(context, ConfigDownloadService.class);
        if (AppUtility.isValidString(configUrl)) {

            // Removes every "amp;" substring. For example, "a?x=1&amp;y=2" becomes "a?x=1&y=2",
            // and an "amp;" that appears anywhere else in the URL is removed too.
            String strippedConfigUrl = configUrl.replace("amp;", "");

            i.putExtra("service_request", serviceRequest);
            i.putExtra("service_extra1", strippedConfigUrl);
            i.putExtra("service_extra2", mboId );
            context.startService(i);
        }
    }
    
}
