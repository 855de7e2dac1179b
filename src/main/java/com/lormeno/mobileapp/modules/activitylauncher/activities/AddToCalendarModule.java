package com.lormeno.mobileapp.modules.activitylauncher.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;

import com.lormeno.mobileapp.modules.activitylauncher.SmartModuleActivityLauncherBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a calendar insert intent from the bundle strings datestart, timestart, dateend, timeend
 * and name, then starts it.
 */
public class AddToCalendarModule extends SmartModuleActivityLauncherBase{
    
    public static final String TAG = AddToCalendarModule.class.getSimpleName();
    /**
     * Holds the time part that convertFormat splits off a date string; addToCalendar reads it
     * right after each convertFormat call.
     */
    private String convertedTime = null;

    /**
     * TimeFormats holds the different kind of time formats possible for
     * date-times and time fields to be added to calendar intent.
     * All formats are java.text.SimpleDateFormat patterns.
     */
    public enum TimeFormats {
        /**
         * Order matters: calendarFormatter keeps the first pattern that parses, and parse()
         * accepts a match that leaves trailing text unread, so longer patterns come before their
         * shorter prefixes.
         */
        Format1("hh:mm:ss ZZ"),         // Eg, 04:23:23 -0700
        Format2("hh:mm ZZ"),            // Eg, 04:23 -0700
        Format3("hh:mm:ss a"),          // Eg, 04:23:23 AM
        Format4("hh:mm a"),             // Eg, 04:23 AM
        Format5("hh:mm:ss"),            // Eg, 04:23:23
        Format6("HH:mm");               // Eg, 14:23
        
        private final String timeFormat;
        
        TimeFormats(String s) {
            timeFormat = s;
        }
        
        @Override
        public String toString() {
            return this.timeFormat;
        }
    };
    
    /**
     * 
     * DateFormats holds the different kind of date formats possible for
     * date-times and date fields to be added to calendar intent.
     * All formats are java.text.SimpleDateFormat patterns.
     * 
     */
    public enum DateFormats {
        Format1("EEE, dd MMM yyyy HH:mm:ss Z"),     //Eg, Wed, 4 Jul 2001 12:08:56 -0700
        Format2("EEE, d MMM yyyy HH:mm:ss Z"),      //Eg, Wed, 4 Jul 2001 12:08:56 -0700
        Format3("EEE, dd MMM yyyy"),                //Eg, Wed, 4 Jul 2001
        Format4("EEE, d MMM yyyy"),                 //Eg, Wed, 4 Jul 2001
        Format5("MMMM dd yyyy hh:mm:"),             //Eg, July 04 2001 04:08
        Format6("MMMM dd yyyy"),                    //Eg, July 04 2001
        Format7("yyyy/MM/dd"),                      // eg - 2013/12/04
        Format8("yyyy/MM/dd hh:mm:ss"),             // eg - 2013/12/04 11:43:53
        Format9("yyyy/MM/dd hh:mm"),                // eg - 2013/12/04 11:43
        Format10("yyyy/MM/dd hh:mm:ss a"),          // eg - 2013/12/04 11:43:53 AM
        Format11("yyyy/MM/dd hh:mm a"),             // eg - 2013/12/04 11:43 AM
        Format12("MM/dd/yyyy hh:mm:ss a"),          // eg - 12/04/2013 11:43:53 AM
        Format13("MM/dd/yyyy hh:mm a"),             // eg - 12/04/2013 11:43 AM
        Format14("MM/dd/yyyy hh:mm:ss"),            // eg - 12/04/2013 11:43:53
        Format15("MM/dd/yyyy hh:mm"),               // eg - 12/04/2013 11:43
        Format16("M/dd/yyyy hh:mm:ss a"),           // eg - 2/04/2013 11:43:53 AM
        Format17("M/dd/yyyy hh:mm a"),              // eg - 2/04/2013 11:43 AM
        Format18("M/dd/yyyy hh:mm:ss"),             // eg - 2/04/2013 11:43:53
        Format19("M/dd/yyyy hh:mm"),                // eg - 2/04/2013 11:43
        Format20("MM/dd/yyyy"),                     // eg - 12/04/2013
        Format21("MMMM dd, yyyy"),                  // eg - December 04, 2013
        Format22("MMMM d, yyyy"),                   // eg - December 4, 2013
        Format23("EEEE, MMMM dd, yyyy");            // eg - Tuesday, December 04, 2013
        
