package com.lormeno.mobileapp.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.modules.ModuleLoader;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.services.UploadService;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import javax.net.ssl.HttpsURLConnection;

/**
 * Static entry points that read and write the UserAuthentication preferences through the shared
 * AuthenticationPrefs instance.
 */
public class AuthenticationManager {

	/**
	 * Description: Starts the session timer by saving the time (in seconds) at
	 * which the stored session length runs out.
	 * 
	 * @param context.
	 *            - parameter used to call common shared pref method.
	 */
	public static void startSessionTimer(Context context) {
		DebugLog.method(DebugLog.START_END_METHOD, context);
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		// The stored session length is a String in seconds. The default "0" means no timer is set.
		// A non-numeric value makes parseLong throw NumberFormatException.
		String timeoutString = auth.getStringValue(AuthenticationPrefs.KEY_AUTH_SESSION, "0");
		if (timeoutString != null && timeoutString.length() > 0) {
			long timeoutInSecs = Long.parseLong(timeoutString);
			// A length of zero or less leaves any previously saved timeout unchanged.
			if (timeoutInSecs > 0) {
				// Converts the length into an absolute expiry time in epoch seconds. For example,
				// "900" read at 1,000,000 s stores 1,000,900.
				timeoutInSecs = timeoutInSecs + (System.currentTimeMillis() / 1000);
				auth.commitSessionTimeout(timeoutInSecs);
			}
		}
	}

	/**
	 * Description: Saves all authentication info.
	 * 
	 * @param context
	 *            - context for getting the shared pref
	 * @param authSession
	 *            - timeout value
	 * @param authType
	 *            - authentication type
	 * @param authId
	 *            - authentication module Id
	 */
	public static boolean commitAuthInfo(Context context, String authSession, String authType, String authId) {
		DebugLog.method(DebugLog.START_END_METHOD, context, authSession, authType, authId);
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		return auth.commitAuthInfo(authSession, authType, authId);
	}

	/**
	 * Description: Saves whether or not this device has been activation. Return
	 * true if the commit succeeded.
	 * 
	 * @param context
	 *            - context for getting the shared pref
	 * @param isActivated
	 *            - activation state
	 */
	public static boolean commitActivated(Context context, boolean isActivated) {
		DebugLog.method(DebugLog.START_END_METHOD, context, isActivated);
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		return auth.commitActivated(isActivated);
	}

	/**
	 * Description: Saves token value.
	 * 
	 * @param context
	 *            - context for getting the shared pref
	 * @param token
	 *            - token value
	 */
	public static boolean commitAuthToken(Context context, String token) {
		DebugLog.method(DebugLog.START_END_METHOD, context);
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		return auth.commitAuthToken(token);
	}

	/**
	 * Description: Saves app guid value.
	 * 
	 * @param context
	 *            - context for getting the shared pref
	 * @param guid
	 *            - app guid value
	 */
	public static boolean commitAppGuid(Context context, String guid) {
		DebugLog.method(DebugLog.START_END_METHOD, context);
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		return auth.commitAppGuid(guid);
	}

	/**
	 * Description: Saves timeout value.
	 * 
	 * @param context
	 *            - context for getting the shared pref
	 * @param timeoutInSecs
	 *            - timeout value
	 */
	public static boolean commitSessionTimeout(Context context, long timeoutInSecs) {
		DebugLog.method(DebugLog.START_END_METHOD, context, timeoutInSecs);
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		return auth.commitSessionTimeout(timeoutInSecs);
	}

	/**
	 * Description: Saves token key value.
	 * 
	 * @param context
	 *            - context for getting the shared pref
	 * @param key
	 *            - token key
	 */
	public static boolean commitRemoteTokenKey(Context context, String key) {
		DebugLog.method(DebugLog.START_END_METHOD, context, key);
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		return auth.commitRemoteTokenKey(key);
	}

	/**
	 * Description: Returns authentication type.
	 * 
	 * @param context
	 *            - context for getting the shared pref
	 * 
	 * @return String
	 */
	public static String getAuthenticationType(Context context) {
		DebugLog.method(DebugLog.START_END_METHOD, context);

		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		// Returns null, not an empty string, when no type has been saved.
		return auth.getStringValue(AuthenticationPrefs.KEY_AUTH_TYPE, null);
	}

	/**
	 * Description: Returns token value.
	 * 
	 * @param context
	 *            - context for getting the shared pref
	 * 
	 * @return String
	 */
	public static String getTokenValue(Context context) {
		DebugLog.method(DebugLog.START_END_METHOD, context);

		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		return auth.getStringValue(AuthenticationPrefs.KEY_AUTH_TOKEN, "");
	}

	/**
	 * Description: Returns guid value.
	 * 
	 * @param context
	 *            - context for getting the shared pref
	 * 
	 * @return String
	 */
	public static String getAppGuidValue(Context context) {
		DebugLog.method(DebugLog.START_END_METHOD, context);

		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		return auth.getStringValue(AuthenticationPrefs.KEY_AUTH_REMOTE_TOKEN, "");
	}

