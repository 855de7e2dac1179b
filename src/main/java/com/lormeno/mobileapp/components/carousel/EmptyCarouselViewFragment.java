/*
 * Builds the view that stands in for a carousel when the module has no rows. The module config's
 * "emptyListView" is parsed and drawn by ViewFactory at the carousel's size, a fraction of the
 * usable screen, on the background colour of the view's theme. Only the mboId and the size are
 * kept in the arguments.
 */
package com.lormeno.mobileapp.components.carousel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.FragmentBase;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.utilities.ColorUtils;

/**
 * A carousel whose module has no items: the module config's empty list view, in the carousel's
 * place.
 */
public class EmptyCarouselViewFragment extends FragmentBase {
	private static final String KEY_MBOID = "key_mboid";
	private static final String KEY_WIDTH = "key_width";
	private static final String KEY_HEIGHT = "key_height";

	/**
	 * moduleId is accepted but not stored; only mboId and the size fractions reach onCreateView.
	 */
	public static EmptyCarouselViewFragment newInstance(String moduleId, String mboId, double width, double height) {
		Bundle args = new Bundle();
		args.putString(KEY_MBOID, mboId);
		args.putDouble(KEY_WIDTH, width);
		args.putDouble(KEY_HEIGHT, height);
		EmptyCarouselViewFragment fragment = new EmptyCarouselViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String mboId = getArguments().getString(KEY_MBOID);
		ConfigJsonGeneralViewData emptyView = ParseConfigDataUtils.parseMcdViewConfigFromModuleJO(
				mModuleConfigJsonPrefs.getModuleConfigJsonObject(mboId), "emptyListView");
		// Without an empty view config the fragment creates no view and so shows nothing.
		if (emptyView == null) {
			return null;
		}
		// Same sizing as the carousel: the fraction times the usable size, truncated to whole
		// pixels.
		int width = (int) (AppConstants.USABLE_WIDTH * getArguments().getDouble(KEY_WIDTH));
		int height = (int) (AppConstants.USABLE_HEIGHT * getArguments().getDouble(KEY_HEIGHT));
		// A theme without colorBg, or no theme, passes null to parseMCDColor.
		String colorBg = (emptyView.mTheme != null) ? emptyView.mTheme.colorBg : null;
		return ViewFactory.getView(mSmartActivity, mboId, emptyView, width, height,
				new ColorDrawable(ColorUtils.parseMCDColor(colorBg)), false).getView();
	}
}
