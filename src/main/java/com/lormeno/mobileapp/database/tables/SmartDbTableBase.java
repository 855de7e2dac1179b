package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lormeno.mobileapp.config_json.ConfigJsonFieldData;
import com.lormeno.mobileapp.config_json.ConfigJsonFieldsData;
import com.lormeno.mobileapp.database.ColumnInfo;
import com.lormeno.mobileapp.database.DatabaseUtilities;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Base of the app's tables. All of them live in one SQLite database; a module's tables are named
 * after its mboId and created when the module first loads.
 */
public abstract class SmartDbTableBase {
	private static final String DATABASE_NAME = "smart_app.db";
	private static final int DATABASE_VERSION = 1;

	private static SQLiteOpenHelper sDbHelper;
	private static Context sDbContext;

	protected final Context mContext;
	protected final String mTableName;

	protected SmartDbTableBase(Context context, String tableName) {
		mContext = context;
		mTableName = tableName;
	}

	/**
	 * A table name of the prefix and the mboId, with what SQL does not allow in a name replaced.
	 */
	protected static String moduleTableName(String prefix, String mboId) {
		return prefix + "_" + String.valueOf(mboId).replaceAll("\\W", "_");
	}

	protected static synchronized SQLiteDatabase getDatabase(Context context) {
		Context appContext = context.getApplicationContext();
		if (sDbHelper == null || sDbContext != appContext) {
			sDbContext = appContext;
			sDbHelper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, DATABASE_VERSION) {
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

	protected SQLiteDatabase getDatabase() {
		return getDatabase(mContext);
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
	 * One TEXT column for each field of a module config that names its column.
	 */
	protected static ColumnInfo[] getFieldColumns(ConfigJsonFieldsData fields) {
		ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		for (ConfigJsonFieldData field : fields.mFieldDataArr) {
			if (field != null && !TextUtils.isEmpty(field.mColName)) {
				columns.add(new ColumnInfo(field.mColName, ColumnInfo.TYPE_TEXT));
			}
		}
		return columns.toArray(new ColumnInfo[columns.size()]);
	}

	public boolean exists() {
		Cursor cursor = getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { mTableName });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public boolean isEmpty() {
		return DatabaseUtils.queryNumEntries(getDatabase(), mTableName) == 0;
	}

	public boolean isEmptyOrNotExists() {
		return !exists() || isEmpty();
	}

	public void emptyTable() {
		if (exists()) {
			getDatabase().delete(mTableName, null, null);
		}
	}

	/**
	 * The names of the table's columns; empty when the table does not exist.
	 */
	protected Set<String> getColumnNames() {
		Set<String> names = new HashSet<String>();
		Cursor cursor = getDatabase().rawQuery("PRAGMA table_info(" + mTableName + ")", null);
		try {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(cursor.getColumnIndex("name")));
			}
		} finally {
			cursor.close();
		}
		return names;
	}

	/**
	 * Inserts the rows, each with only the values that have a column, in one transaction; with
	 * deleteRemainingData the rows there were before go. False when the insert fails.
	 */
	protected boolean insertRows(ArrayList<ContentValues> rows, boolean deleteRemainingData) {
		Set<String> columns = getColumnNames();
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			if (deleteRemainingData) {
				db.delete(mTableName, null, null);
			}
			for (ContentValues row : rows) {
				ContentValues values = new ContentValues(row);
				for (String key : row.keySet()) {
					if (!columns.contains(key)) {
						values.remove(key);
					}
				}
				if (db.insert(mTableName, null, values) == -1) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			DebugLog.ex(e);
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Every row of the query as ContentValues; null when it finds none or fails.
	 */
	public ArrayList<ContentValues> rawQueryTable(String sql) {
		ArrayList<ContentValues> rows = rawQueryTable(sql, null);
		return rows.isEmpty() ? null : rows;
	}

	protected ArrayList<ContentValues> rawQueryTable(String sql, String[] selectionArgs) {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery(sql, selectionArgs);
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
	 * The rows that the selection picks, with the projection's columns (all for null).
	 */
	public ArrayList<ContentValues> getContentValues(String[] projection, String selection, String[] selectionArgs,
			String orderBy) {
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(projection == null ? "*" : TextUtils.join(", ", projection));
		sql.append(" FROM ").append(mTableName);
		if (selection != null) {
			sql.append(" WHERE ").append(selection);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		return rawQueryTable(sql.toString(), selectionArgs);
	}

	/**
	 * The rows whose column holds one of the values.
	 */
	public ArrayList<ContentValues> getContentValuesByColumn(String column, String[] values, String orderBy) {
		return getContentValues(null, DatabaseUtilities.formQuerySelection(column, values), values, orderBy);
	}

	public void deleteRows(String selection, String[] selectionArgs) {
		getDatabase().delete(mTableName, selection, selectionArgs);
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
