/*
 * Fragment container for a single Flex module, built by newInstance from a view name, an item
 * guid, a module id and a classification id. onCreate picks the view, defaulting to the list and
 * switching to the detail view for a deep-link item. It then builds the menu helper and registers
 * for this module's content-change broadcast. When the activity flags that content needs updating,
 * a download starts and the view is shown only once that broadcast arrives; otherwise onCreateView
 * shows it at once through launchView, which hands off to FlexViewLauncher. The listener methods
 * switch views, open new instances on the back stack, and write saved or deleted items to the
 * module's data table.
 */
package com.lormeno.mobileapp.modules.dcm;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.components.customeralerts.CustomAlertManager;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.database.tables.ClassificationToItemsTable;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.dialogs.FlexLocationSettingsAlert;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexMenuItems;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexViewLauncher;
import com.lormeno.mobileapp.modules.dcm.views.DCMDetailViewFragment;
import com.lormeno.mobileapp.modules.dcm.views.lists.DCMListViewFragment;
import com.lormeno.mobileapp.modules.lists.SmartListModuleBase;
import com.lormeno.mobileapp.services.UploadService;
import com.lormeno.mobileapp.services.sync_svr.DCMContentDownloadService;
import com.lormeno.mobileapp.utilities.AppUtility;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The container of a Flex module: shows one of the module's views (list, detail, input, folders,
 * map and the others that FlexViewLauncher names), for an item and a classification when given,
 * and moves between them as the views report taps. When the module was loaded, its content is
 * downloaded unless it has not changed since the last time; Refresh downloads it again.
 */
