/*
 * Turns a view name into a fragment and swaps it into R.id.view_content of the module activity. It
 * also maps the same names to their view configuration. Names go through ViewType.valueOf, so they
 * must match the enum constants exactly; the String constants spell those same names. launchView
 * first resets filter options and then builds the fragment for the chosen type. For list, detail
 * or map views given a non-zero animation pair, it replaces with those animations and returns at
 * once. In every other case it replaces with a fade and then invalidates the options menu so the
 * menu is rebuilt for the new view.
 */
package com.lormeno.mobileapp.modules.dcm.modulehelpers;

import android.content.ContentValues;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonFieldData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonSharableFieldData;
import com.lormeno.mobileapp.dialogs.FlexLocationSettingsAlert;
import com.lormeno.mobileapp.fragments.mapfragments.SmartButtonMapFragment;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.dcm.views.DCMDetailViewFragment;
import com.lormeno.mobileapp.modules.dcm.views.DCMEmptyViewFragment;
import com.lormeno.mobileapp.modules.dcm.views.DCMInputViewFragment;
import com.lormeno.mobileapp.modules.dcm.views.augmentedreality.OverlayViewFragment;
import com.lormeno.mobileapp.modules.dcm.views.lists.DCMFoldersViewFragment;
import com.lormeno.mobileapp.modules.dcm.views.lists.DCMListViewFragment;
import com.lormeno.mobileapp.ui.components.ComponentConstants;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;

public class FlexViewLauncher {
	private SmartModuleActivity mSmartActivity;
	private ConfigJsonDCMData mConfigJsonDCMData;
	private String mMboId;
	/**
	 * Compared with "AugmentedReality" so that the empty-list view becomes an overlay for that DCM
	 * type.
	 */
	private String mDCMType;
	private FlexLocationSettingsAlert.FlexLocationAlertListener mLocationSettingsAlertListener;

	public static final String LIST_VIEW = "listView";
	public static final String DETAIL_VIEW = "detailView";
	public static final String EMPTY_LIST_VIEW = "emptyListView";
	public static final String INPUT_VIEW = "inputView";
	public static final String ITEM_SELECT_VIEW = "itemSelectView";
	public static final String FOLDER_VIEW = "foldersView";
	public static final String OVERLAY_VIEW = "overlayView";
	public static final String MAP_VIEW = "mapView";
	public static final String EDIT_VIEW = "editView";
	public static final String CROP_VIEW = "cropView";
	/**
	 * The constant names equal the String values above, so either form can be passed to valueOf.
	 */
	public enum ViewType {
		listView,
		detailView,
		emptyListView,
		inputView,
		itemSelectView,
		foldersView,
		overlayView,
		mapView,
		editView,
		cropView
	}

	/**
	 * dcmData and its dcmOptions must be non-null, because the DCM type is read here.
	 */
	public FlexViewLauncher(SmartModuleActivity activity, ConfigJsonDCMData dcmData, String mboId,
							FlexLocationSettingsAlert.FlexLocationAlertListener listener) {
		mSmartActivity = activity;
		mConfigJsonDCMData = dcmData;
		mMboId = mboId;
		mDCMType = mConfigJsonDCMData.dcmOptions.mDCMType;
		mLocationSettingsAlertListener = listener;
	}

	public void launchView(String viewName, String guid, String classificationId) {
		// Short form with no values, no animations and no map. Any fragment it creates therefore
		// gets the fade transition.
		launchView(viewName, guid, classificationId, null, 0, 0, false);
	}

