/*
 * Callback that Authentication implements to receive the authentication response JSON.
 */
package com.lormeno.mobileapp.authentication;

import android.view.View;

import org.json.JSONObject;

public interface AuthenticationListener {
	public void onAuthenticationResponse(JSONObject jo, View componentView);
}
