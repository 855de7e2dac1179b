/*
 * Shows a non-cancellable dialog for entering a private place by hand, with name, latitude,
 * longitude and radius. showAlert can prefill the fields from an existing GimbalPlaceData. When
 * Add is pressed, onSavePressed trims each field and requires all four to be present. It then
 * parses the radius as an int and the coordinates as doubles and passes a new GimbalPlaceData to
 * the parent activity's createPvtPlace. Any missing or unparsable value gives an "Invalid data"
 * toast instead, and nothing is created.
 */
package com.lormeno.mobileapp.components.gimbal.demo_ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.utilities.AppUtility;

public class GimbalEnterPlaceAlert extends GimbalAlertBase
{
    private EditText mNameEd = null;
    private EditText mLatEd = null;
    private EditText mLngEd = null;
    private EditText mRadiusEd = null;
    private GimbalPvtPlaceListActivity mParent = null;

    public GimbalEnterPlaceAlert(final GimbalPvtPlaceListActivity parentActivity)
    {
        super(parentActivity);
        mParent = parentActivity;

        // Inflate layout:
        View layout = mInflater.inflate(R.layout.gimbal_enter_place_alert, null);
        mNameEd = (EditText) layout.findViewById(R.id.gimbalEnterPlace_name);
        mLatEd = (EditText) layout.findViewById(R.id.gimbalEnterPlace_latitude);
        mLngEd = (EditText) layout.findViewById(R.id.gimbalEnterPlace_longitude);
        mRadiusEd = (EditText) layout.findViewById(R.id.gimbalEnterPlace_radius);

        // Replaces the builder made by the base constructor with a new one for the same activity
        // before configuring it.
        mBuilder = new AlertDialog.Builder(parentActivity);
        mBuilder
                .setView(layout)
                .setCancelable(false)
                .setTitle("Enter Manually")
                .setPositiveButton(R.string.Add, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        onSavePressed();
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                    }
                });
        mAlertDlg = mBuilder.create();
    }


    /**
     * A null place leaves the fields as they are; otherwise name and coordinates are always
     * overwritten.
     */
    public void showAlert(GimbalPlaceData pvtPlace)
    {
        if( pvtPlace != null )
        {
            mNameEd.setText(pvtPlace.mName);

            // A radius of 0 or less leaves the radius field untouched, so an earlier value can
            // remain.
            if( pvtPlace.mRadius > 0 )
            {
                mRadiusEd.setText(String.valueOf(pvtPlace.mRadius));
            }

            mLatEd.setText(String.valueOf(pvtPlace.mLatitude));
            mLngEd.setText(String.valueOf(pvtPlace.mLongitude));

        }
        mAlertDlg.show();
    }

    // Private helper function:
    private void onSavePressed()
    {
        // Each field becomes null when it fails isValidString, which makes the combined check
        // below reject it.
        String name = validateInput(mNameEd);
        String radius = validateInput(mRadiusEd);
        String latStr = validateInput(mLatEd);
        String lngStr = validateInput(mLngEd);

        if( AppUtility.isValidString(name) &&
            AppUtility.isValidString(latStr) &&
            AppUtility.isValidString(lngStr) &&
            AppUtility.isValidString(radius))
        {
            GimbalPlaceData pvtPlace;
            // Parsing happens before the place is built; for example, a radius of "50.5" makes
            // Integer.valueOf throw, which ends in the toast with nothing created.
            try
            {
                pvtPlace = new GimbalPlaceData(name, null, Integer.valueOf(radius).intValue(),
                                               Double.valueOf(latStr).doubleValue(),
                                               Double.valueOf(lngStr).doubleValue(),
                                               0.0, null, false, false );
            }
            catch (NumberFormatException e)
            {
                Toast.makeText(mParent, "Invalid data", Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs only when all three values parsed.
            mParent.createPvtPlace(pvtPlace);
        }
        else
        {
            Toast.makeText(mParent, "Invalid data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the trimmed text, or null when that text fails isValidString, so callers test a
     * single value.
     */
    private String validateInput(EditText ed)
    {
        String s = ed.getText().toString().trim();
        if( !AppUtility.isValidString(s))
        {
            s = null;
        }
        return s;
    }

}
