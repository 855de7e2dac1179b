/*
 * Builds the Authentication implementation that matches a configured type name, passing the
 * activity, module listener, launch flags and token key unchanged to its constructor. It
 * recognises four names: "token", "websession", "activation" and "activationremote". An empty or
 * unrecognised type returns null, so callers must handle a null result.
 */
package com.lormeno.mobileapp.authentication.types;

import android.app.Activity;
import android.text.TextUtils;

import com.lormeno.mobileapp.authentication.Authentication;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public abstract class AuthenticationTypeFactory
{
	public static Authentication getAuthentication(Activity activity, OnModuleLoaderStateChange module, boolean launchedFromSplash, boolean syncService, String authenticationType, String tokenKey)
	{
		DebugLog.method(DebugLog.START_METHOD, activity, module, launchedFromSplash, syncService, authenticationType, tokenKey);
		
		Authentication authentication = null;
		if (!TextUtils.isEmpty(authenticationType))
		{
			// Matching is exact and case-sensitive, so a value such as "Token" falls through every
			// branch and leaves authentication null.
			if ("token".equals(authenticationType))
				authentication = new TokenAuthentication(activity, module, launchedFromSplash, syncService, tokenKey);
			else if ("websession".equals(authenticationType))
				authentication = new SessionAuthentication(activity, module, launchedFromSplash, syncService, tokenKey);
			else if ("activation".equals(authenticationType))
				authentication = new ActivationAuthentication(activity, module, launchedFromSplash, syncService, tokenKey);
			else if ("activationremote".equals(authenticationType))
				authentication = new RemoteAuthentication(activity, module, launchedFromSplash, syncService, tokenKey);
		}
		
		DebugLog.method(DebugLog.END_METHOD, authentication);
		return authentication;
	}
}
