/*
 * Shows the server's reply once a form upload finishes: a non-empty MESSAGE is displayed and the
 * form is popped off the back stack, while an empty MESSAGE or a JSON error shows the module's
 * failure text and leaves the form open.
 */
package com.lormeno.mobileapp.modules.form;

import android.os.Bundle;
import android.util.Log;

import com.lormeno.mobileapp.fragments.SmartInputViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class FormSubmitFragment extends SmartInputViewFragment {
	private static final String TAG = FormSubmitFragment.class.getSimpleName();
	
	public static FormSubmitFragment newInstance(String mboId) {
		FormSubmitFragment frag = new FormSubmitFragment();
		Bundle args = new Bundle();
		args.putString("key_mboId", mboId);
		frag.setArguments(args);
		return frag;		
	}
	 
	@Override
	protected void uploadFinished(JSONObject jsonResponse) {
		try {
			// A null or empty response falls through silently, so no message is shown and the
			// screen stays where it is.
			if (jsonResponse != null && jsonResponse.length() > 0) {
				// getString throws when "MESSAGE" is absent; that too shows the failure message.
				String msg = jsonResponse.getString("MESSAGE");
				if (msg != null && msg.length() > 0) {
					outputResponseMessage(msg);
					// Popping runs only after a usable message has been shown, so the user sees
					// the result before leaving the form.
					mSmartActivity.smartPopBackStackImmediate(true);
				}
				else {
					Log.d(TAG, "FAILURE response=" + FormSubmitModule.FAILURE_RESPONSE);
					outputResponseMessage(FormSubmitModule.FAILURE_RESPONSE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			outputResponseMessage(FormSubmitModule.FAILURE_RESPONSE);
		}		
	}

	@Override
	public void prepareContentValues(String mboId, String dataTableGuid) {
	}	

}
