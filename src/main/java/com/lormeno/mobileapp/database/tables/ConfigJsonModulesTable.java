/*
 * Holds the modules listed in the app config in one shared table, one row per module with its
 * mboid, id, data type and content URL. One instance is kept for the application context and
 * reached through getInstance, since the constructor is private. Unlike the alert and flex tables,
 * this table is created only when modules are inserted.
 */
package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData.ConfigJsonModuleName;
import com.lormeno.mobileapp.database.ColumnInfo;

import java.util.ArrayList;

/**
 * The modules of the app config, kept for the services that need a module's type by its mboId.
 */
public class ConfigJsonModulesTable extends SmartDbTableBase {
	private static final ColumnInfo[] COLUMNS = {
			new ColumnInfo(ConfigJsonModuleName.mboid, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(ConfigJsonModuleName.id, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(ConfigJsonModuleName.dataType, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(ConfigJsonModuleName.contentUrl, ColumnInfo.TYPE_TEXT) };

	private static ConfigJsonModulesTable sSelf;

	public static synchronized ConfigJsonModulesTable getInstance(Context context) {
		// The instance is rebuilt when it is missing or was made with another application context.
		// Comparing against the application context lets calls from different activities share one
		// instance.
		if (sSelf == null || sSelf.mContext != context.getApplicationContext()) {
			sSelf = new ConfigJsonModulesTable(context.getApplicationContext());
		}
		return sSelf;
	}

	private ConfigJsonModulesTable(Context context) {
		super(context, "config_json_modules");
	}

	/**
	 * Replaces the stored modules with those of the app config.
	 */
	public boolean insertModulesData(ConfigJsonModuleData[] modules) {
		createTableIfNotExists(COLUMNS);
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (ConfigJsonModuleData module : modules) {
			ContentValues row = new ContentValues();
			row.put(ConfigJsonModuleName.mboid, module.mboId);
			row.put(ConfigJsonModuleName.id, module.id);
			row.put(ConfigJsonModuleName.dataType, module.dataType);
			row.put(ConfigJsonModuleName.contentUrl, module.contentUrl);
			rows.add(row);
		}
		return insertRows(rows, true);
	}
}
