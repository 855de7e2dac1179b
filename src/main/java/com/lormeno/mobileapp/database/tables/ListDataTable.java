package com.lormeno.mobileapp.database.tables;

import android.content.Context;

import com.lormeno.mobileapp.database.ColumnInfo;
import com.lormeno.mobileapp.utilities.AppUtility;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The rows of a list module's content: one TEXT column for each field of the module config,
 * with the item's keyword and classification.
 */
public class ListDataTable extends SmartDbTableBase {
	private static final ColumnInfo[] LIST_COLUMNS = {
			new ColumnInfo("guid", ColumnInfo.TYPE_TEXT),
			new ColumnInfo("keyword", ColumnInfo.TYPE_TEXT),
			new ColumnInfo("classification", ColumnInfo.TYPE_TEXT) };

	public ListDataTable(Context context, String mboId) {
		super(context, "list_data_" + mboId);
	}

	/**
	 * The fields' "col_name" values become the table's columns, besides the fixed ones.
	 */
	public boolean createTableIfNotExists(JSONArray fieldsArr) throws JSONException {
		return createTableIfNotExists(AppUtility.concatColumnInfoArr(LIST_COLUMNS, getFieldColumns(fieldsArr)));
	}
}
