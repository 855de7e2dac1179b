/*
 * Builds a multi-choice dialog from the module's KeywordsTable sorted by keyword, pre-checking the
 * entries equal to the activity's current refine keywords. Ticks only update a local checked
 * array; OK turns the checked entries into the activity's new refine keywords and then calls the
 * listener, while Cancel changes nothing.
 */
package com.lormeno.mobileapp.dialogs;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.KeywordProperty;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.database.tables.KeywordsTable;

import java.util.ArrayList;

/**
 * Lets the user pick among the keywords of the module's content; the list keeps only the items
 * with a picked keyword.
 */
public class RefineAlert {
	private final SmartModuleActivity mActivity;
	private final SearchAlert.SearchRefineDialogListener mListener;
	private final ConfigJsonModuleData mModuleConfigData;

	public RefineAlert(SmartModuleActivity activity, SearchAlert.SearchRefineDialogListener listener, ConfigJsonModuleData moduleConfigData) {
		mActivity = activity;
		mListener = listener;
		mModuleConfigData = moduleConfigData;
	}

	public void showAlert(boolean cancelable) {
		KeywordsTable table = new KeywordsTable(mActivity, mModuleConfigData.mboId);
		// A missing table gives an empty list, so the dialog shows no items instead of querying a
		// table that is not there; a failed query also comes back as an empty list, not null.
		ArrayList<ContentValues> rows = table.exists() ? table.getContentValues(null, null, null, "keyword") : new ArrayList<ContentValues>();
		final String[] keywords = new String[rows.size()];
		final boolean[] checked = new boolean[rows.size()];
		// May be null; the inner loop's condition then skips matching and every entry stays
		// unchecked.
		KeywordProperty[] current = mActivity.getCurModuleRefineKeywords();
		for (int i = 0; i < keywords.length; i++) {
			keywords[i] = rows.get(i).getAsString("keyword");
			for (int j = 0; current != null && j < current.length; j++) {
				// OR-ing keeps an entry checked once any current keyword matches; rows "art" and
				// "food" with current {"food"} give checked {false, true}.
				checked[i] |= keywords[i].equals(current[j].mKeyword);
			}
		}
		new AlertDialog.Builder(mActivity).setTitle(R.string.options_menu_item_Refine)
				.setCancelable(cancelable)
				.setMultiChoiceItems(keywords, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// The dialog's items and this array share indexes, so which points
						// straight at keywords[which].
						checked[which] = isChecked;
					}
				})
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<KeywordProperty> picked = new ArrayList<KeywordProperty>();
						for (int i = 0; i < keywords.length; i++) {
							if (checked[i]) {
								picked.add(new KeywordProperty(keywords[i]));
							}
						}
						// The whole refine set is replaced, so unticking every entry sets an empty
						// array.
						mActivity.setCurModuleRefineKeywords(picked.toArray(new KeywordProperty[picked.size()]), true);
						mListener.handleOKClick();
					}
				})
				.setNegativeButton(R.string.Cancel, null).show();
	}
}
