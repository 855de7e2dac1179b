package com.lormeno.mobileapp.views.instructional;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.views.SmartCustomViewBase;

import org.json.JSONObject;

/**
 * Class: InstructionalView
 * Purposes: Instructional view is the view created for each instructional / tutorial screen is created
 * 			from.
 */
public class InstructionalView extends SmartCustomViewBase implements View.OnClickListener
{
	/**
	 * Stays 0 when no view index argument is given, so the first app instructions view is shown.
	 */
	private int mViewIndex;

	private final static String KEY_VIEW_INDEX = "view_index";

	/**
	 * With an mboId, the base class loads that module's stored config.
	 */
	public static InstructionalView newInstance (String mboId)
	{
		Bundle args = new Bundle();
		args.putString("key_mboId", mboId);
		InstructionalView frag = new InstructionalView();
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Without an mboId, setViewConfigData falls back to the app instructions config and picks the
	 * page by this index.
	 */
	public static InstructionalView newInstance (int viewIndex)
	{
		Bundle args = new Bundle();
		args.putInt(KEY_VIEW_INDEX, viewIndex);
		InstructionalView frag = new InstructionalView();
		frag.setArguments(args);
		return frag;
	}

	@Override
	protected void setViewConfigData()
	{
		// Instructional View when called will differ based on an MboId being
		// sent via arguments.  If there is no MboId, then the view will be
		// used to display the instructional views for appcred.

		if (mConfigData != null)
		{
			mViewData = mConfigData.views.instructionalViewData;
		} 
		else
		{
			// If this is null, mViewData stays null and the layout is left empty.
			JSONObject jo = AppConfigDataPrefs.getInstance(mSmartActivity).getInstructionModuleConfigJO();
			
			if (jo != null)
			{
				mConfigData = new ConfigJsonDCMData(jo, false);
				
				// For appcred, when viewing the instructional view we need to determine
				// what which instructional view to display
				Bundle args = getArguments();
				if (args != null && args.containsKey(KEY_VIEW_INDEX))
				{
					mViewIndex = args.getInt(KEY_VIEW_INDEX);
				}
				// The index must lie within appInstructionsViewData, or array access throws.
				mViewData = mConfigData.views.appInstructionsViewData[mViewIndex];
			}
		}
	}


	@Override
	protected void handleOnClick(ComponentInterface component) 
	{
		if (component != null)
		{
			FlexButtonHandler.ButtonTypes buttonType = getButtonType(component);
			// Unmatched data types arrive as unknown and fall to the default case.
			switch (buttonType)
			{
				case btn_instr_done:
					handleInstrDoneBtn();
					break;

				case btn_instr_next:
					handleViewPaging (1);
					break;
	
				case btn_instr_prev:
					handleViewPaging (-1);
					break;
					
				default:
					break;
			}
		}
	}

	private void handleInstrDoneBtn ()
	{
		// Note: The done button can be show up in two different
		// scenarios: initially when clicking the module the
		// instructional screen appears the done button closes
		// the instructional view but the tab bar is still clickable
		// to move to other modules.

		FragmentManager fragmentManager = mSmartActivity.getSupportFragmentManager();
		// A fragment added under this tag is removed directly. Otherwise the view is on the back
		// stack and is popped.
		Fragment instructionFragment = fragmentManager.findFragmentByTag("InstructionalFragment");
		if(instructionFragment != null)
		{
			fragmentManager.beginTransaction().remove(instructionFragment).commit();
		}
		else
		{
			//If the current view is a fragment
			fragmentManager.popBackStackImmediate();
		}
		
		//Re-enable the tab bar unless the opt-in view is showing; after the pop above this
		//fragment can be detached already, so the activity it kept is used
		if(mSmartActivity != null)
		{
			mSmartActivity.enableNavTabBarUnlessOptIn();
		}

		String preferenceKey;
		if (mMboId != null)
		{
			// For example, mboId "42" gives "instructional_view_completed_42".
			preferenceKey = String.format("instructional_view_completed_%s", mMboId);
		} 
		else
		{
			// app credential instructional screen
			preferenceKey = "instructional_appblock_completed";
		}
		// Marked completed whichever way the view was closed.
		AppUtility.saveBoolToAppPrefs(mSmartActivity, preferenceKey, true);
	}

	/**
	 * A module's own view closed by Back turns the tab bar on again, as Done does. The pages of the
	 * Help pager leave that to their InstructionalModule.
	 */
	@Override
	public void onDestroy ()
	{
		if (getParentFragment() == null)
		{
			mSmartActivity.enableNavTabBarUnlessOptIn();
		}
		super.onDestroy();
	}

	private void handleViewPaging (int positionChange)
	{
		// The pager is looked up in the activity, not in this fragment's layout. Nothing happens
		// if it is absent.
		ViewPager ip = (ViewPager) mSmartActivity.findViewById(R.id.instructional_pager);
		if (ip != null)
		{
			// ViewPager clamps the position to its page range, so prev on the first page and next
			// on the last stay put.
			int position = ip.getCurrentItem();
			position += positionChange;
			ip.setCurrentItem(position);
		}
	}
}
