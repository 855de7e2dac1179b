/*
 * Drives the host activity's ActionBar from the app configuration read through AppConfigDataPrefs:
 * theme colors, a colored and shortened title, the home button, and an optional tab bar with one
 * tab per stored tab entry. The constructor only caches the activity, the prefs and the app
 * config. setupActionBar must run next, because it assigns mActionBar and the module config that
 * setTitle, the show and hide requests and the tab listener read. Several show and hide paths call
 * the activity's setInitialResolution and then lower the shared AppConstants.USABLE_HEIGHT by the
 * bar height. Selecting a tab starts a ModuleLoader for the tab's module id, and the loader's
 * completion callback hands the loaded fragment to the activity.
 */
package com.lormeno.mobileapp.components;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.activities.ActivityBase;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralData;
import com.lormeno.mobileapp.config_json.application_config_json.AndroidAppConfigJsonData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonTabData;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.ModuleLoader;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.ui.components.ComponentConstants;
import com.lormeno.mobileapp.ui.components.ComponentFactory;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONObject;

/** Contains logic to extend the base action bar with a tab bar
 * 
 */
public class SmartActionBar{

	protected AppConfigDataPrefs mAppConfigDataPrefs;
	protected SmartApplication mSmartApplication;
	protected SmartModuleActivity mSmartActivity;

	protected ActionBar mActionBar;
	
	protected AndroidAppConfigJsonData mAppData;
	protected ConfigJsonModuleData mModuleConfigData;
	protected ConfigJsonGeneralData mModuleConfigJsonGeneralData;
	protected JSONObject mModuleConfigJson;
	
	/**
	 * Set true by requestShow and false by requestHide; while true, useActionBar reports the bar
	 * as used even if the config's showActionBar is false.
	 */
	protected boolean overrideUseActionBar;
	
	public static final String ELLIPSIS = "...";
	/**
	 * Title limit used by setupActionBar; together with ELLIPSIS, the longest shown title is
	 * exactly this many characters.
	 */
	public static final int MAX_TITLE_SIZE = 200;
	
