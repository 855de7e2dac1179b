/*
 * Holds the auth_type values that AuthenticationManager matches to decide when to ask for
 * authentication, plus key names and success markers for the authentication response JSON.
 */
package com.lormeno.mobileapp.authentication;

/**
 * The AuthenticationConstants class contains the authentication constant values
 * for use throughout the application.
 */
public class AuthenticationConstants {
	/**
	 * These matches are case-sensitive, and any other stored type makes needsAuthentication return
	 * false.
	 */
	public static final String AUTH_TYPE_SESSION = "websession";
	public static final String AUTH_TYPE_ACTIVATION = "activation";
	public static final String AUTH_TYPE_TOKEN = "token";
	public static final String AUTH_TYPE_REMOTE = "activationremote";

	public static final String RESPONSE_JSON_STATUS = "STATUS";
	public static final String RESPONSE_JSON_TOKEN = "Token";
	public static final String RESPONSE_JSON_MESSAGE = "MESSAGE";
	public static final String RESPONSE_JSON_SUCCESS = "Success";
	public static final String RESPONSE_STRING_SUCCESS = "SUCCESS";
	public static final int RESPONSE_VALUE_SUCCESS = 1;
}
