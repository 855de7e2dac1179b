/*
 * Builds a hidden navigation overlay for a module activity from configuration data. It inflates a
 * layout holding a list and a gradient backdrop, then attaches it to the activity's navigation
 * container. An inner adapter turns each configured child into a component row. The list is then
 * sized and animated as either a right-hand slide-out panel or a bottom-centred dropdown,
 * depending on the configured nav type. Item taps go to a FlexButtonHandler and gradient taps go
 * to ModuleUtilities, so the constructor must run before buildNavigationMenu, which creates the
 * list.
 */
package com.lormeno.mobileapp.modules.dcm.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.SmartOptionsMenuItem;
import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonNavigationViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonThemeData;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.ui.components.ComponentFactory;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.ColorUtils;

/**
 * The builder registers itself as the list's item click listener in buildNavigationMenu.
 */
public class NavigationViewBuilder implements OnItemClickListener {
	private static final String SLIDEOUT_MENU = "slideOut";
	private static final String DROPDOWN_MENU = "dropdown";
	private static final String TYPE_BUTTON_MAP = "btn_map";
	/**
	 * Key under which getView stores each row's options-menu item id, as a string, in the
	 * component's meta data.
	 */
	public static final String META_MENU_ITEM_ID = "menu_item_id";
	public static final String META_MENU_ITEM_TITLE = "menu_item_title";

	/**
	 * Configuration read both here and by the inner adapter for the child items, the theme and the
	 * nav style.
	 */
	private ConfigJsonNavigationViewData mNavViewData;
	private SmartModuleActivity mSmartActivity;
	private ListView mNavigationListView;
	/**
	 * Host container from the activity layout; the inflated navigation layout is added to it, and
	 * it is hidden after building.
	 */
	private RelativeLayout mNavigationView;

	// ==== Member variables ====
	private String mMboId = null;
	private String mGuid = null;

	private FlexButtonHandler mButtonHandler;

	// ==== Constructor ====
	public NavigationViewBuilder(SmartModuleActivity activity, ConfigJsonDCMData dcmData,
			ConfigJsonNavigationViewData navData, String mboId, String guid, String classificationId) {
		mSmartActivity = activity;
		mNavViewData = navData;
		// Looked up once here, so the activity's content view must already contain
		// R.id.navigation_view when the builder is created.
		mNavigationView = (RelativeLayout) mSmartActivity.findViewById(R.id.navigation_view);

		mMboId = mboId;
		mGuid = guid;
		// The mbo id, classification id and DCM data are bound here once, while the guid is passed
		// separately on each click.
		mButtonHandler = new FlexButtonHandler(mSmartActivity, mboId, classificationId, dcmData);
	}

