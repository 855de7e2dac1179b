/*
 * Shows an editor for one existing private Place. showAlert fills the name, id, address, radius,
 * contact number and two audio checkboxes from the place and its attributes, and keeps the place
 * in mCurPlace for the three buttons. Save writes the trimmed name back onto that same object and,
 * where attributes exist, the contact and checkbox states, then passes it to the parent activity's
 * updatePvtPlace. Delete hands the place to deletePvtPlace, and Map wraps it in a new
 * GimbalPlaceData for showPvtPlaceInMap. Address and radius are shown in TextViews and are never
 * written back.
 */
package com.lormeno.mobileapp.components.gimbal.demo_ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualcommlabs.usercontext.protocol.Place;
import com.qualcommlabs.usercontext.protocol.PlaceAttributes;
import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.utilities.AppUtility;

public class GimbalEditPlaceAlert extends GimbalAlertBase
{

    private EditText mNameEd = null;
    private TextView mId = null;
    private TextView mAddress = null;
    private TextView mRadius = null;
    private EditText mContactNbr = null;
    private CheckBox mAudioAtPlace = null;
    private CheckBox mAudioLeftPlace = null;
    private GimbalPvtPlaceListActivity mParentActivity = null;
    /**
     * Set by each showAlert(Place) call and read by all three button handlers; edits are applied
     * to this object directly.
     */
    private Place mCurPlace = null;


    public GimbalEditPlaceAlert(GimbalPvtPlaceListActivity parent)
    {
        super(parent);
        mParentActivity = parent;

        // Inflate layout:
        View layout = mInflater.inflate(R.layout.gimbal_edit_place_alert, null);
        mNameEd = (EditText) layout.findViewById(R.id.gimbalEditPlace_name);
        mId = (TextView) layout.findViewById(R.id.gimbalEditPlace_id);
        mAddress = (TextView) layout.findViewById(R.id.gimbalEditPlace_address);
        mRadius = (TextView) layout.findViewById(R.id.gimbalEditPlace_radius);
        mContactNbr = (EditText) layout.findViewById(R.id.gimbalEditPlace_contactNbr);
        mAudioAtPlace = (CheckBox) layout.findViewById(R.id.gimbalEditPlace_audioAtPlace);
        mAudioLeftPlace = (CheckBox) layout.findViewById(R.id.gimbalEditPlace_audioLeftPlace);

        // The positive, neutral and negative slots carry Save, Delete and Map, and each button
        // also dismisses the dialog.
        mBuilder.setView(layout)
                .setCancelable(true)
                .setTitle("Private Place")
                .setIcon(R.drawable.ic_edit)
                .setPositiveButton("Save", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        updateThisPlace();
                    }
                })
                .setNeutralButton(R.string.Delete, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        deleteThisPlace();
                    }
                })
                .setNegativeButton(R.string.Map, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        showThisPlaceOnMap();
                    }
                });
        mAlertDlg = mBuilder.create();
    }

    public void showAlert(Place place)
    {
        // Log the place data.
        GimbalPlaceData.logPlace(place, null);

        mCurPlace = place;
        mNameEd.setText(place.getPlaceName());
        // Concatenation turns the id into a String, so the text overload of setText is used.
        mId.setText("" + place.getId());
        PlaceAttributes placeAttrs = place.getPlaceAttributes();
        // With no attributes, the address, radius, contact and checkbox views keep whatever an
        // earlier call left in them.
        if( placeAttrs != null )
        {
            mAddress.setText(placeAttrs.get("gimbal_place_attr_address"));
            mRadius.setText(placeAttrs.get("gimbal_place_attr_radius"));
            mContactNbr.setText(placeAttrs.get("gimbal_place_attr_contact"));

            // equalsIgnoreCase is called on the literal, so a missing (null) attribute gives
            // false; "true" or "TRUE" checks the box, and anything else clears it.
            mAudioAtPlace.setChecked("TRUE".equalsIgnoreCase(placeAttrs.get("gimbal_place_attr_audio_atPlace")));
            mAudioLeftPlace.setChecked("TRUE".equalsIgnoreCase(placeAttrs.get("gimbal_place_attr_audio_leftPlace")));
        }

        mAlertDlg.show();
    }

    private void updateThisPlace()
    {
        String updatedName = mNameEd.getText().toString().trim();

        // A blank name aborts the whole save, attributes included, and only the toast is shown.
        if( AppUtility.isValidString(updatedName))
        {
            mCurPlace.setPlaceName(updatedName);

            // Save the ATTRIBUTES:
            // A place can have no attributes, as showAlert allows; its name is still saved.
            PlaceAttributes placeAttrs = mCurPlace.getPlaceAttributes();
            if (placeAttrs != null) {
                placeAttrs.set("gimbal_place_attr_contact", mContactNbr.getText().toString().trim());
                // String.valueOf on a boolean writes "true" or "false", which the case-insensitive
                // read in showAlert maps back to the same checkbox state.
                placeAttrs.set("gimbal_place_attr_audio_atPlace", String.valueOf(mAudioAtPlace.isChecked()));
                placeAttrs.set("gimbal_place_attr_audio_leftPlace", String.valueOf(mAudioLeftPlace.isChecked()));
            }

            // The parent receives the same Place instance that was edited in place above.
            mParentActivity.updatePvtPlace(mCurPlace);
        }
        else
        {
            Toast.makeText(mParentActivity, "Invalid place name.", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteThisPlace()
    {
        // No confirmation is asked; the Delete button passes the place straight to the parent.
        mParentActivity.deletePvtPlace(mCurPlace);
    }

    private void showThisPlaceOnMap()
    {
        // The map receives a GimbalPlaceData built from the place rather than the Place itself.
        mParentActivity.showPvtPlaceInMap( new GimbalPlaceData(mCurPlace));
    }


}
