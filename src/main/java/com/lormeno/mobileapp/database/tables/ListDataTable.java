package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.config_json.ConfigJsonFieldsData;
import com.lormeno.mobileapp.database.ColumnInfo;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;
import com.lormeno.mobileapp.utilities.AppUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The rows of a list module's content: one TEXT column for each field of the module config,
 * with the item's keyword and classification and when it was stored.
 */
public class ListDataTable extends SmartDbTableBase {
	/** When a row was stored, so the newest can come first. */
	public static final String UPDATE_TIME_MILLIS = "update_time_millis";

	private static final ColumnInfo[] LIST_COLUMNS = {
			new ColumnInfo("guid", ColumnInfo.TYPE_TEXT),
			new ColumnInfo("keyword", ColumnInfo.TYPE_TEXT),
			new ColumnInfo("classification", ColumnInfo.TYPE_TEXT),
			new ColumnInfo(UPDATE_TIME_MILLIS, ColumnInfo.TYPE_INTEGER) };

	private final String mMboId;

	public ListDataTable(Context context, String mboId) {
		this(context, moduleTableName("list_data", mboId), mboId);
	}

	protected ListDataTable(Context context, String tableName, String mboId) {
		super(context, tableName);
		mMboId = mboId;
	}

	/**
	 * The columns every row has, besides those of the fields.
	 */
	protected ColumnInfo[] getFixedColumns() {
		return LIST_COLUMNS;
	}

	public boolean createTableIfNotExists(JSONArray fieldsArr) {
		return createTableIfNotExists(new ConfigJsonFieldsData(fieldsArr));
	}

	public boolean createTableIfNotExists(ConfigJsonFieldsData fields) {
		return createTableIfNotExists(AppUtility.concatColumnInfoArr(getFixedColumns(), getFieldColumns(fields)));
	}

	/**
	 * Stores the downloaded items; with deleteRemainingData they replace the ones there were.
	 * With createIfNeeded a missing table is first made from the module config's fields.
	 */
	public boolean insertContentsToDataTable(ArrayList<ContentValues> contents, boolean deleteRemainingData, boolean createIfNeeded) {
		if (createIfNeeded && !exists()) {
			JSONObject config = ModuleConfigJsonPrefs.getInstance(mContext).getModuleConfigJsonObject(mMboId);
			if (config == null || !createTableIfNotExists(config.optJSONArray("fields"))) {
				return false;
			}
		}
		long now = System.currentTimeMillis();
		for (ContentValues row : contents) {
			if (!row.containsKey(UPDATE_TIME_MILLIS)) {
				row.put(UPDATE_TIME_MILLIS, now);
			}
		}
		return insertRows(contents, deleteRemainingData);
	}
}
