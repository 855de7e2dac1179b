/*
 * Builds the home screen from the app config stored in preferences, as a HomeScreenCanvasView at
 * the usable screen size on the app theme's background colour. Its buttons are wired to whatever
 * fragment sits in R.id.module_layout, provided that fragment is a click listener.
 */
package com.lormeno.mobileapp.modules.hs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.config_json.application_config_json.AndroidAppConfigJsonData;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.FragmentBase;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.utilities.ColorUtils;

/**
 * The home screen's content: the app config's home view, drawn on the app's background colour.
 * Its buttons are handled by the home screen module shown in the module layout.
 */
public class HomeScreenFragment extends FragmentBase {
	public static HomeScreenFragment newInstance() {
		return new HomeScreenFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AndroidAppConfigJsonData appData = AppConfigDataPrefs.getInstance(mSmartActivity).getAppConfigDataFromPrefs();
		// Without a stored app config or home view config, no view is created.
		if (appData == null || appData.homeScreenViewConfigData == null) {
			return null;
		}
		// The app theme is dereferenced without a check, so a stored app config must carry
		// applicationConfigData.appTheme.
		HomeScreenCanvasView homeView = new HomeScreenCanvasView(mSmartActivity, null, appData.homeScreenViewConfigData,
				AppConstants.USABLE_WIDTH, AppConstants.USABLE_HEIGHT,
				new ColorDrawable(ColorUtils.parseMCDColor(appData.applicationConfigData.appTheme.appColorBg)));
		// Assumes the module is already in module_layout when this view is created. If the
		// fragment there is not an OnClickListener, or there is none, the buttons get no listener.
		Fragment module = mSmartActivity.getSupportFragmentManager().findFragmentById(R.id.module_layout);
		if (module instanceof View.OnClickListener) {
			homeView.setButtonListeners((View.OnClickListener) module);
		}
		return homeView;
	}
}
