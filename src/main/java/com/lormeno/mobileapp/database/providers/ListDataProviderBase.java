package com.lormeno.mobileapp.database.providers;

import com.lormeno.mobileapp.database.tables.SmartDbTableBase;

/**
 * The table of the list that is shown, for those that let go of it when the list goes.
 */
public final class ListDataProviderBase {
	private static SmartDbTableBase sListDataTable;

	private ListDataProviderBase() {}

	public static SmartDbTableBase getListDataTable() {
		return sListDataTable;
	}

	public static void setListDataTable(SmartDbTableBase listDataTable) {
		sListDataTable = listDataTable;
	}
}
