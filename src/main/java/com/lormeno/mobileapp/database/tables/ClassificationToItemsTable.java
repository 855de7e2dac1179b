/*
 * Stores which item belongs to which classification for one module, in a per-module table with two
 * text columns: classification id and item id. Both writing methods create the table first if
 * needed and build their rows through the same helper. A bulk load and a single addition therefore
 * write identical column names.
 */
package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.config_data.CTIConfigData;
import com.lormeno.mobileapp.config_data.CTIConfigData.CTIConfigDataNames;
import com.lormeno.mobileapp.config_data.CTIsConfigData;
import com.lormeno.mobileapp.database.ColumnInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Which items of a module's content stand in which classification.
 */
public class ClassificationToItemsTable extends SmartDbTableBase {
	private static final ColumnInfo[] COLUMNS = {
			new ColumnInfo(CTIConfigDataNames.classificationId, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(CTIConfigDataNames.itemId, ColumnInfo.TYPE_TEXT) };

	public ClassificationToItemsTable(Context context, String mboId) {
		super(context, moduleTableName("cti", mboId));
	}

	/**
	 * Replaces the stored links with these.
	 */
	public boolean insertCTIData(CTIsConfigData ctis) {
		createTableIfNotExists(COLUMNS);
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (CTIConfigData cti : ctis.mCTIConfigDataAL) {
			rows.add(link(cti.mClassificationId, cti.mCTIItemId));
		}
		return insertRows(rows, true);
	}

	/**
	 * Puts one more item in the classification.
	 */
	public boolean addItem(String classificationId, String itemId) {
		createTableIfNotExists(COLUMNS);
		// The false flag keeps the links already stored, unlike the true of the bulk load. The
		// single row is wrapped in a list because insertRows takes a list.
		return insertRows(new ArrayList<ContentValues>(Arrays.asList(link(classificationId, itemId))), false);
	}

	private static ContentValues link(String classificationId, String itemId) {
		ContentValues row = new ContentValues();
		row.put(CTIConfigDataNames.classificationId, classificationId);
		row.put(CTIConfigDataNames.itemId, itemId);
		return row;
	}
}
