/*
 * Rebuilds the flex module's options menu and navigation view for whichever view is shown.
 * populateActionBarWithItems clears the SmartOptionsMenu and old navigation views, then reads that
 * view's configuration through FlexViewLauncher.generateViewData. From that configuration it may
 * add an alert-preferences item, one navigation button item and a NavigationViewBuilder navigation
 * view. Button icons load asynchronously and are applied to the Android Menu by item id.
 */
package com.lormeno.mobileapp.modules.dcm.modulehelpers;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.SmartOptionsMenu;
import com.lormeno.mobileapp.components.SmartOptionsMenuItem;
import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;
import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonNavButtonData;
import com.lormeno.mobileapp.config_json.ConfigJsonThemeData;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.dcm.components.NavigationViewBuilder;
import com.lormeno.mobileapp.ui.components.image.SmartImageTask;
import com.lormeno.mobileapp.ui.components.image.SmartImageView;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONObject;

/**
 * Builds the action bar menu items and navigation view of the flex module.
 * Talks to simplified main menu views in SmartOptionsMenu
 */
public class FlexMenuItems {
	private JSONObject mConfigJson;
	private SmartModuleActivity mSmartActivity;
	private SmartOptionsMenu mSmartMenu;
	/**
	 * Item being configured. buildNavigationMenu sets it before buildMenuItemFromConfig and
	 * downloadMenuIcon read it, so that call order is required.
	 */
	private SmartOptionsMenuItem mMenuItem;
	private String mMboId;
	private ConfigJsonDCMData mDCMConfigData;
	private String mClassificationId;

	public FlexMenuItems(SmartModuleActivity smartActivity, SmartOptionsMenu smartMenu,
						 ConfigJsonDCMData dcmData, JSONObject configJson, String mboId, String classificationId) {
		DebugLog.d("FlexMenuItems:");
		mSmartMenu = smartMenu;
		mSmartActivity = smartActivity;
		mDCMConfigData = dcmData;
		mConfigJson = configJson;
		mMboId = mboId;
		mClassificationId = classificationId;
	}

	/**
	 * shownFragment must be one of FlexViewLauncher's view-name constants, because
	 * generateViewData passes it to ViewType.valueOf, which throws IllegalArgumentException for
	 * any other name. Clearing first stops items from the previous view from piling up.
	 */
	public void populateActionBarWithItems(Menu menu, String shownFragment, String guid) {
		mSmartMenu.clearMenu();
		ModuleUtilities.removeNavigationViews(mSmartActivity);

		ConfigJsonGeneralViewData generalViewData = FlexViewLauncher.generateViewData(mDCMConfigData, shownFragment);

		// Alert preferences appear only outside the detail and input views, and only when the
		// config JSON has a customAlert key.
		if(!FlexViewLauncher.DETAIL_VIEW.equals(shownFragment)
				&& !FlexViewLauncher.INPUT_VIEW.equals(shownFragment)
				&& mConfigJson != null && mConfigJson.has("customAlert")) {
			// Alert Prefs here
			mSmartMenu.appendItemToOptionsMenu(SmartOptionsMenu.AlertPrefs);
		}

		ConfigJsonNavButtonData navButtonData;
		// The assignment inside the condition adds the button only when the view data, the
		// navigation view and the button all exist; it is always shown in the action bar.
		if(generalViewData != null && generalViewData.mNavigationView != null
				&& (navButtonData = generalViewData.mNavigationView.mNavButton) != null) {
			buildNavigationMenu(navButtonData.mBaseData, navButtonData.mThemeData, menu, guid, true);
		}

		if(generalViewData != null && generalViewData.mNavigationView != null) {
			buildNavigationView(generalViewData, guid);
		}
	}

	public void appendFlexLocationSettings() {
		mSmartMenu.appendItemToOptionsMenu(SmartOptionsMenu.FlexLocationSettings);
	}

	public void removeFlexLocationSettings() {
		mSmartMenu.removeItemFromOptionsMenu(SmartOptionsMenu.FlexLocationSettings);
	}


	public void buildNavigationView(ConfigJsonGeneralViewData generalViewData, String guid) {
		ConfigJsonChildData[] childDataArr = generalViewData.mNavigationView.mChildDataArr;
		if(childDataArr != null && childDataArr.length > 0) {
			NavigationViewBuilder navigationBuilder = new NavigationViewBuilder(mSmartActivity, mDCMConfigData,
					generalViewData.mNavigationView, mMboId, guid, mClassificationId);
			navigationBuilder.buildNavigationMenu();
		}
	}

	/**
	 * Edits and returns the same object held in mMenuItem rather than a new item. themeData must
	 * be non-null because imageIcon is read unconditionally.
	 */
	private SmartOptionsMenuItem buildMenuItemFromConfig(ConfigJsonBaseData baseData, ConfigJsonThemeData themeData,
														 boolean selectedState, Menu menu) {
		SmartOptionsMenuItem menuItem = mMenuItem;

		String displayText = baseData.mDisplayText;
		if(displayText != null && displayText.length() > 0) {
			// set title
			menuItem.setTitle(displayText);
		}
		else {
			menuItem.setTitle("");
		}

		String iconImageUri = themeData.imageIcon;

		if(!baseData.mUseIcon) {
			menuItem.setIconRes(0);
		}

		DebugLog.d("buildMenuItemFromConfig: iconImageUri=" + iconImageUri);
		// The resource icon is cleared whenever a remote URI exists, so the downloaded image takes
		// its place. When the item is selected only imageIconSelected is fetched, and if that is
		// empty the item is left with no icon.
		if(iconImageUri != null && iconImageUri.length() > 0) {
			menuItem.setIconRes(0);
			if(!selectedState) {
				downloadMenuIcon(iconImageUri, menu);
			} else {
				// Image setting for when button is selected
				String selectedIconImageUri = themeData.imageIconSelected;
				if(selectedIconImageUri != null && selectedIconImageUri.length() > 0) {
					downloadMenuIcon(selectedIconImageUri, menu);
				}
			}
		}
		return menuItem;
	}


	private void buildNavigationMenu(ConfigJsonBaseData baseData, ConfigJsonThemeData themeData, Menu menu,
									 String guid, boolean showInActionbar) {
		String dataType = baseData.mDataType;
		// A data type that ModuleUtilities does not map gives null, and then nothing is added.
		mMenuItem = ModuleUtilities.getOptionsMenuFromDatatype(dataType, mSmartActivity, mMboId, guid);
		if(mMenuItem != null) {
			mMenuItem = buildMenuItemFromConfig(baseData, themeData, mMenuItem.getIsSelected(), menu);
			mMenuItem.setShowAsAction(showInActionbar);
			mSmartMenu.appendItemToOptionsMenu(mMenuItem);
		}
	}

	private void downloadMenuIcon(final String iconImageUrl, final Menu menu) {
		if(DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "downloadMenuIcon()", iconImageUrl, menu, "---");
		}

		final SmartImageView iconImage = new SmartImageView(mSmartActivity);
		// The id is captured now because mMenuItem may be replaced before the download finishes.
		// The listener does nothing if the menu is null or no longer holds that id.
		final int menuItemId = mMenuItem.getItemId();

		iconImage.setImageUrl(iconImageUrl, new SmartImageTask.OnCompleteListener() {
			@Override
			public void onComplete() {
				if(menu != null) {
					MenuItem menuItem = menu.findItem(menuItemId);

					Drawable iconFromUri = iconImage.getDrawable();
					if(menuItem != null) {
						menuItem.setIcon(iconFromUri);
					}

				}
			}
		});
	}



}
