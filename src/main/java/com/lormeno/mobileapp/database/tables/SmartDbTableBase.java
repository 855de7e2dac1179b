package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormeno.mobileapp.database.ColumnInfo;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Base of the app's tables. All of them live in one SQLite database; each module's tables are
 * named after its mboId and created when the module first loads.
 */
public abstract class SmartDbTableBase {
	private static final String DATABASE_NAME = "smart_app.db";
	private static final int DATABASE_VERSION = 1;

	private static SQLiteOpenHelper sDbHelper;

	protected final Context mContext;
	protected final String mTableName;

	protected SmartDbTableBase(Context context, String tableName) {
		mContext = context;
		mTableName = tableName;
	}

	protected synchronized SQLiteDatabase getDatabase() {
		if (sDbHelper == null) {
			sDbHelper = new SQLiteOpenHelper(mContext.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// tables are created by each table class when it is first needed
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return sDbHelper.getWritableDatabase();
	}

	public String getTableName() {
		return mTableName;
	}

	/**
	 * Creates the table with an _id key and the given columns; true when the table exists after.
	 */
	protected boolean createTableIfNotExists(ColumnInfo[] columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (ColumnInfo column : columns) {
			sql.append(", ").append(column.mName).append(' ').append(column.mType);
		}
		sql.append(')');
		try {
			getDatabase().execSQL(sql.toString());
			return true;
		} catch (Exception e) {
			DebugLog.ex(e);
			return false;
		}
	}

	/**
	 * One TEXT column for each field's "col_name" in a module config's "fields" array.
	 */
	protected static ColumnInfo[] getFieldColumns(JSONArray fieldsArr) throws JSONException {
		ColumnInfo[] columns = new ColumnInfo[fieldsArr.length()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new ColumnInfo(fieldsArr.getJSONObject(i).getString("col_name"), ColumnInfo.TYPE_TEXT);
		}
		return columns;
	}

	/**
	 * Every row of the query as ContentValues; an empty list when the query fails.
	 */
	public ArrayList<ContentValues> rawQueryTable(String sql) {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, row);
				rows.add(row);
			}
		} catch (Exception e) {
			DebugLog.ex(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rows;
	}

	/**
	 * Sets one integer column to the value in every row.
	 */
	public void resetIntegerColumn(String columnName, int value) {
		ContentValues values = new ContentValues();
		values.put(columnName, value);
		getDatabase().update(mTableName, values, null, null);
	}

	/**
	 * The database stays open for the other tables; this is where a table lets go of it.
	 */
	public void closeDatabase() {
	}
}
