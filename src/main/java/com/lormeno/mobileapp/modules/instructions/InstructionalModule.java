/*
 * Shows instruction pages in a ViewPager built from the instructional module's config. onCreate
 * registers a broadcast receiver and then requests a download of that config. onCreateView builds
 * the pager from whatever config preferences already hold. When a download result other than
 * "error" arrives, it is saved to preferences and the pages are rebuilt from it. onDestroy
 * unregisters the receiver and re-enables the nav tab bar.
 */
package com.lormeno.mobileapp.modules.instructions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.modules.FragmentBase;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.services.ConfigDownloadService;
import com.lormeno.mobileapp.views.instructional.InstructionalView;

import org.json.JSONObject;

/**
 * The app's instruction pages, shown over the current module: the config of the app config's
 * instructional module is downloaded and kept, and each of its instruction views becomes a page.
 */
public class InstructionalModule extends FragmentBase {
	/**
	 * Data type used to find the instructional module when the app config's instructionalModuleID
	 * finds none.
	 */
	private static final String INSTRUCTIONAL_MODULE = "InstructionalModule";

	/**
	 * Null until onCreateView, so a download that finishes earlier only saves the config, and
	 * onCreateView then reads it.
	 */
	private ViewPager mPager;

	public static InstructionalModule newInstance(SmartModuleActivity activity) {
		return new InstructionalModule();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the download is requested, so a quick result is not broadcast before
		// anyone listens.
		LocalBroadcastManager.getInstance(mSmartActivity).registerReceiver(mConfigReceiver,
				new IntentFilter(ConfigDownloadService.DOWNLOAD_INSTRUCTION_MODULE_CONFIG));
		AppConfigDataPrefs prefs = AppConfigDataPrefs.getInstance(mSmartActivity);
		// The stored app config is dereferenced without a check, so it must already be in
		// preferences.
		ConfigJsonModuleData module = prefs.getModuleConfigDataFromPrefsById(
				prefs.getAppConfigDataFromPrefs().applicationConfigData.configData.instructionalModuleID);
		if (module == null) {
			module = prefs.getModuleConfigDataFromPrefsByDataType(INSTRUCTIONAL_MODULE);
		}
		// When neither lookup finds a module, nothing is downloaded and the pager shows only pages
		// from an earlier kept config, or none.
		if (module != null) {
			ConfigDownloadService.downloadConfigJsonForRequest(mSmartActivity, module.configUrl, module.mboId,
					ConfigDownloadService.DOWNLOAD_INSTRUCTION_MODULE_CONFIG);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(mSmartActivity).unregisterReceiver(mConfigReceiver);
		// Closed by Back as by Done.
		mSmartActivity.enableNavTabBarUnlessOptIn();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPager = new ViewPager(mSmartActivity);
		// A fixed id is set because a ViewPager driven by a fragment adapter needs one to host its
		// page fragments.
		mPager.setId(R.id.instructional_pager);
		mPager.setBackgroundColor(Color.WHITE);
		showPages();
		return mPager;
	}

	private final BroadcastReceiver mConfigReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String configJson = intent.getStringExtra("service_result");
			// Any result other than the literal "error" is saved and shown.
			if (!"error".equals(configJson)) {
				AppConfigDataPrefs.getInstance(mSmartActivity).saveInstructionModuleConfigJsonString(configJson);
				showPages();
			}
		}
	};

	/**
	 * One page for each instruction view of the kept config; none before it is there.
	 */
	private void showPages() {
		JSONObject configJO = AppConfigDataPrefs.getInstance(mSmartActivity).getInstructionModuleConfigJO();
		ConfigJsonDCMData configData = (configJO != null) ? new ConfigJsonDCMData(configJO, false) : null;
		// For example, a kept config with three instruction views gives three pages at positions 0
		// to 2; a missing config or missing views give zero.
		final int pageCount = (configData != null && configData.views != null && configData.views.appInstructionsViewData != null)
				? configData.views.appInstructionsViewData.length : 0;
		if (mPager != null) {
			// A new adapter is set on every call so the page count is read again. The child
			// fragment manager is used because the pages belong to this fragment.
			mPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					// Each page receives only its position.
					return InstructionalView.newInstance(position);
				}

				@Override
				public int getCount() {
					return pageCount;
				}
			});
		}
	}
}