	public SmartActionBar (SmartModuleActivity activity)
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","SmartActionBar()",activity,"---");
		mSmartActivity = activity;
		// ensureManagers reads the app config through these prefs, so they must be assigned before
		// it is called.
		mAppConfigDataPrefs = AppConfigDataPrefs.getInstance(mSmartActivity);
		ensureManagers();
	}
	
	/** Sets up the action bar and its tab bar from the app configs*/
	public void setupActionBar(ConfigJsonGeneralData generalData, ConfigJsonModuleData config, JSONObject configJSON, boolean displayHomeAsUp)
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","setupActionBar()",generalData,config,configJSON,"---");
		
		mModuleConfigData = config;
		mModuleConfigJsonGeneralData=generalData;
		mModuleConfigJson = configJSON;
		
		// This is the only place mActionBar is assigned, so every method that touches the bar
		// expects setupActionBar to have run first.
		mActionBar = mSmartActivity.getActionBar();
		
		// Re-read on every setup, replacing the copy cached by ensureManagers.
		mAppData = mAppConfigDataPrefs.getAppConfigDataFromPrefs();
		
		// When the bar is configured, this goes through requestShow, which also sets
		// overrideUseActionBar.
		setShowHide();
		
		//Set background colors based on app configs
		int bgColor = Color.parseColor(mAppData.applicationConfigData.appTheme.navBarColorBg);
		// Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
		// which aborts the rest of the setup.
		mActionBar.setBackgroundDrawable(new ColorDrawable(bgColor));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			bgColor = Color.parseColor(mAppData.applicationConfigData.appTheme.tabBarColorBg);
			mActionBar.setStackedBackgroundDrawable(new ColorDrawable(bgColor));
		}
		
		//Set Title of ActionBar
		setTitle(MAX_TITLE_SIZE, null);
		
		// tell SystemBar we want an icon
		mActionBar.setHomeButtonEnabled(displayHomeAsUp);

		// Show the up affordance on the home icon
		mActionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
		
		if (useTabBar()){
			//Add all Tab icons
			if (DebugLog.isInDebugMode())
				DebugLog.d("Number of Tabs",mActionBar.getTabCount());
			
			// Clearing first keeps repeated setup calls from adding the same tabs twice.
			mActionBar.removeAllTabs();

			ConfigJsonTabData[] tabArr = mAppConfigDataPrefs.getTabArrConfigDataFromPrefs();
			// Tabs are added in stored order; with no stored tabs the bar gets no tabs and nothing
			// is toggled.
			if (tabArr!= null && tabArr.length > 0){
				for (int i =0; i <tabArr.length; i++){
					addTab(tabArr[i], i+1);
				}
				// Only the shown module's tab is added selected, so getSelectedTab() is null when
				// no tab shows it; setTabSelected ignores null.
				setTabSelected(mActionBar.getSelectedTab(), true);
			}

		}
	}
	
	/**
	 * Builds one tab whose tag is the module id that onTabSelected reads later; a null tabData
	 * adds nothing.
	 */
	private void addTab(ConfigJsonTabData tabData, int position){
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","addTab()",tabData,position,"---");
		if (tabData!= null){
			// Runs once for each added tab, so tab navigation is set and USABLE_HEIGHT is adjusted
			// on every call.
			requestShowTabs();
			String tabName = tabData.tabDisplayName;
			String tabID = tabData.id;

			// An empty configured name falls back to the displayName of the module with the same
			// id, which can itself be null.
			if (TextUtils.isEmpty(tabName)){
				tabName = getTabDisplayName(tabID);
			}
			ComponentInterface ci = ComponentFactory.getComponent(mSmartActivity,ComponentConstants.ComponentType.TabComponent.name(),false);
			DebugLog.d(ci);
			ActionBar.Tab tab = mActionBar.newTab();
			tab.setTag(tabID);
			tab.setText(tabName);
			// When the factory returns no component, the tab shows only its plain text.
			if (ci !=null){
					// set layout params for custom view
					ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT
							, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER_VERTICAL;
					
					ci.setLayoutParams(lp);
					ci.setData(tabData.tabIcon);
					ci.setText(tabName);
					tab.setCustomView(ci.getView());
			}

			// assign listener
			tab.setTabListener(new SmartTabListener());
			// Only the tab whose id matches the shown module's id, ignoring case, is added
			// selected; for example, tab id "News" matches module id "news".
			mActionBar.addTab(tab, mModuleConfigData != null && tabID != null && tabID.equalsIgnoreCase(mModuleConfigData.id));
		}	
	}
	
	/**
	 * Searches the configured modules linearly, ignoring case, and returns the first match's
	 * displayName, or null when no module has this id.
	 */
	private String getTabDisplayName(String moduleId){
		String result =null;
		AndroidAppConfigJsonData appConfig = mAppConfigDataPrefs.getAppConfigDataFromPrefs();
		for (ConfigJsonModuleData mi : appConfig.modulesConfigData){
			if (moduleId.equalsIgnoreCase(mi.id)){
				result = mi.displayName;
				break; 
			}
		}
		return result;
	}
	/**Sets the action bar title in the configured nav bar text color
	@param max The max number of characters to display, will add ellipsis if larger
	@param title the title to be set if you don't want to set using default
	*/
	public void setTitle(int max, String title)
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","setTitle()",max,title,"---");
		
		int color = Color.parseColor(mAppData.applicationConfigData.appTheme.navBarColorText);
		
		// A null title falls back to the module's displayName, so mModuleConfigData must already
		// be set by setupActionBar.
		if (title == null)
			title = mModuleConfigData.displayName;
		
		if (title!=null){
			// Example: with max 200, a 250-character title keeps its first 197 characters plus
			// "...", 200 in all; max must be at least 3, or the substring end becomes negative.
			if (title.length() > max){
				title = title.substring(0, max - ELLIPSIS.length()) + ELLIPSIS;
			}
		
			int titleLength = title.length();
			SpannableString s = new SpannableString(title);
			// The span covers the whole string, so the entire title takes the configured nav bar
			// text color.
			s.setSpan(new ForegroundColorSpan(color), 0, titleLength, 0);
			mActionBar.setTitle(s);
		}
	}
	
	/** Make sure we have acquired the application and the app config data*/
	private void ensureManagers()
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","ensureManagers()","---");
		
		if (mSmartApplication == null)
			mSmartApplication= (SmartApplication) mSmartActivity.getApplication();
		if (mAppData == null)
			mAppData = mAppConfigDataPrefs.getAppConfigDataFromPrefs();
	}
	
	private void setShowHide()
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","setShowHide()","---");
		if (useActionBar())
			requestShow();
		else
			requestHide();
	}
	
	/**
	 * True when the config enables the bar or when a requestShow call has forced it on.
	 */
	public boolean useActionBar()
	{
		boolean result = false;

		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","useActionBar()","---");
		
		ensureManagers();
		if (mAppData.applicationConfigData.configData.showActionBar)
			result = true;
		else if (overrideUseActionBar)
			result = true;
		return result;
	}
	
	/**
	 * Reads only the config flag; unlike useActionBar, no override can change it.
	 */
	public boolean useTabBar()
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","useTabBar()","---");
		
		ensureManagers();
		return mAppData.applicationConfigData.configData.showTabBar;
	}
	
	/**
	 * When the bar is in use, this only leaves tab navigation, so the bar stays with its title.
	 * Otherwise it hides through requestHide, which still keeps tabs if the config enables them.
	 */
	public void requestHideTabs()
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","requestHideTabs()","---");
		
		if (useActionBar())
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		else
			requestHide();
	}
	/**
	 * Like requestHideTabs, but it always keeps the bar, and it lowers USABLE_HEIGHT by one bar
	 * height after setInitialResolution.
	 */
	public void requestHideTabsUDF()
	{
		mSmartActivity.setInitialResolution();
		AppConstants.USABLE_HEIGHT -= actionBarHeight();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

	}
	/**
	 * Shows the bar in tab mode. When the action bar is in use, USABLE_HEIGHT is lowered a second
	 * time, so with a 56-pixel bar it drops by 112; otherwise the home icon, its parent and the
	 * title are hidden so only the tabs remain.
	 */
	public void requestShowTabs()
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","requestShowTabs()","---");
		mSmartActivity.setInitialResolution();
		mActionBar.show();
		AppConstants.USABLE_HEIGHT -= actionBarHeight();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		View v = mSmartActivity.findViewById(android.R.id.home);
		if (useActionBar()){
			AppConstants.USABLE_HEIGHT -= actionBarHeight();
			if (v !=null){
				ViewParent parent = v.getParent();
				// The parent is changed along with the icon only when it is a View.
				if (parent instanceof View)
					((View)parent).setVisibility(View.VISIBLE);
				v.setVisibility(View.VISIBLE);
			}
			mActionBar.setDisplayShowTitleEnabled(true);
		} else {
			if (v !=null){
				ViewParent parent = v.getParent();
				if (parent instanceof View)
					((View)parent).setVisibility(View.GONE);
				v.setVisibility(View.GONE);
			}
			mActionBar.setDisplayShowTitleEnabled(false);
		}

	}
	
	public void requestShow()
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","requestShow()","---");
		
		// Set before branching, so useActionBar inside requestShowTabs returns true and the home
		// icon and title are shown.
		overrideUseActionBar = true;
		if (useTabBar())
		{
			requestShowTabs();
		}
		else
		{
			mSmartActivity.setInitialResolution();
			AppConstants.USABLE_HEIGHT -= actionBarHeight();
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			mActionBar.show();
		}
	}
	
	public void requestHide()
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","requestHide()","---");
		
		mSmartActivity.setInitialResolution();
		// Cleared first, so useActionBar falls back to the config flag. When tabs are configured,
		// the bar stays visible because they live in it, and only the home icon and title are
		// turned off.
		overrideUseActionBar = false;
		if (useTabBar())
		{
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayShowTitleEnabled(false);
			AppConstants.USABLE_HEIGHT -= actionBarHeight();
		}
		else
			mActionBar.hide();
	}
	
	/**
	 * Resolves the theme's android.R.attr.actionBarSize and converts it to pixels for the current
	 * display metrics; it returns 0 when there is no activity, no theme, or the attribute does not
	 * resolve.
	 */
	public int actionBarHeight()
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","actionBarHeight()","---");
		
		TypedValue tv = new TypedValue();
		Integer actionBarHeight = 0;
		if (mSmartActivity != null)
		{
			Resources.Theme theme = mSmartActivity.getTheme();
			if (theme != null)
			{
				if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) 
				{
					// Use the height attribute if it's there
					actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mSmartActivity.getResources().getDisplayMetrics());
				}
			}
		}
		return actionBarHeight;
	}
	
	/*Switches the tab's custom component view
	 * between the toggled and the default state
	 */
	private void setTabSelected(ActionBar.Tab tab, boolean toggle)
	{
		if (DebugLog.isInDebugMode())
			DebugLog.v("+++","setTabSelected()",tab,toggle,"---");
		
		if (tab != null)
		{
			View v = tab.getCustomView();
			// Only custom views that implement ComponentInterface can be toggled; plain text tabs
			// are left unchanged.
			if (v instanceof ComponentInterface)
			{
				ComponentInterface ci = (ComponentInterface) v;
				ci.setToggled(toggle);
			}
		}

	}

	 /**
	  * addTab creates a new instance for each tab, so mLastModuleLoadedId is kept per tab. The
	  * same object handles both tab events and the callbacks of the ModuleLoader it starts.
	  */
	 public class SmartTabListener implements ActionBar.TabListener, OnModuleLoaderStateChange
	 {
		 /**
		  * Starts as the shown module, so its tab, added selected, does not load it again.
		  */
		 private String mLastModuleLoadedId = (mModuleConfigData != null && mModuleConfigData.id != null) ? mModuleConfigData.id : "";
		 
			@Override
			public void onModuleLoaderStart()
			{
				DebugLog.d();
			}
		
			@Override
			public void onModuleConfigDataReady(ConfigJsonModuleData configData)
			{
				DebugLog.d();
			}
		
			@Override
			public void onModuleContentTableReady()
			{
				DebugLog.d();
			}
		
			@Override
			public void onModuleLoaderComplete(Fragment container)
			{
				DebugLog.d();
				ActivityBase.setLogAnalyticsEvent(true);
				mSmartActivity.launchModuleContainer(container, true);
			}
		
			@Override
			public void onModuleLoaderError(String errorMsg)
			{
				DebugLog.d();
				Toast.makeText(mSmartActivity, R.string.module_loader_error, Toast.LENGTH_LONG).show();
				// Forgotten, so selecting the tab again retries the module.
				mLastModuleLoadedId = "";
			}
		 
		 /**Implements the abstract methods of a tab listener*/
		 @Override
		 public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			 if (DebugLog.isInDebugMode())
			 	 DebugLog.v("+++","onTabSelected()",tab,ft,"---");
			 		
			 	// While the static shouldDisableTabBar flag is set, selecting a tab neither
			 	// toggles it nor loads anything.
			 	if (!SmartModuleActivity.shouldDisableTabBar){
					String moduleId = tab.getTag().toString();
			 		ConfigJsonModuleData config = mAppConfigDataPrefs.getModuleConfigDataFromPrefsById(moduleId);
			 		// The module config is looked up in prefs by the tab's tag, and tabs whose
			 		// module type is InstructionalModule are not drawn toggled.
			 		if (!"InstructionalModule".equals(config.dataType))
			 			setTabSelected(tab, true);				
					// Loading is skipped when this listener last loaded the same id, or when
					// AppUtility does not accept the id as a valid string.
					if (!mLastModuleLoadedId.equals(moduleId) && AppUtility.isValidString(moduleId)){
						ModuleLoader moduleLoader = new ModuleLoader(mSmartActivity);
						moduleLoader.setStateChangeListener(this);
						moduleLoader.start(moduleId, false);
						// Recorded as soon as loading starts; a loader error clears it again.
						mLastModuleLoadedId = moduleId;
					}
			 	}
		 			    
		 }
		 
		 @Override
		 public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			 if (DebugLog.isInDebugMode())
				 DebugLog.v("+++","onTabUnselected()",tab,ft,"---");
			 	  // show the tab as deselected
			 	 setTabSelected(tab, false);

		 }

		 @Override
		 public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			 if (DebugLog.isInDebugMode())
		     	 DebugLog.v("+++","onTabReselected()",tab,ft,"---");
			 // user selected the already selected tab; keep it shown as selected
			 setTabSelected(tab, true);
			 
		 }
	 }
}
