/*
 * Settings screen with a checkbox for the Gimbal services and a button that opens the private
 * places list. The checkbox starts from the "services_on" preference in the "Gimbal" file, which
 * counts as on when unset. Toggling it asks GimbalManager to start or stop the services.
 * setGimbalServicesState stores a new state and updates the checkbox of the fragment shown under
 * TAG without setting off a new request.
 */
package com.lormeno.mobileapp.modules.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.ActivityBase;
import com.lormeno.mobileapp.components.gimbal.GimbalManager;
import com.lormeno.mobileapp.components.gimbal.demo_ui.GimbalPvtPlaceListActivity;

/**
 * The Gimbal settings: the services on or off, and the private places. The state the last
 * request left is kept, and the services start with the app only when it is on.
 */
public class GimbalSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * The fragment must be added under this tag for setGimbalServicesState to find and update its
     * checkbox.
     */
    public static final String TAG = "gimbal_settings";
    private static final String PREFS_FILE = "Gimbal";
    private static final String KEY_SERVICES_ON = "services_on";

    private CheckBox mServicesCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gimbal_settings, container, false);
        mServicesCheckBox = (CheckBox) rootView.findViewById(R.id.gimbalSettings_services);
        // Checked before the listener is attached, so showing the stored state does not start or
        // stop the services.
        mServicesCheckBox.setChecked(isGimbalServicesOn(getActivity()));
        mServicesCheckBox.setOnCheckedChangeListener(this);
        rootView.findViewById(R.id.gimbalSettings_places).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The hosting activity must be an ActivityBase.
        GimbalManager manager = GimbalManager.getInstance((ActivityBase) getActivity());
        if (isChecked) {
            // No preference is written here; the stored state changes only through
            // setGimbalServicesState.
            manager.startGimbalServices(true);
        } else {
            manager.stopGimbalServices(true);
        }
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(getActivity(), GimbalPvtPlaceListActivity.class));
    }

    public static boolean isGimbalServicesOn(Context context) {
        // Returns true when the key was never written.
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(KEY_SERVICES_ON, true);
    }

    public static void setGimbalServicesState(ActivityBase activity, boolean on) {
        // A null activity means nothing is stored and no checkbox is updated.
        if (activity == null) {
            return;
        }
        // commit writes synchronously, so isGimbalServicesOn sees the new value at once.
        activity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_SERVICES_ON, on).commit();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof GimbalSettingsFragment && ((GimbalSettingsFragment) fragment).mServicesCheckBox != null) {
            CheckBox checkBox = ((GimbalSettingsFragment) fragment).mServicesCheckBox;
            // The listener is removed around setChecked so that syncing the checkbox does not call
            // onCheckedChanged and send another start or stop request.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(on);
            checkBox.setOnCheckedChangeListener((GimbalSettingsFragment) fragment);
        }
    }
}