	/**
	 * Description: Returns guid key.
	 * 
	 * @param context
	 *            - context for getting the shared pref
	 * 
	 * @return String
	 */
	public static String getAppGuidKey(Context context) {
		DebugLog.method(DebugLog.START_END_METHOD, context);

		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		return auth.getStringValue(AuthenticationPrefs.KEY_AUTH_REMOTE_TOKEN_KEY, "");
	}

	/**
	 * Description: This method determines whether or not to display the
	 * authentication screen. If authType is not null then do not check shared
	 * preferences. It is assumed that the authentication type has already been
	 * determined and this can be used to decide whether or not to show the
	 * authentication screen.
	 * 
	 * @param context
	 *            - The context used for shared preferences.
	 * @param authType
	 *            - The authentication type.
	 * @param fromLanding
	 *            - (boolean) True if this call is from the splash screen.
	 * 
	 * @return (boolean) show Auth.
	 */
	public static boolean needsAuthentication(Context context, String authType, boolean fromLanding) {
		DebugLog.method(DebugLog.START_END_METHOD, context, authType, fromLanding);
		boolean showAuth = false;
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		// When no type is passed, the stored type is used. An empty default matches no branch, so
		// the result is false.
		if (authType == null) {
			authType = auth.getStringValue(AuthenticationPrefs.KEY_AUTH_TYPE, "");
		}
		if (AuthenticationConstants.AUTH_TYPE_SESSION.equals(authType)) {
			// A web session is only requested when coming from the landing screen.
			showAuth = fromLanding;
		} else if (AuthenticationConstants.AUTH_TYPE_ACTIVATION.equals(authType)
				|| AuthenticationConstants.AUTH_TYPE_REMOTE.equals(authType)) {
			// Activation and remote activation ask only while the device is not activated, and
			// only from the landing screen.
			boolean activated = auth.getBooleanValue(AuthenticationPrefs.KEY_ACTIVATED, false);
			if (!activated) {
				showAuth = fromLanding;
			}
		} else if (AuthenticationConstants.AUTH_TYPE_TOKEN.equals(authType)) {
			// Check for token auth type.
			String token = auth.getStringValue(AuthenticationPrefs.KEY_AUTH_TOKEN, "");
			long timeout = auth.getLongValue(AuthenticationPrefs.KEY_AUTH_TIMEOUT, 0);
			long timeNow = System.currentTimeMillis() / 1000;
			// Token auth ignores fromLanding. A timeout of 0 means no timer was started and never
			// expires. Otherwise the time is compared in seconds, as written by startSessionTimer.
			if (timeout > 0 && timeNow > timeout) {
				showAuth = true;
			} else if (!AppUtility.isValidString(token)) {
				showAuth = true;
			}
		}
		return showAuth;
	}

	/**
	 * Whether the session timer ran out: the timer and the token are then cleared, so the user is
	 * told once and asked again.
	 */
	public static boolean sessionExpired(Context context) {
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		long timeout = auth.getLongValue(AuthenticationPrefs.KEY_AUTH_TIMEOUT, 0);
		if (timeout > 0 && System.currentTimeMillis() / 1000 > timeout) {
			auth.commitSessionTimeout(0);
			auth.commitAuthToken("");
			return true;
		}
		return false;
	}

	/**
	 * Whether a session timer is running.
	 */
	public static boolean hasLiveSession(Context context) {
		return AuthenticationPrefs.getInstance(context).getLongValue(AuthenticationPrefs.KEY_AUTH_TIMEOUT, 0) > System.currentTimeMillis() / 1000;
	}

	/**
	 * Description: Launches auth module.
	 */
	public static void launchAuthenticationModule(Context context, OnModuleLoaderStateChange moduleLoaderStateListener) {
		DebugLog.method(DebugLog.START_END_METHOD, context, moduleLoaderStateListener);
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		String moduleId = auth.getStringValue(AuthenticationPrefs.KEY_MODULE_ID, "");
		// Does nothing when no module id is stored or the context is not a SmartModuleActivity.
		if (AppUtility.isValidString(moduleId)) {
			if (context instanceof SmartModuleActivity) {
				ModuleLoader module = new ModuleLoader((SmartModuleActivity) context);
				module.setStateChangeListener(moduleLoaderStateListener);
				module.start(moduleId, false);
			}
		}
	}

	/**
	 * Description: Adds a token key value pair to the given ContentValues.
	 * 
	 * @param context
	 *            - context for getting remote token from shared pref.
	 * @param values
	 *            - ContentValues to add token to.
	 */
	public static void addRemoteToken(Context context, ContentValues values) {
		DebugLog.method(DebugLog.START_END_METHOD, context, values);
		if (context != null && values != null) {
			AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
			String authType = auth.getStringValue(AuthenticationPrefs.KEY_AUTH_TYPE, null);
			// Only the remote activation type adds a pair. Both key and token must be stored, and
			// an existing entry under the same key is replaced.
			if (authType != null && AuthenticationConstants.AUTH_TYPE_REMOTE.equals(authType)) {
				String key = auth.getStringValue(AuthenticationPrefs.KEY_AUTH_REMOTE_TOKEN_KEY, null);
				String token = auth.getStringValue(AuthenticationPrefs.KEY_AUTH_REMOTE_TOKEN, null);
				if (key != null && token != null) {
					values.put(key, token);
				}
			}
		}
	}

