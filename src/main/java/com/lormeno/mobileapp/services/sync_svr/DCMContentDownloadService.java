/*
 * Downloads a Flex module's content and stores it as the module's items in its
 * FlexModuleDataTable. The config's last content update time can be passed to ContentDataWrapper
 * so unchanged content is not fetched again. The new time is saved in FlexModulesTable only after
 * a successful store. The outcome goes out as a local broadcast for the module alone: a count of
 * items, or -1.
 */
package com.lormeno.mobileapp.services.sync_svr;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.database.tables.FlexModulesTable;
import com.lormeno.mobileapp.managers.location.LocationManager;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;
import com.lormeno.mobileapp.services.ContentDataWrapper;
import com.lormeno.mobileapp.services.ContentDownloadService;
import com.lormeno.mobileapp.utilities.HttpUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Downloads a Flex module's content into its own table, then broadcasts the result as
 * "event_dcm_content_change" + mboId. With checkLastContentUpdate, content that has not changed
 * on the server since the last download is not downloaded again.
 */
public class DCMContentDownloadService extends ContentDownloadService {
    /**
     * The check flag and the locations flag take the third and fourth extra slots; the first two
     * hold the content URL and the mboId.
     */
    private static final String EXTRA_CHECK_LAST_CONTENT_UPDATE = "service_extra3";
    private static final String EXTRA_LOCATIONS_LIST = "service_extra4";

    @Override
    protected void doIntentServiceJob(Intent intent) {
        String contentUrl = intent.getStringExtra("service_extra1");
        // mMboId must be set here, before parsing and storing, because storeRemoteContentsData
        // reads it to pick the module's table.
        mMboId = intent.getStringExtra("service_extra2");
        JSONObject configJO = ModuleConfigJsonPrefs.getInstance(this).getModuleConfigJsonObject(mMboId);
        // Without a content URL or a saved config, the job ends with no broadcast at all.
        if (contentUrl == null || configJO == null) {
            return;
        }
        long lastContentUpdate = new ConfigJsonDCMData(configJO, false).generalData.mLastContentUpdate;

        // a locations list is asked for what is near the device
        if (intent.getBooleanExtra(EXTRA_LOCATIONS_LIST, false) && LocationManager.getInstance() != null) {
            // This runs only when the caller asked for a locations list and a LocationManager
            // instance exists. Otherwise the URL is used as given.
            contentUrl = HttpUtils.addLatLongToContentUrl(contentUrl, LocationManager.getInstance().getCurrentLatitude(),
                    LocationManager.getInstance().getCurrentLongitude());
        }

        ContentDataWrapper wrapper = intent.getBooleanExtra(EXTRA_CHECK_LAST_CONTENT_UPDATE, false)
                ? new ContentDataWrapper(this, mMboId, contentUrl, lastContentUpdate)
                : new ContentDataWrapper(this, mMboId, contentUrl);

        int status;
        // A response code of 0 means nothing was downloaded. The status is then the count of rows
        // already stored, so receivers treat it like a fresh download of that many items.
        if (wrapper.getHttpResponseCode() == 0) {
            // not downloaded: the stored content is still the newest
            status = new FlexModuleDataTable(this, mMboId).getContentValues(null, null, null, null).size();
        } else {
            ArrayList<ContentValues> contents = parseXmlFile(wrapper);
            // Parsing and storing must both succeed. For example, 5 parsed and stored items give
            // status 5, while a parse or store failure gives -1. The true flag makes the new items
            // replace the stored ones.
            status = (contents == null || !storeRemoteContentsData(contents, true)) ? -1 : contents.size();
            if (status >= 0) {
                // The update time is saved only after a successful store, so a failed download is
                // tried again next time.
                FlexModulesTable.getInstance(this).saveServerLastContentUpdate(mMboId, lastContentUpdate);
            }
            // Custom alerts are processed after every download, even one whose status is -1.
            processCustomAlerts(wrapper, true);
        }

        // The action carries the mboId, so for module 42 it is "event_dcm_content_change42" and
        // only that module's receiver hears it.
        Intent broadcast = new Intent("event_dcm_content_change" + mMboId);
        broadcast.putExtra("key_list_content_status", status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * The items replace the module's stored ones.
     */
    @Override
    public boolean storeRemoteContentsData(ArrayList<ContentValues> contentAL, boolean deleteRemainingData) {
        // mMboId must already be set, as doIntentServiceJob does, because it names the table.
        return new FlexModuleDataTable(this, mMboId).insertContentsToDataTable(contentAL, deleteRemainingData, true);
    }

    public static void downloadDCMContentXml(Context context, String contentUrl, String mboId, boolean checkLastContentUpdate,
            boolean isLocationsList) {
        Intent i = new Intent(context, DCMContentDownloadService.class);
        i.putExtra("service_extra1", contentUrl);
        i.putExtra("service_extra2", mboId);
        i.putExtra(EXTRA_CHECK_LAST_CONTENT_UPDATE, checkLastContentUpdate);
        i.putExtra(EXTRA_LOCATIONS_LIST, isLocationsList);
        context.startService(i);
    }
}
