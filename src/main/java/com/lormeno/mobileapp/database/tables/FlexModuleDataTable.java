package com.lormeno.mobileapp.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.KeywordProperty;
import com.lormeno.mobileapp.components.SmartBookmarks;
import com.lormeno.mobileapp.database.ColumnInfo;
import com.lormeno.mobileapp.utilities.AppUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The items of a Flex module: one TEXT column for each field of the module config, with the
 * item's GUID and its active flag. Its query picks the items of a list view: those of the
 * classification, the item with a guid, and those the activity's search words, refine keywords
 * and bookmark filter keep. The filter's values are kept in the module's filter table, which the
 * query reads, so no value stands in the SQL text.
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

	public static String dcmFullQueryListDataTable(SmartModuleActivity activity, String orderBy, String dataTableName,
			String classTableName, String classificationId, String mboId, String guid, boolean hasMark) {
		return dcmFullQueryListDataTable(activity, orderBy, dataTableName, classTableName, classificationId, mboId, guid,
				hasMark, false, -1, false);
	}

	/**
	 * The SQL of the list: every item, or only those of the classification, the guid, the search
	 * words (each found in a field), the refine keywords (any of them) and the bookmarks, the active
	 * ones when publishing is enabled; ordered by the configured column, at most limit when positive.
	 */
	public static String dcmFullQueryListDataTable(SmartModuleActivity activity, String orderBy, String dataTableName,
			String classTableName, String classificationId, String mboId, String guid, boolean hasMark,
			boolean publishingEnabled, int limit, boolean isLocationsList) {
		String filterTable = moduleTableName("flex_filter", mboId);
		FlexModuleDataTable dataTable = new FlexModuleDataTable(activity, mboId);
		SQLiteDatabase db = dataTable.getDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + filterTable + " (kind TEXT, value TEXT)");
		db.delete(filterTable, null, null);

		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(dataTableName).append(" d WHERE 1 = 1");
		if (guid != null) {
			storeFilter(db, filterTable, "guid", Arrays.asList(guid));
			sql.append(" AND d.GUID IN (SELECT value FROM ").append(filterTable).append(" WHERE kind = 'guid')");
		}
		ClassificationToItemsTable ctiTable = new ClassificationToItemsTable(activity, mboId);
		if (AppUtility.isValidString(classificationId) && ctiTable.exists()) {
			storeFilter(db, filterTable, "classification", Arrays.asList(classificationId));
			sql.append(" AND d.GUID IN (SELECT itemId FROM ").append(ctiTable.getTableName())
					.append(" WHERE classificationId IN (SELECT value FROM ").append(filterTable).append(" WHERE kind = 'classification'))");
		}
		List<String> searchWords = keywords(activity.getCurModuleSearchKeywords());
		if (!searchWords.isEmpty()) {
			storeFilter(db, filterTable, "search", searchWords);
			sql.append(" AND NOT EXISTS (SELECT 1 FROM ").append(filterTable).append(" f WHERE f.kind = 'search' AND NOT (")
					.append(matchAnyColumn(dataTable.getColumnNames())).append("))");
		}
		List<String> refineKeywords = keywords(activity.getCurModuleRefineKeywords());
		if (!refineKeywords.isEmpty()) {
			storeFilter(db, filterTable, "refine", refineKeywords);
			sql.append(" AND EXISTS (SELECT 1 FROM ").append(filterTable).append(" f WHERE f.kind = 'refine'")
					.append(" AND (',' || REPLACE(d.keyword, ', ', ',') || ',') LIKE ('%,' || f.value || ',%'))");
		}
		if (activity.getUsesBookmarkFilter()) {
			storeFilter(db, filterTable, "bookmark", new ArrayList<String>(new SmartBookmarks(activity).getBookmarks(mboId)));
			sql.append(" AND d.GUID IN (SELECT value FROM ").append(filterTable).append(" WHERE kind = 'bookmark')");
		}
		if (publishingEnabled) {
			sql.append(" AND (d.MAF_IsActive IS NULL OR d.MAF_IsActive = 1)");
		}
		if (orderBy != null && orderBy.matches("\\w+") && dataTable.getColumnNames().contains(orderBy)) {
			sql.append(" ORDER BY d.").append(orderBy);
		}
		if (limit > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}

	private static List<String> keywords(KeywordProperty[] keywords) {
		List<String> words = new ArrayList<String>();
		for (int i = 0; keywords != null && i < keywords.length; i++) {
			words.add(keywords[i].mKeyword);
		}
		return words;
	}

	private static String matchAnyColumn(Set<String> columns) {
		StringBuilder match = new StringBuilder("0");
		for (String column : columns) {
			match.append(" OR IFNULL(d.").append(column).append(", '') LIKE ('%' || f.value || '%')");
		}
		return match.toString();
	}

	private static void storeFilter(SQLiteDatabase db, String filterTable, String kind, List<String> values) {
		for (String value : values) {
			ContentValues row = new ContentValues();
			row.put("kind", kind);
			row.put("value", value);
			db.insert(filterTable, null, row);
		}
	}
}
