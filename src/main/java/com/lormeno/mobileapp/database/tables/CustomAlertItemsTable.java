/*
 * Keeps the alerts that are set in one shared table. getInstance builds the single instance for
 * the application context and creates the table at that moment, so insertAlert writes straight to
 * the database with no create step of its own.
 */
package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.database.ColumnInfo;

/**
 * The alerts that are set: which item of which module, the Android alarm id, when it fires and
 * what it says.
 */
public class CustomAlertItemsTable extends SmartDbTableBase {
	public static final String MBOID = "MBOID";
	public static final String GUID = "GUID";
	public static final String ALERT_ID = "AndroidAlertId";
	public static final String TRIGGER_TIME_SECS = "TriggerTimeSecs";
	public static final String MESSAGE = "Message";
	private static final ColumnInfo[] COLUMNS = {
			new ColumnInfo(MBOID, ColumnInfo.TYPE_TEXT), new ColumnInfo(GUID, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(ALERT_ID, ColumnInfo.TYPE_INTEGER), new ColumnInfo(TRIGGER_TIME_SECS, ColumnInfo.TYPE_INTEGER),
			new ColumnInfo(MESSAGE, ColumnInfo.TYPE_TEXT) };

	private static CustomAlertItemsTable sSelf;

	public static synchronized CustomAlertItemsTable getInstance(Context context) {
		if (sSelf == null || sSelf.mContext != context.getApplicationContext()) {
			sSelf = new CustomAlertItemsTable(context.getApplicationContext());
			sSelf.createTableIfNotExists(COLUMNS);
		}
		return sSelf;
	}

	private CustomAlertItemsTable(Context context) {
		super(context, "custom_alert_items");
	}

	public void insertAlert(ContentValues alert) {
		// The caller's values go in unchanged, so their keys become the row's column names; the
		// public constants above give those names.
		getDatabase().insert(mTableName, null, alert);
	}
}
