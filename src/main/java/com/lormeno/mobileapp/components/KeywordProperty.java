package com.lormeno.mobileapp.components;

/**
 * A keyword the user chose to filter a module's list by.
 */
public class KeywordProperty {
	public final String mKeyword;

	public KeywordProperty(String keyword) {
		mKeyword = keyword;
	}
}
