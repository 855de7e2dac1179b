/*
 * Base fragment for module screens. On attach it loads the current module's data from shared
 * prefs, reads the mboId, item guid, classification id and content url from its arguments, and
 * builds the module's config objects from the config JSON stored for that mboId. onCreate then
 * builds a FlexButtonHandler from those values, so subclasses find the config, ids and button
 * handler ready after onCreate.
 */
package com.lormeno.mobileapp.modules;

import android.app.Activity;
import android.os.Bundle;

import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.components.SmartActionBar;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONObject;

public class SmartFragmentBase extends FragmentBase {

	protected SmartActionBar mSmartActionBar;
	protected SmartApplication mSmartApplication;
	protected JSONObject mModuleConfigJO;
	protected String mSelectedItemGuid, mSelectedMboId, mClassificationId, mContentUrl;
	protected ConfigJsonDCMData mConfigJsonData;
	protected ConfigJsonGeneralData mGeneralConfigJsonData;
	protected FlexButtonHandler mButtonClickHandler;
	protected ConfigJsonModuleData mModuleConfigData;
	protected boolean mBlockBack = false;
	
	public void setSelectedItemGuid(String selectedItemGuid) 
	{
		this.mSelectedItemGuid = selectedItemGuid;
	}
	
	/**
	 * Blocking back also hides the action bar's home-as-up button, and unblocking shows it.
	 */
	public void setBlockBack(boolean blockBack)
	{
		mSmartActivity.getActionBar().setDisplayHomeAsUpEnabled(!blockBack);
		this.mBlockBack = blockBack;
	}
	public void resetSelectedItemGuid()
	{
		setSelectedItemGuid(null);
	}
	
 
    @Override
	public void onAttach(Activity activity) {
		
    	if (DebugLog.isInDebugMode()) DebugLog.v("+++", "onAttach()", activity, "---");
    
		super.onAttach(activity);

		mSmartApplication = (SmartApplication)mSmartActivity.getApplication();

		mSmartActionBar = new SmartActionBar(mSmartActivity);
		
		// Reads the module data that ModuleLoader.setupPreferences saved for the module being
		// loaded.
		mModuleConfigData = AppConfigDataPrefs.getInstance(mSmartActivity).getModuleDataFromSharedPrefs();
		
		Bundle args = getArguments();
		DebugLog.d(args);
		if (args != null) {
			mSelectedMboId = args.getString("key_mboId");
			mSelectedItemGuid = args.getString("key_guid");
			mClassificationId = args.getString("key_classificationId");
			mContentUrl = args.getString("key_contentUrl");
		}

		fetchConfigJsonData();
		// The class options table is generated only when both the parsed config and an mboId are
		// present.
		if(mConfigJsonData != null && mSelectedMboId != null) {
			ModuleUtilities.generateClassOptionsDataTable(mSmartActivity, mConfigJsonData, mSelectedMboId);
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// In the fragment lifecycle onAttach runs before onCreate, so the ids and config read
    	// there are set by now. A missing config reaches the handler as null. A recreated fragment
    	// takes back the item it had selected.
    	if (savedInstanceState != null) {
    		mSelectedItemGuid = savedInstanceState.getString("key_guid");
    	}
    	mButtonClickHandler = new FlexButtonHandler(mSmartActivity, mSelectedMboId, mClassificationId, mConfigJsonData);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	if (DebugLog.isInDebugMode()) DebugLog.v("+++", "onSaveInstanceState()", outState, "---");
    	
    	// Written under the same keys as the arguments, but onCreate reads only key_guid back from
    	// saved state.
    	if (outState != null) {
    		outState.putString("key_mboId", mSelectedMboId);
    		outState.putString("key_guid", mSelectedItemGuid);
    		outState.putString("key_classificationId", mClassificationId);
    		outState.putString("key_contentUrl", mContentUrl);
    	}
    	
    	super.onSaveInstanceState(outState);
    }
    	

    
    /**
     * Without an mboId argument, the module's own mboId is used. When no config JSON is stored,
     * mConfigJsonData and mGeneralConfigJsonData stay unset.
     */
    private void fetchConfigJsonData() {
    	if (DebugLog.isInDebugMode()) DebugLog.v("+++", "fetchConfigJsonData()", mSelectedMboId, "---");
    	
    	if(mSelectedMboId == null && mModuleConfigData != null)
    		mSelectedMboId = mModuleConfigData.mboId;

    	if(AppUtility.isValidString(mSelectedMboId)) {
    		mModuleConfigJO = mModuleConfigJsonPrefs.getModuleConfigJsonObject(mSelectedMboId);
    		if(mModuleConfigJO == null)
        		DebugLog.d("fetchJsonData: config json error");
        	else {
        		mConfigJsonData = new ConfigJsonDCMData(mModuleConfigJO, false);
        		mGeneralConfigJsonData = mConfigJsonData.generalData;
        	}
    	}
    }
}
