package com.lormeno.mobileapp.authentication.types;

import android.app.Activity;
import android.view.View;

import com.lormeno.mobileapp.authentication.Authentication;
import com.lormeno.mobileapp.authentication.AuthenticationManager;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.utilities.AppUtility;

import org.json.JSONObject;

/**
 * Remote activation: a good answer activates the device and gives the app a guid, which later
 * requests carry under the module's token key.
 */
public class RemoteAuthentication extends Authentication {
	public RemoteAuthentication(Activity activity, OnModuleLoaderStateChange module, boolean fromSplash, boolean syncService,
			String tokenKey) {
		super(activity, module, fromSplash, syncService, tokenKey);
	}

	@Override
	public void onAuthenticationResponse(JSONObject jo, View componentView) {
		super.onAuthenticationResponse(jo, componentView);
		if (mResponseData.isSuccess() && AppUtility.isValidString(mResponseData.mGuid)) {
			AuthenticationManager.commitActivated(mActivity, true);
			AuthenticationManager.commitAppGuid(mActivity, mResponseData.mGuid);
			AuthenticationManager.commitRemoteTokenKey(mActivity, mTokenKey);
			authenticationSuccessful();
			showProtectedModule();
		} else {
			authenticationFailure();
		}
	}
}
