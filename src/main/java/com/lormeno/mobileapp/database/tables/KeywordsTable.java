package com.lormeno.mobileapp.database.tables;

import android.content.Context;

import com.lormeno.mobileapp.database.ColumnInfo;

/**
 * The keywords of a module's content, one row each, for the Refine choices.
 */
public class KeywordsTable extends SmartDbTableBase {
	private static final ColumnInfo[] KEYWORD_COLUMNS = { new ColumnInfo("keyword", ColumnInfo.TYPE_TEXT) };

	public KeywordsTable(Context context, String mboId) {
		super(context, "keywords_" + mboId);
	}

	public boolean createTableIfNotExists() {
		return createTableIfNotExists(KEYWORD_COLUMNS);
	}
}
