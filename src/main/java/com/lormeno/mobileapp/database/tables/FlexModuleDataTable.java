package com.lormeno.mobileapp.database.tables;

import android.content.Context;

import com.lormeno.mobileapp.database.ColumnInfo;
import com.lormeno.mobileapp.utilities.AppUtility;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The items of a Flex module: one TEXT column for each field of the module config, with the
 * item's guid and its active flag.
 */
public class FlexModuleDataTable extends SmartDbTableBase {
	private static final ColumnInfo[] FLEX_COLUMNS = {
			new ColumnInfo("guid", ColumnInfo.TYPE_TEXT),
			new ColumnInfo("MAF_IsActive", ColumnInfo.TYPE_INTEGER) };

	public FlexModuleDataTable(Context context, String mboId) {
		super(context, "flex_data_" + mboId);
	}

	public boolean createTableIfNotExists(JSONArray fieldsArr) throws JSONException {
		return createTableIfNotExists(AppUtility.concatColumnInfoArr(FLEX_COLUMNS, getFieldColumns(fieldsArr)));
	}
}
