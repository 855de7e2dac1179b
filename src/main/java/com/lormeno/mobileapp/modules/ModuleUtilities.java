/*
 * Static helpers, each taking the activity where it needs one. They sort a module type into one
 * whose items are downloaded into a content table or one built from its config alone, pick the
 * landing module from the stored app config, swap fragments into a container, and start other apps
 * for web pages, audio, video and sharing. Two static collections are shared by every caller: the
 * set of ids registered as custom native modules, which getModuleType consults, and the table of
 * options menu items keyed by button data type. Sharing reads field values out of the view tree.
 * getCurrentViewLayout or the caller supplies views, addViewLayouts collects the ones that
 * implement ViewInterface, and retrieveShareableFieldsData asks them for each configured column.
 * The navigation view helpers work on the view with id navigation_view and do nothing when the
 * layout has none.
 */
package com.lormeno.mobileapp.modules;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.SmartBookmarks;
import com.lormeno.mobileapp.components.SmartOptionsMenuItem;
import com.lormeno.mobileapp.components.customeralerts.CustomAlertManager;
import com.lormeno.mobileapp.config_json.ConfigJsonClassOptionData;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonFieldData;
import com.lormeno.mobileapp.config_json.ConfigJsonSharableFieldData;
import com.lormeno.mobileapp.config_json.ConfigJsonSharableFieldData.ConfigJsonSharableFieldNames;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.database.tables.ClassOptionsTable;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.modules.customtext.CustomTextModule;
import com.lormeno.mobileapp.modules.dcm.FlexModule;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.views.ViewInterface;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers the modules share: module types, the landing module, and the fragments and other apps
 * a module launches.
 */
public final class ModuleUtilities {
	/**
	 * The data type under which the app config stores the home screen module;
	 * getIdForDefaultLanding looks it up before falling back to the first module.
	 */
	public static final String HOME_SCREEN_MODULE = "HomeScreenModule";

	/**
	 * What the loader needs to know of a module type.
	 */
	public static final class ModuleInfo {
		private final boolean mHasContentData;

		private ModuleInfo(boolean hasContentData) {
			mHasContentData = hasContentData;
		}

		/**
		 * True when the module's items are downloaded into a content table.
		 */
		public boolean hasContentData() {
			return mHasContentData;
		}
	}

	/**
	 * Two shared instances stand for every module type, so getModuleInfo returns one of these and
	 * never creates a new one.
	 */
	private static final ModuleInfo CONTENT_MODULE = new ModuleInfo(true);
	private static final ModuleInfo CONFIG_MODULE = new ModuleInfo(false);
	/**
	 * The data types whose items are downloaded into a content table; any other non-null type
	 * counts as a config-only module. It is filled once, in the static block below.
	 */
	private static final Set<String> CONTENT_MODULE_TYPES = new HashSet<String>();
	static {
		CONTENT_MODULE_TYPES.add("FlexModule");
		CONTENT_MODULE_TYPES.add("YouTube");
		CONTENT_MODULE_TYPES.add("RSS");
		CONTENT_MODULE_TYPES.add("EUGLModule");
	}

	/**
	 * The set is static, so a registration lasts for the process and applies to every activity;
	 * registering an id twice keeps a single entry.
	 */
	private static final Set<String> sCustomNativeMboIds = new HashSet<String>();

	private ModuleUtilities() {}

	/**
	 * A custom native module keeps its own content, whatever its config says.
	 */
	public static void registerCustomNativeModule(SmartModuleActivity activity, String mboId) {
		sCustomNativeMboIds.add(mboId);
	}

	public static String getModuleType(String dataType, String mboId) {
		// A registered id wins over the config's data type. For example, an id registered earlier
		// whose data type is "FlexModule" yields "CustomNative", which getModuleInfo treats as a
		// config module because it is not in CONTENT_MODULE_TYPES.
		return sCustomNativeMboIds.contains(mboId) ? "CustomNative" : dataType;
	}

	/**
	 * Null for a null type.
	 */
	public static ModuleInfo getModuleInfo(String moduleType) {
		if (moduleType == null) {
			return null;
		}
		// Matching is exact and case-sensitive: "RSS" is a content module, while "rss" is a config
		// module.
		return CONTENT_MODULE_TYPES.contains(moduleType) ? CONTENT_MODULE : CONFIG_MODULE;
	}

