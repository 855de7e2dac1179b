/*
 * Shows a non-cancellable dialog that collects a name, address and radius for a new private place.
 * The showAlert overloads chain from the place-data form to the address form to the coordinate
 * form, and then to the base show, filling fields along the way. All input lands in one
 * GimbalPlaceData that lives as long as the alert. On OK, createThisPlace copies the trimmed
 * fields into it and passes it to the listener only when the name, address and a positive
 * whole-number radius all pass. Otherwise an "Invalid data" toast appears, and the dialog closes
 * either way.
 */
package com.lormeno.mobileapp.components.gimbal.demo_ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.utilities.AppUtility;

public class GimbalCreatePlaceAlert extends GimbalAlertBase
{
    // Notified when the user confirms a valid new place:
    public interface GimbalCreatePlaceAlertListener
    {
        public void onCreatePrivatePlace(GimbalPlaceData placeData);
    }

    private EditText mNameEd = null;
    private EditText mAddressEd = null;
    private EditText mRadiusEd = null;
    /**
     * Reused on every show of this alert, so values from an earlier showAlert call stay unless
     * overwritten; the listener receives this same instance.
     */
    private GimbalPlaceData mPlaceData = null;
    private GimbalCreatePlaceAlertListener mListener = null;
    private GimbalPvtPlaceListActivity mParent = null;


    public GimbalCreatePlaceAlert(GimbalPvtPlaceListActivity parent, GimbalCreatePlaceAlertListener listener)
    {
        super(parent);
        mParent = parent;
        mListener = listener;
        mPlaceData = new GimbalPlaceData();

        // Inflate layout:
        View layout = mInflater.inflate(R.layout.gimbal_add_place_alert, null);
        mNameEd = (EditText) layout.findViewById(R.id.gimbalAddPlace_name);
        mAddressEd = (EditText) layout.findViewById(R.id.gimbalAddPlace_address);
        mRadiusEd = (EditText) layout.findViewById(R.id.gimbalAddPlace_radius);

        mBuilder
                .setView(layout)
                .setIcon(R.drawable.ic_add)
                .setCancelable(false)
                .setTitle("Private Place")
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        createThisPlace();
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Do nothing when cancelled
                    }
                });
        mAlertDlg = mBuilder.create();
    }

    /**
     * No view bound here edits the coordinates; they travel in mPlaceData to the listener
     * unchanged.
     */
    public void showAlert(double lat, double lng)
    {
        mPlaceData.mLatitude = lat;
        mPlaceData.mLongitude = lng;
        showAlert();
    }

    /**
     * An address that fails isValidString leaves both the stored address and the field as they
     * were.
     */
    public void showAlert(String address, double lat, double lng)
    {
        if( AppUtility.isValidString(address) )
        {
            mPlaceData.mAddress = address;
            mAddressEd.setText(address);
        }
        showAlert(lat, lng);
    }

    /**
     * Name and radius are copied only when present, so a radius of 0 leaves the radius field
     * untouched; address and coordinates go on to the address overload.
     */
    public void showAlert(GimbalPlaceData placeData)
    {
        if( AppUtility.isValidString(placeData.mName) )
        {
            mPlaceData.mName = placeData.mName;
            mNameEd.setText(placeData.mName);
        }
        if( placeData.mRadius > 0 )
        {
            mPlaceData.mRadius = placeData.mRadius;
            mRadiusEd.setText(String.valueOf(placeData.mRadius));
        }
        showAlert(placeData.mAddress, placeData.mLatitude, placeData.mLongitude);
    }

    // Private helper function:
    private void createThisPlace()
    {
        // Name and address are read back from the fields, so the user's edits replace any
        // prefilled values.
        mPlaceData.mName = mNameEd.getText().toString().trim();
        mPlaceData.mAddress = mAddressEd.getText().toString().trim();
        if( AppUtility.isValidString(mPlaceData.mName) && AppUtility.isValidString(mPlaceData.mAddress) )
        {
            String radiusStr = mRadiusEd.getText().toString().trim();
            if( AppUtility.isValidString(radiusStr) )
            {
                try
                {
                    // Throws NumberFormatException for input like "50.5" or "3000000000" (beyond
                    // int range), which falls through to the toast, as does a radius of 0 or less.
                    mPlaceData.mRadius = Integer.valueOf(radiusStr);
                    if (mPlaceData.mRadius > 0) {
                        mListener.onCreatePrivatePlace(mPlaceData);
                        // Returning here skips the toast below, which is the shared exit for every
                        // failed check.
                        return;
                    }
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
        }
        Toast.makeText(mParent, "Invalid data", Toast.LENGTH_SHORT).show();
    }
}
