package com.lormeno.mobileapp.database;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * Helpers for building SQL.
 */
public final class DatabaseUtilities {
	private DatabaseUtilities() {}

	/**
	 * A selection that the column holds one of the values, one "?" for each: "guid IN (?, ?)".
	 */
	public static String formQuerySelection(String column, String[] values) {
		String[] marks = new String[values.length];
		Arrays.fill(marks, "?");
		return column + " IN (" + TextUtils.join(", ", marks) + ")";
	}
}
