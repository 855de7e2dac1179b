/*
 * Builds the screen a Flex module shows when it has no items, from the module's stored config.
 * onCreateView fills the header and footer for "emptyListView" first, then has ViewFactory build
 * the empty list view at the usable screen size on the theme's background colour. Taps on the
 * view's buttons come back to onClick, which passes components to the inherited button handler.
 */
package com.lormeno.mobileapp.modules.dcm.views;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.dcm.components.DCMHeaderFooter;
import com.lormeno.mobileapp.modules.views.ModuleViewBase;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.ui.views.ViewInterface;
import com.lormeno.mobileapp.utilities.ColorUtils;

/**
 * What a Flex module without items shows: its empty list view, with that view's header and
 * footer; its buttons (such as Add) act as the module's buttons do.
 */
public class DCMEmptyViewFragment extends ModuleViewBase implements View.OnClickListener {

	/**
	 * Packs the mboId and classification id into the arguments under the keys this fragment family
	 * reads.
	 */
	public static DCMEmptyViewFragment newInstance(String mboId, String classificationId) {
		Bundle args = new Bundle();
		args.putString("key_mboId", mboId);
		args.putString("key_classificationId", classificationId);
		DCMEmptyViewFragment fragment = new DCMEmptyViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before the config check, so the header and footer are set even when no body view
		// follows.
		new DCMHeaderFooter(mSmartActivity, mSelectedMboId, mModuleConfigJO, this).set("emptyListView", null);
		// Without an empty list view config the fragment returns no view, leaving only the header
		// and footer.
		if (mConfigJsonData == null || mConfigJsonData.views == null || mConfigJsonData.views.mEmptyListViewConfigData == null) {
			return null;
		}
		String colorBg = (mConfigJsonData.views.mEmptyListViewConfigData.mTheme != null)
				? mConfigJsonData.views.mEmptyListViewConfigData.mTheme.colorBg : null;
		ViewInterface view = ViewFactory.getView(mSmartActivity, mSelectedMboId, mConfigJsonData.views.mEmptyListViewConfigData,
				AppConstants.USABLE_WIDTH, AppConstants.USABLE_HEIGHT, new ColorDrawable(ColorUtils.parseMCDColor(colorBg)), true);
		view.setButtonListeners(this);
		return view.getView();
	}

	@Override
	public void onClick(View view) {
		// Only config-built components are handled; taps on any other view are ignored.
		if (view instanceof ComponentInterface) {
			mButtonClickHandler.processClick((ComponentInterface) view, true);
		}
	}
}
