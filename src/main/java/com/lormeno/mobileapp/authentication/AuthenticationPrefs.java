package com.lormeno.mobileapp.authentication;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * Description: Use this class for accessing the UserAuthentication shared
 * preferences file.
 */
public final class AuthenticationPrefs {

	/**
	 * Renaming this file or any key below makes values already stored on devices unreadable.
	 */
	public static final String FILE_USER_AUTH = "UserAuthentication";

	public static final String KEY_MODULE_ID = "auth_id";
	public static final String KEY_AUTH_TYPE = "auth_type";
	/**
	 * KEY_AUTH_SESSION holds the session length as a String. KEY_AUTH_TIMEOUT holds the absolute
	 * expiry as a long in epoch seconds. Reading either with the wrong getter throws
	 * ClassCastException.
	 */
	public static final String KEY_AUTH_SESSION = "auth_session";
	public static final String KEY_AUTH_TIMEOUT = "auth_session_timeout";
	public static final String KEY_ACTIVATED = "auth_activated";
	public static final String KEY_AUTH_TOKEN = "token";
	public static final String KEY_AUTH_REMOTE_TOKEN = "app_guid";
	public static final String KEY_AUTH_REMOTE_TOKEN_KEY = "auth_remote_token_key";

	private SharedPreferences mPrefs;

	/**
	 * Single instance pattern of AuthenticationPrefs
	 */
	private static AuthenticationPrefs sSelf;

	private AuthenticationPrefs(Context context) {
		DebugLog.method(DebugLog.START_END_METHOD, context);
		mPrefs = context.getSharedPreferences(FILE_USER_AUTH, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first caller's context is used to open the file; later contexts are ignored.
	 */
	public static AuthenticationPrefs getInstance(Context context) {
		DebugLog.method(DebugLog.START_END_METHOD, context);
		if (sSelf == null) {
			sSelf = new AuthenticationPrefs(context);
		}
		return sSelf;
	}

	/**
	 * Description: Commit basic authentication data to shared preferences.
	 * 
	 * @param sessionTimeout
	 *            - timeout value
	 * @param type
	 *            - authentication type
	 * @param moduleId
	 *            - authentication module Id
	 */
	public boolean commitAuthInfo(String sessionTimeout, String type, String moduleId) {
		DebugLog.method(DebugLog.START_END_METHOD, sessionTimeout, type, moduleId);
		// All three values go in one synchronous commit, so they are saved together. The result is
		// false if the write fails.
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(KEY_AUTH_SESSION, sessionTimeout);
		editor.putString(KEY_AUTH_TYPE, type);
		editor.putString(KEY_MODULE_ID, moduleId);
		return editor.commit();
	}

	/**
	 * Commit the authentication token to shared preferences.
	 * 
	 * @param token
	 *            - token value
	 */
	public boolean commitAuthToken(String token) {
		// Only the call is logged, not the token value.
		DebugLog.method(DebugLog.START_END_METHOD);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(KEY_AUTH_TOKEN, token);
		return editor.commit();
	}

	/**
	 * Description: Save whether or not this device has been activation.
	 * 
	 * @param isActivated
	 *            - activation state
	 */
	public boolean commitActivated(boolean isActivated) {
		DebugLog.method(DebugLog.START_END_METHOD, isActivated);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(KEY_ACTIVATED, isActivated);
		return editor.commit();
	}

	/**
	 * Description: Save app guid value.
	 * 
	 * @param guid
	 *            - unique app guid
	 */
	public boolean commitAppGuid(String guid) {
		DebugLog.method(DebugLog.START_END_METHOD);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(KEY_AUTH_REMOTE_TOKEN, guid);
		return editor.commit();
	}

	/**
	 * Description: Save timeout value.
	 * 
	 * @param timeout
	 *            - timeout value in seconds
	 */
	public boolean commitSessionTimeout(long timeout) {
		DebugLog.method(DebugLog.START_END_METHOD, timeout);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong(KEY_AUTH_TIMEOUT, timeout);
		return editor.commit();
	}

	/**
	 * Description: Save token key value.
	 * 
	 * @param key
	 *            - authentication token key for remote type
	 */
	public boolean commitRemoteTokenKey(String key) {
		DebugLog.method(DebugLog.START_END_METHOD, key);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(KEY_AUTH_REMOTE_TOKEN_KEY, key);
		return editor.commit();
	}

	public String getStringValue(String key, String defValue) {
		DebugLog.method(DebugLog.START_END_METHOD, key, defValue);
		// Throws ClassCastException if the key was stored with a different type. Returns defValue
		// only when the key is absent.
		return mPrefs.getString(key, defValue);
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		DebugLog.method(DebugLog.START_END_METHOD, key, defValue);
		return mPrefs.getBoolean(key, defValue);
	}

	public long getLongValue(String key, long defValue) {
		DebugLog.method(DebugLog.START_END_METHOD, key, defValue);
		return mPrefs.getLong(key, defValue);
	}
}
