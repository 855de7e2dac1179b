/*
 * Drives the home screen module fragment and the deep links that target other modules. When the
 * view is created, a launch URI in the arguments that names a module other than "home" starts a
 * ModuleLoader, and no home view is built. Otherwise the title is set and HomeScreenFragment is
 * put into the activity's content area. The loader calls back when it finishes, and the deep-link
 * guid saved earlier is then passed into the loaded fragment's arguments before that fragment is
 * launched. Clicks on home screen components go to a FlexButtonHandler.
 */
package com.lormeno.mobileapp.modules.hs;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.ActivityBase;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.modules.ModuleLoader;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.modules.SmartModuleBase;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.UriUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class HomeScreenModule extends SmartModuleBase implements View.OnClickListener, OnModuleLoaderStateChange {	
	public static final int MAX_SIZE = 200;
	/**
	 * Guid taken from a deep link in processIntentData and held until onModuleLoaderComplete hands
	 * it to the loaded fragment and clears it.
	 */
	private String mHSDeepLinkGuid;
	private FlexButtonHandler mButtonClickHandler;

	public static HomeScreenModule newInstance() {
		return new HomeScreenModule();
	}
	
	@Override
	protected void showActionBar() {
		// Whether the action bar is shown or hidden follows the module's action bar setting.
		if (mSmartActionBar.useActionBar()) {
			mSmartActionBar.requestShow();			
		} else {
			mSmartActionBar.requestHide();
		}		
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "onCreateOptionsMenu()", menu, inflater, "---");                
        }
        super.onCreateOptionsMenu(menu, inflater);
        mSmartOptionsMenu.clearMenu();
        if (mSmartActionBar.useActionBar()) {
            // Menu items go into the bar only when there is room and the action bar is in use;
            // without it they stay in the overflow menu.
            mSmartOptionsMenu.addItemsToMenu(menu, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            mSmartOptionsMenu.addItemsToMenu(menu, MenuItem.SHOW_AS_ACTION_NEVER);
            
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// onClick passes every component click to this handler, so it has to exist before any
		// click arrives.
		mButtonClickHandler = new FlexButtonHandler(mSmartActivity, mSelectedMboId, mClassificationId, mConfigJsonData);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new module with no arguments replaces this one, so the home screen is rebuilt for the
		// new configuration and no deep link is processed again.
		mSmartActivity.launchModuleContainer(new HomeScreenModule(), false);
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
	    if (DebugLog.isInDebugMode()) {
	        DebugLog.v("+++", "onCreateView()", inflater, container, savedInstanceState, "---");                
	        DebugLog.d("mModuleConfigXmlData.mNavDisplayName: " + mModuleConfigData.displayName);
	    }
        
        Bundle args = getArguments();
        
        if (args != null) {
            Uri data = args.getParcelable("key_intent_data_uri");         
            if (data != null) {
                // consume the deep link so it is handled only once
                args.putParcelable("key_intent_data_uri", null);         
                if (processIntentData(data)) {
                    // Returning no view leaves the screen to the module the loader is opening.
                    return null;
                }
            }
        }
        
		// The saved state is not passed on, so the base view always starts fresh.
		super.onCreateView(inflater, container, null);
		if (mModuleConfigData.displayName == null || "".equals(mModuleConfigData.displayName.trim())) {
			mSmartActionBar.setTitle(MAX_SIZE, mModuleConfigData.displayName);			
		} else {
			mSmartActionBar.setTitle(MAX_SIZE, mModuleConfigData.displayName);
		}
		return createContainerView(null);

	}

	@Override
	protected View createContainerView(View contentView) {
	
	    if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "createContainerView()", contentView, "---");                
        }
		// The visible home content lives in HomeScreenFragment inside R.id.view_content; the
		// argument is returned as it is, so onCreateView returns null.
		ModuleUtilities.replaceFragment(mSmartActivity, R.id.view_content, HomeScreenFragment.newInstance(), FragmentTransaction.TRANSIT_FRAGMENT_FADE, false);
		return contentView;
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
	    
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "onClick()", view, "---");                
        }
		// Only component views reach the handler; other views are ignored.
		if (view instanceof ComponentInterface) {
			ComponentInterface component = (ComponentInterface) view;
			mButtonClickHandler.processClick(component, false);
		}
	}

	@Override
	public void onModuleLoaderStart() {
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "onModuleLoaderStart()", "---");                
        }
	}

	@Override
	public void onModuleConfigDataReady(ConfigJsonModuleData moduleData) {
	    
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "onModuleConfigDataReady()", moduleData, "---");                
        }
	}

	@Override
	public void onModuleContentTableReady() {
	    
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "onModuleContentTableReady()", "---");                
        }
	}

	@Override
	public void onModuleLoaderComplete(Fragment fragment) {
	    
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "onModuleLoaderComplete()", fragment, "---");                
        }
        
		ActivityBase.setLogAnalyticsEvent(true);
		DebugLog.d("mHSDeepLinkGuid="+mHSDeepLinkGuid);
		// If a deep link supplied a guid, it is added to the fragment's existing arguments as
		// key_deeplink_guid, or to a new Bundle when there are none.
		if(AppUtility.isValidString(mHSDeepLinkGuid)) {
			Bundle args = fragment.getArguments();
			if (args == null)
				args = new Bundle();
			args.putString("key_deeplink_guid", mHSDeepLinkGuid);
			fragment.setArguments(args);
			// Cleared so a later module load does not receive the same guid.
			mHSDeepLinkGuid = null;
		}

		mSmartActivity.launchModuleContainer(fragment, true);
	}

	@Override
	public void onModuleLoaderError(String error) {
	  
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "onModuleLoaderError()", error, "---");                
        }
		Toast.makeText(mSmartActivity, R.string.module_loader_error, Toast.LENGTH_SHORT).show();
	}		
	
    /**
     * Returns true only when the URI host is "launch" and it names a valid mbo id other than
     * "home". In that case it saves the guid and starts loading that module. Any other URI returns
     * false, and the home screen is built as usual.
     */
    private boolean processIntentData(Uri data) {
        boolean rc = true;
        
        if (data == null) {
            DebugLog.d("Data URI not found"); 
        } else {
            String scheme = data.getScheme();
            String auth = data.getAuthority();
            String host = data.getHost();
            String path = data.getPath();
            String query = data.getQuery();
            String guid = data.getQueryParameter("guid");
            DebugLog.d(String.format("data uri=%s", data.toString()));
            DebugLog.d(String.format("schme=%s, auth=%s, host=%s, path=%s\n query:%s, quid:%s", scheme, auth, host, path, query, guid));
            if ("launch".equals(host)) {

                String mboId = UriUtils.getMboIdFromIntentData(data);
				// A "home" target needs no load, so it falls through to false and the home screen
				// is shown.
				if ("home".equals(mboId)) {
					DebugLog.d("launch home");
				} else if (AppUtility.isValidString(mboId)) {
                	mHSDeepLinkGuid = UriUtils.getGuidFromIntentData(data);
	                ConfigJsonModuleData moduleData = AppConfigDataPrefs.getInstance(mSmartActivity).getModuleConfigDataFromPrefs(mboId);
	                hsStartModule(moduleData.id);
	                return rc;
                }
            }
        }
        
        return false;
    }
    
    private void hsStartModule(String moduleId) {
    
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "hsStartModule()", moduleId, "---");                
        }
        // This module is the loader's listener, so the result comes back through
        // onModuleLoaderComplete or onModuleLoaderError.
        ModuleLoader loader = new ModuleLoader(mSmartActivity, this);
        loader.start(moduleId, false);
    }


}
