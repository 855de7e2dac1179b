/*
 * Downloads one module's content XML in a background service, stores its parts in local database
 * tables and announces the outcome. Unless the module type is RSS or YouTube, the job adds an auth
 * token and the current location to the URL, then downloads through ContentDataWrapper. Next,
 * parseXmlFile writes keywords, CTIs and classifications and returns the content rows.
 * storeRemoteContentsData replaces the module's list data, and a local broadcast for that module
 * reports a status code. Last, processCustomAlerts schedules automatic alerts when the module's
 * alert settings are not manual. The mMboId set at the start of the job is read by every later
 * step.
 */
package com.lormeno.mobileapp.services;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lormeno.mobileapp.authentication.AuthenticationManager;
import com.lormeno.mobileapp.components.customeralerts.CustomAlertPrefs;
import com.lormeno.mobileapp.config_data.CTIsConfigData;
import com.lormeno.mobileapp.config_data.ClassificationsConfigData;
import com.lormeno.mobileapp.config_json.ConfigJsonCustomAlertData;
import com.lormeno.mobileapp.database.tables.ClassificationToItemsTable;
import com.lormeno.mobileapp.database.tables.ClassificationsTable;
import com.lormeno.mobileapp.database.tables.ConfigJsonModulesTable;
import com.lormeno.mobileapp.database.tables.KeywordsTable;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.managers.ContentManager;
import com.lormeno.mobileapp.managers.location.LocationManager;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;

public class ContentDownloadService extends SmartIntentServiceBase {
    /**
     * Set from the intent at the start of each job; later steps use it to pick the module's tables
     * and alert settings.
     */
    protected String mMboId;
    protected String mModuleType;
    /**
     * Holds the root node id read from the cache XML during the latest parseXmlFile call.
     */
    public String rootNodeId;

    @Override
    protected void doIntentServiceJob(Intent intent) {
        DebugLog.startPerformance();

        String contentUrl = intent.getStringExtra("service_extra1");
        // A null URL ends the job with no download, no broadcast and no alert processing.
        if (contentUrl != null) {
            mMboId = intent.getStringExtra("service_extra2");
            // The type lookup runs only for a valid mboId; else no type is known.
            mModuleType = null;
            if (AppUtility.isValidString(mMboId)) {
                mModuleType = getModuleType();
            }
            
            // RSS and YouTube are external links, so neither token nor location is added
            if (!"RSS".equals(mModuleType) && !"YouTube".equals(mModuleType)) {
                // Call authentication Manager to add the token to the
                // content url
                contentUrl = AuthenticationManager.addTokenToContentUrl(mApplication, contentUrl);

                // add the lat / lon to the url
                LocationManager locationMgr = LocationManager.getInstance();
                // Without a LocationManager instance, coordinates are still added to the URL, both
                // as 0.0.
                double latitude = 0.0;
                double longitude = 0.0;

                if (locationMgr != null) {
                    latitude = locationMgr.getCurrentLatitude();
                    longitude = locationMgr.getCurrentLongitude();
                }

                contentUrl = HttpUtils.addLatLongToContentUrl(contentUrl, latitude, longitude);
            }
            DebugLog.d(contentUrl);
            
            DebugLog.startPerformance("DOWNLOAD");

            // This constructor passes a zero timestamp, so the freshness check is skipped and the
            // module config is read from preferences.
            ContentDataWrapper dataContentWrapper = new ContentDataWrapper(getApplicationContext(), mMboId, contentUrl);
            // parse xml file
            ArrayList<ContentValues> downloadedContents = parseXmlFile(dataContentWrapper);
            
            // -1 means no list came back at all, which keeps it apart from an empty list of size
            // 0.
            int contentSize = (downloadedContents == null) ? -1 : downloadedContents.size();
            
            DebugLog.endPerformance("DOWNLOAD");
            // broadcast the content status for this module
            Intent listdataBroadcastIntent = new Intent("event_listdata_content_change" + mMboId);
            // The status under key_list_content_status is -1 for no data or a failed store, 0 for
            // an empty result, or else the item count. The action name embeds the mboId; for
            // example, mboId "42" gives "event_listdata_content_change42", so only that module's
            // listeners receive it.
            switch (contentSize) {
                case -1: {
                    listdataBroadcastIntent.putExtra("key_list_content_status", -1);
                    break;
                }
                case 0: {
                    // An empty list with the delete flag set empties the module's table. The store
                    // returns false here, but that result is ignored and the status stays 0.
                    storeRemoteContentsData(downloadedContents, true);
                    listdataBroadcastIntent.putExtra("key_list_content_status", 0);
                    break;
                }
                default: {
                    boolean storeResult = storeRemoteContentsData(downloadedContents, true);
                    if (storeResult) {
	                    listdataBroadcastIntent.putExtra("key_list_content_status", contentSize);
                    } else {
                    	listdataBroadcastIntent.putExtra("key_list_content_status", -1);
                    }
                    break;
                }
            }

            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(listdataBroadcastIntent);

            // Runs after the broadcast even when nothing was downloaded; false marks the module as
            // not a flex module.
            processCustomAlerts(dataContentWrapper, false);

            DebugLog.endPerformance();
        }
    }

