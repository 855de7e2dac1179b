/*
 * Shows a dialog with a number-only field and, on OK, writes the entered miles into the module's
 * stored config JSON, creating the dcmOptions and retrieve objects when they are absent, then
 * tells the listener. Cancel or an empty field leaves both the config and the listener untouched,
 * and the listener is only called after the save returned true.
 */
package com.lormeno.mobileapp.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the distance, in miles, that the module's locations list keeps items within; it is
 * kept in the module's stored config (dcmOptions.retrieve.maxDistanceMiles), which the list reads.
 */
public class FlexLocationSettingsAlert {
	/**
	 * Told the new distance once it is kept.
	 */
	public interface FlexLocationAlertListener {
		void onLocationSettingsChanged(int maxDistanceMiles);
	}

	private final SmartModuleActivity mActivity;
	private final String mMboId;
	private final FlexLocationAlertListener mListener;

	public FlexLocationSettingsAlert(SmartModuleActivity activity, String mboId, FlexLocationAlertListener listener) {
		mActivity = activity;
		mMboId = mboId;
		mListener = listener;
	}

	public void showAlert() {
		final EditText milesField = new EditText(mActivity);
		// The number input type asks the keyboard for digits.
		milesField.setInputType(InputType.TYPE_CLASS_NUMBER);
		milesField.setHint(R.string.Miles);
		new AlertDialog.Builder(mActivity).setTitle(R.string.options_menu_item_LocationSettings).setView(milesField)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String miles = milesField.getText().toString().trim();
						// Short-circuit order puts the save before the listener: an empty field
						// skips both, a failed save skips the listener, and a null listener still
						// lets the save happen. For example " 25 " trims to "25", is saved, then
						// reported as 25.
						if (miles.length() > 0 && saveMaxDistance(Integer.parseInt(miles)) && mListener != null) {
							mListener.onLocationSettingsChanged(Integer.parseInt(miles));
						}
					}
				})
				.setNegativeButton(R.string.Cancel, null).show();
	}

	/**
	 * Edits the stored config object in place and writes its whole JSON string back, so the
	 * config's other keys are kept; returns false only when a put throws JSONException.
	 */
	private boolean saveMaxDistance(int miles) {
		ModuleConfigJsonPrefs prefs = ModuleConfigJsonPrefs.getInstance(mActivity);
		JSONObject config = prefs.getModuleConfigJsonObject(mMboId);
		try {
			JSONObject dcmOptions = config.optJSONObject("dcmOptions");
			if (dcmOptions == null) {
				// The assignment inside the put both stores the new object in the config and keeps
				// it for the lookup below.
				config.put("dcmOptions", dcmOptions = new JSONObject());
			}
			JSONObject retrieve = dcmOptions.optJSONObject("retrieve");
			if (retrieve == null) {
				dcmOptions.put("retrieve", retrieve = new JSONObject());
			}
			retrieve.put("maxDistanceMiles", miles);
			prefs.saveModuleConfigJsonString(mMboId, config.toString());
			return true;
		} catch (JSONException e) {
			DebugLog.ex(e);
			return false;
		}
	}
}
