package com.lormeno.mobileapp.authentication;

import com.lormeno.mobileapp.config_json.ServerResponseJsonData;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

/**
 * The server's answer to an authentication: the reply fields (STATUS, MESSAGE, GUID) and the
 * token it issued.
 */
public class ResponseJsonData extends ServerResponseJsonData {
	public String mToken;
	public int mSuccess;

	public ResponseJsonData(JSONObject jo) {
		super(jo);
		mToken = JSONUtility.getStringFromJsonObject(jo, AuthenticationConstants.RESPONSE_JSON_TOKEN);
		mSuccess = JSONUtility.getIntFromJsonObject(jo, AuthenticationConstants.RESPONSE_JSON_SUCCESS, 0);
	}

	/**
	 * True when the STATUS is SUCCESS, in any case, or Success is 1.
	 */
	public boolean isSuccess() {
		return AuthenticationConstants.RESPONSE_STRING_SUCCESS.equalsIgnoreCase(mStatus)
				|| mSuccess == AuthenticationConstants.RESPONSE_VALUE_SUCCESS;
	}
}
