package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.database.ColumnInfo;

import java.util.ArrayList;

/**
 * The keywords of a module's content, one row each, for the Refine choices.
 */
public class KeywordsTable extends SmartDbTableBase {
	private static final ColumnInfo[] KEYWORD_COLUMNS = { new ColumnInfo("keyword", ColumnInfo.TYPE_TEXT) };

	public KeywordsTable(Context context, String mboId) {
		super(context, moduleTableName("keywords", mboId));
	}

	public boolean createTableIfNotExists() {
		return createTableIfNotExists(KEYWORD_COLUMNS);
	}

	/**
	 * Stores the keywords, one row each; with deleteRemainingData they replace the ones there were.
	 */
	public boolean storeListKeywordsToDataBase(ArrayList<String> keywords, boolean deleteRemainingData) {
		createTableIfNotExists();
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (String keyword : keywords) {
			ContentValues row = new ContentValues();
			row.put(KEYWORD_COLUMNS[0].mName, keyword);
			rows.add(row);
		}
		return insertRows(rows, deleteRemainingData);
	}
}
