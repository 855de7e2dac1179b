/*
 * Records, for each Flex module, the server's last content update time in a shared two-column
 * table. The single instance is made for the application context and creates its table at that
 * point.
 */
package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.database.ColumnInfo;

/**
 * When each Flex module's content last changed on the server, so an unchanged content is not
 * downloaded again.
 */
public class FlexModulesTable extends SmartDbTableBase {
	public static final String MBOID = "MBOID";
	public static final String SERVER_LAST_CONTENT_UPDATE = "ServerLastContentUpdate";
	private static final ColumnInfo[] COLUMNS = {
			new ColumnInfo(MBOID, ColumnInfo.TYPE_TEXT), new ColumnInfo(SERVER_LAST_CONTENT_UPDATE, ColumnInfo.TYPE_INTEGER) };

	private static FlexModulesTable sSelf;

	public static synchronized FlexModulesTable getInstance(Context context) {
		if (sSelf == null || sSelf.mContext != context.getApplicationContext()) {
			sSelf = new FlexModulesTable(context.getApplicationContext());
			sSelf.createTableIfNotExists(COLUMNS);
		}
		return sSelf;
	}

	private FlexModulesTable(Context context) {
		super(context, "flex_modules");
	}

	public void saveServerLastContentUpdate(String mboId, long lastContentUpdate) {
		// Deleting first means each save leaves the module with just the newly inserted row, so
		// repeated saves do not pile up rows for one mboId.
		getDatabase().delete(mTableName, MBOID + " = ?", new String[] { mboId });
		ContentValues row = new ContentValues();
		row.put(MBOID, mboId);
		row.put(SERVER_LAST_CONTENT_UPDATE, lastContentUpdate);
		getDatabase().insert(mTableName, null, row);
	}
}
