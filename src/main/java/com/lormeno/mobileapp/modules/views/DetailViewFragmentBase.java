package com.lormeno.mobileapp.modules.views;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.modules.dcm.components.DCMHeaderFooter;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.views.ViewInterface;

import java.util.Arrays;

/**
 * Base of the views of one item (detail, input): the item's values laid out by a view config in
 * the fragment's container, with the view's header and footer. Its buttons go to the module's
 * button handler, and their results come back as OnMenuItemListener calls.
 */
public abstract class DetailViewFragmentBase extends ModuleViewBase
		implements View.OnClickListener, FlexButtonHandler.OnMenuItemListener {
	protected RelativeLayout mDetailViewContainer;
	protected ViewInterface mDetailViewLayout;
	protected ConfigJsonGeneralViewData mViewConfigData;
	protected ContentValues mDetailViewContentValues = new ContentValues();
	protected DCMHeaderFooter mHeaderFooter;
	protected boolean mNeedsDataReset;
	protected boolean mIsDCM;
	/** True when the shown item has values of the module's shareable fields. */
	protected boolean mHasSharableFields;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDetailViewContainer = new RelativeLayout(mSmartActivity);
		mHeaderFooter = new DCMHeaderFooter(mSmartActivity, mSelectedMboId, mSelectedItemGuid, mModuleConfigJO, this);
		return mDetailViewContainer;
	}

	/**
	 * Sets mViewConfigData to the view this fragment shows.
	 */
	protected abstract void getConfigJsonViewData();

	/**
	 * Shows the view's header and footer.
	 */
	protected abstract void initializeHeaderFooter();

	/**
	 * Lets the options menu offer Share when the item has something to share.
	 */
	protected void checkForSharableFields() {
		mHasSharableFields = mConfigJsonData != null && mConfigJsonData.sharableFields != null && mDetailViewLayout != null
				&& mDetailViewLayout.containsShareableFields(mConfigJsonData.sharableFields);
		mSmartActivity.supportInvalidateOptionsMenu();
	}

	@Override
	public void onClick(View view) {
		if (view instanceof ComponentInterface) {
			mButtonClickHandler.processClick((ComponentInterface) view,
					mDetailViewLayout != null ? Arrays.asList(mDetailViewLayout.getView()) : null, mSelectedItemGuid, mIsDCM);
		}
	}
}
