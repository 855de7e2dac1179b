/*
 * Turns numeric date and time parts into "MM-dd-yyyy", "hh:mm a" or "MM-dd-yyyy,hh:mm a" strings,
 * and reads such strings back. parseCalendar chooses one of three shared SimpleDateFormat
 * instances by looking for '-' and ':' in the input. Each parseX method re-parses the whole
 * string, pulls one Calendar field out of the result, and falls back to INVALID_VALUE when parsing
 * yields nothing.
 */
package com.lormeno.mobileapp.utilities;

import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeFactory
{
    private static final String TAG = "DateTimeFactory";
    private static final String DATE_SEP = "-";
    private static final String TIME_SEP = ":";
    private static final String DATE_PATTERN = "MM" + DATE_SEP +
                                               "dd" + DATE_SEP +
                                               "yyyy";
    private static final String TIME_PATTERN = "hh" + TIME_SEP
                                                    + "mm a";
    private static final String DATETIME_PATTERN = DATE_PATTERN + "," + TIME_PATTERN;
    private static final String DATE_END = ",";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(TIME_PATTERN);
    private static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat(DATETIME_PATTERN);
    /**
     * Returned by every parseX method when parseCalendar gives null, that is for null, empty,
     * unrecognised or unparseable input.
     */
    public static final int INVALID_VALUE = -1;

    public static String formatDate(int yr, int mon, int day)
    {
        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, so formatDate(2021, 0, 5) yields "01-05-2021".
        date.set(yr, mon, day);
        Log.d(TAG, "formatDate: yr=" + yr + ", mon=" + mon + ", day=" + day);
        return DateFormat.format(DATE_PATTERN, date).toString();
    }

    /**
     * @return formatted time string.
     */
    public static String formatTime(int hr, int min)
    {
        Log.d(TAG, "formatTime: hr=" + hr + ", min=" + min);
        Calendar time = Calendar.getInstance();
        // hr is taken as 0–23, but the "hh" pattern prints a 12-hour clock with an AM/PM marker,
        // so hr=14, min=5 formats as "02:05" followed by the PM marker.
        time.set(Calendar.HOUR_OF_DAY, hr);
        time.set(Calendar.MINUTE, min);
        Log.d(TAG, "formatTime2: hr=" + time.get(Calendar.HOUR_OF_DAY) + ", min=" + time.get(Calendar.MINUTE));
        return DateFormat.format(TIME_PATTERN, time).toString();
    }

    public static String formatDateTime(int yr, int mon, int day, int hr, int min)
    {
        Calendar date = Calendar.getInstance();
        date.set(yr, mon, day, hr, min);
        return DateFormat.format(DATETIME_PATTERN, date).toString();
    }

    private static DateTimeFormat determineDateTimeFormat(String formattedStr)
    {
        // Only the presence of the separators is checked: "03-04-2021,10:15 AM" is DATETIME,
        // "10:15 AM" is TIME, "03-04-2021" is DATE, and a string with neither is UNKNOWN.
        boolean hasDate = (formattedStr.indexOf(DATE_SEP)) >= 0;
        boolean hasTime = (formattedStr.indexOf(TIME_SEP)) >= 0;

        return hasDate ?
              hasTime ? DateTimeFormat.DATETIME : DateTimeFormat.DATE :
              hasTime ? DateTimeFormat.TIME : DateTimeFormat.UNKNOWN;
    }

    public static Calendar parseCalendar(String formattedStr)
    {
        // Check parameters. 
        if ((null == formattedStr) || (formattedStr.length() <= 0))
        {
            return null;
        }

        // UNKNOWN matches no branch below, so date stays null and null is returned without a parse
        // attempt.
        DateTimeFormat fmt = determineDateTimeFormat(formattedStr);
        Date date = null;
        try
        {
            if (DateTimeFormat.DATETIME.equals(fmt))
            {
                date = DATETIME_FORMAT.parse(formattedStr);
            }
            else if (DateTimeFormat.DATE.equals(fmt))
            {
                date = DATE_FORMAT.parse(formattedStr);
            }
            else if (DateTimeFormat.TIME.equals(fmt))
            {
                date = TIME_FORMAT.parse(formattedStr);
            }
        }
        catch (ParseException ex)
        {
            // A ParseException is only printed; date stays null and the method returns null.
            ex.printStackTrace();
        }

        if (null != date)
        {
            Calendar cal = Calendar.getInstance();
            // A TIME-only parse has no date fields, so the Calendar carries SimpleDateFormat's
            // default date of 1 January 1970, and parseYear on "10:15 AM" returns 1970.
            cal.setTime(date);
            return cal;
        }
        return null;
    }

    public static int parseYear(String formattedStr)
    {
        Calendar cal = parseCalendar(formattedStr);
        return (cal!=null)? cal.get(Calendar.YEAR) : INVALID_VALUE;
    }

    public static int parseMonth(String formattedStr)
    {
        Calendar cal = parseCalendar(formattedStr);
        return (cal!=null)? cal.get(Calendar.MONTH) : INVALID_VALUE;
    }

    public static int parseDay(String formattedStr)
    {
        Calendar cal = parseCalendar(formattedStr);
        return (cal!=null)? cal.get(Calendar.DAY_OF_MONTH) : INVALID_VALUE;
    }

    public static int parseHour(String formattedStr)
    {
        Calendar cal = parseCalendar(formattedStr);
        // HOUR_OF_DAY gives 0–23, so "02:05 PM" parses to 14.
        return (cal!=null)? cal.get(Calendar.HOUR_OF_DAY) : INVALID_VALUE;
    }

    public static int parseMinute(String formattedStr)
    {
        Calendar cal = parseCalendar(formattedStr);
        return (cal!=null)? cal.get(Calendar.MINUTE) : INVALID_VALUE;
    }
    
    private enum DateTimeFormat {
        DATE, TIME, DATETIME, UNKNOWN;
    }

}
