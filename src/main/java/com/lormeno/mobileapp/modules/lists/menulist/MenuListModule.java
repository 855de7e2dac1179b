/*
 * Shows the module's menu list by putting a MenuListFragment in R.id.view_content. When an entry
 * is tapped, the fragment calls back to onMenuListItemClick, and ModuleLoader starts the module
 * named by the entry's app block target.
 */
package com.lormeno.mobileapp.modules.lists.menulist;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.modules.ModuleLoader;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.SmartModuleBase;

/**
 * A list of the entries of the module's menu list view; tapping one opens the module it targets.
 */
public class MenuListModule extends SmartModuleBase implements MenuListFragment.OnMenuListClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return createContainerView(null);
	}

	@Override
	protected View createContainerView(View contentView) {
		// The fragment replaces whatever is in view_content. The module returns the null
		// contentView it was given.
		ModuleUtilities.replaceFragment(mSmartActivity, R.id.view_content, MenuListFragment.newInstance(mSelectedMboId),
				FragmentTransaction.TRANSIT_FRAGMENT_FADE, false);
		return contentView;
	}

	@Override
	public void onMenuListItemClick(int index, ConfigJsonChildData configJsonChildData) {
		// Entries without an app block target do nothing when tapped.
		if (configJsonChildData.mAppBlockTarget != null) {
			new ModuleLoader(mSmartActivity, mSmartActivity).start(configJsonChildData.mAppBlockTarget.id, false);
		}
	}
}