	public void launchView(String viewName, String guid, String classificationId, ArrayList<ContentValues> valuesAL,
						   int animStart, int animEnd, boolean showMapView) {
		DebugLog.d("viewName=" + viewName, "mboId=" + mMboId, "guid=" + guid,
				"classificationId=" + classificationId, "mDCMType=" + mDCMType);
		ModuleUtilities.resetFilterOptions(mSmartActivity);

		Fragment fragment = null;
		// Throws IllegalArgumentException for a name that is not a ViewType constant. editView and
		// cropView have no case, so fragment stays null; nothing is replaced, but the menu is
		// still invalidated.
		ViewType viewType = ViewType.valueOf(viewName);
		switch(viewType) {
			case listView:
				DebugLog.d("launchView: List View");
				// hasMark is true only when mHasMark is exactly 1.
				boolean hasMark = mConfigJsonDCMData.dcmOptions.mHasMark == 1;
				fragment = DCMListViewFragment.newInstance(mMboId, classificationId, hasMark, viewName, showMapView);
				// Custom animations apply only when both ids are non-zero. For example, animStart
				// set with animEnd 0 falls through to the fade. The early return also skips the
				// options menu invalidation at the end.
				if(animStart != 0 && animEnd != 0) {
					ModuleUtilities.replaceFragment(mSmartActivity, R.id.view_content, fragment, animStart, animEnd, false);
					return;
				}

			break;
			case detailView:
				fragment = DCMDetailViewFragment.newInstance(mMboId, guid, classificationId);
				if(animStart != 0 && animEnd != 0) {
					ModuleUtilities.replaceFragment(mSmartActivity, R.id.view_content, fragment, animStart, animEnd, false);
					return;
				}
				break;
			case emptyListView:
				if("AugmentedReality".equals(mDCMType)) {
					// The overlay fragment gets 0 here but 1 for overlayView.
					fragment = OverlayViewFragment.newInstance(mMboId, 0);
				} else {
					fragment = DCMEmptyViewFragment.newInstance(mMboId, classificationId);
				}
				break;
			case inputView:
				fragment = DCMInputViewFragment.newInstance(mMboId, guid, classificationId);
				break;
			case itemSelectView:
				// Item selection reuses the list fragment with marking forced off and passes
				// viewName just as listView does.
				fragment = DCMListViewFragment.newInstance(mMboId, classificationId, false, viewName, showMapView);
				break;
			case foldersView:
				fragment = DCMFoldersViewFragment.newInstance(mMboId, classificationId);
				break;
			case overlayView:
				fragment = OverlayViewFragment.newInstance(mMboId, 1);
				break;
			case mapView:
				// Use mbo config data to determine what to pass to mapFragment
				String addressColumn = null;
				// The first field whose data type is text_address supplies the address column; if
				// none matches it stays null. fields.mFieldDataArr must be non-null for this loop.
				for(ConfigJsonFieldData fieldData : mConfigJsonDCMData.fields.mFieldDataArr) {
					if(ComponentConstants.ComponentType.text_address.toString().equals(fieldData.mDataType)) {
						addressColumn = fieldData.mColName;
						break;
					}
				}

				// get values from sharable fields if they are set
				String markerTitleColumn = null;
				// Without sharable fields the marker title column stays null.
				ConfigJsonSharableFieldData sharableFieldData = mConfigJsonDCMData.sharableFields;
				if(sharableFieldData != null) {
					markerTitleColumn = sharableFieldData.mapPinTitle;
				}

				fragment = SmartButtonMapFragment.newInstance(valuesAL, addressColumn, markerTitleColumn,
						mMboId, classificationId);
				// The cast holds because fragment was just created by
				// SmartButtonMapFragment.newInstance.
				if(mLocationSettingsAlertListener != null) {
					((SmartButtonMapFragment)fragment).setLocationAlertListener(mLocationSettingsAlertListener);
				}
				if(animStart != 0 && animEnd != 0) {
					ModuleUtilities.replaceFragment(mSmartActivity, R.id.view_content, fragment, animStart, animEnd, false);
					return;
				}
				break;
		}

		if(fragment != null) {
			ModuleUtilities.replaceFragment(mSmartActivity, R.id.view_content, fragment,
					FragmentTransaction.TRANSIT_FRAGMENT_FADE, false);
		}

		// For subsequent changes to menu UI
		mSmartActivity.supportInvalidateOptionsMenu();
	}

	/**
	 * Returns null for overlayView and mapView, and for editView and cropView, which have no case.
	 * Callers must check for null, as populateActionBarWithItems does. An unknown name throws from
	 * valueOf.
	 */
	public static ConfigJsonGeneralViewData generateViewData(ConfigJsonDCMData dcmData, String shownFragment) {
		ConfigJsonGeneralViewData generalViewData = null;
		ViewType viewType = ViewType.valueOf(shownFragment);
		switch(viewType) {
			case listView:
				generalViewData = dcmData.views.mListViewConfigData;
				break;
			case detailView:
				generalViewData = dcmData.views.mDetailViewConfigData;
				break;
			case emptyListView:
				generalViewData = dcmData.views.mEmptyListViewConfigData;
				break;
			case inputView:
				generalViewData = dcmData.views.mInputViewConfigData;
				break;
			case itemSelectView:
				generalViewData = dcmData.views.mSourceListConfigData;
				break;
			case foldersView:
				generalViewData = dcmData.views.mFoldersViewConfigData;
				break;
            case overlayView:
                break;
			case mapView:
				break;
		}
		return generalViewData;
	}
}