public class FlexModule extends SmartListModuleBase implements DCMListViewFragment.OnDCMListContentClickListener,
		DCMDetailViewFragment.OnDCMDetailViewClickListener, FlexLocationSettingsAlert.FlexLocationAlertListener {
	/**
	 * The argument key for the view name; a missing value means the list view.
	 */
	public static final String KEY_VIEW_NAME = "key_view_name";

	private String mViewName;
	/**
	 * Null when the module has no config data; onCreateOptionsMenu then adds none of the Flex
	 * items.
	 */
	private FlexMenuItems mFlexMenuItems;

	public static FlexModule newInstance(String viewName, String guid, String mboId, String classificationId) {
		FlexModule module = new FlexModule();
		module.setArguments(createArguments(viewName, guid, mboId, classificationId));
		return module;
	}

	protected static Bundle createArguments(String viewName, String guid, String mboId, String classificationId) {
		// Null values are stored as they are, so a missing guid or classification reaches the new
		// fragment as null.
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
		mViewName = (getArguments() != null && getArguments().getString(KEY_VIEW_NAME) != null)
				? getArguments().getString(KEY_VIEW_NAME) : FlexViewLauncher.LIST_VIEW;
		// a deep link's item, which the home screen hands on, is shown in its detail view
		if (getArguments() != null && getArguments().getString("key_deeplink_guid") != null) {
			// The deep-link guid overrides the guid argument, and the requested view gives way to
			// the detail view.
			mSelectedItemGuid = getArguments().getString("key_deeplink_guid");
			mViewName = FlexViewLauncher.DETAIL_VIEW;
		}
		if (mConfigJsonData != null) {
			mFlexMenuItems = new FlexMenuItems(mSmartActivity, mSmartOptionsMenu, mConfigJsonData, mModuleConfigJO, mSelectedMboId, mClassificationId);
		}
		// The action carries the module id, so only this module's content changes reach the
		// receiver; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(mSmartActivity).registerReceiver(mContentReceiver,
				new IntentFilter("event_dcm_content_change" + mSelectedMboId));
		// With true the download is skipped when the content has not changed since the last one;
		// until the broadcast arrives, the view waits.
		if (mConfigJsonData != null && mSmartActivity.getNeedsContentUpdate()) {
			downloadContent(true);
		}
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(mSmartActivity).unregisterReceiver(mContentReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return createContainerView(null);
	}

	@Override
	protected View createContainerView(View contentView) {
		// While an update is pending nothing is shown here, and mContentReceiver shows the view
		// once the content is stored.
		if (mConfigJsonData != null && !mSmartActivity.getNeedsContentUpdate()) {
			launchView(mViewName, mSelectedItemGuid);
		}
		return contentView;
	}

	private void launchView(String viewName, String guid) {
		// The requested name is kept before the empty-list swap, so a later relaunch, such as
		// after a download, tries the list again.
		mViewName = viewName;
		// A list with no rows, or with no table yet, is shown as the empty list view.
		if (FlexViewLauncher.LIST_VIEW.equals(viewName) && new FlexModuleDataTable(mSmartActivity, mSelectedMboId).isEmptyOrNotExists()) {
			viewName = FlexViewLauncher.EMPTY_LIST_VIEW;
		}
		FlexViewLauncher launcher = new FlexViewLauncher(mSmartActivity, mConfigJsonData, mSelectedMboId, this);
		if (FlexViewLauncher.MAP_VIEW.equals(viewName)) {
			// the list reads the rows and hands them on to the map
			launcher.launchView(FlexViewLauncher.LIST_VIEW, guid, mClassificationId, null, 0, 0, true);
		} else {
			launcher.launchView(viewName, guid, mClassificationId);
		}
	}

	/**
	 * Shows the view once the content is stored, or the empty list when there is none.
	 */
	private final BroadcastReceiver mContentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The pending flag is cleared first, so createContainerView shows views directly from
			// now on.
			mSmartActivity.setNeedsContentUpdate(false);
			mSmartActivity.dismissWaitDialog();
			// The broadcast can arrive after the fragment has left its activity; then only the
			// flag and the wait dialog are dealt with.
			if (isAdded()) {
				launchView(mViewName, mSelectedItemGuid);
			}
		}
	};

	/**
	 * Downloads the content from the retrieve URL of the module config, or else the module's
	 * content URL; with checkLastContentUpdate only when it changed since the last download.
	 */
	protected void downloadContent(boolean checkLastContentUpdate) {
		// The retrieve URL is used only when it is a valid string; otherwise the module's content
		// URL from the app config is used.
		String url = (mConfigJsonData.dcmOptions != null && mConfigJsonData.dcmOptions.mRetrieve != null
				&& AppUtility.isValidString(mConfigJsonData.dcmOptions.mRetrieve.url))
				? mConfigJsonData.dcmOptions.mRetrieve.url : mModuleConfigData.contentUrl;
		boolean isLocationsList = mConfigJsonData.dcmOptions != null && "LocationsList".equals(mConfigJsonData.dcmOptions.mDCMType);
		if (AppUtility.isValidString(url)) {
			// Set before the download starts, so a view created meanwhile waits for the broadcast
			// instead of showing the old rows.
			mSmartActivity.setNeedsContentUpdate(true);
			DCMContentDownloadService.downloadDCMContentXml(mSmartActivity, url, mSelectedMboId, checkLastContentUpdate, isLocationsList);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (mFlexMenuItems != null) {
			mFlexMenuItems.populateActionBarWithItems(menu, mViewName, mSelectedItemGuid);
			// Only a LocationsList module gets the location settings item, which
			// onOptionsItemSelected opens.
			if ("LocationsList".equals(mConfigJsonData.dcmOptions != null ? mConfigJsonData.dcmOptions.mDCMType : null)) {
				mFlexMenuItems.appendFlexLocationSettings();
			}
		}
		// Called after the Flex items are appended, so the base adds them to the menu as well.
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.options_menu_item_flex_loc_settings) {
			new FlexLocationSettingsAlert(mSmartActivity, mSelectedMboId, this).showAlert();
			return true;
		}
		if (item.getItemId() == R.id.options_menu_item_alert_prefs) {
			CustomAlertManager.getInstance(mSmartActivity).showAlertPrefs(mSmartActivity, mSelectedMboId, mModuleConfigJO, true);
			return true;
		}
		// Other items go to the button handler with the shown item's guid; the base gets an item
		// only when the handler does not consume it.
		return mButtonClickHandler.processMenuItemClick(item, mSelectedItemGuid) || super.onOptionsItemSelected(item);
	}

	// the list's taps

	@Override
	public void onDCMClassesMenuItemClick(String classificationId) {
		mClassificationId = classificationId;
		// the menu's actions (add, select, map) act in the chosen classification
		mFlexMenuItems = new FlexMenuItems(mSmartActivity, mSmartOptionsMenu, mConfigJsonData, mModuleConfigJO, mSelectedMboId, mClassificationId);
		// The menu is rebuilt so that its items come from the new helper.
		mSmartActivity.supportInvalidateOptionsMenu();
	}

	@Override
	public void onDCMListContentItemClick(int position, String mboName, String guid) {
		// Each tapped item opens a new FlexModule on the back stack, so Back returns to this list.
		mSmartActivity.launchModuleContainer(newInstance(FlexViewLauncher.DETAIL_VIEW, guid, mSelectedMboId, mClassificationId), true);
	}

	@Override
	public void onDCMListContentItemLongClick(String guid, boolean isUpdate) {
		// An update opens the input view to edit the item; otherwise the long press deletes it.
		if (isUpdate) {
			mSmartActivity.launchModuleContainer(newInstance(FlexViewLauncher.INPUT_VIEW, guid, mSelectedMboId, mClassificationId), true);
		} else {
			onDCMDeleteClick(guid);
		}
	}

	@Override
	public void onDCMMenuItemClick(String viewName) {
		mViewName = viewName;
		// With false the content is downloaded whatever the last update was, and the receiver then
		// shows the chosen view.
		downloadContent(false);
	}

	@Override
	public void onEmptyListViewLaunch() {
		launchView(FlexViewLauncher.EMPTY_LIST_VIEW, null);
	}

	// the detail view's taps

	@Override
	public void onListViewLaunch() {
		launchView(FlexViewLauncher.LIST_VIEW, null);
	}

	@Override
	public void onDCMSaveClick(String dataTableGuid, ContentValues inputValues, int stackCountOffset) {
		FlexModuleDataTable table = new FlexModuleDataTable(mSmartActivity, mSelectedMboId);
		if (dataTableGuid != null) {
			// Editing replaces the row: it is deleted and then inserted again under the same GUID.
			table.deleteRows("GUID = ?", new String[] { dataTableGuid });
		}
		// A new item gets a fresh GUID, which the classification link below reads back.
		inputValues.put("GUID", dataTableGuid != null ? dataTableGuid : AppUtility.getGUIDAsString());
		table.insertContentsToDataTable(new ArrayList<ContentValues>(Arrays.asList(inputValues)), false, true);
		// Only new items are linked to the current classification; an edited item keeps the links
		// it had.
		if (dataTableGuid == null && mClassificationId != null) {
			new ClassificationToItemsTable(mSmartActivity, mSelectedMboId).addItem(mClassificationId, inputValues.getAsString("GUID"));
		}
		UploadService.uploadValues(mSmartActivity, mConfigJsonData, mConfigJsonData.views.mInputViewConfigData, mSelectedMboId,
				dataTableGuid, inputValues);
		// Pops at least once: an offset of 0 or 1 pops one screen, and 3 pops three.
		for (int i = 0; i < Math.max(stackCountOffset, 1); i++) {
			mSmartActivity.smartPopBackStackImmediate(true);
		}
	}

	@Override
	public void onDCMDeleteClick(String dataTableGuid) {
		new FlexModuleDataTable(mSmartActivity, mSelectedMboId).deleteRows("GUID = ?", new String[] { dataTableGuid });
		// From the detail view the deleted item's screen is left; any other view is shown again
		// without an item.
		if (FlexViewLauncher.DETAIL_VIEW.equals(mViewName)) {
			mSmartActivity.smartPopBackStackImmediate(true);
		} else {
			launchView(mViewName, null);
		}
	}

	@Override
	public void onDCMMarkClick(String dataTableGuid) {
		launchView(mViewName, dataTableGuid);
	}

	@Override
	public void onLocationSettingsChanged(int maxDistanceMiles) {
		// The config is read again from prefs so that the view launched next uses the changed
		// settings.
		mConfigJsonData = new ConfigJsonDCMData(mModuleConfigJsonPrefs.getModuleConfigJsonObject(mSelectedMboId), false);
		launchView(mViewName, null);
	}
}
