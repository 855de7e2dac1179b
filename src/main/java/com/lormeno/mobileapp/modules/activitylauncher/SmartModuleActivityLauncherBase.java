package com.lormeno.mobileapp.modules.activitylauncher;

import android.content.Intent;
import android.os.Bundle;

import com.lormeno.mobileapp.modules.SmartFragmentBase;

/**
 * Base of the modules that hand their job to another app (the dialer, the calendar, a maps app):
 * the module starts that app with its arguments, or with its config without them, and is left
 * when the app answers.
 */
public abstract class SmartModuleActivityLauncherBase extends SmartFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Bundle args = getArguments();
			if (args != null) {
				doActivity(args);
			} else {
				doActivity();
			}
		}
	}

	/**
	 * Starts the app from the module's config.
	 */
	protected void doActivity() {
		doActivity(getArguments());
	}

	/**
	 * Starts the app from the given values.
	 */
	protected abstract void doActivity(Bundle argsBundle);

	/**
	 * What the app answered.
	 */
	protected abstract void activityReturnedData(Intent resultData);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		activityReturnedData(data);
		mSmartActivity.smartPopBackStackImmediate(false);
	}
}
