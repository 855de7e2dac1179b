/*
 * Opens the phone dialer for a configured number: the no-argument doActivity puts the config's
 * phoneNumber into a bundle under TEL_URI, and the bundle overload trims it, parses it as a URI
 * and starts an ACTION_DIAL activity.
 */
package com.lormeno.mobileapp.modules.activitylauncher.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lormeno.mobileapp.modules.activitylauncher.SmartModuleActivityLauncherBase;

public class ActionCallModule extends SmartModuleActivityLauncherBase{
	public static final String TEL_URI = "telURI";
	
    @Override
    protected void activityReturnedData(Intent resultData) {
    }

    @Override
    protected void doActivity( ) {

    	String uri = mModuleConfigData.phoneNumber;
    	
    	Bundle argsBundle = new Bundle();
    	argsBundle.putString(TEL_URI, uri);
    	
    	doActivity(argsBundle);
    }

	@Override
	protected void doActivity(Bundle argsBundle) {
		if (argsBundle != null){
			String uri = argsBundle.getString(TEL_URI);
			// The fallback to doActivity() cannot loop, because it runs only when phoneNumber is
			// non-null, so the rebuilt bundle carries a non-null string.
			if (uri != null){
				uri = uri.trim();
            	Intent intent = new Intent(Intent.ACTION_DIAL);
            	intent.setData(Uri.parse(uri));
            	startActivityForResult(intent, 0);
			}else if (mModuleConfigData.phoneNumber != null){
				// if uri cannot be retrieved, use phone number provided via config json
				doActivity();
			}
		}
	}    
}
