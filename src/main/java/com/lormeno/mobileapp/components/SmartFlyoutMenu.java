/*
 * Builds a side drawer menu from the flyout config JSON kept in preferences, sizes and colours its
 * list view, and fills it with rows that ViewFactory builds from each child config entry. The
 * class extends ActionBarDrawerToggle, registers itself as the DrawerLayout listener and forwards
 * open and close events to OnFlyoutMenuListener. The selected module id is shared state: the
 * constructor sets it from the configured default, setSelectedFlyoutModuleId or a row tap replaces
 * it, and the adapter reads it to pick each row's background.
 */
package com.lormeno.mobileapp.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonFlyoutMenuData;
import com.lormeno.mobileapp.config_json.application_config_json.AndroidAppConfigJsonData;
import com.lormeno.mobileapp.fragments.ListRowViewHolder;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.ui.views.ViewInterface;
import com.lormeno.mobileapp.ui.views.ViewUtilities;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.ColorUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONObject;

public class SmartFlyoutMenu extends ActionBarDrawerToggle {

	private DrawerLayout mDrawerLayout;
	private ListView mFlyoutMenuListView;
	private FlyoutMenuListArrayAdapter mFlyoutMenuAdapter;

	private ConfigJsonFlyoutMenuData mFlyoutMenuConfigData;
	private String mSelectedModuleId;
	private int mFlyoutMenuWidth;

	private OnFlyoutMenuListener mFlyoutMenuListener;

	public interface OnFlyoutMenuListener {
		public void onFlyoutClose();
		public void onFlyoutOpen();
		public void onFlyoutMenuItemClick(String argFlyoutModuleId);
	}
	
