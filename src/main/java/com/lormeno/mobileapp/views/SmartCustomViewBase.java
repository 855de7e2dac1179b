/*
 * Base fragment for screens built from JSON theme data. onCreate reads the mboId and config URL
 * from the arguments, loads the module config stored for that mboId, then calls the subclass's
 * setViewConfigData to choose mViewData. onCreateView inflates a RelativeLayout and
 * buildViewLayout asks ViewFactory for a view from mViewData, adds it and makes this fragment its
 * click listener. Clicks from component views go through onClick to the subclass's handleOnClick,
 * which can use getButtonType to map a component's data type to a button type.
 */
package com.lormeno.mobileapp.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.SmartFragmentBase;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.ui.views.ViewInterface;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.ColorUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONObject;

/**
 * Base Class for views that are generated using Theme Data from JSON
 */

public abstract class SmartCustomViewBase extends SmartFragmentBase implements View.OnClickListener
{
	/**
	 * Filled from the "key_mboId" and "key_configUrl" arguments; each stays null when the
	 * arguments lack its key.
	 */
	protected String mMboId, mConfigUrl;
	protected RelativeLayout mViewLayout;
	/**
	 * Set by the subclass in setViewConfigData; while it is null, buildViewLayout adds nothing.
	 */
	protected ConfigJsonGeneralViewData mViewData;
	protected ConfigJsonDCMData mConfigData;
	protected ViewInterface mView;

	public SmartCustomViewBase ()
	{
		super();
	}

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Disable the menu bar
		mSmartActivity.disableNavTabBar();

		// retrieve any arguments we passed in from on screen/view we came from
		Bundle args = getArguments();
		if (args != null)
		{
			mMboId = args.getString("key_mboId");
			mConfigUrl = args.getString("key_configUrl");
		}

		// Without a valid mboId, mConfigData stays null and the subclass has to find its data
		// another way.
		if (AppUtility.isValidString(mMboId))
		{
			// load the module config json saved in preferences
			mConfigData = fetchConfigJsonDataForMboId(mSmartActivity, mMboId);
		}

		// Runs after mConfigData is loaded so subclasses can take their view data from it, and
		// before onCreateView, so the mViewData set here is what gets built.
		setViewConfigData();
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for the view from the resources
		mViewLayout = (RelativeLayout)inflater.inflate(R.layout.layout_detail_view, container, false);
		buildViewLayout();
		return mViewLayout;
	}
	protected abstract void setViewConfigData();

	// subclasses may override this function to do something different, but if not, just call super
	protected void buildViewLayout ()
	{
		// The view spans USABLE_WIDTH and a theme-scaled share of USABLE_HEIGHT, cut to an int: a
		// theme height of 0.5 with a usable height of 1000 gives 500.
		if (mViewData != null)
		{
			// instantiate a view based on the view data
			mView = ViewFactory.getView(mSmartActivity, mMboId, mViewData, AppConstants.USABLE_WIDTH, (int) (AppConstants.USABLE_HEIGHT * mViewData.mTheme.height), new ColorDrawable(ColorUtils.parseMCDColor(mViewData.mTheme.colorBg)), true);
			if (mView != null)
			{
				// add the view to the layout
				mViewLayout.addView(mView.getView());
				// Passing this fragment routes component clicks into onClick and on to
				// handleOnClick.
				mView.setButtonListeners(this);
				mView.setDefaultValues(null);
			}
		}
	}
	/**
	 * Returns null when the mboId is not valid or no config JSON is stored for it.
	 */
	private static ConfigJsonDCMData fetchConfigJsonDataForMboId(Context context, String mboId)
	{
		if (AppUtility.isValidString(mboId))
		{
			JSONObject moduleConfigJO = ModuleConfigJsonPrefs.getInstance(context).getModuleConfigJsonObject(mboId);
			if (moduleConfigJO != null)
			{
				return new ConfigJsonDCMData(moduleConfigJO, false);
			}
			else DebugLog.d("fetchJsonData: config json error");
		}
		return null;
	}

	@Override
	public void onClick (View v)
	{
		// Clicks on views that are not components are ignored.
		if (v instanceof ComponentInterface)
		{
			handleOnClick((ComponentInterface)v);
		}
	}
	protected abstract void handleOnClick (ComponentInterface component);

	protected FlexButtonHandler.ButtonTypes getButtonType (ComponentInterface component)
	{
		String dataType = component.getDataType();
		FlexButtonHandler.ButtonTypes buttonType;
		try
		{
			// Any data type that matches no constant name falls back to unknown, so subclass
			// switches reach their default case.
			buttonType = FlexButtonHandler.ButtonTypes.valueOf(dataType);
		}
		catch (IllegalArgumentException ex)
		{
			buttonType = FlexButtonHandler.ButtonTypes.unknown;
		}
		return buttonType;
	}

	protected void hideTabBar ()
	{
		mSmartActionBar.requestHideTabs();
	}

	protected void showTabBar ()
	{
		mSmartActionBar.requestShowTabs();
	}
}
