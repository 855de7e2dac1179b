/*
 * Handles the alert jobs that the static starters send to this service. FIRE_ALERT takes one fired
 * alert from CustomAlertManager and shows its message as a notification whose deep link opens the
 * alert's item. The three scheduling jobs cancel the alerts they are about to replace, then read
 * the module's items from its Flex or list table. They turn those items into alert messages
 * through ModuleCustomAlerts and hand them to the manager to set. DELETE_MANUAL_ALERT only
 * cancels.
 */
package com.lormeno.mobileapp.services;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.components.SmartNotification;
import com.lormeno.mobileapp.components.customeralerts.CustomAlertManager;
import com.lormeno.mobileapp.components.customeralerts.CustomAlertMessage;
import com.lormeno.mobileapp.components.customeralerts.ModuleCustomAlerts;
import com.lormeno.mobileapp.database.tables.CustomAlertItemsTable;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.database.tables.SmartDbTableBase;
import com.lormeno.mobileapp.utilities.UriUtils;

import java.util.ArrayList;

/**
 * Sets a module's alerts from its items, and shows the notification of an alert when its alarm
 * fires. Automatic alerts are set for every item with a date; manual ones for the items the user
 * chose.
 */
public class CustomAlertNotifyService extends SmartIntentServiceBase {
    public static final String SCHEDULE_AUTO_ALERTS = "schedule_auto_alerts";
    public static final String SCHEDULE_MANUAL_ALERTS = "schedule_manual_alerts";
    public static final String ADD_MANUAL_ALERT = "add_manual_alert";
    public static final String DELETE_MANUAL_ALERT = "delete_manual_alert";
    public static final String FIRE_ALERT = "fire_alert";
    public static final String EXTRA_ALERT_ID = "alert_id";
    /**
     * The scheme is the app's package name and the query carries the alert's mboId and guid. For
     * package p, mboId 12 and guid g1 the link is p + "://" + HOST_LAUNCH + "?" + PARAM_MBOID +
     * "=12&" + PARAM_GUID + "=g1".
     */
    private static final String DEEP_LINK_FORMAT = "%s://" + UriUtils.HOST_LAUNCH + "?" + UriUtils.PARAM_MBOID + "=%s&" + UriUtils.PARAM_GUID + "=%s";

    @Override
    protected void doIntentServiceJob(Intent intent) {
        // These extras are written by start() under the same keys. mServiceRequest has already
        // been read from "service_request" by the base class.
        String mboId = intent.getStringExtra("service_extra1");
        String guid = intent.getStringExtra("service_extra2");
        boolean isFlexModule = intent.getBooleanExtra("service_extra3", false);
        CustomAlertManager manager = CustomAlertManager.getInstance(this);

        if (FIRE_ALERT.equals(mServiceRequest)) {
            // A missing alert id reads as 0. When the manager returns null for the id, no
            // notification is shown.
            ContentValues alert = manager.takeFiredAlert(intent.getIntExtra(EXTRA_ALERT_ID, 0));
            if (alert != null) {
                String deepLink = String.format(DEEP_LINK_FORMAT, getPackageName(),
                        alert.getAsString(CustomAlertItemsTable.MBOID), alert.getAsString(CustomAlertItemsTable.GUID));
                SmartNotification.getInstance().processNotificationWithDeepLink(this, SmartApplication.getAppName(),
                        alert.getAsString(CustomAlertItemsTable.MESSAGE), deepLink);
            }
        } else if (SCHEDULE_AUTO_ALERTS.equals(mServiceRequest)) {
            // A null guid cancels every alert of the module. The alerts are then set again from
            // all of its current items, so items that are gone lose their alerts.
            manager.cancelAlerts(mboId, null);
            manager.setAlerts(getAlerts(mboId, getItems(mboId, isFlexModule, null), isFlexModule));
        } else if (SCHEDULE_MANUAL_ALERTS.equals(mServiceRequest)) {
            // the alerts the user chose are set again at the times now chosen
            ArrayList<String> guids = new ArrayList<String>();
            // Each stored alert row of the module gives its item's guid. An item with several rows
            // is listed once, so each item gets set only once below.
            for (ContentValues row : CustomAlertItemsTable.getInstance(this).getContentValues(null,
                    CustomAlertItemsTable.MBOID + " = ?", new String[] { mboId }, null)) {
                if (!guids.contains(row.getAsString(CustomAlertItemsTable.GUID))) {
                    guids.add(row.getAsString(CustomAlertItemsTable.GUID));
                }
            }
            // The guids are gathered before this cancel. Every one of them is then set again from
            // its item's current data, so changed dates move their alerts.
            manager.cancelAlerts(mboId, null);
            for (String itemGuid : guids) {
                manager.setAlerts(getAlerts(mboId, getItems(mboId, isFlexModule, itemGuid), isFlexModule));
            }
        } else if (ADD_MANUAL_ALERT.equals(mServiceRequest)) {
            // The item's own alerts are cancelled first, so adding the same item twice leaves a
            // single set of alerts.
            manager.cancelAlerts(mboId, guid);
            manager.setAlerts(getAlerts(mboId, getItems(mboId, isFlexModule, guid), isFlexModule));
        } else if (DELETE_MANUAL_ALERT.equals(mServiceRequest)) {
            manager.cancelAlerts(mboId, guid);
        }
    }

