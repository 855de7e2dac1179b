package com.lormeno.mobileapp.authentication.types;

import android.app.Activity;
import android.view.View;

import com.lormeno.mobileapp.authentication.Authentication;
import com.lormeno.mobileapp.authentication.AuthenticationManager;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.utilities.AppUtility;

import org.json.JSONObject;

/**
 * Log-in with a user name and password: a good answer carries a token, which is kept and sent
 * with later requests until the session length runs out.
 */
public class TokenAuthentication extends Authentication {
	public TokenAuthentication(Activity activity, OnModuleLoaderStateChange module, boolean fromSplash, boolean syncService,
			String tokenKey) {
		super(activity, module, fromSplash, syncService, tokenKey);
	}

	@Override
	public void onAuthenticationResponse(JSONObject jo, View componentView) {
		super.onAuthenticationResponse(jo, componentView);
		if (mResponseData.isSuccess() && AppUtility.isValidString(mResponseData.mToken)) {
			AuthenticationManager.commitAuthToken(mActivity, mResponseData.mToken);
			AuthenticationManager.startSessionTimer(mActivity);
			authenticationSuccessful();
			showProtectedModule();
		} else {
			authenticationFailure();
		}
	}
}
