/*
 * Abstract opt-in fragment that shows the opt-in view data from the module config. When the stored
 * config lacks that data, it shows a wait dialog, registers mDownloadedConfigReceiver for
 * "download_module_config_json" plus the mboId, and starts ConfigDownloadService on the opt-in URL
 * from the app credentials. The receiver dismisses the dialog, saves the JSON under the mboId,
 * parses it and calls buildViewLayout. onPause unregisters the receiver and onResume registers it
 * again while the view data is still missing; the tab bar is hidden while resumed and shown again
 * on pause. Subclasses supply cancel, submit and link handling.
 */
package com.lormeno.mobileapp.views.optIn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.lormeno.mobileapp.components.SmartActionBar;
import com.lormeno.mobileapp.components.SmartAppCredentials;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;
import com.lormeno.mobileapp.services.ConfigDownloadService;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.utilities.WebViewListener;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.lormeno.mobileapp.views.SmartCustomViewBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * DESCRIPTION: Base class for views the user uses to Opt in to a geofences 
 *  
 */

public abstract class OptInView extends SmartCustomViewBase implements WebViewListener
{
		@Override
		public void onCreate (Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			// onResume and onPause ask this action bar whether a tab bar is in use.
			mSmartActionBar = new SmartActionBar(mSmartActivity);
			mSmartActivity.disableNavTabBar();
		}

		@Override
		public void onResume ()
		{
			super.onResume();
			// A download still running when the fragment paused reports here again.
			if (mViewData == null)
			{
				// Unregistering first keeps a single registration when the receiver is still
				// registered from setViewConfigData on the first resume.
				LocalBroadcastManager.getInstance(mSmartActivity).unregisterReceiver(mDownloadedConfigReceiver);
				LocalBroadcastManager.getInstance(mSmartActivity).registerReceiver(mDownloadedConfigReceiver, new IntentFilter("download_module_config_json" + mMboId));
			}
			if (mSmartActionBar.useTabBar())
			{
				hideTabBar();
			}
		}

		@Override
		public void onPause ()
		{
			// Unregistered on pause so download results no longer reach this fragment once it
			// leaves the screen; onResume registers it again.
			if (mDownloadedConfigReceiver != null)
			{
				LocalBroadcastManager.getInstance(mSmartActivity).unregisterReceiver(mDownloadedConfigReceiver);
			}
			// Shows again the tabs that onResume hid.
			if (mSmartActionBar.useTabBar())
			{
				showTabBar();
			}
			super.onPause();
		}

		@Override
		protected void setViewConfigData()
		{
			// views is checked because the parsed config may lack it.
			if (mConfigData != null && mConfigData.views != null)
			{
				mViewData = mConfigData.views.optInViewData;
			}
			// Also reached when the stored config has views but no opt-in view data.
			if (mViewData == null)
			{
				mSmartActivity.showWaitDialog();

				// register the BroadcastReceiver so we know when the file has been downloaded, then start
				// the download.  When it is downloaded, we will pull the data we need

				IntentFilter filter = new IntentFilter("download_module_config_json" + mMboId);
				// Registered before the download starts, so even a quick result reaches the
				// receiver.
				LocalBroadcastManager.getInstance(mSmartActivity).registerReceiver(mDownloadedConfigReceiver, filter);

				SmartAppCredentials credentials = SmartAppCredentials.getInstance(mSmartActivity);
				mConfigUrl = credentials.getConfigJsonGimbalData().mOptInUrl;

				// With no opt-in URL the dialog is dismissed and no view gets built.
				if (AppUtility.isValidString(mConfigUrl))
					ConfigDownloadService.downloadConfigJson(mSmartActivity,mConfigUrl,mMboId);
				else
					mSmartActivity.dismissWaitDialog();
			}
		}

		@Override
		protected void buildViewLayout ()
		{
			super.buildViewLayout();
			if (mView != null)
			{
				// Skipped when no view was built; otherwise link clicks in the web view reach
				// onOverrideUrlLoading.
				mView.setWebViewListener(this);
			}
		}

		@Override
		protected void handleOnClick (ComponentInterface component)
		{
			if (component != null)
			{
				FlexButtonHandler.ButtonTypes buttonType = getButtonType(component);
				switch (buttonType)
				{
					case btn_optin_submit:
						handleOptInSubmit();
						break;
					case btn_cancel:
						handleCancel();
						break;
					// Both button kinds pop the back stack, remove any fragment tagged
					// "InstructionalFragment", then hand the click to the shared button handler;
					// types not listed do nothing.
					case ButtonImage:
					case ButtonText:

						FragmentManager fm = mSmartActivity.getSupportFragmentManager();
						fm.popBackStack();
						Fragment frag = fm.findFragmentByTag("InstructionalFragment");
						if(frag != null)
						{
							fm.beginTransaction().remove(frag).commit();
						}
						mButtonClickHandler.processClick(component, false);
						break;

				}
			}
		}
		abstract void handleCancel();
		abstract void handleOptInSubmit();

        //PRE: handle the opt-in url
        //POST: performs a specific action when clicked on an opt-in url
        abstract void handleOverridingUrl(String url);

        @Override
        public void onOverrideUrlLoading(String url)
        {
            handleOverridingUrl(url);
        }

        private BroadcastReceiver mDownloadedConfigReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive (Context context, Intent intent)
			{
				// The dialog is dismissed for every result, so an empty or missing one leaves the
				// screen without a view.
				String jsonObjStr = intent.getStringExtra("service_result");
				mSmartActivity.dismissWaitDialog();
				if (AppUtility.isValidString(jsonObjStr))
				{
					// Saved before parsing, so the raw string is stored even if parsing then
					// fails.
					ModuleConfigJsonPrefs.getInstance(mSmartActivity).saveModuleConfigJsonString(mMboId, jsonObjStr);
					try
					{
						JSONObject jo = new JSONObject(jsonObjStr);
						mConfigData = new ConfigJsonDCMData(jo, false);
						if (mConfigData.views != null)
						{
							mViewData = mConfigData.views.optInViewData;
							// Adds the newly built view to the layout inflated in onCreateView.
							buildViewLayout();
						}
					}
					catch (JSONException e)
					{
						// A parse failure is only logged and mViewData keeps its old value.
						DebugLog.e(e);
					}
				}
			}
		};
}
