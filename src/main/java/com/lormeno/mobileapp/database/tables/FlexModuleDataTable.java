package com.lormeno.mobileapp.database.tables;

import android.content.Context;

import com.lormeno.mobileapp.database.ColumnInfo;

/**
 * The items of a Flex module: one TEXT column for each field of the module config, with the
 * item's GUID and its active flag.
 */
public class FlexModuleDataTable extends ListDataTable {
	private static final ColumnInfo[] FLEX_COLUMNS = {
			new ColumnInfo("GUID", ColumnInfo.TYPE_TEXT),
			new ColumnInfo("MAF_IsActive", ColumnInfo.TYPE_INTEGER) };

	public FlexModuleDataTable(Context context, String mboId) {
		super(context, moduleTableName("flex_data", mboId), mboId);
	}

	@Override
	protected ColumnInfo[] getFixedColumns() {
		return FLEX_COLUMNS;
	}
}