        private final String dateFormat;
        
        DateFormats(String s) {
            dateFormat = s;
        }
        
        @Override
        public String toString() {
            return this.dateFormat;
        }
    };

    /**
     * Filled in enum order on each addToCalendar call; calendarFormatter tries them in list order.
     */
    private List<String> dateFormats = new ArrayList<String>();
    private List<String> timeFormats = new ArrayList<String>();

    private void dateFormatList() {
        for (DateFormats f : EnumSet.allOf(DateFormats.class)) {
            dateFormats.add(f.toString());
        }
    }
    
    private void timeFormatList() {
        for (TimeFormats f : EnumSet.allOf(TimeFormats.class)) {
            timeFormats.add(f.toString());
        }
    }
    
    /**
     * 
     * calendarFormatter takes a date, and list of possible formats to convert
     * the date into System time. If time is present, the function also 
     * returns time parsed into milliseconds. All possible formats for date and
     * time are present above as enum. The function tries to parse date with one 
     * format, and if it returns a 0 continues to parse date with next format. Once
     * it has the format that can convert into system time, it returns this time(in 
     * milliseconds). If no format can converts into system time, it returns 0;
     * 
     * @param date :String, date/time param::
     * @param formats :List, possible formats list
     * @param time:boolean, to find whether time need to be formatted
     * @return :long, date/time in milliseconds
     * 
     */
    @SuppressLint("SimpleDateFormat")
    private long calendarFormatter(String date, List<String> formats, boolean time) {
        long dateInMilli = 0;
        for (String format:formats) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            try {
                Date d = dateFormat.parse(date);
                // Time mode returns only the time of day as ms after midnight, e.g. "04:23:23 AM"
                // gives (4*3600 + 23*60 + 23) * 1000 = 15,803,000. Hours are read in the device
                // time zone, so a ZZ offset shifts the result.
                if (time) {
                    int h;
                    int m;
                    int s;
                    h = d.getHours();
                    m = (h * 60) + d.getMinutes();
                    s = (m * 60) + d.getSeconds();
                    dateInMilli = s * 1000;
                } else {
                    // Date mode gives epoch ms; zero or less counts as a miss and the next pattern
                    // is tried.
                    dateInMilli = d.getTime();
                    if (dateInMilli <= 0) {
                        dateInMilli = 0;
                        continue;
                    }
                }
                // Any successful time parse ends the loop, even a midnight one that yields 0.
                break;
            } catch (ParseException e) {
            }
        }
        // 0 when no pattern matched; callers treat 0 as absent.
        return dateInMilli;
    }
    
    /**
     * 
     * addToCalendar takes datestart, timestart, dateend, timeend Strings and
     * event name param as an input to generate Intent with appropriate
     * parameters for calendar in system. Note, it depends on the users calendar
     * app to take the parameters and render to UI on users system.
     * 
     * @param datestart
     *            :String, start date
     * @param timestart
     *            :String, start time
     * @param dateend
     *            :String, end date
     * @param timeend
     *            :String, end time
     * @param name
     *            :String, event name
     * @return :intent, to be called to add event to calendar
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Intent addToCalendar(String datestart, String timestart,
            String dateend, String timeend, String name) {
        
        boolean starttimeavailable = false;
        boolean endTimeAvailable = false;
        long dateStart = 0;
        long dateEnd = 0;
        long timeStartInMillis = 0L;
        long timeEndInMillis = 0L;
        String time;
        
        dateFormatList();
        timeFormatList();
        
        // A non-empty time string marks the time as available even if no pattern parses it and it
        // stays 0.
        if (null != timestart && timestart.length() > 0) {
            timeStartInMillis = calendarFormatter(timestart, timeFormats, true);
            starttimeavailable = true;
        }
        if (null != timeend && timeend.length() > 0) {
            timeEndInMillis = calendarFormatter(timeend, timeFormats, true);
            endTimeAvailable = true;
        }
        if (null != datestart && datestart.length() > 0) {
            time = "";
            // With no separate start time, a time inside the date string is split off, e.g.
            // "2013-12-04 11:43" gives date "2013/12/04 " and time "11:43", which parses as
            // 42,180,000 ms.
            datestart = convertFormat(datestart, timeStartInMillis);
            if (convertedTime != null) {
                time = convertedTime;
            }
            // The split-off time is used only when its third character is ':', i.e. it starts with
            // a two-digit hour.
            if (false == time.isEmpty() && time.length() > 0
                    && time.charAt(2) == ':') {
                timeStartInMillis = calendarFormatter(time, timeFormats, true);
                starttimeavailable = true;
            }

            dateStart = calendarFormatter(datestart, dateFormats, false);
        }
        if (null != dateend && dateend.length() > 0) {
            dateend = convertFormat(dateend, timeEndInMillis);
            // The end side uses any split-off time without the ':' check.
            if (convertedTime != null) {
                time = convertedTime;
                timeEndInMillis = calendarFormatter(time, timeFormats, true);
                endTimeAvailable = true;
            }

            dateEnd = calendarFormatter(dateend, dateFormats, false);
        }

        // A missing end date reuses the start date.
        if ((0 == dateEnd) && (0 != dateStart))
            dateEnd = dateStart;
        // If only one time is known, the other is set one hour (3,600,000 ms) away.
        if (starttimeavailable == false && endTimeAvailable == true) {
            timeStartInMillis = timeEndInMillis - (1000 * 60 * 60); // end time - 1 hour;
        }
        if (endTimeAvailable == false && starttimeavailable == true) {
            timeEndInMillis = timeStartInMillis + (1000 * 60 * 60); // start time + 1 hour;
        }
        
        // With no parsable dates, today is used: now minus seconds since midnight is today's
        // midnight to the second, e.g. at 10:15:30 that is 36,930 s, so the time offsets land on
        // today.
        if ((0 == dateStart) && (0 == dateEnd)) {
            Calendar c = Calendar.getInstance();
            dateStart = c.getTimeInMillis();
            dateEnd = c.getTimeInMillis();
            int h, m, s;

            h = c.get(Calendar.HOUR_OF_DAY);
            m = (h * 60) + c.get(Calendar.MINUTE);
            s = (m * 60) + c.get(Calendar.SECOND);
            int seconds_in_millis = s * 1000;

            if (timeStartInMillis != 0) {
                dateStart = dateStart - seconds_in_millis;
            }
            // The end date is moved back to midnight only when the end offset exceeds 360,000 ms;
            // otherwise the end stays at now plus that offset.
            if (timeEndInMillis > 360000) {
                dateEnd = dateEnd - seconds_in_millis;
            }
        }
        Intent intent;

        // ICS and later insert through CalendarContract; older releases use ACTION_EDIT with plain
        // extra keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent = new Intent(Intent.ACTION_INSERT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            intent.setType("vnd.android.cursor.item/event");
            if (null != name && name.length() > 0)
                intent.putExtra(CalendarContract.Events.TITLE, name);
            // Begin and end are the parsed date (midnight when its pattern has no time) plus the
            // time-of-day offset.
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dateStart
                    + timeStartInMillis);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dateEnd + timeEndInMillis);

        } else {
            intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            if (null != name && name.length() > 0)
                intent.putExtra("title", name);
            intent.putExtra("beginTime", dateStart + timeStartInMillis);
            intent.putExtra("endTime", dateEnd + timeEndInMillis);
        }
        return intent;
    }

    /**
     * Replaces '-' with '/'. When the string has ':' and no time was parsed yet, the part from two
     * characters before the first ':' goes to convertedTime and is cut from the returned date.
     */
    private String convertFormat(String date, long timeInMillis) {
        String formattedDate = date;
        convertedTime = null;
        formattedDate = formattedDate.replace("-", "/");
        if (formattedDate.contains(":")) {
            int index = formattedDate.indexOf(":");
            if (0 == timeInMillis) {

                convertedTime = formattedDate.substring(index - 2);
                formattedDate = formattedDate.substring(0, (index - 2));
                Log.d(TAG, "convertFormat: formattedDate="+formattedDate+", convertedTime="+convertedTime);
            }
        }
        return formattedDate;
    }
    
    @Override
    protected void activityReturnedData(Intent data) {
    }

    @Override
    protected void doActivity(Bundle argsBundle) {
        if( argsBundle != null ){
            String datestart = argsBundle.getString("datestart");
            String timestart = argsBundle.getString("timestart");
            String dateend = argsBundle.getString("dateend");
            String timeend = argsBundle.getString("timeend");
            String eventname = argsBundle.getString("name");
            
            Intent calendarIntent = this.addToCalendar(datestart, timestart, dateend, timeend, eventname);
            startActivityForResult(calendarIntent, 0);
        }
    }
}
