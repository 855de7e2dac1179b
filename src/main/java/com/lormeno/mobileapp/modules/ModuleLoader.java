/*
 * Loads an app module for SmartModuleActivity as a chain of steps driven by message codes on a
 * Handler tied to the thread that created the loader. The module's entry is read from stored app
 * config, and its config JSON is refreshed by download or taken from storage. A fragment container
 * is then built, or swapped for the authentication module, and a content table is created when the
 * module type has content data. Each step posts the next code, and the handler reports progress or
 * errors to the OnModuleLoaderStateChange listener and hides the wait dialog when the chain ends.
 * A download result comes back through a local broadcast receiver keyed on the module's mboId.
 */
package com.lormeno.mobileapp.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.authentication.AuthenticationManager;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralData;
import com.lormeno.mobileapp.config_json.application_config_json.AndroidAppConfigJsonData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.database.tables.KeywordsTable;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.modules.authentication.AuthenticationModule;
import com.lormeno.mobileapp.modules.instructions.InstructionalModule;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;
import com.lormeno.mobileapp.services.ConfigDownloadService;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.HttpUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleLoader {
	
	/**
	 * Step codes for mModuleLoaderHandler; getMsgString turns them into the names passed to the
	 * listener's error callback.
	 */
	private static final int MSG_LOADER_STARTED = 0;
	private static final int MSG_CONFIG_DATA_READY = 1;
	private static final int MSG_CONFIG_DATA_ERROR = 2;
	private static final int MSG_CONTENT_TABLE_READY = 3;
	private static final int MSG_CONTENT_TABLE_ERROR = 4;
	private static final int MSG_MODULE_NOT_SUPPORTED = 5;
	private static final int MSG_MODULE_CONTAINER_READY = 6;
	private static final int MSG_MODULE_CONTAINER_ERROR = 7;
	/**
	 * Gets the loader's progress callbacks; set by the two-argument constructor or by
	 * setStateChangeListener.
	 */
	private OnModuleLoaderStateChange mStateChangeListener;
	private SmartModuleActivity mSmartActivity;
	/**
	 * Id of the module being loaded, set by initLoader and looked up by setupPreferences.
	 */
	private String mModuleId;
	/**
	 * Fragment for the current module, null until prepareModuleContainer builds it; handed to
	 * onModuleLoaderComplete at the end of the chain.
	 */
	private Fragment mModuleContainer;
	/**
	 * The current module's entry from app config; null from initLoader until setupPreferences
	 * finds the id, and stays null when the id has no entry.
	 */
	private ConfigJsonModuleData mModuleConfigData;
	private ModuleConfigJsonPrefs mModuleConfigJsonPrefs;
	// The module's config as it was before the download, which saves the new one.
	private JSONObject mSavedConfigJson;
	
	public ModuleLoader(SmartModuleActivity smartActivity, OnModuleLoaderStateChange stateChangeListener) {
		this.mSmartActivity = smartActivity;
		mModuleConfigJsonPrefs = ModuleConfigJsonPrefs.getInstance(mSmartActivity);
		setStateChangeListener(stateChangeListener);
		
	}
	
	public ModuleLoader(SmartModuleActivity smartActivity) {
		this(smartActivity, null);
	}
	   
    

	public void setStateChangeListener(OnModuleLoaderStateChange stateChangeListener) {
		this.mStateChangeListener = stateChangeListener;
	}
	
	
	

	/**
	 * The action is "download_module_config_json" followed by the mboId, so for mboId "42" only
	 * "download_module_config_json42" broadcasts reach the receiver. Nothing is registered while
	 * mModuleConfigData is null, so this must run after setupPreferences has set it.
	 */
	public void registerDownloadServerReceiver() {
		if (DebugLog.isInDebugMode()) DebugLog.v("+++", "registerDownloadServerReceiver()", mModuleConfigData, "---");
		
		if ( mModuleConfigData != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("download_module_config_json"+mModuleConfigData.mboId);
			LocalBroadcastManager.getInstance(mSmartActivity).registerReceiver(mDownloadConfigJsonReceiver, filter);
		}
	}
	
	public void unregisterDownloadServiceReceiver() {
		LocalBroadcastManager.getInstance(mSmartActivity).unregisterReceiver(mDownloadConfigJsonReceiver);
	}
	
	
    
    /**
     * A blank id does nothing. An InstructionalModule is shown at once without the message chain.
     * Otherwise the chain runs only when the id differs, ignoring case, from the activity's
     * current module, or when forceUpdate is true, so asking again for the module already shown
     * does nothing unless forced.
     */
    public void start(String moduleId, boolean forceUpdate)
    {
    	if (DebugLog.isInDebugMode()) DebugLog.d("+++", "start()", moduleId, forceUpdate, "---");
    	
		if ( AppUtility.isValidString(moduleId) ) {

			ConfigJsonModuleData moduleConfigData = AppConfigDataPrefs.getInstance(mSmartActivity).getModuleConfigDataFromPrefsById(moduleId);
			if ( !handleCustomModuleTypes(moduleConfigData) ) {
				if ( !moduleId.equalsIgnoreCase( mSmartActivity.getCurrentModule() ) || forceUpdate ) {
					if (AppUtility.isValidString(moduleId)) {
						initLoader(moduleId);
						// Search and refine keywords are cleared so the previous module's terms do
						// not carry into the new one.
						mSmartActivity.setCurModuleSearchKeywords(null);
						mSmartActivity.setCurModuleRefineKeywords(null, false);
						mModuleLoaderHandler.sendEmptyMessage(MSG_LOADER_STARTED);
					}
					else
						Toast.makeText(mSmartActivity, "Invalid module id: " + moduleId, Toast.LENGTH_LONG).show();
					
					// The current module is set before the chain finishes; the config and
					// content-table error paths set it back to null so a later start with the same
					// id is not skipped.
					mSmartActivity.setCurrentModule(moduleId);
				}
			}
		}
    }
    

	/**
	 * Returns true only for a config whose dataType is InstructionalModule; a null config counts
	 * as not handled.
	 */
	private boolean handleCustomModuleTypes(ConfigJsonModuleData moduleConfigData) {
		boolean handled = true;
		
		/* Module types that need special handling are handled here; returns true when the module was handled.
		 */
		if (moduleConfigData != null && "InstructionalModule".equals(moduleConfigData.dataType)) {
			mSmartActivity.launchInstructionalFragment(InstructionalModule.newInstance(mSmartActivity), true, true);
		}
		else {
			handled = false;
		}
		
		return handled;
	}

	/**
	 * Picks how the config JSON is obtained. With a configUrl and either a network connection or
	 * standalone mode, it downloads and waits for the broadcast. Offline, an Applet is ready
	 * anyway, and any other type is ready only if config JSON is already stored. With no
	 * configUrl, the config is ready at once.
	 */
	private void prepareConfigData() {
    	if (DebugLog.isInDebugMode()) DebugLog.d("+++", "prepareConfigData()", "---");
    	
    	try {
    		setupPreferences();
    		checkThirdPartyModule();
	    	
	    	if(mModuleConfigData != null) {
	    		
	    		DebugLog.d("mboId="+mModuleConfigData.mboId, "configUrl="+mModuleConfigData.configUrl);
	    		DebugLog.d("contentUrl="+mModuleConfigData.contentUrl);
	    		
	    		if(AppUtility.isValidString(mModuleConfigData.configUrl)) {
	    			if (AppUtility.isNetworkConnected(mSmartActivity) || SmartApplication.sAppCredentials.isStandAloneModeEnabled()) {
	    				// The stored config is copied before the download overwrites it, so the
	    				// receiver can compare the old and new dates.
	    				mSavedConfigJson = mModuleConfigJsonPrefs.getModuleConfigJsonObject(mModuleConfigData.mboId);
	    				ConfigDownloadService.downloadConfigJson(mSmartActivity, mModuleConfigData.configUrl, mModuleConfigData.mboId);
	    			}
	    			else if ("Applet".equals(mModuleConfigData.dataType)) {
	    				mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_READY);
	    			}
	    			else  {
	    				// Offline, a non-Applet module can load only from config JSON stored by an
	    				// earlier download.
	    				if (mModuleConfigJsonPrefs.hasModuleConfigJsonString(mModuleConfigData.mboId))
	    					mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_READY);
	    				else
	    					mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_ERROR);
	    			}
	    		}
	    		else
	    			mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_READY);
			}
    		else
    			// No config for the id: setupPreferences has posted this error already, and the
    			// handler runs one of the two.
    			mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_ERROR);
    	}
    	catch (NullPointerException ex) {
    		// A NullPointerException anywhere in the steps above ends the load as a config error
    		// after a short toast.
    		ex.printStackTrace();
    		Toast.makeText(mSmartActivity, R.string.Module_configuration_error, Toast.LENGTH_SHORT).show();
    		mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_ERROR);
    	}
    }


	/**
	 * Runs only with config data present. Otherwise it posts nothing.
	 */
	private void prepareModuleContainer() {
		if (DebugLog.isInDebugMode()) DebugLog.d("+++", "prepareModuleContainer()", mModuleConfigData, "---");
		if(mModuleConfigData != null) {
			String dcmType = getDCMType();
    		mModuleContainer = ModuleFactory.getModuleFragmentContainer(mModuleConfigData, dcmType);
    		// A module with an authentication type is shown only to an authenticated user. When
    		// the session ran out, the user is told so (this module being the one loaded, the
    		// authentication module is the one shown below).
    		if (AppUtility.isValidString(mModuleConfigData.authType)) {
    			// An expired session goes through the authentication error handling with the
    			// unauthorized response code, the listener and this module's mboId.
    			if (AuthenticationManager.sessionExpired(mSmartActivity)) {
    				AuthenticationManager.handleAuthenticationError(mSmartActivity, mStateChangeListener, mModuleConfigData.mboId,
    						HttpUtils.HTTP_RESPONSE_CODE_UNAUTHORIZED);
    			}
    			// The third argument says whether there is no live session; when
    			// needsAuthentication returns true, the built container is replaced by the
    			// authentication module.
    			if (AuthenticationManager.needsAuthentication(mSmartActivity, mModuleConfigData.authType,
    					!AuthenticationManager.hasLiveSession(mSmartActivity))) {
    				mModuleContainer = new AuthenticationModule();
    			}
    		}
    		DebugLog.d("type="+mModuleConfigData.dataType, "dcmType="+dcmType, "mModuleContainer="+mModuleContainer);
    		
    		if (mModuleContainer!=null) {
    			
    			mModuleLoaderHandler.sendEmptyMessage(MSG_MODULE_CONTAINER_READY);
    		}
    		else {
    			// No factory match gives a debug alert with type, id and display name, then
    			// MSG_MODULE_NOT_SUPPORTED, which unlike the config errors leaves the current
    			// module set.
    			String msg = String.format("Type : %s\n" +
										   "ID : %s\n" +
										   "DisplayName : %s\n" +
										   "path : null", 
										   mModuleConfigData.dataType, 
										   mModuleConfigData.id, 
										   mModuleConfigData.displayName);
    			
    			mSmartActivity.showDebugAlert("Module Not Supported", msg); 
    			mModuleLoaderHandler.sendEmptyMessage(MSG_MODULE_NOT_SUPPORTED);
    		}
    	}
	}


	/**
	 * Returns null when no config JSON is stored for the mboId or the parsed config has no dcm
	 * options; the factory receives that null as the dcm type.
	 */
	private String getDCMType() {
		String dcmType = null;
		
		JSONObject configJO = mModuleConfigJsonPrefs.getModuleConfigJsonObject(mModuleConfigData.mboId);
		if(configJO == null)
    		DebugLog.d("config json error");
    	else {
    		ConfigJsonDCMData configJOData = new ConfigJsonDCMData(configJO, false);
    		
    		if (configJOData.dcmOptions != null) {
    			dcmType = configJOData.dcmOptions.mDCMType;
    		}
    	}
		return dcmType;
	}


	/**
	 * Does nothing when no id is set. An id missing from app config shows a toast and posts
	 * MSG_CONFIG_DATA_ERROR, leaving mModuleConfigData null for prepareConfigData to catch.
	 */
	private void setupPreferences() {
		if (DebugLog.isInDebugMode()) DebugLog.d("+++", "setupPreferences()", mModuleId, "---");

		if ( mModuleId != null ) {
		
    		AppConfigDataPrefs prefs = AppConfigDataPrefs.getInstance(mSmartActivity);
			AndroidAppConfigJsonData appData = prefs.getAppConfigDataFromPrefs();
			mModuleConfigData = appData.getModuleConfigDataById(mModuleId);
			
			if ( mModuleConfigData == null ) {
				Toast.makeText(mSmartActivity, R.string.Module_configuration_error, Toast.LENGTH_LONG).show();
				mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_ERROR);
			}
			else {
				// SmartFragmentBase.onAttach reads module data back with
				// getModuleDataFromSharedPrefs.
				prefs.saveModuleDataToSharedPrefs(mModuleConfigData);
			} 
		}
	}
	
	/**
	 * CustomNative modules are registered before prepareModuleContainer asks the factory for their
	 * fragment.
	 */
	private void checkThirdPartyModule() {
		if (DebugLog.isInDebugMode()) DebugLog.v("+++", "checkThirdPartyModule()", mModuleConfigData);
		
		if ( mModuleConfigData != null && "CustomNative".equals(mModuleConfigData.dataType) ) {
			ModuleUtilities.registerCustomNativeModule(mSmartActivity, mModuleConfigData.mboId);
		}
	}


	/**
	 * Clears the previous module's config and container so none of it carries into the new load.
	 * The content is to be updated unless the config's date check says otherwise.
	 */
	private void initLoader(String moduleId) {
		this.mModuleId = moduleId;
		this.mModuleContainer = null;
		mModuleConfigData = null;
		mSmartActivity.setNeedsContentUpdate(true);
	}
	

	/**
	 * Returns whether the module type has content data. When it does, the step that follows is
	 * posted from here: MSG_CONTENT_TABLE_ERROR if no config JSON is stored or it lacks a "fields"
	 * array, and MSG_CONTENT_TABLE_READY after the data table, FlexModule or list, and then the
	 * keywords table are created.
	 */
	private boolean prepareContentTable() {
    	if (DebugLog.isInDebugMode()) DebugLog.d("+++", "prepareContentTable()", mModuleConfigData, "---");
    	
    	boolean hasContentData = false;

    	String moduleType = ModuleUtilities.getModuleType(mModuleConfigData.dataType, mModuleConfigData.mboId);
		ModuleUtilities.ModuleInfo moduleInfo = ModuleUtilities.getModuleInfo(moduleType);
		if ( moduleInfo != null && moduleInfo.hasContentData() ) {
			
			hasContentData = true;
    		String mboId = mModuleConfigData.mboId;
			JSONObject configJson = mModuleConfigJsonPrefs.getModuleConfigJsonObject(mboId);
			if ( configJson != null ) {
				KeywordsTable keywordsTable = new KeywordsTable(mSmartActivity, mboId);
				try {
					JSONArray fieldsArr = configJson.getJSONArray("fields");
					if("FlexModule".equals(mModuleConfigData.dataType)) {
						FlexModuleDataTable dcmDataTable = new FlexModuleDataTable(mSmartActivity, mboId);
		    			boolean tableCreated = dcmDataTable.createTableIfNotExists(fieldsArr);
		    			if(tableCreated) {
		    				keywordsTable.createTableIfNotExists();
		    				mModuleLoaderHandler.sendEmptyMessage(MSG_CONTENT_TABLE_READY);
		    			}
					}
					else {
						ListDataTable listDataTable = new ListDataTable(mSmartActivity, mboId);
		    			boolean tableCreated = listDataTable.createTableIfNotExists(fieldsArr);
		    			if(tableCreated) {
		    				keywordsTable.createTableIfNotExists();
		    				mModuleLoaderHandler.sendEmptyMessage(MSG_CONTENT_TABLE_READY);
		    			}
					}
				} 
				catch (JSONException e) {
					e.printStackTrace();
					mModuleLoaderHandler.sendEmptyMessage(MSG_CONTENT_TABLE_ERROR);
				}
			}
			else {
				mModuleLoaderHandler.sendEmptyMessage(MSG_CONTENT_TABLE_ERROR);
			}
			
			
    	}
		
		return hasContentData;
	}
    
    

	private Handler mModuleLoaderHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		
    		if (DebugLog.isInDebugMode()) DebugLog.d("+++", "handleMessage()", getMsgString(msg.what), "---");
    		
    		// Drops queued copies of the same code, so the double MSG_CONFIG_DATA_ERROR from
    		// setupPreferences and prepareConfigData is handled once.
    		removeMessages(msg.what);
    		
    		switch(msg.what) {
    		case MSG_LOADER_STARTED:
    			mSmartActivity.showWaitDialog();
    			mStateChangeListener.onModuleLoaderStart();
    			prepareConfigData();
    			// Registered after prepareConfigData because the receiver's action needs the mboId
    			// that setupPreferences just loaded.
    			registerDownloadServerReceiver();
    			break;
    			
    		case MSG_CONFIG_DATA_READY:
    			// The receiver is not needed once config is settled, whether it came from a
    			// download or from storage.
    			unregisterDownloadServiceReceiver();
    			mStateChangeListener.onModuleConfigDataReady(mModuleConfigData);
    			prepareModuleContainer();
    			break;
    			
    		case MSG_CONFIG_DATA_ERROR:
    			unregisterDownloadServiceReceiver();
    			// Clearing the current module lets a later start with the same id run the chain
    			// again.
    			mSmartActivity.setCurrentModule(null);
    			mSmartActivity.dismissWaitDialog();
    			mStateChangeListener.onModuleLoaderError(getMsgString(msg.what));  
    			break;
    			
    		case MSG_CONTENT_TABLE_READY:
    			mSmartActivity.dismissWaitDialog();
    			mStateChangeListener.onModuleContentTableReady();
    			mStateChangeListener.onModuleLoaderComplete(mModuleContainer);
    			break;
    			
    		case MSG_CONTENT_TABLE_ERROR:
    			mSmartActivity.dismissWaitDialog();
    			mSmartActivity.setCurrentModule(null);
    			mStateChangeListener.onModuleLoaderError(getMsgString(msg.what));  
    			break;
    			
    		case MSG_MODULE_NOT_SUPPORTED:
    		case MSG_MODULE_CONTAINER_ERROR:
    			mSmartActivity.dismissWaitDialog();
    			mStateChangeListener.onModuleLoaderError(getMsgString(msg.what));
    			break;
    			
    		case MSG_MODULE_CONTAINER_READY:
    			// False means no content table is needed, so the load completes here; true leaves
    			// completion to MSG_CONTENT_TABLE_READY or the table error.
    			if (!prepareContentTable()) {
    				mSmartActivity.dismissWaitDialog();
        			mStateChangeListener.onModuleLoaderComplete(mModuleContainer);
    			}
    			break;
    		}
    	}


		
    }; 
    
    /**
     * Handles the download service's result. The string "error" posts a config error. Any other
     * non-empty result is compared with the saved copy, stored, and posted as ready. An empty
     * result counts as ready only for Applets. A broadcast for a different job is ready for an
     * Applet and an error otherwise.
     */
    private BroadcastReceiver mDownloadConfigJsonReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (DebugLog.isInDebugMode()) DebugLog.d("+++", "onReceive()", context, intent, "---");
			
			String job = intent.getStringExtra("service_request");
			String jsonObjStr = intent.getStringExtra("service_result");
			
			DebugLog.d("job", job);
			if("download_module_config_json".equals(job)) {
				if(AppUtility.isValidString(jsonObjStr)) {
					if("error".equals(jsonObjStr))
						mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_ERROR);
					else {
						// The dates are compared with the copy kept before the download, because
						// the download saves the new config.
						if(mSavedConfigJson != null) {
							checkLastContentUpdateDate(jsonObjStr);
		    			}
						// Saved only after checkLastContentUpdateDate has compared dates against
						// mSavedConfigJson.
						mModuleConfigJsonPrefs.saveModuleConfigJsonString(mModuleConfigData.mboId, jsonObjStr);
						mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_READY);
					}
				}
				else {
					// For non-Applet modules an empty result posts no message.
					if ( "Applet".equals(mModuleConfigData.dataType) ) {
						mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_READY);
					}
				}
			}
			else {
				if ( "Applet".equals(mModuleConfigData.dataType) ) {
					mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_READY);
				}
				else {
					mModuleLoaderHandler.sendEmptyMessage(MSG_CONFIG_DATA_ERROR);
				}
			}
		}
	};






	/**
	 * Sets whether content needs updating by comparing mLastConfigDate in the saved and downloaded
	 * configs. Saved 100 with downloaded 200 gives true, equal dates also give true, and saved 300
	 * with downloaded 200 gives false.
	 */
	private void checkLastContentUpdateDate(String jsonString) {
		if (DebugLog.isInDebugMode()) DebugLog.d("+++", "checkLastContentUpdateDate()", jsonString, "---");
		
		try {
			JSONObject savedConfigJson = mSavedConfigJson;
			JSONObject updatedConfigJson = new JSONObject(jsonString);
			
			ConfigJsonGeneralData updatedGeneralConfigJsonData = new ConfigJsonGeneralData(updatedConfigJson);
			ConfigJsonGeneralData savedGeneralConfigJsonData = new ConfigJsonGeneralData(savedConfigJson);
			
			long updatedContentDate = 0;
			long savedContentDate = 0;
			
			if(updatedGeneralConfigJsonData.mLastConfigDate != 0)
				updatedContentDate = updatedGeneralConfigJsonData.mLastConfigDate;
			
			if(savedGeneralConfigJsonData.mLastConfigDate != 0)
				savedContentDate = savedGeneralConfigJsonData.mLastConfigDate;
			
			if (savedContentDate <= updatedContentDate)
				mSmartActivity.setNeedsContentUpdate(true);
			else
				mSmartActivity.setNeedsContentUpdate(false);
		} 
		catch (Exception e){
			// If either config cannot be parsed, an update is assumed to be needed.
			DebugLog.ex(e);
			mSmartActivity.setNeedsContentUpdate(true);
		}
	}
	
	
	

	
	/**
	 * Returns null for a code outside the eight constants.
	 */
	private String getMsgString(int msgCode)
    {
    	String result = null;
    	
		switch (msgCode) {
		case MSG_LOADER_STARTED:
			result = "MSG_LOADER_STARTED";
			break;
			
		case MSG_CONFIG_DATA_READY:
			result = "MSG_CONFIG_DATA_READY";
			break;
			
		case MSG_CONFIG_DATA_ERROR:
			result = "MSG_CONFIG_DATA_ERROR";
			break;
			
		case MSG_CONTENT_TABLE_READY:
			result = "MSG_CONTENT_TABLE_READY";
			break;
			
		case MSG_CONTENT_TABLE_ERROR:
			result = "MSG_CONTENT_TABLE_ERROR";
			break;
		case MSG_MODULE_NOT_SUPPORTED:
			result = "MSG_MODULE_NOT_SUPPORTED";
			break;
		case MSG_MODULE_CONTAINER_READY:
			result = "MSG_MODULE_CONTAINER_READY";
			break;
		case MSG_MODULE_CONTAINER_ERROR:
			result = "MSG_MODULE_CONTAINER_ERROR";
			break;
		}
		
		return result;
    }
}
