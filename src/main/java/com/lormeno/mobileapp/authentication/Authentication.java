package com.lormeno.mobileapp.authentication;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.modules.ModuleLoader;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONObject;

/**
 * Base for the authentication flows. Subclasses record the outcome through
 * authenticationSuccessful() or authenticationFailure(). The helpers that navigate only act when
 * the hosting activity is a SmartModuleActivity or FragmentActivity.
 */
public abstract class Authentication implements AuthenticationListener {
	protected ResponseJsonData mResponseData;
	// Context/Activity
	protected Activity mActivity;
	// OnModuleLoaderStateChange interface
	protected OnModuleLoaderStateChange mModule;
	// Description: boolean flag telling whether this was launched from the
	// splash screen.
	protected boolean bLaunchedFromSplash;
	// Description: boolean flag for the sync service.
	protected boolean bSyncService;
	// Description: boolean flag set on successful or failed authentication.
	protected boolean bAuthenticated;
	// Description: token key value.
	protected String mTokenKey;

	/**
	 * @Description:
	 * 
	 * @param activity
	 *            - the activity hosting the authentication.
	 * @param module
	 *            - listener passed on to the ModuleLoader.
	 * @param fromSplash
	 *            - whether this was launched from the splash screen.
	 * @param syncService
	 * @param tokenKey
	 */
	public Authentication(Activity activity, OnModuleLoaderStateChange module, boolean fromSplash, boolean syncService,
			String tokenKey) {
		mActivity = activity;
		mModule = module;
		bLaunchedFromSplash = fromSplash;
		bSyncService = syncService;
		mTokenKey = tokenKey;
	}

	public boolean isAuthenticated() {
		return this.bAuthenticated;
	}

	/**
	 * @Description: Enables the given view while not yet authenticated.
	 */
	protected void setAuthenticated(View componentView) {
		DebugLog.method(DebugLog.START_END_METHOD, componentView);
		// A null view is ignored. The view is enabled only while bAuthenticated is false, so once
		// authentication succeeds a view disabled during the request stays as it is.
		if (componentView != null && !isAuthenticated()) {
			componentView.setEnabled(true);
		}
	}

	/**
	 * @Description: Wraps the received response JSON and updates the given
	 *               view.
	 */
	@Override
	public void onAuthenticationResponse(JSONObject jo, View progressView) {
		DebugLog.method(DebugLog.START_END_METHOD, jo, progressView);
		// Each response replaces the previous data, so mResponseData always reflects the latest
		// reply.
		mResponseData = new ResponseJsonData(jo);
		setAuthenticated(progressView);
	}

	// Description: method used to indicate the successful authentication and
	// display a toast.
	protected void authenticationSuccessful() {
		// The flag is set before the toast, so the state holds even when there is no activity to
		// show it on.
		this.bAuthenticated = true;
		if (this.mActivity != null) {
			Toast.makeText(mActivity, R.string.authentication_successful, Toast.LENGTH_SHORT).show();
		}
	}

	// Description: method used to indicate the failed authentication and
	// display a toast.
	protected void authenticationFailure() {
		this.bAuthenticated = false;
		if (this.mActivity != null) {
			Toast.makeText(mActivity, R.string.authentication_failure, Toast.LENGTH_SHORT).show();
		}
	}

	protected void launchHomeScreenModule() {
		DebugLog.method(DebugLog.START_END_METHOD);
		// Nothing is loaded unless the host is a SmartModuleActivity and a listener was given.
		if (mActivity instanceof SmartModuleActivity && mModule != null) {
			SmartModuleActivity smActivity = (SmartModuleActivity) mActivity;
			// get Home Screen module id
			String moduleId = ModuleUtilities.getIdForDefaultLanding(smActivity);
			ModuleLoader module = new ModuleLoader(smActivity);
			module.setStateChangeListener(mModule);
			module.start(moduleId, false);
		}
	}

	/**
	 * After a successful authentication: the landing module when it was asked for at the start,
	 * otherwise the module it protects (the one AuthenticationManager keeps).
	 */
	protected void showProtectedModule() {
		setIsUserAuthModule(false);
		if (bLaunchedFromSplash) {
			launchHomeScreenModule();
		} else if (mActivity instanceof SmartModuleActivity && mModule != null) {
			// loaded again, as it is the current module
			ModuleLoader module = new ModuleLoader((SmartModuleActivity) mActivity);
			module.setStateChangeListener(mModule);
			module.start(AuthenticationPrefs.getInstance(mActivity).getStringValue(AuthenticationPrefs.KEY_MODULE_ID, ""), true);
		}
	}

	protected void setIsUserAuthModule(boolean userAuthModule) {
		if (mActivity instanceof SmartModuleActivity) {
			SmartModuleActivity smActivity = (SmartModuleActivity) mActivity;
			smActivity.setIsUserAuthModule(userAuthModule);
		}
	}

	/**
	 * SmartModuleActivity is checked first, so its own pop is used instead of the support fragment
	 * manager. Any other Activity type pops nothing.
	 */
	protected void popBackStack() {
		if (mActivity instanceof SmartModuleActivity) {
			SmartModuleActivity smActivity = (SmartModuleActivity) mActivity;
			smActivity.smartPopBackStackImmediate(false);
		} else if (mActivity instanceof FragmentActivity) {
			FragmentActivity fa = (FragmentActivity) mActivity;
			fa.getSupportFragmentManager().popBackStackImmediate();
		}
	}
}
