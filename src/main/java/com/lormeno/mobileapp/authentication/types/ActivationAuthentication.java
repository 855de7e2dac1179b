package com.lormeno.mobileapp.authentication.types;

import android.app.Activity;
import android.view.View;

import com.lormeno.mobileapp.authentication.Authentication;
import com.lormeno.mobileapp.authentication.AuthenticationManager;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;

import org.json.JSONObject;

/**
 * Activation of the device with a code: a good answer activates it once and for all.
 */
public class ActivationAuthentication extends Authentication {
	public ActivationAuthentication(Activity activity, OnModuleLoaderStateChange module, boolean fromSplash, boolean syncService,
			String tokenKey) {
		super(activity, module, fromSplash, syncService, tokenKey);
	}

	@Override
	public void onAuthenticationResponse(JSONObject jo, View componentView) {
		super.onAuthenticationResponse(jo, componentView);
		if (mResponseData.isSuccess()) {
			AuthenticationManager.commitActivated(mActivity, true);
			authenticationSuccessful();
			showProtectedModule();
		} else {
			authenticationFailure();
		}
	}
}
