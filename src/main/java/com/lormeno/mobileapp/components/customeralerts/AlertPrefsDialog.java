/*
 * Shows a dialog where the user sets up to three alerts for the module identified by mboid and,
 * for fields without times, a default time of day. The constructor loads CustomAlertPrefs for that
 * mboid and scans the module JSON to decide whether the configured date field carries times. That
 * flag chooses the unit list, shows or hides the default-time row, and is passed to the
 * CustomAlertPrefs conversion helpers. onCreate restores saved values into three rows of checkbox,
 * position spinner, unit spinner and amount field. Apply turns each enabled row into seconds,
 * writes all prefs, schedules alerts through CustomAlertNotifyService, refreshes the host
 * activity's menu and dismisses.
 */
package com.lormeno.mobileapp.components.customeralerts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.services.CustomAlertNotifyService;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.utilities.DateFormatter;
import com.lormeno.mobileapp.ui.views.Pickers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertPrefsDialog extends Dialog {
    private static final String TAG = "AlertPrefsDialog";

    /**
     * Values for the minute-to-week unit choices; the unit spinners get the complex list only when
     * mHasTimes is true.
     */
    public static final int UNIT_VALUE_COMPLEX_MINUTES = 0;
    public static final int UNIT_VALUE_COMPLEX_HOURS = 1;
    public static final int UNIT_VALUE_COMPLEX_DAYS = 2;
    public static final int UNIT_VALUE_COMPLEX_WEEKS = 3;

    public static final int JUXTAPOSITION_VALUE_BEFORE = 0;
    public static final int JUXTAPOSITION_VALUE_AFTER = 1;

    /**
     * Values for the day and week unit choices offered when the date field has no times.
     */
    public static final int UNIT_VALUE_SIMPLE_DAYS = 0;
    public static final int UNIT_VALUE_SIMPLE_WEEKS = 1;

    private Context                     mContext = null;

    /**
     * Key for this module's saved prefs and for the scheduling calls made on Apply.
     */
    private String                      mMboid = null;
    /**
     * Read only by setHasTimes, which scans its "fields" array.
     */
    private JSONObject                  mModuleJSONObject = null;
    /**
     * Set once in the constructor; it decides the unit list, whether the default-time row is used,
     * and how saved seconds are split back into amount and unit.
     */
    private boolean                     mHasTimes = false;
    /**
     * Passed unchanged to the alert scheduling calls.
     */
    private boolean                     mIsFlexModule = false;
    /**
     * Source of the initial dialog state and target of every write on Apply.
     */
    private CustomAlertPrefs            mPrefs = null;

    protected AlertPrefsDialog(Context _context, String mboid, JSONObject moduleJSON, boolean isFlexModule) {
        super(_context);

        mContext = _context;
        mMboid = mboid;
        mModuleJSONObject = moduleJSON;

        // mPrefs must exist before setHasTimes runs, because that scan compares field names
        // against mPrefs.getDateTimeField().
        mPrefs = new CustomAlertPrefs( _context, mMboid );
        mIsFlexModule = isFlexModule;
        setHasTimes();
    }

    /*
     * Determine if the datetime field has times enabled and set the mHasTimes variable
     */
    private void setHasTimes(){
        // There is no break, so any matching field sets the flag and it is never reset to false; a
        // JSONException from a missing "fields", col_name or datatype ends the scan with whatever
        // was found so far.
        try {
            JSONArray fields = mModuleJSONObject.getJSONArray("fields");
            for( int i = 0; i < fields.length(); i++ ){
                JSONObject field = (JSONObject) fields.get(i);
                // Example: with date-time field "due", a field
                // {"col_name":"due","datatype":"DateTime"} lowercases to "datetime" and sets the
                // flag, while datatype "date" leaves it false.
                if( field.getString("col_name").equals(mPrefs.getDateTimeField())
                        && field.getString("datatype").toLowerCase().contains("datetime") ){
                    mHasTimes = true;
                }
            }
        }
        catch (JSONException e) {e.printStackTrace();}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Configure Alerts");
        setContentView(R.layout.alertdialoglayout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //Set the visibility and enabled status of the main checkbox
        if( mPrefs.getAlertTimesInSecs().size() > 0 ){
            ((CheckBox)findViewById(R.id.alertcheck)).setChecked(true);
            findViewById(R.id.alertprefscontainer).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.alertprefscontainer).setVisibility(View.GONE);
        }

        // Set the possible options for the unit spinners and
        // the initial selected based on the fields saved for the module
        ArrayAdapter<CharSequence> unitOptionsAdapter;
        // With times the default-time row is hidden and the complex unit list is used; without
        // times the simple list is used and the saved default time is shown.
        if( mHasTimes ){
            findViewById( R.id.alertdeftime ).setVisibility(View.GONE);
            unitOptionsAdapter = ArrayAdapter.createFromResource(mContext, R.array.string_array_alert_units_complex, android.R.layout.simple_spinner_item);
        }
        else{
            unitOptionsAdapter = ArrayAdapter.createFromResource(mContext, R.array.string_array_alert_units_simple, android.R.layout.simple_spinner_item);
            ((ComponentInterface)findViewById(R.id.deftime)).setText(mPrefs.getDefaultTime());
        }
        // One adapter is shared by all three unit spinners, so they offer identical choices in the
        // same order.
        unitOptionsAdapter.setDropDownViewResource(R.layout.simple_spinner_item_with_padding);
        ((Spinner)findViewById( R.id.a1unit )).setAdapter(unitOptionsAdapter);
        ((Spinner)findViewById( R.id.a2unit )).setAdapter(unitOptionsAdapter);
        ((Spinner)findViewById( R.id.a3unit )).setAdapter(unitOptionsAdapter);

        // Set the possible options for the position spinners and
        // the initial selected based on the fields saved for the module
        ArrayAdapter<CharSequence> positionOptionsAdapter = ArrayAdapter.createFromResource(mContext, R.array.string_array_alert_juxtaposition, android.R.layout.simple_spinner_item);
        // The position adapter is likewise shared by all three rows.
        positionOptionsAdapter.setDropDownViewResource(R.layout.simple_spinner_item_with_padding);
        ((Spinner)findViewById(R.id.a1position)).setAdapter(positionOptionsAdapter);
        ((Spinner)findViewById(R.id.a2position)).setAdapter(positionOptionsAdapter);
        ((Spinner)findViewById(R.id.a3position)).setAdapter(positionOptionsAdapter);

        if( !mHasTimes ){
            ((ComponentInterface)findViewById(R.id.deftime)).setText(mPrefs.getDefaultTime());
        }

        if(mPrefs.getFirstAlertEnabled()){
            ((CheckBox)findViewById(R.id.togglealert1)).setChecked(true);
            findViewById(R.id.alert1config).setVisibility(View.VISIBLE);
            // The saved seconds are split three ways: getJuxtapositionValue picks the position
            // entry, and getLargestUnitValue is called with false for the unit index and with true
            // for the amount shown.
            Long currentAlert1Value = mPrefs.getFirstAlertInSecs();
            ((Spinner)findViewById(R.id.a1position)).setSelection(CustomAlertPrefs.getJuxtapositionValue(currentAlert1Value));
            ((Spinner)findViewById(R.id.a1unit)).setSelection(CustomAlertPrefs.getLargestUnitValue(currentAlert1Value, mHasTimes, false));
            ((EditText)findViewById(R.id.a1amount)).setText(String.valueOf(CustomAlertPrefs.getLargestUnitValue(currentAlert1Value, mHasTimes, true)));
        }
        else{
            // A disabled row stays hidden and keeps its spinners at their first entries and its
            // amount field empty.
            findViewById(R.id.alert1config).setVisibility(View.GONE);
        }

        if(mPrefs.getSecondAlertEnabled()){
            ((CheckBox)findViewById(R.id.togglealert2)).setChecked(true);
            findViewById(R.id.alert2config).setVisibility(View.VISIBLE);
            Long currentAlert2Value = mPrefs.getSecondAlertInSecs();
            ((Spinner)findViewById(R.id.a2position)).setSelection(CustomAlertPrefs.getJuxtapositionValue(currentAlert2Value));
            ((Spinner)findViewById(R.id.a2unit)).setSelection(CustomAlertPrefs.getLargestUnitValue(currentAlert2Value, mHasTimes, false));
            ((EditText)findViewById(R.id.a2amount)).setText(String.valueOf(CustomAlertPrefs.getLargestUnitValue(currentAlert2Value, mHasTimes, true)));
        }
        else{
            findViewById(R.id.alert2config).setVisibility(View.GONE);
        }

        if(mPrefs.getThirdAlertEnabled()){
            ((CheckBox)findViewById(R.id.togglealert3)).setChecked(true);
            findViewById(R.id.alert3config).setVisibility(View.VISIBLE);
            Long currentAlert3Value = mPrefs.getThirdAlertInSecs();
            ((Spinner)findViewById(R.id.a3position)).setSelection(CustomAlertPrefs.getJuxtapositionValue(currentAlert3Value));
            ((Spinner)findViewById(R.id.a3unit)).setSelection(CustomAlertPrefs.getLargestUnitValue(currentAlert3Value, mHasTimes, false));
            ((EditText)findViewById(R.id.a3amount)).setText(String.valueOf(CustomAlertPrefs.getLargestUnitValue(currentAlert3Value, mHasTimes, true)));
        }
        else{
            findViewById(R.id.alert3config).setVisibility(View.GONE);
        }

        findViewById(R.id.alertcheck).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick( View v ) {
                        CheckBox alertsCheckbox = (CheckBox)v;
                        // Checking only reveals the container; unchecking also clears all three
                        // row toggles, so Apply afterwards saves every alert as disabled.
                        if(alertsCheckbox.isChecked()){
                            findViewById(R.id.alertprefscontainer).setVisibility(View.VISIBLE);
                            ((CheckBox)findViewById(R.id.alertcheck)).setChecked(true);
                        }
                        else{
                            findViewById(R.id.alertprefscontainer).setVisibility(View.GONE);
                            ((CheckBox)findViewById(R.id.togglealert1)).setChecked(false);
                            findViewById(R.id.alert1config).setVisibility(View.GONE);
                            ((CheckBox)findViewById(R.id.togglealert2)).setChecked(false);
                            findViewById(R.id.alert2config).setVisibility(View.GONE);
                            ((CheckBox)findViewById(R.id.togglealert3)).setChecked(false);
                            findViewById(R.id.alert3config).setVisibility(View.GONE);
                        }
                    }
                }
        );

        findViewById(R.id.malerts).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick( View v ) {
                // performClick toggles the master checkbox and runs its listener, so tapping this
                // view behaves exactly like tapping the checkbox.
                CheckBox alertsCheckbox = (CheckBox)findViewById(R.id.alertcheck);
                alertsCheckbox.performClick();
            }
        });

        // A single picker instance serves every tap on the default-time view.
        final Pickers quickPicker = new Pickers(mContext);

        ComponentInterface defTimeView = (ComponentInterface)findViewById(R.id.deftime);
        defTimeView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                quickPicker.showTimePickerOnView(v);
            }
        });

        findViewById( R.id.togglealert1 ).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick( View v ) {
                            try{
                                CheckBox toggleCheckBox = (CheckBox)v;

                                // Toggling a row only shows or hides its controls; the entered
                                // values stay, and Apply reads the checkbox state to decide
                                // whether to save them.
                                if(toggleCheckBox.isChecked()){
                                    findViewById(R.id.alert1config).setVisibility(View.VISIBLE);
                                }
                                else{
                                    findViewById(R.id.alert1config).setVisibility(View.GONE);
                                }
                            }
                            catch(ClassCastException e){
                                e.printStackTrace();
                            }
                        }
                    }
            );

        findViewById( R.id.togglealert2 ).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick( View v ) {
                            try{
                                CheckBox toggleCheckBox = (CheckBox)v;

                                if(toggleCheckBox.isChecked()){
                                    findViewById(R.id.alert2config).setVisibility(View.VISIBLE);
                                }
                                else{
                                    findViewById(R.id.alert2config).setVisibility(View.GONE);
                                }
                            }
                            catch(ClassCastException e){
                                e.printStackTrace();
                            }
                        }
                    }
            );

        findViewById( R.id.togglealert3 ).setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick( View v ) {
                            try{
                                CheckBox toggleCheckBox = (CheckBox)v;

                                if(toggleCheckBox.isChecked()){
                                    findViewById(R.id.alert3config).setVisibility(View.VISIBLE);
                                }
                                else{
                                    findViewById(R.id.alert3config).setVisibility(View.GONE);
                                }
                            }
                            catch(ClassCastException e){
                                e.printStackTrace();
                            }
                        }
                    }
            );
        
        // Kept so the anonymous Apply listener can dismiss this dialog.
        final AlertPrefsDialog dialog = this;
        findViewById(R.id.applybtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The length check runs first, so an empty field is never parsed.
                String a1CurrentAmount = ((EditText)findViewById(R.id.a1amount)).getText().toString();
                // A checked row with an empty or zero amount is unchecked through performClick,
                // which also hides it, so the save step below stores it as disabled. Example: row
                // 1 checked with amount "0" ends with setFirstAlertEnabled(false) and
                // setFirstAlertInSecs(0).
                if( (a1CurrentAmount.length() < 1 || Long.parseLong(a1CurrentAmount) == 0) && ((CheckBox)findViewById(R.id.togglealert1)).isChecked() ){
                    findViewById(R.id.togglealert1).performClick();
                }

                String a2CurrentAmount = ((EditText)findViewById(R.id.a2amount)).getText().toString();
                // Same empty-or-zero cleanup for row 2; it must precede the save blocks.
                if( (a2CurrentAmount.length() < 1 || Long.parseLong(a2CurrentAmount) == 0) && ((CheckBox)findViewById(R.id.togglealert2)).isChecked() ){
                    findViewById(R.id.togglealert2).performClick();
                }

                String a3CurrentAmount = ((EditText)findViewById(R.id.a3amount)).getText().toString();
                // Same empty-or-zero cleanup for row 3.
                if( (a3CurrentAmount.length() < 1 || Long.parseLong(a3CurrentAmount) == 0) && ((CheckBox)findViewById(R.id.togglealert3)).isChecked() ){
                    findViewById(R.id.togglealert3).performClick();
                }

                if(((CheckBox)findViewById(R.id.togglealert1)).isChecked()){
                    Long a1Amount = Long.parseLong(((EditText)findViewById(R.id.a1amount)).getText().toString());
                    // fieldsToTime receives the selected spinner labels as text, not indexes, so
                    // its result depends on the strings in the unit and position arrays.
                    Long a1Time = CustomAlertPrefs.fieldsToTime(a1Amount, ((Spinner)findViewById(R.id.a1unit)).getSelectedItem().toString(), ((Spinner)findViewById(R.id.a1position)).getSelectedItem().toString());
                    mPrefs.setFirstAlertEnabled(true);
                    mPrefs.setFirstAlertInSecs(a1Time);
                }
                else{
                    // A disabled row is stored with zero seconds as well as the disabled flag.
                    mPrefs.setFirstAlertEnabled(false);
                    mPrefs.setFirstAlertInSecs(0L);
                }

                if(((CheckBox)findViewById(R.id.togglealert2)).isChecked()){
                    Long a2Amount = Long.parseLong(((EditText)findViewById(R.id.a2amount)).getText().toString());
                    Long a2Time = CustomAlertPrefs.fieldsToTime(a2Amount, ((Spinner)findViewById(R.id.a2unit)).getSelectedItem().toString(), ((Spinner)findViewById(R.id.a2position)).getSelectedItem().toString());
                    mPrefs.setSecondAlertEnabled(true);
                    mPrefs.setSecondAlertInSecs(a2Time);
                }
                else{
                    mPrefs.setSecondAlertEnabled(false);
                    mPrefs.setSecondAlertInSecs(0L);
                }

                if(((CheckBox)findViewById(R.id.togglealert3)).isChecked()){
                    Long a3Amount = Long.parseLong(((EditText)findViewById(R.id.a3amount)).getText().toString());
                    Long a3Time = CustomAlertPrefs.fieldsToTime(a3Amount, ((Spinner)findViewById(R.id.a3unit)).getSelectedItem().toString(), ((Spinner)findViewById(R.id.a3position)).getSelectedItem().toString());
                    mPrefs.setThirdAlertEnabled(true);
                    mPrefs.setThirdAlertInSecs(a3Time);
                }
                else{
                    mPrefs.setThirdAlertEnabled(false);
                    mPrefs.setThirdAlertInSecs(0L);
                }

                // Only fields without times keep a default time; it is saved both as the picker
                // text and as seconds after midnight.
                if(!mHasTimes){
                    mPrefs.setDefaultTime(((ComponentInterface)findViewById(R.id.deftime)).getText());
                    //Set the default time offset in seconds
                    ComponentInterface dsmPicker = (ComponentInterface) findViewById(R.id.deftime);
                    String timeText = dsmPicker.getText();
                    long defaultTime = 0l;

                    TIME_LOOP:
                    for( String timeFormat : DateFormatter.TIME_FORMATS ){
                        try {
                            SimpleDateFormat dateFormatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
                            Date date = dateFormatter.parse(timeText);
                            int tempDefault = date.getHours();
                            // Seconds after midnight are hours*3600 + minutes*60 + seconds.
                            // Example: if a pattern such as "h:mm a" parses "2:30 PM", hours are
                            // 14 and minutes 30, giving (14*60+30)*60 = 52200.
                            tempDefault = (tempDefault*60) + date.getMinutes();
                            tempDefault = (tempDefault*60) + date.getSeconds();
                            defaultTime = tempDefault;
                            break TIME_LOOP;
                        }
                        catch (ParseException e) {}
                    }

                    mPrefs.setDefaultTimeOffset(defaultTime);
                }

                // The scheduling calls receive only the context, mboid and flex flag, so every
                // pref write above has to happen before them.
                mPrefs.setHasTimes(mHasTimes);
                Log.d(TAG, "onClick Apply: isManual=" + mPrefs.isManual() );
                // The saved manual setting picks between manual and automatic scheduling.
                if(mPrefs.isManual()){
                    CustomAlertNotifyService.scheduleManualAlerts(mContext, mMboid, mIsFlexModule);
                }
                else{
                    CustomAlertNotifyService.scheduleAutoAlerts(mContext, mMboid, mIsFlexModule);
                }
                ((SmartModuleActivity)mContext).supportInvalidateOptionsMenu();
                // Dismissal comes last, after all prefs are written and alerts scheduled.
                dialog.dismiss();
            }
        });
    }
}
