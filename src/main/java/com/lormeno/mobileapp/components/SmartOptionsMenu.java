/*
 * Keeps an ordered list of menu item descriptors for one activity and writes it into an Android
 * Menu. Callers build the list with the append, remove and clear methods, then call
 * addItemsToMenu, which clears the Menu and adds each descriptor in list order with its title,
 * icon and action-bar placement. The show*MenuItem methods look items up by id, so they only have
 * an effect after addItemsToMenu has put those ids into the Menu. enableSearchItem and
 * enableRefineItem count rows in the module's list-data table to decide whether search or refine
 * has anything to act on.
 */
package com.lormeno.mobileapp.components;

import android.content.ContentValues;
import android.view.Menu;
import android.view.MenuItem;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartOptionsMenu {

	/**
	 * Each descriptor is a single static instance that every SmartOptionsMenu shares, so callers
	 * add and remove these same constants rather than building new ones.
	 */
	public static final SmartOptionsMenuItem SettingsMenuItem = new SmartOptionsMenuItem(R.id.options_menu_item_global_settings, R.string.options_menu_item_Settings, R.drawable.ic_settings);
	public static final SmartOptionsMenuItem RefreshMenuItem = new SmartOptionsMenuItem(R.id.options_menu_item_list_refresh, R.string.options_menu_item_Refresh, R.drawable.ic_refresh);
    public static final SmartOptionsMenuItem RefineMenuItem = new SmartOptionsMenuItem(R.id.options_menu_item_list_refine, R.string.options_menu_item_Refine, R.drawable.ic_filter);
    public static final SmartOptionsMenuItem SearchMenuItem = new SmartOptionsMenuItem(R.id.options_menu_item_list_search, R.string.options_menu_item_Search, R.drawable.ic_magnifying);
    public static final SmartOptionsMenuItem BookmarkMenuItem = new SmartOptionsMenuItem(R.id.options_menu_item_bookmark, R.string.options_menu_item_AddBookmark, R.drawable.ic_bookmark_add);
	
    public static final SmartOptionsMenuItem BackMenuItem = new SmartOptionsMenuItem(R.id.options_menu_item_ct_back, R.string.options_menu_item_Back, R.drawable.ic_arrow_back);
    public static final SmartOptionsMenuItem ForwardMenuItem = new SmartOptionsMenuItem(R.id.options_menu_item_ct_forward, R.string.options_menu_item_Forward, R.drawable.ic_arrow_foward);
    public static final SmartOptionsMenuItem LocationMap = new SmartOptionsMenuItem(R.id.options_menu_item_location_settings, R.string.options_menu_item_LocationSettings, R.drawable.ic_location);
    public static final SmartOptionsMenuItem PGCamera = new SmartOptionsMenuItem(R.id.options_menu_item_pg_camera, R.string.options_menu_item_Camera, R.drawable.ic_camera);
    public static final SmartOptionsMenuItem Navigate = new SmartOptionsMenuItem(R.id.options_menu_item_rv_navigate, R.string.options_menu_item_Navigate, R.drawable.ic_navigate);
    public static final SmartOptionsMenuItem Checkmark = new SmartOptionsMenuItem(R.id.options_menu_item_reg_submit, R.string.options_menu_item_Submit, R.drawable.ic_check);
    public static final SmartOptionsMenuItem EditItem = new SmartOptionsMenuItem(R.id.options_menu_item_reg_edit, R.string.options_menu_item_Edit, R.drawable.ic_edit);
    public static final SmartOptionsMenuItem Remove = new SmartOptionsMenuItem(R.id.options_menu_item_reg_cancel, R.string.options_menu_item_Cancel, R.drawable.ic_remove);
    public static final SmartOptionsMenuItem Share = new SmartOptionsMenuItem(R.id.options_menu_item_share, R.string.options_menu_item_Share, R.drawable.ic_share);
    public static final SmartOptionsMenuItem AlertPrefs = new SmartOptionsMenuItem(R.id.options_menu_item_alert_prefs, R.string.options_menu_item_AlertPrefs, R.drawable.ic_alert_on);
    public static final SmartOptionsMenuItem AlertManualToggle = new SmartOptionsMenuItem(R.id.options_menu_item_alert_item_toggle, R.string.options_menu_item_AlertToggle, R.drawable.ic_alert_off);
    public static final SmartOptionsMenuItem FlexLocationSettings = new SmartOptionsMenuItem(R.id.options_menu_item_flex_loc_settings, R.string.options_menu_item_LocationSettings, R.drawable.ic_define_location_32);

    /**
     * Arrays.asList gives a fixed-size list; appendItemListToOptionsMenu copies it into the
     * mutable list in the order Back, Refresh, Forward.
     */
    public static final List<SmartOptionsMenuItem> WebViewItems = Arrays.asList(BackMenuItem, RefreshMenuItem, ForwardMenuItem);

	public SmartOptionsMenu(SmartModuleActivity smartActivity) {
		mSmartActivity = smartActivity;
	}
	
	/**
	 * Bookmarks start allowed and sharing starts disallowed; within this class these flags are
	 * only stored and returned.
	 */
	private boolean mAllowBookmarkItem = true;
	private boolean mAllowSharableItem;
	
	public boolean isAllowBookmarkItem() {
		return mAllowBookmarkItem;
	}

	public void setAllowBookmarkItem(boolean allowBookmarkItem) {
		mAllowBookmarkItem = allowBookmarkItem;
	}

	public boolean isAllowSharableItem() {
		return mAllowSharableItem;
	}

	public void setAllowSharableItem(boolean allow) {
		mAllowSharableItem = allow;
	}

	/**
	 * Returns true only when the count of rows whose keyword is non-null and not blank is above
	 * zero. A null result or a null count gives false. For example, rows with keywords "news", "
	 * " and null count as 1, so the result is true.
	 */
	public boolean enableSearchItem(String mboId){
		// show the search item if any row has a keyword
		if(DebugLog.isInDebugMode()) DebugLog.d("+++", "enableSearchItem()", mboId, "---");

		ListDataTable table = new ListDataTable(mSmartActivity, mboId);

		// TRIM makes whitespace-only keywords count as empty.
		String sql = "SELECT COUNT(*) FROM " + table.getTableName() + " WHERE keyword NOT NULL AND TRIM(keyword) <> '' ";
		ArrayList<ContentValues> rows = table.rawQueryTable(sql);
		if(rows != null){
			// COUNT(*) always returns exactly one row, so index 0 is the only row and its value is
			// stored under the column name "COUNT(*)".
			Integer numRecords = table.rawQueryTable(sql).get(0).getAsInteger("COUNT(*)");
			if(numRecords != null){
				if(numRecords > 0)
					return true;
			}
		}
		return false;
		
	}
	
	/**
	 * Works the same way as enableSearchItem, but counts non-blank classification values.
	 */
	public boolean enableRefineItem(String mboId){
		// show the refine item if there are any classifications to filter on
		if(DebugLog.isInDebugMode()) DebugLog.d("+++", "enableRefineItem()", mboId, "---");

		ListDataTable table = new ListDataTable(mSmartActivity, mboId);

		String sql = "SELECT COUNT(*) FROM " + table.getTableName() + " WHERE classification NOT NULL AND TRIM(classification) <> '' ";
		ArrayList<ContentValues> rows = table.rawQueryTable(sql);
		if(rows != null){
			Integer numRecords = table.rawQueryTable(sql).get(0).getAsInteger("COUNT(*)");
			if(numRecords != null){
				if(numRecords > 0)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Clears only the descriptor list, not any Menu that is already shown. The next addItemsToMenu
	 * call sees an empty list and leaves that Menu unchanged.
	 */
	public void clearMenu(){
		mMenuItems.clear();
	}
	
	/**
	 * Duplicates are not checked, so adding the same descriptor twice produces two Menu entries
	 * with the same id.
	 */
	public void appendItemToOptionsMenu(SmartOptionsMenuItem optionsMenuItem){
		if(DebugLog.isInDebugMode()) DebugLog.d("+++", "addItemToOptionsMenu()", optionsMenuItem, "---");
		mMenuItems.add(optionsMenuItem);
	}
	/**
	 * ArrayList.remove(Object) removes only the first matching entry, so a descriptor that was
	 * added twice leaves one copy behind.
	 */
	public void removeItemFromOptionsMenu(SmartOptionsMenuItem optionsMenuItem){
        if(DebugLog.isInDebugMode()) DebugLog.d("+++", "removeFromOptionsMenu()", optionsMenuItem, "---");
        if(mMenuItems.contains(optionsMenuItem)){
			mMenuItems.remove(optionsMenuItem);
		}
	}

	public void appendItemListToOptionsMenu(List<SmartOptionsMenuItem> optionsMenuList){
		if(DebugLog.isInDebugMode()) DebugLog.d("+++", "addItemListToOptionsMenu()", optionsMenuList, "---");
		mMenuItems.addAll(optionsMenuList);
	}
	
	/**
	 * Descriptors flagged to show as actions use the caller's showAsAction value; all others get
	 * SHOW_AS_ACTION_NEVER and go to the overflow menu.
	 */
	public void addItemsToMenu(Menu menu, int showAsAction){
		if(DebugLog.isInDebugMode()) DebugLog.d("+++", "addItemsToMenu()", menu, showAsAction, "---");
		// Clearing happens only when there are items to add, so an empty list keeps whatever the
		// Menu already holds.
		if(mMenuItems != null && mMenuItems.size() > 0){
			DebugLog.d("addItemsToMenu: mMenuItems=" + mMenuItems.size());
			menu.clear();

			// Adds the defined menu items to the options menu,
			// with their titles, icons and action bar placement.

			for(SmartOptionsMenuItem optionsMenuItem: mMenuItems){
				DebugLog.d("menu item", optionsMenuItem);
				// The item is created with the title resource, then a non-empty string title
				// replaces it.
				MenuItem menuItem = menu.add(Menu.NONE, optionsMenuItem.getItemId(), Menu.NONE, optionsMenuItem.getTitleRes());
				if(optionsMenuItem.getTitle() != null && optionsMenuItem.getTitle().length() > 0)
					menuItem.setTitle(optionsMenuItem.getTitle());

				// A Drawable icon takes priority over the icon resource id.
				if(optionsMenuItem.getIcon() != null)
					menuItem.setIcon(optionsMenuItem.getIcon());
				else
					menuItem.setIcon(optionsMenuItem.getIconRes());
				
				if(optionsMenuItem.getShowAsAction())
					menuItem.setShowAsAction(showAsAction);
				else
					menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER); // 0
			}
		}
	}

	public int getMenuListSize() {
		return mMenuItems.size();
	}
	
	private SmartModuleActivity mSmartActivity;
	private ArrayList<SmartOptionsMenuItem> mMenuItems = new ArrayList<SmartOptionsMenuItem>();



	/**
	 * findItem returns null when the bookmark id was not added to this Menu, and the guard skips
	 * that case.
	 */
	public void showBookmarkMenuItem(Menu menu, boolean show) {
		MenuItem bookmarkItem = menu.findItem(R.id.options_menu_item_bookmark);
		if (bookmarkItem != null) bookmarkItem.setVisible(show);
	}

	public void showSharableMenuItem(Menu menu, boolean show) {
		MenuItem item = menu.findItem(R.id.options_menu_item_share);
		if (item != null) item.setVisible(show);
	}

	public void showAlertsMenuItem(Menu menu, boolean show) {
		MenuItem item = menu.findItem(R.id.options_menu_item_alert_item_toggle);
		if (item != null) item.setVisible(show);
	}
}
