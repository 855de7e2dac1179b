package com.lormeno.mobileapp.components.gimbal;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.utilities.AppUtility;

/**
 * A class to present a Gimbal communication dialog
 * Arguments with these data keys will always be received: title, time and msg
 * Optionally will receive: deep link url
 */
public class GimbalCommunicationDialog extends DialogFragment implements View.OnClickListener {
    // Defines a host activity must have implemented these actions
    public interface GimbalPushActions {
        // returns whether the deep link url was launched
        boolean launchGimbalDeepLinkUrl(Uri deepLinkUrl);  // user-clicked button launches deep link url
    }

    /**
     * Set in onAttach from the host Activity and used only by the deep link button.
     */
    private GimbalPushActions mListener;
    private Button mUrlButton;
    private String mDeepLinkUrlStr;   // may or may not be included in the arguments because data value is optional

    // package data values into Bundle to carry in the dialog's arguments, and use it to create this dialog
    public static GimbalCommunicationDialog newInstance(GimbalPushEventInfo pushEventInfo) {
        // The keys written here are the ones onCreateView reads back.
        Bundle args = new Bundle();

        // The time is formatted once here, so the dialog receives it as display text and not as a
        // raw long.
        String dateTimeStr = GimbalUtils.formDateTime(pushEventInfo.time);
        args.putString("gimbal_event_time", dateTimeStr);
        args.putString("gimbal_event_title", pushEventInfo.title);
        args.putString("gimbal_event_msg", pushEventInfo.msg);
        if (AppUtility.isValidString(pushEventInfo.deepLinkUrl)) {
            // The url key is added only when AppUtility.isValidString accepts the url. Its
            // presence later therefore means a url was given.
            args.putString("gimbal_event_url", pushEventInfo.deepLinkUrl);
        }

        GimbalCommunicationDialog dlg = new GimbalCommunicationDialog();
        dlg.setArguments(args);
        return dlg;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast below throws ClassCastException if the host Activity does not implement
        // GimbalPushActions.
        super.onAttach(activity);

        // This attaching Activity object must implement GimbalPushActions interface
        mListener = (GimbalPushActions) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gimbal_communication_dialog, container, false);

        Bundle args = getArguments();
        if (args != null) {
            String s;
            s = args.getString("gimbal_event_title");  // always appears in the bundle
            if (AppUtility.isValidString(s)) {
                // set title at top of dialog
                getDialog().setTitle(s);
            }

            s = args.getString("gimbal_event_time");  // always appears in the bundle
            if (AppUtility.isValidString(s)) {
                TextView tv = (TextView) rootView.findViewById(R.id.gimbalCommDialog_time);
                tv.setText(s);
                // The formatted time is still set on the view even though the view is hidden.
                tv.setVisibility(View.GONE);  // not display the time
            }

            s = args.getString("gimbal_event_msg");  // always appears in the bundle
            if (AppUtility.isValidString(s)) {
                TextView tv = (TextView) rootView.findViewById(R.id.gimbalCommDialog_msg);
                tv.setText(s);
            }

            // Display URL button if given; else GONE it.  Buttons onClick will call
            // Activity.launchGimbalDeepLinkUrl() to perform the Intent, if the given
            // Activity has implemented the action.
            mUrlButton = (Button) rootView.findViewById(R.id.gimbalCommDialog_url);
            if (args.containsKey("gimbal_event_url")) {
                // Safe to trim because the key exists only when newInstance stored a valid url.
                mDeepLinkUrlStr = args.getString("gimbal_event_url").trim();
                mUrlButton.setVisibility(View.VISIBLE);
                mUrlButton.setOnClickListener(this);
            }
            else {
                // if no deep link url is included, then GONE the button
                mUrlButton.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    // use this Listener method to hook to the view that will launch the Gimbal push event deep link url (if included)
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.gimbalCommDialog_url:
                // The url is launched only when a listener is attached and the url string is still
                // valid. Otherwise the click does nothing and the dialog stays open.
                if (mListener != null && AppUtility.isValidString(mDeepLinkUrlStr)) {
                    // close this dialog before attempting to launch the url
                    dismiss();

                    // user-clicked button launches deep link url through the host Activity
                    boolean gimbalStarted = mListener.launchGimbalDeepLinkUrl(Uri.parse(mDeepLinkUrlStr));
                    // The launch result is not acted on. The dialog was already dismissed.
                    if (!gimbalStarted) {
                    }
                }
                break;
        }
    }
}
