package com.lormeno.mobileapp.database;

/**
 * One column of a table: its name and its SQLite type.
 */
public class ColumnInfo {
	public static final String TYPE_TEXT = "TEXT";
	public static final String TYPE_INTEGER = "INTEGER";

	public final String mName;
	public final String mType;

	public ColumnInfo(String name, String type) {
		mName = name;
		mType = type;
	}
}
