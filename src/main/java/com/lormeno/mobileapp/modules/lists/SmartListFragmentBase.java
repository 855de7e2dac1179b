/*
 * Base for the modules' list fragments. In onAttach it reads the mboId, classification id and item
 * guid from the arguments, falling back to the loaded module's mboId. It then loads that module's
 * stored config JSON and parses it into DCM and views config. onCreate, which runs after onAttach,
 * builds the header/footer helper and the Flex button handler from those values. Subclasses fill
 * mListContentAL with the rows they show.
 */
package com.lormeno.mobileapp.modules.lists;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonViewsData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.database.tables.ClassificationsTable;
import com.lormeno.mobileapp.modules.dcm.components.DCMHeaderFooter;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Base of the modules' list fragments: like SmartFragmentBase, it gathers the module's mboId
 * (the loaded module's without the "key_mboId" argument), classification id and item guid from
 * its arguments, and the module's stored config; a list fragment shows its rows in
 * mListContentAL, with the view's header and footer.
 */
public class SmartListFragmentBase extends ListFragment {
	/**
	 * Set from the attaching activity, which must be a SmartModuleActivity or the cast in onAttach
	 * fails.
	 */
	protected SmartModuleActivity mSmartActivity;
	protected String mMboId;
	protected String mClassificationId;
	protected String mSelectedItemGuid;
	protected JSONObject mModuleConfigJO;
	/**
	 * Stays null, like mViewsConfigData, when no config JSON is stored for the module.
	 */
	protected ConfigJsonDCMData mConfigJsonData;
	protected ConfigJsonViewsData mViewsConfigData;
	protected DCMHeaderFooter mHeaderFooter;
	protected ClassificationsTable mClassificationsTable;
	protected FlexButtonHandler mButtonClickHandler;
	/**
	 * Starts empty and is never null.
	 */
	protected ArrayList<ContentValues> mListContentAL = new ArrayList<ContentValues>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mSmartActivity = (SmartModuleActivity) activity;
		Bundle args = getArguments();
		if (args != null) {
			mMboId = args.getString("key_mboId");
			mClassificationId = args.getString("key_classificationId");
			mSelectedItemGuid = args.getString("key_guid");
		}
		// Used when there is no "key_mboId" argument; it can still be null if no module data is
		// stored.
		if (mMboId == null) {
			ConfigJsonModuleData moduleData = AppConfigDataPrefs.getInstance(activity).getModuleDataFromSharedPrefs();
			mMboId = (moduleData != null) ? moduleData.mboId : null;
		}
		// The JSON config is looked up by the resolved mboId; both parsed forms are built only
		// when it is found.
		mModuleConfigJO = ModuleConfigJsonPrefs.getInstance(activity).getModuleConfigJsonObject(mMboId);
		if (mModuleConfigJO != null) {
			mConfigJsonData = new ConfigJsonDCMData(mModuleConfigJO, false);
			mViewsConfigData = ParseConfigDataUtils.parseViewsConfig(mModuleConfigJO);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built from the onAttach values, so a missing config reaches these helpers as null.
		mHeaderFooter = new DCMHeaderFooter(mSmartActivity, mMboId, mModuleConfigJO, null);
		mButtonClickHandler = new FlexButtonHandler(mSmartActivity, mMboId, mClassificationId, mConfigJsonData);
	}

	public void resetSelectedItemGuid() {
		// Clears the guid read from the "key_guid" argument.
		mSelectedItemGuid = null;
	}

	public void scrollToTop() {
		// Must be called only after the list view exists, because getListView throws before then.
		getListView().setSelection(0);
	}
}
