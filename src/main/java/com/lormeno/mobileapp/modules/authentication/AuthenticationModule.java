/*
 * Sets up the login module. onCreate reads launch flags and auth settings, and stores the session
 * timeout, auth type and module id through AuthenticationManager. It also registers the
 * Authentication from AuthenticationTypeFactory as the static listener that AuthenticationFragment
 * calls with the server response, so onCreate must run before a submit in that fragment completes.
 * onCreateView swaps an AuthenticationFragment, built with the MBO id and auth URL, into
 * view_content and returns no view of its own. Of the loader callbacks, only completion acts: it
 * launches the loaded module container.
 */
package com.lormeno.mobileapp.modules.authentication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.authentication.Authentication;
import com.lormeno.mobileapp.authentication.AuthenticationManager;
import com.lormeno.mobileapp.authentication.types.AuthenticationTypeFactory;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.modules.SmartModuleBase;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class AuthenticationModule extends SmartModuleBase implements
        OnModuleLoaderStateChange
{
    private String mAuthUrl;
    private String mAuthType;
    private String mMboId;
    private boolean mLaunchFromSplash;
    private boolean mSyncService;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mSmartActivity.setIsUserAuthModule(true);

        // disable the flyout menu
        if (mSmartActivity.getFlyoutMenu() != null)
            mSmartActivity.getFlyoutMenu().disableDrawer();

        // get any arguments we were passed
        Bundle args = getArguments();
        if (args != null)
        {
            // Bundle.getBoolean yields false for a missing key, so both flags default to false.
            // They are later passed to AuthenticationTypeFactory.
            mLaunchFromSplash = args.getBoolean("key_launch_from_splash_screen");
            mSyncService = args.getBoolean( "sync_service" );
        }

        // mModuleConfigData is read here without a check, so module config data must already be
        // set when onCreate runs.
        String mSession = mModuleConfigData.sessionTimeout;

        // first get authenticationurl from config.json file
        // but if it is not there try getting it from authurl element
        if (mConfigJsonData != null && mConfigJsonData.authOptionsData != null)
        {
            // The global authOptionsData URL wins whenever that block exists, even if its authurl
            // is null. Only when the block is absent does the module's own authUrl apply.
            mAuthUrl = mConfigJsonData.authOptionsData.authurl;
        }
        else
        {
            mAuthUrl = mModuleConfigData.authUrl;
        }

        mAuthType = mModuleConfigData.authType;
        mMboId = mModuleConfigData.mboId;
        String mModuleId = mModuleConfigData.id;

        DebugLog.d( "mSession=" + mSession, "mAuthUrl=" + mAuthUrl, "authType="
                        + mAuthType );

        // Starts as an empty string so that, without auth options, the factory gets "" rather than
        // null as the token field key.
        String token = "";
        if( mConfigJsonData != null && mConfigJsonData.authOptionsData != null )
        {
            token = mConfigJsonData.authOptionsData.fieldKeys.token;
        }

        //Store the session timeout value, the auth type and the module id
        AuthenticationManager.commitAuthInfo( mSmartActivity, mSession, mAuthType,
                        mModuleId );  

        //get the Authentication Object which handles the authentication response.
        Authentication authentication = AuthenticationTypeFactory
                        .getAuthentication( mSmartActivity, this,
                                        mLaunchFromSplash, mSyncService, mAuthType, token );

        //the authentication object will ultimately have the onAuthenticationResponse run
        AuthenticationFragment.setAuthSuccessListener( authentication );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState)
    {
        // The superclass result is discarded; only the side effects of super.onCreateView are
        // kept.
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Passing null is harmless because createContainerView never reads its argument.
        return createContainerView(null);
    }

    @Override
    protected View createContainerView(View container)
    {
        // A new fragment is built on each call, taking whatever MBO id and auth URL onCreate
        // stored.
        ModuleUtilities.replaceFragment(mSmartActivity,
                        R.id.view_content, AuthenticationFragment.newInstance(
                                        mMboId, mAuthUrl ),
                        FragmentTransaction.TRANSIT_FRAGMENT_FADE, false);
        
        // don't return anything
        return null;
    }
    
    
    /**
     * Shows the action bar and requests its tabs to be hidden
     */
    @Override
    protected void showActionBar()
    {
        // show the action bar
        mSmartActionBar.requestShow();
        // hide tabs as well
        mSmartActionBar.requestHideTabsUDF();
    }

    /**
     * Loader start, config-ready, content-table and error events are deliberately ignored here.
     */
    @Override
    public void onModuleLoaderStart() { }

    @Override
    public void onModuleConfigDataReady(ConfigJsonModuleData moduleConfig) {  }

    @Override
    public void onModuleContentTableReady() { }

    @Override
    public void onModuleLoaderComplete( Fragment moduleContainer)
    {        
        // Fires when a module load finishes and hands the loaded container straight to the
        // activity to launch.
        DebugLog.method( DebugLog.START_END_METHOD, moduleContainer );
        
        //launch the newly created module container
        mSmartActivity.launchModuleContainer( moduleContainer,  false );
    }

    @Override
    public void onModuleLoaderError(String errorMsg) { }
}