	// ==== Interface for building the menu ====
	public void buildNavigationMenu() {
		// Inflate the navigation menu layout
		LayoutInflater inflater = mSmartActivity.getLayoutInflater();
		// Inflated with a null root, so it gets its parent's default layout params when added to
		// mNavigationView below.
		RelativeLayout navigationLayout = (RelativeLayout) inflater.inflate(R.layout.layout_navigation_view, null);

		mNavigationListView = (ListView) navigationLayout.findViewById(R.id.listView);
		mNavigationListView.setOnItemClickListener(this);

		// Create the navigation menu
		NavigationItemAdapter navAdapter = new NavigationItemAdapter();
		mNavigationListView.setAdapter(navAdapter);

		// Add the navigation view to the layout parent
		mNavigationView.addView(navigationLayout);

		// Setup the gradient click listener so clicking on the gradient will hide the navigation view
		RelativeLayout navigationGradient = (RelativeLayout) navigationLayout.findViewById(R.id.smartNavigationGradient);
		navigationGradient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ModuleUtilities.setVisibilityNavigationView(mSmartActivity);
			}
		});

		// setAnimation only schedules the fade, so it runs when the gradient is next drawn, such
		// as when the container is shown.
		Animation gradientAnim = AnimationUtils.loadAnimation(mSmartActivity, R.anim.fadein);
		navigationGradient.setAnimation(gradientAnim);

		// The constants are on the left, so a null nav type selects neither style; any unmatched
		// value keeps the list's layout-file sizing with no entry animation.
		if (DROPDOWN_MENU.equals(mNavViewData.mNavButton.mNavStyle.mNavType)) {
			buildDropdownMenu();
		} else if (SLIDEOUT_MENU.equals(mNavViewData.mNavButton.mNavStyle.mNavType)) {
			buildSlideOutMenu();
		}

		// Hide the navigation view and all the child views
		mNavigationView.setVisibility(View.GONE);
	}

	private void buildSlideOutMenu() {

		int childCount = 0;
		int listViewHeight = 0;
		int listViewWidth = 0;
		double itemMinHeight = 0;

		// Index 0 is read unchecked, so the slide-out style needs at least one child item, or an
		// ArrayIndexOutOfBoundsException is thrown.
		childCount = mNavViewData.mChildDataArr.length;
		itemMinHeight = mNavViewData.mChildDataArr[0].mThemeData.height;

		listViewHeight = (int) (childCount * itemMinHeight);
		if (listViewHeight > AppConstants.USABLE_HEIGHT) {
			listViewHeight = AppConstants.USABLE_HEIGHT;
		}

		// Width is a fraction of the usable width: a usable width of 1080 with a theme width of
		// 0.8 gives 864, truncated by the int cast.
		listViewWidth = (int) (AppConstants.USABLE_WIDTH * mNavViewData.mTheme.width);
		// The slide-out panel always spans the full usable height, however many items it holds.
		listViewHeight = AppConstants.USABLE_HEIGHT;

		int menuBackgroundColor = ColorUtils.parseMCDColor(mNavViewData.mTheme.colorBg);

		// Set the list view's size
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(listViewWidth, listViewHeight);
		// Anchoring to the right edge matches the slide-in-from-right animation set below.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mNavigationListView.setLayoutParams(layoutParams);
		mNavigationListView.setBackgroundColor(menuBackgroundColor);

		Animation anim = AnimationUtils.loadAnimation(mSmartActivity, R.anim.slideinfromright);

		mNavigationListView.setAnimation(anim);
	}

	private void buildDropdownMenu() {
		int menuBackgroundColor = ColorUtils.parseMCDColor(mNavViewData.mTheme.colorBg);

		// The dropdown is two thirds of the usable width, for example 1080 / 1.5 = 720.
		int listViewWidth = (int) (AppConstants.USABLE_WIDTH / 1.5);
		int listViewHeight = (int) ((1.5 * mNavViewData.mChildDataArr[0].mThemeData.height) * AppConstants.USABLE_HEIGHT * mNavViewData.mChildDataArr.length);

		for (int ii = 0; ii < mNavViewData.mChildDataArr.length; ii++) {
			if (TYPE_BUTTON_MAP.equals(mNavViewData.mChildDataArr[ii].mBaseData.mDataType)) {
				listViewHeight -= (int) ((1.5 * mNavViewData.mChildDataArr[0].mThemeData.height) * AppConstants.USABLE_HEIGHT);
			}
		}

		if (listViewHeight > AppConstants.USABLE_HEIGHT) {
			listViewHeight = AppConstants.USABLE_HEIGHT;
		}

		// Set the list view's size
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(listViewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bottom and horizontal-centre rules place the dropdown where the slide-in-from-bottom
		// animation starts.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mNavigationListView.setLayoutParams(layoutParams);
		mNavigationListView.setBackgroundColor(menuBackgroundColor);

		Animation anim = AnimationUtils.loadAnimation(mSmartActivity, R.anim.slideinfrombottom);

		mNavigationListView.setAnimation(anim);
	}

	// ==== Callback for the menu items ====
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Only component rows are forwarded; the placeholder Views that getView returns for
		// unmapped items are ignored.
		if (view instanceof ComponentInterface) {

			ComponentInterface component = (ComponentInterface) view;
			mButtonHandler.processMenuButtonClick(component, mGuid);

		}
	}

	// ==== Class for the menu ====
	public class NavigationItemAdapter extends BaseAdapter {

		/**
		 * The adapter is an inner class, so it reads the builder's nav data, activity, mbo id and
		 * guid directly.
		 */
		@Override
		public int getCount() {

			int length = 0;

			// Missing configuration or a missing child array yields an empty list instead of an
			// exception.
			if (mNavViewData != null && mNavViewData.mChildDataArr != null) {
				length = mNavViewData.mChildDataArr.length;
			}

			return length;
		}

		@Override
		public Object getItem(int position) {

			Object object = null;
			int count = getCount();

			// Out-of-range positions give null rather than throwing.
			if (position >= 0 && count > position) {
				object = mNavViewData.mChildDataArr[position];
			}

			return object;
		}

		@Override
		public long getItemId(int position) {
			// Row ids come from the child data object's hashCode; out-of-range positions get 0.
			return getItem(position) != null ? getItem(position).hashCode() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ComponentInterface element = null;
			ConfigJsonThemeData theme = null;
			ConfigJsonBaseData base = null;
			SmartOptionsMenuItem optionsMenuItem = null;
			View view = null;

			// The array is indexed without the bounds check used in getItem, relying on ListView
			// asking only for positions below getCount.
			theme = mNavViewData.mChildDataArr[position].mThemeData;
			base = mNavViewData.mChildDataArr[position].mBaseData;

			boolean isDropdown = DROPDOWN_MENU.equals(mNavViewData.mNavButton.mNavStyle.mNavType);
			// Maps the row's data type to an options-menu item; null means this type has no menu
			// entry.
			optionsMenuItem = ModuleUtilities.getOptionsMenuFromDatatype(base.mDataType, mSmartActivity, mMboId, mGuid);

			if (optionsMenuItem != null) {
				// Put the options menu item's id in the meta data for later use
				int menuItemId = optionsMenuItem.getItemId();
				
				// A recycled convertView is reused only if it is a component; otherwise
				// ComponentFactory builds a new one for the data type.
				if (!(convertView instanceof ComponentInterface)) {
					element = ComponentFactory.getComponent(mSmartActivity, base.mDataType, true);
				} else {
					element = (ComponentInterface) convertView;
				}

				element.setTheme(theme);
				element.setData(base);
				// The menu id goes into the component's meta data, so the id travels with the view
				// that onItemClick passes to the handler.
				element.setMetaData( META_MENU_ITEM_ID, Integer.toString(menuItemId));

				element.setIconResource(optionsMenuItem.getIconRes());
				// The row's toggled state mirrors the menu item's selected flag each time the row
				// is bound.
				element.setToggled(optionsMenuItem.getIsSelected());

				// Dropdown rows with neither display text valid fall back to the menu item's title
				// string resource.
				if (isDropdown && !AppUtility.isValidString(base.mDisplayText) && !AppUtility.isValidString(base.mDisplayTextSelected)) {
					element.setText(mSmartActivity.getResources().getString(optionsMenuItem.getTitleRes()));
				}
			}

			if (element != null) {
				view = element.getView();
			} else {
				// Unmapped rows become an empty GONE View, so the list still gets a view for every
				// position.
				view = new View(mSmartActivity);
				view.setVisibility(View.GONE);
			}

			return view;
		}
	}
}
