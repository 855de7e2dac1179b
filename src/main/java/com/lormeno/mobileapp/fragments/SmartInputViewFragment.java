/*
 * onAttach registers the fragment with FlexButtonHandler, onCreate picks the input view config and
 * registers a local broadcast receiver for upload and log-in answers, and onDestroy unregisters
 * it. onCreateView builds the form from that config; the save and submit buttons and the save menu
 * item go through submit, and reset clears the form. A started upload shows a wait dialog that the
 * receiver dismisses before parsing the service_result extra and passing it to uploadFinished.
 */
package com.lormeno.mobileapp.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.modules.views.DetailViewFragmentBase;
import com.lormeno.mobileapp.services.UploadService;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.utilities.ColorUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form laid out by the module's input view config. Submit sends the filled fields, with the
 * images of its image pickers, to the module's upload URL through UploadService; the answer, or
 * the answer to a log-in, comes back to uploadFinished. Reset clears the fields.
 */
public abstract class SmartInputViewFragment extends DetailViewFragmentBase {
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		FlexButtonHandler.setOnMenuItemListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets mViewConfigData, which onCreateView needs to build the form.
		getConfigJsonViewData();
		// The upload action carries the module id, so only this module's upload answers match; the
		// log-in action has no id.
		IntentFilter answers = new IntentFilter(UploadService.UPLOAD_VALUES + mSelectedMboId);
		answers.addAction(UploadService.UPLOAD_USER_AUTH);
		LocalBroadcastManager.getInstance(mSmartActivity).registerReceiver(mUploadReceiver, answers);
	}

	@Override
	public void onDestroy() {
		// Unregisters in the callback paired with onCreate, so the receiver does not outlive the
		// fragment.
		LocalBroadcastManager.getInstance(mSmartActivity).unregisterReceiver(mUploadReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (mViewConfigData != null) {
			// no values: Reset clears the fields
			mDetailViewContentValues = null;
			// Subclasses may fill mDetailViewContentValues here; the base leaves it null.
			prepareContentValues(mSelectedMboId, mSelectedItemGuid);
			initializeHeaderFooter();
			// The form's height is the theme's height fraction of the usable height: 0.5 of 1000
			// px gives 500 px, the int cast dropping any fraction.
			mDetailViewLayout = ViewFactory.getView(mSmartActivity, mSelectedMboId, mViewConfigData, AppConstants.USABLE_WIDTH,
					(int) (AppConstants.USABLE_HEIGHT * mViewConfigData.mTheme.height),
					new ColorDrawable(ColorUtils.parseMCDColor(mViewConfigData.mTheme.colorBg)), true);
			if (mDetailViewLayout != null) {
				mDetailViewContainer.addView(mDetailViewLayout.getView());
				mDetailViewLayout.setContentValues(mDetailViewContentValues, true);
				mDetailViewLayout.setButtonListeners(this);
				mDetailViewLayout.setDefaultValues(mSelectedItemGuid);
			}
		}
		return mDetailViewContainer;
	}

	@Override
	protected void getConfigJsonViewData() {
		if (mConfigJsonData != null && mConfigJsonData.views != null) {
			mViewConfigData = mConfigJsonData.views.mInputViewConfigData;
		}
	}

	@Override
	protected void initializeHeaderFooter() {
		mHeaderFooter.set("inputView", null);
	}

	/**
	 * Sets mDetailViewContentValues to what the form starts with; with none it starts empty.
	 */
	public void prepareContentValues(String mboId, String dataTableGuid) {
	}

	@Override
	public boolean onButtonClick(FlexButtonHandler.ButtonTypes buttonType, View button) {
		// Save and submit buttons share the same check-then-upload path; any other button type is
		// still reported as handled.
		if (FlexButtonHandler.ButtonTypes.btn_save.equals(buttonType) || FlexButtonHandler.ButtonTypes.btn_udfsubmit.equals(buttonType)) {
			submit();
		} else if (FlexButtonHandler.ButtonTypes.btn_reset.equals(buttonType)) {
			mDetailViewLayout.resetContentValues();
		}
		return true;
	}

	@Override
	public boolean onMenuItemClick(int menuItemId) {
		if (menuItemId == R.id.options_menu_item_save) {
			submit();
		} else if (menuItemId == R.id.options_menu_item_list_reset) {
			mDetailViewLayout.resetContentValues();
		}
		// Every menu item is reported as handled, including ones not matched above.
		return true;
	}

	/**
	 * Uploads the fields once the required ones are filled; otherwise tells the user so.
	 */
	private void submit() {
		// A missing layout counts as not ready, so the toast shows instead of an upload.
		if (mDetailViewLayout != null && mDetailViewLayout.requiredFieldsReady()) {
			uploadData(mSelectedItemGuid);
		} else {
			Toast.makeText(mSmartActivity, R.string.missing_required_fields, Toast.LENGTH_SHORT).show();
		}
	}

	public void uploadData(String guid) {
		// The wait dialog appears only when uploadValues returns true; on false nothing waits for
		// an answer.
		if (UploadService.uploadValues(mSmartActivity, mConfigJsonData, mViewConfigData, mSelectedMboId, guid,
				mDetailViewLayout.getContentValues())) {
			mSmartActivity.showWaitDialog();
		}
	}

	private final BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Dismissed first, so the dialog goes away even when the answer cannot be parsed.
			mSmartActivity.dismissWaitDialog();
			JSONObject response;
			try {
				// Text that org.json rejects yields an empty JSONObject, so uploadFinished still
				// runs.
				response = new JSONObject(intent.getStringExtra("service_result"));
			} catch (JSONException e) {
				DebugLog.ex(e);
				response = new JSONObject();
			}
			uploadFinished(response);
		}
	};

	/**
	 * Gets the server's answer to the upload.
	 */
	protected abstract void uploadFinished(JSONObject jsonResponse);

	/**
	 * Shows the server's message to the user.
	 */
	protected void outputResponseMessage(String message) {
		Toast.makeText(mSmartActivity, message, Toast.LENGTH_LONG).show();
	}
}
