package com.lormeno.mobileapp.modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.components.SmartOptionsMenu;
import com.lormeno.mobileapp.modules.dcm.components.DCMHeaderFooter;

/**
 * Base of the module containers. A module sets up the action bar for itself, puts its content
 * into the activity's content view (createContainerView), and fills the options menu with the
 * items it appends to mSmartOptionsMenu.
 */
public class SmartModuleBase extends SmartFragmentBase {
	protected SmartOptionsMenu mSmartOptionsMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSmartOptionsMenu = new SmartOptionsMenu(mSmartActivity);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A module's screen starts without the header, footer and navigation view of the one
		// before, and it is the current module again when Back returns to it.
		DCMHeaderFooter.clearLayout(mSmartActivity);
		ModuleUtilities.removeNavigationViews(mSmartActivity);
		if (mModuleConfigData != null) {
			mSmartActivity.setCurrentModule(mModuleConfigData.id);
		}
		mSmartActionBar.setupActionBar(mGeneralConfigJsonData, mModuleConfigData, mModuleConfigJO, false);
		showActionBar();
		return null;
	}

	/**
	 * Lets a module show or hide the action bar and its tabs otherwise than the app config says.
	 */
	protected void showActionBar() {
	}

	/**
	 * Shows the module's content; returns the view of this fragment itself, if it has one.
	 */
	protected View createContainerView(View contentView) {
		return contentView;
	}

	/**
	 * The items the module appended are shown in the action bar when the app uses one.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		mSmartOptionsMenu.addItemsToMenu(menu,
				mSmartActionBar.useActionBar() ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
	}
}
