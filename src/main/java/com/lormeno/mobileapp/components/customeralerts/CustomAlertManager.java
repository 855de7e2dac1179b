package com.lormeno.mobileapp.components.customeralerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.lormeno.mobileapp.database.tables.CustomAlertItemsTable;
import com.lormeno.mobileapp.services.CustomAlertNotifyService;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sets and cancels the alerts of the items: each is kept in the alert items table and set with
 * Android's alarm service, which starts CustomAlertNotifyService when it fires.
 */
public class CustomAlertManager {
	private static CustomAlertManager sSelf;

	private final Context mContext;
	private final CustomAlertItemsTable mTable;

	public static synchronized CustomAlertManager getInstance(Context context) {
		if (sSelf == null || sSelf.mContext != context.getApplicationContext()) {
			sSelf = new CustomAlertManager(context.getApplicationContext());
		}
		return sSelf;
	}

	private CustomAlertManager(Context context) {
		mContext = context;
		mTable = CustomAlertItemsTable.getInstance(context);
	}

	/**
	 * True when an alert of the module's item is set.
	 */
	public boolean isActiveAlert(String mboId, String guid) {
		return !mTable.getContentValues(null, CustomAlertItemsTable.MBOID + " = ? AND " + CustomAlertItemsTable.GUID + " = ?",
				new String[] { mboId, String.valueOf(guid) }, null).isEmpty();
	}

	/**
	 * Sets the alerts; one whose time has passed is not set.
	 */
	public void setAlerts(ArrayList<CustomAlertMessage> alerts) {
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		for (CustomAlertMessage alert : alerts) {
			long triggerMillis = alert.mTriggerTimeSecs * 1000;
			if (triggerMillis > System.currentTimeMillis()) {
				ContentValues row = new ContentValues();
				row.put(CustomAlertItemsTable.MBOID, alert.mModuleId);
				row.put(CustomAlertItemsTable.GUID, alert.mGuid);
				row.put(CustomAlertItemsTable.ALERT_ID, alert.mAlertId);
				row.put(CustomAlertItemsTable.TRIGGER_TIME_SECS, alert.mTriggerTimeSecs);
				row.put(CustomAlertItemsTable.MESSAGE, alert.mMessage);
				mTable.insertAlert(row);
				alarmManager.set(AlarmManager.RTC_WAKEUP, triggerMillis, getAlarmIntent(alert.mAlertId));
			}
		}
	}

	/**
	 * Cancels the module's alerts, those of one item when a guid is given.
	 */
	public void cancelAlerts(String mboId, String guid) {
		String selection = CustomAlertItemsTable.MBOID + " = ?" + (guid != null ? " AND " + CustomAlertItemsTable.GUID + " = ?" : "");
		String[] args = (guid != null) ? new String[] { mboId, guid } : new String[] { mboId };
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		for (ContentValues row : mTable.getContentValues(null, selection, args, null)) {
			alarmManager.cancel(getAlarmIntent(row.getAsInteger(CustomAlertItemsTable.ALERT_ID)));
		}
		mTable.deleteRows(selection, args);
	}

	/**
	 * The alert of this alarm id, removed from the table as it fires; null when it is not set.
	 */
	public ContentValues takeFiredAlert(int alertId) {
		String selection = CustomAlertItemsTable.ALERT_ID + " = ?";
		String[] args = { String.valueOf(alertId) };
		ArrayList<ContentValues> rows = mTable.getContentValues(null, selection, args, null);
		mTable.deleteRows(selection, args);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private PendingIntent getAlarmIntent(int alertId) {
		Intent intent = new Intent(mContext, CustomAlertNotifyService.class)
				.putExtra("service_request", CustomAlertNotifyService.FIRE_ALERT)
				.putExtra(CustomAlertNotifyService.EXTRA_ALERT_ID, alertId);
		return PendingIntent.getService(mContext, alertId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Opens the alert preferences of a module, whose config is moduleJSON.
	 */
	public void showAlertPrefs(Context context, String mboId, JSONObject moduleJSON, boolean isFlexModule) {
		new AlertPrefsDialog(context, mboId, moduleJSON, isFlexModule).show();
	}
}
