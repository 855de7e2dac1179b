package com.lormeno.mobileapp.authentication.types;

import android.app.Activity;
import android.view.View;

import com.lormeno.mobileapp.authentication.Authentication;
import com.lormeno.mobileapp.authentication.AuthenticationManager;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.utilities.AppUtility;

import org.json.JSONObject;

/**
 * Log-in to a web session: a good answer opens the session for the session length; the session id
 * it carries, if any, is sent with later requests.
 */
public class SessionAuthentication extends Authentication {
	public SessionAuthentication(Activity activity, OnModuleLoaderStateChange module, boolean fromSplash, boolean syncService,
			String tokenKey) {
		super(activity, module, fromSplash, syncService, tokenKey);
	}

	@Override
	public void onAuthenticationResponse(JSONObject jo, View componentView) {
		super.onAuthenticationResponse(jo, componentView);
		if (mResponseData.isSuccess()) {
			if (AppUtility.isValidString(mResponseData.mToken)) {
				AuthenticationManager.commitAuthToken(mActivity, mResponseData.mToken);
			}
			AuthenticationManager.startSessionTimer(mActivity);
			authenticationSuccessful();
			showProtectedModule();
		} else {
			authenticationFailure();
		}
	}
}
