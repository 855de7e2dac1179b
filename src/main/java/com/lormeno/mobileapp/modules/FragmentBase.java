package com.lormeno.mobileapp.modules;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;

/**
 * Base of the app's fragments: the activity they are shown in and the modules' config JSON.
 */
public class FragmentBase extends Fragment {
	protected SmartModuleActivity mSmartActivity;
	protected ModuleConfigJsonPrefs mModuleConfigJsonPrefs;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mSmartActivity = (SmartModuleActivity) activity;
		mModuleConfigJsonPrefs = ModuleConfigJsonPrefs.getInstance(activity);
	}
}
