package com.lormeno.mobileapp.components;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The items the user bookmarked, kept for each module.
 */
public class SmartBookmarks {
	private static final String PREFS_FILE = "com.lormeno.bookmarks";

	private final SharedPreferences mPrefs;

	public SmartBookmarks(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * The guids of the module's bookmarked items.
	 */
	public Set<String> getBookmarks(String mboId) {
		return new HashSet<String>(mPrefs.getStringSet(mboId, new HashSet<String>()));
	}

	public boolean isBookmarked(String mboId, String guid) {
		return getBookmarks(mboId).contains(guid);
	}

	/**
	 * Bookmarks the item, or removes its bookmark.
	 */
	public void onBookmarkPressed(String mboId, String guid) {
		Set<String> bookmarks = getBookmarks(mboId);
		if (!bookmarks.remove(guid)) {
			bookmarks.add(guid);
		}
		mPrefs.edit().putStringSet(mboId, bookmarks).commit();
	}
}