	/**
	 * The id of the home screen module, or of the first module when the app has no home screen;
	 * null without an app config.
	 */
	public static String getIdForDefaultLanding(SmartModuleActivity activity) {
		AppConfigDataPrefs prefs = AppConfigDataPrefs.getInstance(activity);
		// The home screen is found by data type, not by id, so a config that has one lands there
		// whatever its position in the module list.
		ConfigJsonModuleData landing = prefs.getModuleConfigDataFromPrefsByDataType(HOME_SCREEN_MODULE);
		if (landing == null) {
			// The module array is read only when an app config is stored at all; otherwise landing
			// stays null, and so does the result.
			ConfigJsonModuleData[] modules = prefs.getAppConfigDataFromPrefs() != null ? prefs.getModuleDataArrayFromSharedPrefs() : null;
			// An empty array gives null too, the same as no array.
			landing = (modules != null && modules.length > 0) ? modules[0] : null;
		}
		return (landing != null) ? landing.id : null;
	}

	public static void replaceFragment(SmartModuleActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
		// TRANSIT_NONE with the animation overload's zeros means the replacement plays no
		// transition and no custom animation.
		replaceFragment(activity, containerId, fragment, FragmentTransaction.TRANSIT_NONE, addToBackStack);
	}

	/**
	 * Shows the fragment in the container, with the transition; with addToBackStack, Back returns
	 * to what was there.
	 */
	public static void replaceFragment(SmartModuleActivity activity, int containerId, Fragment fragment, int transition,
			boolean addToBackStack) {
		// Animation resources of 0 set no custom animation, so only the given transition plays.
		replaceFragment(activity, containerId, fragment, transition, 0, 0, addToBackStack);
	}

	/**
	 * The same with the animations of the fragment coming in and of the one going out.
	 */
	public static void replaceFragment(SmartModuleActivity activity, int containerId, Fragment fragment, int animEnter,
			int animExit, boolean addToBackStack) {
		// TRANSIT_NONE keeps the standard transition out, so only the given animations play.
		replaceFragment(activity, containerId, fragment, FragmentTransaction.TRANSIT_NONE, animEnter, animExit, addToBackStack);
	}

