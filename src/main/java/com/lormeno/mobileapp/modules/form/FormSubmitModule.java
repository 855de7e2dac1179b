package com.lormeno.mobileapp.modules.form;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.SmartModuleBase;

/**
 * The container of a form module: shows the module's form, which sends its fields to the module's
 * upload URL.
 */
public class FormSubmitModule extends SmartModuleBase {
	/** Shown when the server's answer has no message. */
	public static final String FAILURE_RESPONSE = "Your form could not be sent. Please try again.";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return createContainerView(null);
	}

	@Override
	protected View createContainerView(View contentView) {
		ModuleUtilities.replaceFragment(mSmartActivity, R.id.view_content, FormSubmitFragment.newInstance(mSelectedMboId), FragmentTransaction.TRANSIT_FRAGMENT_FADE, false);
		return contentView;
	}
}