    /**
     * The module's items, or the one with the guid.
     */
    private ArrayList<ContentValues> getItems(String mboId, boolean isFlexModule, String guid) {
        // Flex modules keep their items in FlexModuleDataTable, other modules in ListDataTable,
        // each keyed by the mboId. When the table has not been created yet, the result is an empty
        // list, and the caller then sets no alerts.
        SmartDbTableBase table = isFlexModule ? new FlexModuleDataTable(this, mboId) : new ListDataTable(this, mboId);
        if (!table.exists()) {
            return new ArrayList<ContentValues>();
        }
        // A null guid reads every row; otherwise only the rows whose guid column matches.
        return (guid == null) ? table.getContentValues(null, null, null, null)
                : table.getContentValues(null, "guid = ?", new String[] { guid }, null);
    }

    private ArrayList<CustomAlertMessage> getAlerts(String mboId, ArrayList<ContentValues> items, boolean isFlexModule) {
        ArrayList<CustomAlertMessage> alerts =
                new ModuleCustomAlerts(this, mboId, items, isFlexModule).getCustomAlertMsgs();
        // A null list from ModuleCustomAlerts becomes an empty one, so setAlerts always receives a
        // list.
        return (alerts != null) ? alerts : new ArrayList<CustomAlertMessage>();
    }

    /**
     * Each job runs on the intent service's worker thread, in the order in which the jobs were
     * started.
     */
    private static void start(Context context, String request, String mboId, String guid, boolean isFlexModule) {
        Intent i = new Intent(context, CustomAlertNotifyService.class);
        i.putExtra("service_request", request);
        i.putExtra("service_extra1", mboId);
        i.putExtra("service_extra2", guid);
        i.putExtra("service_extra3", isFlexModule);
        context.startService(i);
    }

    public static void scheduleAutoAlerts(Context context, String mboId, boolean isFlexModule) {
        // Automatic and whole-module manual scheduling pass a null guid, because they work on
        // every item of the module.
        start(context, SCHEDULE_AUTO_ALERTS, mboId, null, isFlexModule);
    }

    public static void scheduleManualAlerts(Context context, String mboId, boolean isFlexModule) {
        start(context, SCHEDULE_MANUAL_ALERTS, mboId, null, isFlexModule);
    }

    public static void addManualAlert(Context context, String mboId, String guid, boolean isFlexModule) {
        start(context, ADD_MANUAL_ALERT, mboId, guid, isFlexModule);
    }

    public static void deleteManualAlert(Context context, String mboId, String guid, boolean isFlexModule) {
        start(context, DELETE_MANUAL_ALERT, mboId, guid, isFlexModule);
    }
}
