/*
 * Keeps one module's classifications in a per-module table whose nine columns mirror the fields of
 * each parsed classification. Bulk loading turns every classification into one row and hands the
 * list to the shared insert. A lookup reads back one of the three image columns for a
 * classification id. The table is created on write, and the lookup checks that it exists before
 * querying, so a module that was never loaded answers null.
 */
package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.config_data.ClassificationConfigData;
import com.lormeno.mobileapp.config_data.ClassificationConfigData.ClassificationConfigDataNames;
import com.lormeno.mobileapp.config_data.ClassificationsConfigData;
import com.lormeno.mobileapp.database.ColumnInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The classifications (folders) of a module's content, as the content XML gives them.
 */
public class ClassificationsTable extends SmartDbTableBase {
	/**
	 * These are the only column names the image lookup accepts. Any other data type returns null
	 * before exists() or the query runs, so the caller's string cannot pick some other column.
	 */
	private static final String[] IMAGE_COLUMNS = {
			ClassificationConfigDataNames.classIcon, ClassificationConfigDataNames.classThumb, ClassificationConfigDataNames.classImage };

	/**
	 * Column names and types used to create the table. keywordLevel and listPriority are INTEGER;
	 * the others, numericCode included, are TEXT.
	 */
	private static final ColumnInfo[] COLUMNS = {
			new ColumnInfo(ClassificationConfigDataNames.id, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(ClassificationConfigDataNames.parentId, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(ClassificationConfigDataNames.name, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(ClassificationConfigDataNames.classIcon, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(ClassificationConfigDataNames.classThumb, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(ClassificationConfigDataNames.classImage, ColumnInfo.TYPE_TEXT),
			new ColumnInfo(ClassificationConfigDataNames.keywordLevel, ColumnInfo.TYPE_INTEGER),
			new ColumnInfo(ClassificationConfigDataNames.listPriority, ColumnInfo.TYPE_INTEGER),
			new ColumnInfo(ClassificationConfigDataNames.numericCode, ColumnInfo.TYPE_TEXT) };

	public ClassificationsTable(Context context, String mboId) {
		super(context, moduleTableName("classifications", mboId));
	}

	/**
	 * Replaces the stored classifications with these.
	 */
	public boolean insertClassificationsData(ClassificationsConfigData classifications) {
		createTableIfNotExists(COLUMNS);
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (ClassificationConfigData classification : classifications.mClassConfigDataAL) {
			ContentValues row = new ContentValues();
			row.put(ClassificationConfigDataNames.id, classification.mId);
			row.put(ClassificationConfigDataNames.parentId, classification.mParentId);
			row.put(ClassificationConfigDataNames.name, classification.mName);
			row.put(ClassificationConfigDataNames.classIcon, classification.mClassIcon);
			row.put(ClassificationConfigDataNames.classThumb, classification.mClassThumb);
			row.put(ClassificationConfigDataNames.classImage, classification.mClassImage);
			row.put(ClassificationConfigDataNames.keywordLevel, classification.mKeywordLevel);
			row.put(ClassificationConfigDataNames.listPriority, classification.mListPriority);
			row.put(ClassificationConfigDataNames.numericCode, classification.mNumericCode);
			rows.add(row);
		}
		return insertRows(rows, true);
	}

	/**
	 * The classification's image of the kind the data type names (classIcon, classThumb or
	 * classImage); null when there is none.
	 */
	public String getFolderImageData(String dataType, String classificationId) {
		if (!Arrays.asList(IMAGE_COLUMNS).contains(dataType) || !exists()) {
			return null;
		}
		ArrayList<ContentValues> rows = getContentValuesByColumn(ClassificationConfigDataNames.id, new String[] { classificationId }, null);
		// Only the first returned row is read. For example, dataType classThumb with a stored id
		// gives that row's classThumb value, which may itself be null.
		return rows.isEmpty() ? null : rows.get(0).getAsString(dataType);
	}
}