	private static void replaceFragment(SmartModuleActivity activity, int containerId, Fragment fragment, int transition,
			int animEnter, int animExit, boolean addToBackStack) {
		// Every overload ends here with one transaction per call; transition and animations are
		// set before replace so they apply to it.
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setTransition(transition);
		ft.setCustomAnimations(animEnter, animExit);
		ft.replace(containerId, fragment);
		if (addToBackStack) {
			// The back stack entry has no name, so it can be popped by Back or by position but not
			// by name.
			ft.addToBackStack(null);
		}
		// commitAllowingStateLoss does not throw when the activity has already saved its state;
		// the replacement can then be lost if the activity is recreated.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Keeps the class options of the module's config and of its fields, so ids stored in the
	 * content show as their names.
	 */
	public static void generateClassOptionsDataTable(SmartModuleActivity activity, ConfigJsonDCMData configData, String mboId) {
		ArrayList<ConfigJsonClassOptionData> options = new ArrayList<ConfigJsonClassOptionData>();
		// The module's own options come first, then those of each field in field order; a null
		// option holder or a null field is skipped.
		if (configData.classOptions != null) {
			options.addAll(Arrays.asList(configData.classOptions.mClassOptionDataArr));
		}
		if (configData.fields != null) {
			for (ConfigJsonFieldData field : configData.fields.mFieldDataArr) {
				if (field != null && field.mClassOptions != null) {
					options.addAll(Arrays.asList(field.mClassOptions.mClassOptionDataArr));
				}
			}
		}
		// The table is keyed by mboId, so each module keeps its own option rows; the whole list
		// goes in at once and may be empty.
		new ClassOptionsTable(activity, mboId).insertClassOptions(options);
	}

	/**
	 * Shows the module's items on a map.
	 */
	public static void launchMapFragment(SmartModuleActivity activity, String mboId, String classificationId) {
		// A new FlexModule opened straight in its map view with no item guid, put on the back
		// stack so Back returns to the screen before.
		activity.launchModuleContainer(FlexModule.newInstance("mapView", null, mboId, classificationId), true);
	}

	/**
	 * Opens the page in the app's web page module, with its web controls when the button has them.
	 */
	public static void launchWebview(SmartModuleActivity activity, String url, ComponentInterface component) {
		// Web controls are shown only when a component is given and asks for them; a null
		// component opens the page without them.
		activity.launchModuleContainer(CustomTextModule.newInstance(component != null && component.getWebControls(), url), true);
	}

	public static void launchAudioPlayer(SmartModuleActivity activity, String url) {
		// ACTION_VIEW with an audio MIME type lets the system offer the apps that play audio from
		// that URI.
		activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "audio/*"));
	}

	public static void launchVideoPlayer(SmartModuleActivity activity, String url) {
		// The same with a video MIME type, so the system offers video players.
		activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"));
	}

	private static View getNavigationView(SmartModuleActivity activity) {
		// Null when the current layout has no navigation view; each helper below checks for that.
		return activity.findViewById(R.id.navigation_view);
	}

	public static boolean navigationViewVisible(SmartModuleActivity activity) {
		View navigationView = getNavigationView(activity);
		// Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
		return navigationView != null && navigationView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Shows the navigation ("More") view when it is hidden, and hides it when it is shown.
	 */
	public static void setVisibilityNavigationView(SmartModuleActivity activity) {
		View navigationView = getNavigationView(activity);
		if (navigationView != null) {
			// A visible view becomes GONE, so it takes no space; an INVISIBLE or GONE one becomes
			// VISIBLE.
			navigationView.setVisibility(navigationViewVisible(activity) ? View.GONE : View.VISIBLE);
		}
	}

	public static void removeNavigationViews(SmartModuleActivity activity) {
		View navigationView = getNavigationView(activity);
		// Removes the navigation view's children but keeps the view itself and its visibility; a
		// navigation view that is not a ViewGroup is left alone.
		if (navigationView instanceof ViewGroup) {
			((ViewGroup) navigationView).removeAllViews();
		}
	}

	/**
	 * The views of the shown content, those that lay out a config view.
	 */
	public static List<View> getCurrentViewLayout(SmartModuleActivity activity) {
		List<View> views = new ArrayList<View>();
		// The walk starts at the content view; a missing view_content gives null, which
		// addViewLayouts ignores, so the list is then empty.
		addViewLayouts(activity.findViewById(R.id.view_content), views);
		return views;
	}

	private static void addViewLayouts(View view, List<View> views) {
		// A ViewInterface view is added and its children are not searched, so a config view nested
		// inside another is not listed on its own.
		if (view instanceof ViewInterface) {
			views.add(view);
		}
		else if (view instanceof ViewGroup) {
			// Depth first, with children in layout order, so the list keeps the order in which the
			// views appear.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				addViewLayouts(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}

	/**
	 * The item's values of the shareable fields, under the fields' names, from the views that show
	 * them.
	 */
	public static Bundle retrieveShareableFieldsData(SmartModuleActivity activity, String mboId,
			ConfigJsonSharableFieldData sharableFields, List<View> viewLayoutList) {
		Bundle data = new Bundle();
		// With no shareable fields config or no views the result is an empty bundle, never null.
		if (sharableFields == null || viewLayoutList == null) {
			return data;
		}
		// Each pair holds a bundle key and the content column the config names for it; the column
		// is null when the config does not share that field.
		String[][] fields = {
				{ ConfigJsonSharableFieldNames.name, sharableFields.mName },
				{ ConfigJsonSharableFieldNames.caption, sharableFields.mCaption },
				{ ConfigJsonSharableFieldNames.description, sharableFields.mDescription },
				{ ConfigJsonSharableFieldNames.link, sharableFields.mLink },
				{ ConfigJsonSharableFieldNames.picture, sharableFields.mPicture },
				{ ConfigJsonSharableFieldNames.source, sharableFields.mSource },
				{ ConfigJsonSharableFieldNames.hashtag, sharableFields.mHashTag },
				{ ConfigJsonSharableFieldNames.datestart, sharableFields.mDateStart },
				{ ConfigJsonSharableFieldNames.timestart, sharableFields.mTimeStart },
				{ ConfigJsonSharableFieldNames.dateend, sharableFields.mDateEnd },
				{ ConfigJsonSharableFieldNames.timeend, sharableFields.mTimeEnd } };
		// The given views are flattened the same way as in getCurrentViewLayout, so every entry in
		// layouts implements ViewInterface and the cast below holds.
		List<View> layouts = new ArrayList<View>();
		for (View view : viewLayoutList) {
			addViewLayouts(view, layouts);
		}
		for (String[] field : fields) {
			for (View view : layouts) {
				// Example: if the config's name column is "Title", and the first layout returns
				// null for it while the second returns "Park", the bundle gets the name key with
				// "Park".
				String value = (field[1] != null) ? ((ViewInterface) view).getContentValueByColumn(field[1]) : null;
				if (value != null) {
					data.putString(field[0], value);
					// The first view that has a value wins; later views are not asked for this
					// field.
					break;
				}
			}
		}
		return data;
	}

	/**
	 * Hands the shown item's shareable fields to the apps that take text.
	 */
	public static void launchAndroidSharing(SmartModuleActivity activity, String mboId, ConfigJsonDCMData configData,
			List<View> viewLayoutList) {
		Bundle data = retrieveShareableFieldsData(activity, mboId, configData.sharableFields, viewLayoutList);
		// The name becomes the subject and stays null when no view had it.
		String subject = data.getString(ConfigJsonSharableFieldNames.name);
		StringBuilder text = new StringBuilder();
		for (String key : new String[] { ConfigJsonSharableFieldNames.caption, ConfigJsonSharableFieldNames.description,
				ConfigJsonSharableFieldNames.link, ConfigJsonSharableFieldNames.hashtag }) {
			if (data.getString(key) != null) {
				// Caption, description, link and hashtag are joined in that order, one per line,
				// and absent ones are skipped; a caption and a link alone give two lines.
				text.append(text.length() > 0 ? "\n" : "").append(data.getString(key));
			}
		}
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text.toString());
		// The chooser is titled with the Share string and lists the apps that take text/plain.
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.options_menu_item_Share)));
	}

	/**
	 * The item's position ("Latitude", "Longitude") and name, as the directions module takes them.
	 */
	public static Bundle retrieveLatitudeLongitudeData(SmartModuleActivity activity, String mboId, String guid, boolean isDCM) {
		Bundle data = new Bundle();
		// Flex modules keep their items in FlexModuleDataTable and other modules in ListDataTable;
		// the two spell the id column differently, hence the two names below.
		ListDataTable table = isDCM ? new FlexModuleDataTable(activity, mboId) : new ListDataTable(activity, mboId);
		if (guid != null && table.exists()) {
			// Rows are matched on the item guid as a bound argument; a null guid or a missing
			// table leaves the bundle empty.
			ArrayList<ContentValues> rows = table.getContentValues(null, (isDCM ? "GUID" : "guid") + " = ?", new String[] { guid }, null);
			if (!rows.isEmpty()) {
				// Only the first matching row is read.
				ContentValues item = rows.get(0);
				data.putString("Latitude", item.getAsString("Latitude"));
				data.putString("Longitude", item.getAsString("Longitude"));
				ConfigJsonDCMData configData = getConfigData(activity, mboId);
				// The pin title column comes from the module config in prefs, read again here;
				// with no config or no such column the title key is left out.
				if (configData != null && configData.sharableFields != null && configData.sharableFields.mapPinTitle != null) {
					data.putString(ConfigJsonSharableFieldNames.mapPinTitle, item.getAsString(configData.sharableFields.mapPinTitle));
				}
			}
		}
		return data;
	}

	private static ConfigJsonDCMData getConfigData(SmartModuleActivity activity, String mboId) {
		// Null when prefs hold no config for this module id.
		JSONObject configJO = ModuleConfigJsonPrefs.getInstance(activity).getModuleConfigJsonObject(mboId);
		return (configJO != null) ? new ConfigJsonDCMData(configJO, false) : null;
	}

	/**
	 * Forgets the search words, refine keywords and bookmark filter of the shown module.
	 */
	public static void resetFilterOptions(SmartModuleActivity activity) {
		activity.setCurModuleSearchKeywords(null);
		activity.setCurModuleRefineKeywords(null, false);
		activity.setUsesBookmarkFilter(false);
	}

	/**
	 * The options menu item of a button's data type, selected when its state is on (a bookmarked
	 * item, an item with an alert, the bookmark filter in use); null for a type without one.
	 */
	public static SmartOptionsMenuItem getOptionsMenuFromDatatype(String dataType, SmartModuleActivity activity, String mboId, String guid) {
		// A data type with no entry, null included, gives null, so no menu item is made for it.
		int[] item = OPTIONS_MENU_ITEMS.get(dataType);
		if (item == null) {
			return null;
		}
		// The entry holds the id, the title and the icon, in that order.
		SmartOptionsMenuItem menuItem = new SmartOptionsMenuItem(item[0], item[1], item[2]);
		// Only three types carry a selected state; every other type keeps the menu item's default.
		if ("btn_bookmark".equals(dataType)) {
			// A null guid, as when no item is shown, gives unselected without asking the
			// bookmarks.
			menuItem.setIsSelected(guid != null && new SmartBookmarks(activity).isBookmarked(mboId, guid));
		} else if ("btn_customalert".equals(dataType)) {
			menuItem.setIsSelected(guid != null && CustomAlertManager.getInstance(activity).isActiveAlert(mboId, guid));
		} else if ("btn_bookmark_filter".equals(dataType)) {
			// This state comes from the activity's filter, not from an item, so it needs no guid.
			menuItem.setIsSelected(activity.getUsesBookmarkFilter());
		}
		return menuItem;
	}

	/** For each button data type: its menu item's id, title and icon. */
	private static final Map<String, int[]> OPTIONS_MENU_ITEMS = new HashMap<String, int[]>();
	static {
		// Some types share an icon or a title resource, such as refine and select; the id in the
		// first slot is what tells their items apart.
		OPTIONS_MENU_ITEMS.put("btn_refresh", new int[] { R.id.options_menu_item_list_refresh, R.string.options_menu_item_Refresh, R.drawable.ic_refresh });
		OPTIONS_MENU_ITEMS.put("btn_refine", new int[] { R.id.options_menu_item_list_refine, R.string.options_menu_item_Refine, R.drawable.ic_filter });
		OPTIONS_MENU_ITEMS.put("btn_search", new int[] { R.id.options_menu_item_list_search, R.string.options_menu_item_Search, R.drawable.ic_magnifying });
		OPTIONS_MENU_ITEMS.put("btn_reset", new int[] { R.id.options_menu_item_list_reset, R.string.Reset, R.drawable.ic_remove });
		OPTIONS_MENU_ITEMS.put("btn_bookmark", new int[] { R.id.options_menu_item_bookmark, R.string.options_menu_item_AddBookmark, R.drawable.ic_bookmark_add });
		OPTIONS_MENU_ITEMS.put("btn_bookmark_filter", new int[] { R.id.options_menu_item_bookmark_filter, R.string.Bookmarks, R.drawable.ic_bookmark_add });
		OPTIONS_MENU_ITEMS.put("btn_share", new int[] { R.id.options_menu_item_share, R.string.options_menu_item_Share, R.drawable.ic_share });
		OPTIONS_MENU_ITEMS.put("btn_add", new int[] { R.id.options_menu_item_add, R.string.Add, R.drawable.ic_add });
		OPTIONS_MENU_ITEMS.put("btn_edit", new int[] { R.id.options_menu_item_edit, R.string.options_menu_item_Edit, R.drawable.ic_edit });
		OPTIONS_MENU_ITEMS.put("btn_delete", new int[] { R.id.options_menu_item_delete, R.string.Delete, R.drawable.ic_remove });
		OPTIONS_MENU_ITEMS.put("btn_save", new int[] { R.id.options_menu_item_save, R.string.options_menu_item_Submit, R.drawable.ic_check });
		OPTIONS_MENU_ITEMS.put("btn_cancel", new int[] { R.id.options_menu_item_cancel, R.string.Cancel, R.drawable.ic_remove });
		OPTIONS_MENU_ITEMS.put("btn_select", new int[] { R.id.options_menu_item_select, R.string.Select, R.drawable.ic_filter });
		OPTIONS_MENU_ITEMS.put("btn_mark", new int[] { R.id.options_menu_item_mark, R.string.Mark, R.drawable.ic_check });
		OPTIONS_MENU_ITEMS.put("btn_map", new int[] { R.id.options_menu_item_map, R.string.Map, R.drawable.ic_location });
		OPTIONS_MENU_ITEMS.put("btn_directions", new int[] { R.id.options_menu_item_directions, R.string.options_menu_item_Navigate, R.drawable.ic_navigate });
		OPTIONS_MENU_ITEMS.put("btn_add_to_calendar", new int[] { R.id.options_menu_item_add_to_calendar, R.string.Add_to_calendar, R.drawable.ic_add });
		OPTIONS_MENU_ITEMS.put("btn_customalert", new int[] { R.id.options_menu_item_alert_item_toggle, R.string.options_menu_item_AlertToggle, R.drawable.ic_alert_off });
		OPTIONS_MENU_ITEMS.put("btn_instr_open", new int[] { R.id.options_menu_item_instr_open, R.string.Help, R.drawable.ic_question });
		OPTIONS_MENU_ITEMS.put("btn_add_camera_ar", new int[] { R.id.options_menu_item_add_camera_ar, R.string.options_menu_item_Camera, R.drawable.ic_camera });
	}
}
