package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.config_json.ConfigJsonClassOptionData;
import com.lormeno.mobileapp.database.ColumnInfo;

import java.util.ArrayList;

/**
 * The class options (id and display name) of a module's config, so stored ids show as names.
 */
public class ClassOptionsTable extends SmartDbTableBase {
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final ColumnInfo[] COLUMNS = {
			new ColumnInfo(ID, ColumnInfo.TYPE_TEXT), new ColumnInfo(NAME, ColumnInfo.TYPE_TEXT) };

	public ClassOptionsTable(Context context, String mboId) {
		super(context, moduleTableName("class_options", mboId));
	}

	/**
	 * Replaces the stored options with these.
	 */
	public boolean insertClassOptions(ArrayList<ConfigJsonClassOptionData> options) {
		createTableIfNotExists(COLUMNS);
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (ConfigJsonClassOptionData option : options) {
			ContentValues row = new ContentValues();
			row.put(ID, option.mId);
			row.put(NAME, option.mName);
			rows.add(row);
		}
		return insertRows(rows, true);
	}

	/**
	 * The option with this id; null when there is none.
	 */
	public ConfigJsonClassOptionData queryTableByItemId(String id) {
		if (!exists()) {
			return null;
		}
		ArrayList<ContentValues> rows = getContentValuesByColumn(ID, new String[] { id }, null);
		return rows.isEmpty() ? null : new ConfigJsonClassOptionData(rows.get(0).getAsString(ID), rows.get(0).getAsString(NAME));
	}
}
