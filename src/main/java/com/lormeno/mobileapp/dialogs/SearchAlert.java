/*
 * Shows a text field and, on OK, splits its trimmed text on whitespace into KeywordProperty
 * objects that replace the activity's search keywords, then calls the listener. Cancel leaves the
 * search keywords unchanged.
 */
package com.lormeno.mobileapp.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.KeywordProperty;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;

import java.util.ArrayList;

/**
 * Asks for the words to search the module's list for; each word becomes a search keyword of the
 * current module.
 */
public class SearchAlert {
	/**
	 * Told when the user confirmed the dialog, so the list is filtered again.
	 */
	public interface SearchRefineDialogListener {
		void handleOKClick();
	}

	protected final SmartModuleActivity mActivity;
	protected final SearchRefineDialogListener mListener;
	protected final ConfigJsonModuleData mModuleConfigData;

	public SearchAlert(SmartModuleActivity activity, SearchRefineDialogListener listener, ConfigJsonModuleData moduleConfigData) {
		mActivity = activity;
		mListener = listener;
		mModuleConfigData = moduleConfigData;
	}

	public void showAlert(boolean cancelable) {
		final EditText wordsField = new EditText(mActivity);
		wordsField.setHint(R.string.options_menu_item_Search);
		new AlertDialog.Builder(mActivity).setTitle(R.string.options_menu_item_Search).setView(wordsField)
				.setCancelable(cancelable)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<KeywordProperty> keywords = new ArrayList<KeywordProperty>();
						// Trimming first avoids a leading empty token; an empty field still splits
						// into one empty string, which the length check drops, so OK then sets an
						// empty keyword array. For example "  red  car " gives "red" and "car".
						for (String word : wordsField.getText().toString().trim().split("\\s+")) {
							if (word.length() > 0) {
								keywords.add(new KeywordProperty(word));
							}
						}
						// Replaces the whole search set rather than adding to it.
						mActivity.setCurModuleSearchKeywords(keywords.toArray(new KeywordProperty[keywords.size()]));
						mListener.handleOKClick();
					}
				})
				.setNegativeButton(R.string.Cancel, null).show();
	}
}
