/*
 * Shows dialogs that fill an input component: date, time, combined date and time, a list of class
 * options, and an image from the host activity. Each show method acts only when the view
 * implements ComponentInterface, and on a choice writes display text with setText and the value
 * under a ViewConstants metadata key. Date and time values are rebuilt as strings, parsed with
 * SimpleDateFormat and reformatted. On a parse failure the date and time pickers fall back to the
 * raw string, while the combined picker leaves the component unchanged. Image selection is
 * asynchronous: showSmartCamera stores the target component, and onImageRetrieved later writes the
 * result into it.
 */
package com.lormeno.mobileapp.ui.views;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.utilities.DateFormatter;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.lormeno.mobileapp.utilities.imagemanager.ImageManager;
import com.lormeno.mobileapp.utilities.imagemanager.OnImageRetrieve;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pickers implements OnImageRetrieve {
    
    private Context mContext;
    /**
     * Target of the pending image request; set by showSmartCamera and read when the image returns,
     * so a second request made before the first returns redirects the result.
     */
    private ComponentInterface mComponent;
    /**
     * Assigned only in showClassOptionsOnView; showSmartCamera passes whatever it holds, which is
     * null if no options dialog was opened through this instance.
     */
    private String mMboid;
    
    public Pickers(Context context) {
        mContext = context;
    }

    @Override
    public void onImageRetrieved(Intent imageData) {
        setImageOnView(imageData);
    }

    public void showDatePickerOnView(View view) {
        if(view instanceof ComponentInterface) {
            final ComponentInterface component = (ComponentInterface)view;

            // The picker opens on the date parsed from the component's current text.
            Calendar currentDate = DateFormatter.getCalendarFromString(component.getText());

            DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    
                    try {
                        SimpleDateFormat incomingFormat = new SimpleDateFormat("MM/dd/yyyy");
                        // DatePicker months start at 0, hence month+1: month 2 and day 5 give
                        // "3/5/" plus the year, which the display format turns into "03/05/" plus
                        // the year.
                        Date interpretedDate = incomingFormat.parse((month+1)+"/"+day+"/"+year);
                        SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy");
                        component.setText(displayFormat.format(interpretedDate));
                        // Metadata keeps the unpadded form, so it differs from the displayed text
                        // when the month or day has one digit.
                        component.setMetaData(ViewConstants.META_SELECTED_DATE, (month+1)+"/"+day+"/"+year);
                    } catch(ParseException e) {
                        DebugLog.ex(e);
                        
                        // The fallback writes the same unpadded string to both text and metadata.
                        component.setText((month+1)+"/"+day+"/"+year);
                        component.setMetaData(ViewConstants.META_SELECTED_DATE, (month+1)+"/"+day+"/"+year);
                    }
                }
                
            }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
            
            datePickerDialog.show();
        }
    }
    
    public void showTimePickerOnView(View view) {
        if(view instanceof ComponentInterface) {
            final ComponentInterface component = (ComponentInterface)view;

            Calendar currentDate = DateFormatter.getCalendarFromString(component.getText());

            // The final false argument opens the dialog in 12-hour mode.
            TimePickerDialog datePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                    try {
                        SimpleDateFormat incomingFormat = new SimpleDateFormat("HH:mm");
                        // The hour runs 0 to 23: hour 14 and minute 5 give "14:5", shown as "2:05
                        // PM" in an English locale.
                        Date interpretedDate = incomingFormat.parse((hour)+":"+minute);

                        SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");
                        component.setText(displayFormat.format(interpretedDate));
                        // Unlike the date picker, the stored value here is the 12-hour display
                        // string, under the same selected-date key.
                        component.setMetaData(ViewConstants.META_SELECTED_DATE, displayFormat.format(interpretedDate));
                    } catch(ParseException e) {
                        DebugLog.ex(e);
                        
                        component.setText(hour+":"+minute);
                        component.setMetaData(ViewConstants.META_SELECTED_DATE, hour+":"+minute);
                    }
                }
                
            }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false);
            
            datePickerDialog.show();
        }
    }
    
    public void showDateTimePickerOnView(View view) {
        if(view instanceof ComponentInterface) {
            final ComponentInterface component = (ComponentInterface)view;
            Calendar currentDate = DateFormatter.getCalendarFromString(component.getText());
            
            // The context must be a SmartModuleActivity; any other Context fails this cast with a
            // ClassCastException.
            View dateTimePickerView = ((SmartModuleActivity)mContext).getLayoutInflater().inflate(R.layout.datetimedialoglayout, null);
            
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Select Date and Time");
            builder.setView(dateTimePickerView);

            final DatePicker datePicker = (DatePicker)dateTimePickerView.findViewById(R.id.dtPickerDate);
            final TimePicker timePicker = (TimePicker)dateTimePickerView.findViewById(R.id.dtPickerTime);
            
            // Both pickers start from the date and time parsed from the current text.
            datePicker.updateDate(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
            timePicker.setCurrentHour(currentDate.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(currentDate.get(Calendar.MINUTE));
            
            
            builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {

                    // Builds the same month+1 date string as the date picker plus a 24-hour time,
                    // to match the "MM/dd/yyyy H:mm" pattern.
                    String date = datePicker.getMonth()+1+"/"+datePicker.getDayOfMonth()+"/"+datePicker.getYear();
                    String time = timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute();

                    try {
                        SimpleDateFormat incomingFormat = new SimpleDateFormat("MM/dd/yyyy H:mm");
                        Date interpretedDate = incomingFormat.parse(date+" "+time);

                        SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyy hh:mm a");
                        component.setText(displayFormat.format(interpretedDate));
                        component.setMetaData(ViewConstants.META_SELECTED_DATE, displayFormat.format(interpretedDate));
                    } catch(ParseException e) {
                        // A parse failure only logs, so the component's text and metadata stay as
                        // they were.
                        DebugLog.ex(e);
                    }
               }
            });

            // Only a Done button is set, so closing the dialog any other way writes nothing.
            builder.show();
            

        }
    }
    
    public void showClassOptionsOnView(View view, String mboid) {
        
        mMboid = mboid;
        
        if(view instanceof ComponentInterface) {
            final ComponentInterface component = (ComponentInterface)view;
            
            try {
                // The metadata must hold a JSON array of objects, each with "name" and "id";
                // invalid JSON or a missing name ends in the catch below, and no dialog is shown.
                String classOptionsJSONArray = component.getMetaData(ViewConstants.META_CLASSOPTIONS);
                final JSONArray classOptions = new JSONArray(classOptionsJSONArray);
                
                DebugLog.d("Class options as string: "+classOptions.toString());
                
                AlertDialog.Builder dropdownDialog = new AlertDialog.Builder(mContext);
                dropdownDialog.setTitle(component.getPlaceholderText());
                
                String[] dropdownOptions = new String[classOptions.length()];
                for(int i=0; i<classOptions.length(); i++) {
                    // List row i matches array index i, which lets the click handler map a tapped
                    // row back to its object.
                    dropdownOptions[i] = classOptions.getJSONObject(i).getString("name");
                }

                dropdownDialog.setItems(dropdownOptions, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        try {
                            JSONObject selectedItem = classOptions.getJSONObject(item);
                            // The option id goes into metadata and its name into the visible text.
                            component.setMetaData(ViewConstants.META_SELECTED_OPTION_ID, selectedItem.getString("id"));
                            component.setText(selectedItem.getString("name"));

                        } catch (JSONException e) {
                            DebugLog.ex(e);
                        }
                        dialog.dismiss();
                    }
                });
                
                dropdownDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                
                AlertDialog dialogPopup = dropdownDialog.create();
                dialogPopup.show();
                
            } catch(JSONException e) {
                DebugLog.ex(e);
            }
        }
    }
    
    public void showSmartCamera(View view) {
        if(view instanceof ComponentInterface) {
            // The component is kept so the asynchronous result can be written back in
            // setImageOnView; the context must be a SmartModuleActivity.
            mComponent = (ComponentInterface)view;
            
            ((SmartModuleActivity)mContext).retrieveImage(3, this, mMboid);
        }
    }
    
    private void setImageOnView(Intent imageData) {
        DebugLog.d("imageData=" + imageData);

        // ImageManager.sOutputFileUri is static and shared; the toast shows only when neither it
        // nor the intent holds anything.
        if (imageData == null && ImageManager.sOutputFileUri == null) {
            Toast.makeText(mContext, R.string.Select_local_image, Toast.LENGTH_SHORT).show();
        } else {
            String imageUri;

            // The static URI takes priority over the intent's data and is cleared at once, so a
            // later retrieval cannot pick it up again.
            if (ImageManager.sOutputFileUri != null) {
                imageUri = ImageManager.sOutputFileUri.toString();
                ImageManager.sOutputFileUri = null;
            } else {
                // imageData is non-null here, since the branch above handles the case where both
                // are null. It can still carry no image.
                imageUri = (imageData.getData() != null) ? imageData.getData().toString() : null;
            }

            DebugLog.d("imageUri=" + imageUri);

            // Nothing is written if no URI was found or no component is pending.
            if (imageUri != null && mComponent != null) {
                mComponent.setText(" ");
                mComponent.setImageUri(imageUri);
                mComponent.setMetaData(ViewConstants.META_SELECTED_IMAGE_URI, imageUri);
            } else {
                DebugLog.w("No valid image data found.");
            }
        }
    }
}