	/**
	 * Description: Adds token to the given url.
	 * 
	 * @param context
	 *            - context for getting authentication token from shared pref.
	 * @param url
	 *            - url to add token to.
	 */
	public static String addTokenToContentUrl(Context context, String url) {
		DebugLog.method(DebugLog.START_END_METHOD, context, url);
		String result = url;
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(context);
		String token = auth.getStringValue(AuthenticationPrefs.KEY_AUTH_TOKEN, "");
		// When a token is stored, url must not be null. For example, "a/b" becomes "a/b?token=T",
		// and "a/b?x=1" becomes "a/b?x=1&token=T".
		if (AppUtility.isValidString(token)) {
			if (result.contains("?")) {
				result = result + "&token=";
			} else {
				result = result + "?token=";
			}
			result = result + token;
		}
		return result;
	}

	/**
	 * Description: Starts the user auth upload service. Shows the wait dialog
	 * if the context is a SmartModuleActivity.
	 * 
	 * @param context
	 *            - context for showing the wait dialog
	 * @param configJson
	 *            - The ConfigJsonData.
	 * @param authUrl
	 *            - The Auth Url
	 * @param loginInfo
	 *            - The login values
	 * @param authId
	 *            - The selected module Id
	 */
	public static void startAuthenticationService(Context context, ConfigJsonDCMData configJson, String authUrl,
			ContentValues loginInfo, String authId) {
		DebugLog.method(DebugLog.START_END_METHOD, configJson, authUrl);
		// The dialog is shown before the URL is resolved. If no valid URL is found, no upload
		// starts and the dialog is dismissed.
		if (context instanceof SmartModuleActivity) {
			SmartModuleActivity smActivity = (SmartModuleActivity) context;
			smActivity.showWaitDialog();
		}

		String url = null;
		// An explicit authUrl takes precedence over the configured one.
		if (AppUtility.isValidString(authUrl)) {
			url = authUrl;
		} else if (configJson != null) {
			url = configJson.authOptionsData.authurl;
		}

		if (AppUtility.isValidString(url)) {
			UploadService.uploadUserAuth(context, url, loginInfo, authId);
		} else if (context instanceof SmartModuleActivity) {
			((SmartModuleActivity) context).dismissWaitDialog();
		}
	}

	/**
	 * @Description: Handles the return status code of an authentication
	 *               error.
	 * @param activity
	 *            - used for the notification dialog box and the shared prefs.
	 * @param listener
	 * @param moduleId
	 * @param statusCode
	 *            - used to filter between Web post statuses.
	 * @return true if the error was handled; otherwise false.
	 */
	public static boolean handleAuthenticationError(final Activity activity, final OnModuleLoaderStateChange listener,
			String moduleId, int statusCode) {
		DebugLog.method(DebugLog.START_METHOD, activity, listener, moduleId, statusCode);
		boolean bReturnStatus = false;
		AuthenticationPrefs auth = AuthenticationPrefs.getInstance(activity);
		String authType = auth.getStringValue(AuthenticationPrefs.KEY_AUTH_TYPE, null);
		// For session auth the dialog is shown and the auth module is launched at once. The OK
		// button only logs. Remote auth is handled below but still returns false, and other types
		// do nothing.
		if (AuthenticationConstants.AUTH_TYPE_SESSION.equals(authType)) {
			bReturnStatus = true;
			new AlertDialog.Builder(activity).setTitle(R.string.expired).setMessage(R.string.expired_session)
					.setCancelable(false).setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DebugLog.d("onClick: OK");
						}
					}).create().show();
			launchAuthenticationModule(activity, listener);
		} else if (AuthenticationConstants.AUTH_TYPE_REMOTE.equals(authType)) {
			handleFailedAppGuidAuthentication(activity, moduleId, statusCode);
		}
		DebugLog.method(DebugLog.END_METHOD, bReturnStatus);
		return bReturnStatus;
	}

	/**
	 * @Description: Handle AuthenticationError for Activation Remote Type
	 * 
	 * @param activity
	 * @param moduleId
	 * @param statusCode
	 */
	private static void handleFailedAppGuidAuthentication(Activity activity, String moduleId, int statusCode) {
		DebugLog.method(DebugLog.START_END_METHOD, activity, moduleId, statusCode);
		// Only HTTP 401 touches the module's table; every other status leaves it unchanged.
		if (statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
			FlexModuleDataTable table = new FlexModuleDataTable(activity, moduleId);
			table.resetIntegerColumn("MAF_IsActive", 0);
		}
	}
}
