/*
 * Placeholder fragment that fetches a module's config JSON, decides whether the module's content
 * must be downloaded again, and then replaces itself in its container with either a carousel or an
 * empty view. onAttach stores the host activity, and onCreate uses it to start the config download
 * and to read the module type from prefs, which sets mIsFlexModule. onResume registers two
 * receivers whose action names end with mMboId, and mIsFlexModule decides which content action is
 * used; onPause unregisters them. The config receiver parses the JSON, compares content dates
 * against the saved config, saves the new config, and then either downloads content or loads the
 * carousel. The content receiver then picks the carousel or the empty view based on the download
 * status.
 */
package com.lormeno.mobileapp.components.carousel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.database.tables.SmartDbTableBase;
import com.lormeno.mobileapp.modules.FragmentBase;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.lists.socialmedia.YouTubeModule;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.services.ConfigDownloadService;
import com.lormeno.mobileapp.services.ContentDownloadService;
import com.lormeno.mobileapp.services.sync_svr.DCMContentDownloadService;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselModule extends FragmentBase{

	/**
	 * Bundle keys used by newInstance and read back in onCreate.
	 */
	public static final String KEY_MBOID = "key_mboid";
    public static final String KEY_MODULE_ID = "key_module_id";
	public static final String KEY_CONFIG_URL = "key_config_url";
	public static final String KEY_WIDTH = "key_width";
    public static final String KEY_HEIGHT = "key_height";

	private String mMboId;
    private String mModuleId;
	private String mConfigUrl;
	private String mModuleType;
	/**
	 * The width and height are not used here; they are passed unchanged to the carousel and
	 * empty-view fragments.
	 */
	private double mWidth;
    private double mHeight;
	
	/**
	 * Decides which table class, broadcast action and download service handle this module's
	 * content.
	 */
	private boolean mIsFlexModule = false;

	private ConfigJsonDCMData mConfigJsonData;

	/**
	 * The values go into the arguments Bundle, which Android keeps when it recreates the fragment,
	 * so onCreate can always read them back.
	 */
	public static CarouselModule newInstance(String moduleId, String mboId, String configUrl, double width, double height) {
		Bundle args = new Bundle();
        args.putString(KEY_MODULE_ID, moduleId);
		args.putString(KEY_MBOID, mboId);
		args.putString(KEY_CONFIG_URL, configUrl);
		args.putDouble(KEY_WIDTH, width);
        args.putDouble(KEY_HEIGHT, height);
		CarouselModule fragment = new CarouselModule();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SmartModuleActivity, otherwise this cast throws ClassCastException.
        mSmartActivity = (SmartModuleActivity) activity;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
            mModuleId = args.getString(KEY_MODULE_ID);
			mMboId = args.getString(KEY_MBOID);
			mConfigUrl = args.getString(KEY_CONFIG_URL);

			mWidth = args.getDouble(KEY_WIDTH);
            mHeight = args.getDouble(KEY_HEIGHT);
		}

		// Without a valid config URL no download starts, so no config broadcast arrives for this
		// fragment.
		if(AppUtility.isValidString(mConfigUrl)){
			ConfigDownloadService.downloadConfigJson(mSmartActivity, mConfigUrl, mMboId);
		}

		DebugLog.d("onCreate: mModuleId=" + mModuleId + ", mMboId=" + mMboId + ", mConfigUrl=" + mConfigUrl);
		// If no config is stored, mModuleType stays null and the module is treated as not flex.
		ConfigJsonModuleData configData = AppConfigDataPrefs.getInstance(mSmartActivity).getModuleConfigDataFromPrefs(mMboId);
		if(configData != null){
			if("FlexModule".equals(configData.dataType))	mIsFlexModule = true;
			mModuleType = configData.dataType;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// Adding mMboId to the action means each carousel only receives broadcasts for its own
		// module; for example, mboId "7" listens on "download_module_config_json7".
		IntentFilter configJsonFilter = new IntentFilter("download_module_config_json" + mMboId);
		LocalBroadcastManager.getInstance(mSmartActivity).registerReceiver(mDownloadConfigJsonReceiver, configJsonFilter);

		IntentFilter contentUpdateFilter;
		if(mIsFlexModule){
			contentUpdateFilter = new IntentFilter("event_dcm_content_change" + mMboId);
		}
		else{
			contentUpdateFilter = new IntentFilter("event_listdata_content_change" + mMboId);
		}
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mContentUpdateReceiver, contentUpdateFilter);

	}

	@Override
	public void onPause() {
		super.onPause();

		// Registration happens in onResume and removal in onPause, so broadcasts sent while the
		// fragment is paused are missed.
		if(mDownloadConfigJsonReceiver != null)
			LocalBroadcastManager.getInstance(mSmartActivity).unregisterReceiver(mDownloadConfigJsonReceiver);

		if(mContentUpdateReceiver != null)
			LocalBroadcastManager.getInstance(mSmartActivity).unregisterReceiver(mContentUpdateReceiver);
	}

	// BroadcastReceiver for handling results from a ConfigDownloadService request
	private BroadcastReceiver mDownloadConfigJsonReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String job = intent.getStringExtra("service_request");
			String resultData = intent.getStringExtra("service_result");
			DebugLog.d("onReceive: job=" + job);

			if("download_module_config_json".equals(job)){
				if(AppUtility.isValidString(resultData)){
					// An "error" result is only logged; no view is loaded, so the placeholder
					// stays in place.
					if("error".equals(resultData)){
						DebugLog.d("onReceive: config data error");
					}
					else{
						JSONObject jsonObject;

						try {
							jsonObject = new JSONObject(resultData);
							if(jsonObject != null){
								mConfigJsonData = new ConfigJsonDCMData(jsonObject, true);
								// The comparison has to read the previously saved config before
								// the new one overwrites it; saving first would make both dates
								// equal and never trigger a download.
								boolean downloadContent = checkLastContentUpdateDate();
								DebugLog.d("downloadContent=" + downloadContent);
								// kept once compared, for the content download and the carousel
								mModuleConfigJsonPrefs.saveModuleConfigJsonString(mMboId, resultData);
								// Newer content means download. Otherwise, existing rows are shown
								// directly, and an empty or missing table is filled by
								// downloading.
								if(downloadContent){
									downloadXmlContent();
								}
								else{
									if(checkTablesForContent()){
										loadCarouselViewFragment();
									}
									else{
										downloadXmlContent();
									}
								}
							}

						} catch (JSONException e) {
							// When parsing fails nothing is loaded and the config data is cleared.
							mConfigJsonData = null;
						}
					}
				}
			}
			else{
				DebugLog.d("onReceive: job not matching");
			}
		}
	};

	/**
	 * Returns true only when the new lastContentUpdate is strictly greater than the saved one. For
	 * example, saved 100 and new 100 gives false, while new 101 gives true. Missing saved general
	 * data counts as 0.
	 */
	private boolean checkLastContentUpdateDate(){
		JSONObject savedConfigJson = mModuleConfigJsonPrefs.getModuleConfigJsonObject(mMboId);
		ConfigJsonDCMData oldDCMData = new ConfigJsonDCMData(savedConfigJson, false);

		long savedContentUpdate = 0;
		if(oldDCMData != null && oldDCMData.generalData != null)
			savedContentUpdate = oldDCMData.generalData.mLastContentUpdate;

		long updatedContentUpdate = mConfigJsonData.generalData.mLastContentUpdate;
		DebugLog.d("savedContentDate=" + savedContentUpdate, "updatedContentDate=" + updatedContentUpdate);
		boolean updateContent = true;


		if(savedContentUpdate >= updatedContentUpdate){
			updateContent = false;
		}
		// Regardless of saved and updated content dates, if the DCM module data is remotely hosted, always download the content
		if(!updateContent){
			if(mIsFlexModule){
				// A flex module whose data is remotely hosted (flag value 1) always downloads.
				if(1 == mConfigJsonData.dcmOptions.mDataRemotelyHosted)
					updateContent = true;
			}
		}
		return updateContent;
	}

	/**
	 *
	 * @return true if there is content, false if the tables don't exist or are empty
	 */
	private boolean checkTablesForContent() {
		// The table type matches the one downloadXmlContent creates, so the check looks where the
		// content was written.
		SmartDbTableBase table;
		if(mIsFlexModule){
			table = new FlexModuleDataTable(mSmartActivity, mMboId);
		}
		else {
			table = new ListDataTable(mSmartActivity, mMboId);
		}
		return table.exists() && !table.isEmpty();
	}

	private void downloadXmlContent() {
		String sourceUrl = mConfigJsonData.generalData.mSourceURL;
		// For YouTube modules, the configured source value is placed between the YouTube upload
		// URL prefix and the API suffix.
		if("YouTube".equals(mModuleType)){
			sourceUrl = YouTubeModule.UPLOAD_URL + sourceUrl + YouTubeModule.API_UPLOADS;
		}

		if(mIsFlexModule){
			// Flex modules replace sourceUrl completely, so any YouTube wrapping above does not
			// apply to them.
			sourceUrl = mConfigJsonData.dcmOptions.mRetrieve.url;
			FlexModuleDataTable dcmTable = new FlexModuleDataTable(mSmartActivity, mMboId);
			// The table is created from the config fields before the download starts, so the
			// service has a table to write into.
			dcmTable.createTableIfNotExists(mConfigJsonData.fields);
			// The last argument is true only when the DCM type is "LocationsList".
			DCMContentDownloadService.downloadDCMContentXml(mSmartActivity, sourceUrl, mMboId, false, "LocationsList".equals(mConfigJsonData.dcmOptions.mDCMType));
		}
		else{
			ListDataTable table = new ListDataTable(mSmartActivity, mMboId);
			table.createTableIfNotExists(mConfigJsonData.fields);
			ContentDownloadService.downloadContentXml(mSmartActivity, sourceUrl, mMboId);
		}
	}

	private BroadcastReceiver mContentUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLog.d("onReceive:");
			// The wait dialog is dismissed and the update flag cleared for every status, including
			// errors.
			mSmartActivity.dismissWaitDialog();
			mSmartActivity.setNeedsContentUpdate(false);
			// A missing extra reads as -1 and follows the error case.
			int contentStatus = intent.getIntExtra("key_list_content_status", -1);
			switch (contentStatus) {
				case -1:
					DebugLog.d("Error downloading content");
					break;
				case 0:
					// Not an error
					DebugLog.d("No content found");
					// Returning here skips loadCarouselViewFragment, so status 0 shows only the
					// empty view.
					loadEmptyCarouselView(mSmartActivity, mModuleId, mMboId, mWidth, mHeight, getId());
					return;
				case 1:
					// Not an error
					DebugLog.d("onReceive: downloaded single record");
					// no break on purpose;
				default:
					DebugLog.d("onReceive: downloaded multiple records");
					break;
			}

			// This runs after the switch for every status but 0, which shows the empty view.
			loadCarouselViewFragment();
		}
	};
	
	private void loadCarouselViewFragment(){
		if(DebugLog.isInDebugMode()) DebugLog.v("+++", "loadCarouselViewFragment()", "---");

		// getId() is the id of this fragment's container. Replacement happens only while that view
		// exists in the activity.
		if(mSmartActivity.findViewById(getId()) != null){
			CarouselViewFragment carouselList = CarouselViewFragment.newInstance(mMboId, mModuleId, mModuleType, mIsFlexModule, mWidth, mHeight);
            ModuleUtilities.replaceFragment(mSmartActivity, getId(), carouselList, false);
		}
	}

    /**
     * Static so it can be called without a CarouselModule instance. It uses the same
     * container-exists check as loadCarouselViewFragment.
     */
    public static void loadEmptyCarouselView(SmartModuleActivity activity, String moduleId, String mboId, double width, double height, int viewId) {
        if (activity.findViewById(viewId) != null) {
            EmptyCarouselViewFragment emptyViewFragment = EmptyCarouselViewFragment.newInstance(moduleId, mboId, width, height);
            ModuleUtilities.replaceFragment(activity, viewId, emptyViewFragment, false);
        }
    }
}