    /**
     * Update custom alerts for pulled content data XML
     * 
     * @param dataContentWrapper
     */
    protected void processCustomAlerts(ContentDataWrapper dataContentWrapper, boolean pIsFlexModule) {
        // Three outcomes: missing alert config only logs, non-manual settings schedule automatic
        // alerts, and manual settings just log the config. The prefs object is built before the
        // null check and receives the config as it is.
        DebugLog.d("alert updated maybe, isFlexModule=" + pIsFlexModule);

        ConfigJsonCustomAlertData customAlertData = dataContentWrapper.getCustomAlertData();
        CustomAlertPrefs prefs = new CustomAlertPrefs(mApplication, mMboId, customAlertData);

        if (customAlertData == null) {
            DebugLog.d("doIntentServiceJob: alert config error");
        }
        else if (!prefs.isManual()) {
            CustomAlertNotifyService.scheduleAutoAlerts(mApplication, mMboId, pIsFlexModule);
        }
        else {
            customAlertData.logd();
        }
    }

    /**
     * Update custom alerts for pulled content data XML
     * 
     * @param contentManager Content Manager instance
     */
    protected void processCustomAlerts(ContentManager contentManager, boolean pIsFlexModule) {
        // Same decision as the wrapper overload, but the alert config comes from a ContentManager.
        DebugLog.d("alert updated maybe, isFlexModule=" + pIsFlexModule);

        ConfigJsonCustomAlertData customAlertData = contentManager.getCustomAlertData();
        CustomAlertPrefs prefs = new CustomAlertPrefs(mApplication, mMboId, customAlertData);

        if (customAlertData == null) {
            DebugLog.d("doIntentServiceJob: alert config error");
        }
        else if (!prefs.isManual()) {
            CustomAlertNotifyService.scheduleAutoAlerts(mApplication, mMboId, pIsFlexModule);
        }
        else {
            customAlertData.logd();
        }
    }

    /**
     * Reads dataType from the first ConfigJsonModulesTable row matching mMboId, or returns null
     * when there is no row.
     */
    protected String getModuleType() {
        String moduleType = null;
        ConfigJsonModulesTable configXMLTable = ConfigJsonModulesTable.getInstance(mApplication);
        String[] mbo = new String[] { mMboId };
        ArrayList<ContentValues> valuesAL = configXMLTable.getContentValuesByColumn("mboid", mbo, null);
        if (valuesAL != null && valuesAL.size() > 0) {
            moduleType = valuesAL.get(0).getAsString("dataType");
        }
        return moduleType;
    }

    /**
     * The order of steps matters. Every cache-file read before the content read passes false for
     * its delete flag, and only the final content read passes true, so the earlier steps read the
     * file before that flag is ever set.
     */
    protected ArrayList<ContentValues> parseXmlFile(ContentDataWrapper dataContentWrapper) {
        DebugLog.startPerformance();


        // step 1: get keywords - and then store keywords to database
        ArrayList<String> keywordAL = dataContentWrapper.getDownloadedKeywordsFromCacheXML(false);
        if (AppUtility.isValidArrayList(keywordAL)) {
            KeywordsTable keywordsTable = new KeywordsTable(this, mMboId);
            keywordsTable.storeListKeywordsToDataBase(keywordAL, true);
        }

        // step 1a: get CTIs and then store CTIs to database
        CTIsConfigData ctiConfigData = dataContentWrapper.getDownloadedCTIsFromCacheXML(false);
        // Stored only when the parsed data holds a non-empty list; the classifications step below
        // follows the same rule.
        if (ctiConfigData != null && AppUtility.isValidArrayList(ctiConfigData.mCTIConfigDataAL)) {
            ClassificationToItemsTable ctiTable = new ClassificationToItemsTable(this, mMboId);
            ctiTable.insertCTIData(ctiConfigData);
        }

        // step 1b: get Classifications and then store Classifications to database
        ClassificationsConfigData classConfigData = dataContentWrapper.getDownloadedClassificationsFromCacheXML(false);
        if (classConfigData != null && AppUtility.isValidArrayList(classConfigData.mClassConfigDataAL)) {
            ClassificationsTable classificationTable = new ClassificationsTable(this, mMboId);
            classificationTable.insertClassificationsData(classConfigData);
        }

        // get the root node id from the response
        rootNodeId = dataContentWrapper.getRootNodeIdFromCacheXML(false);

        // step 2: get content data
        ArrayList<ContentValues> contentValuesArrayList = dataContentWrapper.getDownloadedContentFromCacheXML(true);

        DebugLog.endPerformance();

        return contentValuesArrayList;
    }

    /**
     * Returns true only when a non-empty list is inserted successfully. A null mboId or null list
     * does nothing and returns false. An empty list with deleteRemainingData empties the table and
     * still returns false.
     */
    public boolean storeRemoteContentsData(ArrayList<ContentValues> contentAL, boolean deleteRemainingData) {
    	
    	DebugLog.d(deleteRemainingData);
        DebugLog.startPerformance();
        boolean returnVal = false;
        if (mMboId != null && contentAL != null) {
            ListDataTable listDataTable = new ListDataTable(mApplication, mMboId);
            
            if (contentAL.size() > 0) {
                returnVal = listDataTable.insertContentsToDataTable(contentAL, deleteRemainingData,true);
            } else if (deleteRemainingData) {
                listDataTable.emptyTable();
            }
        }
        DebugLog.endPerformance();
        return returnVal;
    }

    /**
     * Puts only the URL and mboId in the intent, with no request name, and leaves any null-URL
     * handling to the job.
     */
    public static void downloadContentXml(Context context, String contentUrl, String mboId) {
        DebugLog.d();
        Intent i = new Intent(context, ContentDownloadService.class);
        i.putExtra("service_extra1", contentUrl);
        i.putExtra("service_extra2", mboId);
        context.startService(i);
    }
}
