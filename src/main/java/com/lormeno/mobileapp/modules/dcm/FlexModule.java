package com.lormeno.mobileapp.modules.dcm;

import android.os.Bundle;

import com.lormeno.mobileapp.modules.SmartModuleBase;
import com.lormeno.mobileapp.services.sync_svr.DCMContentDownloadService;
import com.lormeno.mobileapp.utilities.AppUtility;

/**
 * The container of a Flex module: shows one of the module's views (list, detail, input, folders,
 * map and the others that FlexViewLauncher names), for an item and a classification when given.
 * When the module was loaded, its content is downloaded unless it has not changed since the last
 * time.
 */
public class FlexModule extends SmartModuleBase {
	public static final String KEY_VIEW_NAME = "key_view_name";

	public static FlexModule newInstance(String viewName, String guid, String mboId, String classificationId) {
		FlexModule module = new FlexModule();
		module.setArguments(createArguments(viewName, guid, mboId, classificationId));
		return module;
	}

	protected static Bundle createArguments(String viewName, String guid, String mboId, String classificationId) {
		Bundle args = new Bundle();
		args.putString(KEY_VIEW_NAME, viewName);
		args.putString("key_guid", guid);
		args.putString("key_mboId", mboId);
		args.putString("key_classificationId", classificationId);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mConfigJsonData != null && mSmartActivity.getNeedsContentUpdate()) {
			downloadContent(true);
		}
	}

	/**
	 * Downloads the content from the retrieve URL of the module config, or else the module's
	 * content URL; with checkLastContentUpdate only when it changed since the last download.
	 */
	protected void downloadContent(boolean checkLastContentUpdate) {
		String url = (mConfigJsonData.dcmOptions != null && mConfigJsonData.dcmOptions.mRetrieve != null
				&& AppUtility.isValidString(mConfigJsonData.dcmOptions.mRetrieve.url))
				? mConfigJsonData.dcmOptions.mRetrieve.url : mModuleConfigData.contentUrl;
		boolean isLocationsList = mConfigJsonData.dcmOptions != null && "LocationsList".equals(mConfigJsonData.dcmOptions.mDCMType);
		if (AppUtility.isValidString(url)) {
			DCMContentDownloadService.downloadDCMContentXml(mSmartActivity, url, mSelectedMboId, checkLastContentUpdate, isLocationsList);
		}
	}
}