	/**
	 * Only the toggle, listener and shadow are set up in every case; the list view, width, adapter
	 * and selected id are set only when preferences hold a flyout config.
	 */
	public SmartFlyoutMenu(SmartModuleActivity argParentActivity, DrawerLayout argParentDrawerLayout, int argToggleResId, OnFlyoutMenuListener argFlyoutMenuListener) {
		// The two zeros are the open and close content-description string resources, so none are
		// supplied.
		super(argParentActivity, argParentDrawerLayout, argToggleResId, 0, 0);
		mFlyoutMenuListener = argFlyoutMenuListener;
		mDrawerLayout = argParentDrawerLayout;
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		// Registering this toggle as the listener is what makes onDrawerOpened and onDrawerClosed
		// reach the OnFlyoutMenuListener.
		mDrawerLayout.setDrawerListener(this);

		AppConfigDataPrefs prefs = AppConfigDataPrefs.getInstance(argParentActivity);
		AndroidAppConfigJsonData appData = prefs.getAppConfigDataFromPrefs();
		JSONObject jo = prefs.getFlyoutMenuConfigJO();
		if (jo != null) {
			mFlyoutMenuConfigData = new ConfigJsonFlyoutMenuData(jo, false);
			// The id is kept only if it matches some row's target id; otherwise it stays null and
			// no row is drawn as selected.
			mSelectedModuleId = getFlyoutDefaultModulePosition(appData.applicationConfigData.configData.flyoutDefaultModuleID);
			// The width is a fraction of the usable width; for example 1080 px times 0.8 gives 864
			// px, and the cast truncates any fraction of a pixel.
			mFlyoutMenuWidth = (int) (AppConstants.USABLE_WIDTH * mFlyoutMenuConfigData.mFlyoutMenuViews.mMenuListViewConfigData.mTheme.width);
			mFlyoutMenuListView = (ListView) argParentActivity.findViewById(R.id.flyout_menulist_view);
	
			// The drawer view gets the same width that getView uses for every row, so rows fill
			// the drawer exactly.
			DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mFlyoutMenuListView.getLayoutParams();
			if (params != null) {
				params.width = mFlyoutMenuWidth; 
				mFlyoutMenuListView.setLayoutParams(params);
			}
	
			ConfigJsonChildData[] childDataArr = mFlyoutMenuConfigData.mFlyoutMenuViews.mMenuListViewConfigData.mChildDataArr;
			// Without children no adapter or click listener is attached, so the list stays empty
			// and later refreshes are skipped.
			if (childDataArr != null && childDataArr.length > 0) {
				mFlyoutMenuAdapter = new FlyoutMenuListArrayAdapter(argParentActivity, childDataArr);
				mFlyoutMenuListView.setAdapter(mFlyoutMenuAdapter);
				mFlyoutMenuListView.setOnItemClickListener(new FlyoutMenuListClickListener());
			}
	
			mFlyoutMenuListView.setBackgroundColor(ColorUtils.parseMCDColor(mFlyoutMenuConfigData.mFlyoutMenuViews.mMenuListViewConfigData.mTheme.colorBg));
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		mFlyoutMenuListener.onFlyoutOpen();
	}
	
	@Override
	public void onDrawerClosed(View view) {
		mFlyoutMenuListener.onFlyoutClose();
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout.isDrawerOpen(mFlyoutMenuListView);
	}
	
	public void openDrawer() {
		mDrawerLayout.openDrawer(mFlyoutMenuListView);
	}
	
	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mFlyoutMenuListView);
	}

	public void disableDrawer() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public void enableDrawer() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	/**
	 * Convenience method. Method can be used to check to see if the drawer is locked closed.
	 * 
	 * @return false if the start drawer is locked closed, true otherwise
	 */
	public boolean isDrawerActive() {
		// Only the START drawer's lock mode is checked, which matches the gravity used for the
		// shadow.
		return (mDrawerLayout.getDrawerLockMode(GravityCompat.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public void setSelectedFlyoutModuleId(String argCurrentModuleId) {
		mSelectedModuleId = argCurrentModuleId;
		// Refreshing makes getView run again, so the highlight moves to the row whose target id
		// matches the new selection.
		if (mFlyoutMenuAdapter != null) {
			mFlyoutMenuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scans every row and returns the config's own spelling of the last case-insensitive match, or
	 * null when nothing matches or the array is empty.
	 */
	private String getFlyoutDefaultModulePosition(String argFlyoutDefaultModuleId) {
		String selectedPositionId = null;

		ConfigJsonChildData[] childDataArr = mFlyoutMenuConfigData.mFlyoutMenuViews.mMenuListViewConfigData.mChildDataArr;
		if (childDataArr != null && childDataArr.length > 0) {
			for (ConfigJsonChildData childData : childDataArr) {
				if (argFlyoutDefaultModuleId.equalsIgnoreCase(childData.mAppBlockTarget.id)) { 
					selectedPositionId = childData.mAppBlockTarget.id;
				}
			}
		}
		
		return selectedPositionId;
	}

	private String getFlyoutModuleIdFromPosition(int argPosition) {
		// The position indexes the same array the adapter was built from, so list positions and
		// config entries line up one to one.
		ConfigJsonChildData childData = mFlyoutMenuConfigData.mFlyoutMenuViews.mMenuListViewConfigData.mChildDataArr[argPosition];
		return(childData.mAppBlockTarget.id);
	}

	private class FlyoutMenuListClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> argAdapterView, View argView, int argPosition, long argId) {
			String selectedModuleId = getFlyoutModuleIdFromPosition(argPosition);
			DebugLog.d("mSelectedModuleId="+mSelectedModuleId);
			DebugLog.d("selectedModuleId="+selectedModuleId);
			// A tap on a row without a valid target id does nothing, and the drawer stays open.
			if (AppUtility.isValidString(selectedModuleId)) {
				mFlyoutMenuListView.setItemChecked(argPosition, true);
				SmartFlyoutMenu.this.closeDrawer();
				// Tapping the module that is already selected only closes the drawer; the listener
				// is told only about a change, compared case-insensitively.
				if (!selectedModuleId.equalsIgnoreCase(mSelectedModuleId)) {
					mSelectedModuleId = selectedModuleId;
					if (mFlyoutMenuAdapter != null) {
						mFlyoutMenuAdapter.notifyDataSetChanged();
					}
					mFlyoutMenuListener.onFlyoutMenuItemClick(mSelectedModuleId);
				}
			}
		}
	}

	public class FlyoutMenuListArrayAdapter extends ArrayAdapter<ConfigJsonChildData> {
		private Context mContext;

		FlyoutMenuListArrayAdapter(Context argContext, ConfigJsonChildData[] argAdapterArrayList) {
			// The layout resource id 0 is never used, because getView builds every row itself
			// instead of inflating one.
			super(argContext, 0, argAdapterArrayList);
			this.mContext = argContext;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			if (DebugLog.isInDebugMode()) {
				DebugLog.v("+++", "getView(position, rowView, parent)", position, rowView, parent, "---");
			}

			ConfigJsonChildData childData = getItem(position);

			// The configured row height is scaled by ViewUtilities, and both the row container and
			// the factory view use that scaled height.
			int rowHeight = ViewUtilities.adjustPxByRatio(childData.mThemeData.rowHeight);
			AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(mFlyoutMenuWidth, rowHeight);
			RelativeLayout resultRow = new RelativeLayout(mContext);
			resultRow.setLayoutParams(rowParams);

			ViewInterface rowLayout = ViewFactory.getView(mContext, null, childData.mThemeData, childData.mChildDataArr, mFlyoutMenuWidth, rowHeight, new ColorDrawable(Color.TRANSPARENT), false);
			if (rowLayout != null) {
				resultRow.addView(rowLayout.getView());
			}

			// save the view references for this row in the view holder.
			ListRowViewHolder referenceHolder = new ListRowViewHolder();
			referenceHolder.mResultRow = resultRow;
			referenceHolder.mRowLayout = rowLayout;
			// The holder is stored on the row so code that handles the row view can get back to
			// its container and factory layout.
			resultRow.setTag(referenceHolder);

			if (rowLayout != null) {
				rowLayout.setData(childData);
				// The data is set before the default values are applied.
				rowLayout.setDefaultValues(null);
			}

			// the selected module's row uses the list's selected background, other rows their own background.
			int backgdColor;
			if (childData.mAppBlockTarget.id.equalsIgnoreCase(mSelectedModuleId)) {
				backgdColor = ColorUtils.parseMCDColor(mFlyoutMenuConfigData.mFlyoutMenuViews.mMenuListViewConfigData.mTheme.listRowSelectedColorBg);
			} else {
				backgdColor = ColorUtils.parseMCDColor(childData.mThemeData.colorBg);
			}
			resultRow.setBackgroundColor(backgdColor);

			return resultRow;
		}
	}
}
