/*
 * Turns loosely formatted date and time text into a Calendar and renders it for display.
 * getDateTimeText first tries SpecialDateFormat's patterns with a literal 'T'. If none parse,
 * getCalendarFromString normalizes separators and tries DATE_FORMATS, then TIME_FORMATS. The
 * Calendar is then filled into a bracket-token mask from the component's "formatDateTime"
 * metadata, or formatted with a fixed pattern. Each failed pattern's ParseException is logged and
 * the next pattern is tried.
 */
package com.lormeno.mobileapp.ui.utilities;

import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    /**
     * Spaces are the separators because getCalendarFromString turns "/" and digit-to-digit "-"
     * into spaces. Parsing reads only a prefix and ignores trailing text, so a longer pattern must
     * come before its shorter prefix. Otherwise "yyyy MM dd" would accept "2031 03 04 10:15" and
     * drop the time.
     */
    public static final String[] DATE_FORMATS = new String[]{
            "yyyy MM dd hh:mm:ss a",
            "yyyy MM dd hh:mm a",
            "yyyy MM dd HH:mm:ss Z",
            "yyyy MM dd HH:mm:ss",
            "yyyy MM dd HH:mm Z",
            "yyyy MM dd HH:mm",
            "EEE dd MMM yyyy HH:mm:ss Z",
            "EEE d MMM yyyy HH:mm:ss Z",
            "yyyy MM dd hh:mm:ss a",
            "MM dd yyyy hh:mm:ss a",
            "MM dd yyyy HH:mm:ss",
            "M dd yyyy hh:mm:ss a",
            "M dd yyyy HH:mm:ss",
            "MMMM dd yyyy hh:mm a",
            "MMMM dd yyyy HH:mm",
            "MM dd yyyy hh:mm a",
            "MM dd yyyy HH:mm",
            "M dd yyyy hh:mm a",
            "M dd yyyy HH:mm",
            "M dd yy hh:mm a",
            "M dd yy HH:mm",
            "yyyy MM dd Z",
            "yyyy MM dd",
            "yyyy MM d",
            "MM dd yyyy",
            "MMMM dd yyyy"
    };

    /**
     * These are tried only after every date pattern fails and skip the year check. A time-only
     * parse leaves the date at the epoch day.
     */
    public static final String[] TIME_FORMATS = new String[]{
            "HH:mm:ss Z",
            "HH:mm Z",
            "hh:mm:ss a",
            "HH:mm:ss",
            "hh:mm a",
            "HH:mm"
    };

    /**
     * setDisplayFormat must return true before getDisplayDateString is called; until then
     * dateCalendar and mDisplayFormat are null.
     */
    private static class SpecialDateFormat {
        public static final String[] SPECIAL_INPUT_DATE_FORMATS = new String[] {
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                "yyyy/MM/dd'T'HH:mm:ssZZZZZ",
        };
        public Calendar dateCalendar;
        private String mDisplayFormat;
        private String mInputDate;

        public SpecialDateFormat(String inputDate) {
            mInputDate = inputDate;
        }

        /**
         * Reuses the matched input pattern with the quoted 'T' turned into a space, so the input's
         * "-" or "/" separator style is kept in the output.
         */
        private String getDisplayFormat(int index) {
            return SPECIAL_INPUT_DATE_FORMATS[index].replace("\'T\'", " ");
        }

        /**
         * Stops at the first pattern that parses and stores the Calendar and the display pattern
         * of the same index. Returns false, leaving both fields unset, when every pattern throws.
         */
        public boolean setDisplayFormat() {
            boolean result = false;

            for (int i = 0; i < SPECIAL_INPUT_DATE_FORMATS.length; i++) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat(SPECIAL_INPUT_DATE_FORMATS[i], Locale.US);
                    Date d = f.parse(mInputDate);
                    if (d != null) {
                        dateCalendar = dateToCalendar(d);
                        mDisplayFormat = getDisplayFormat(i);
                        result = true;
                        break;
                    }
                } catch (ParseException e) {
                    DebugLog.ex(e);
                }
            }
            return result;
        }

        /**
         * Formats in the default time zone, so the shown clock time and offset can differ from the
         * input's. A null result makes the caller keep the original text.
         */
        public String getDisplayDateString() {
            long millis = dateCalendar.getTimeInMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mDisplayFormat, Locale.US);
            String result = null;
            try {
                result = simpleDateFormat.format(new Date(millis));
            } catch (Exception e) {
                result = null;
                DebugLog.ex(e);
            }

            return result;
        }
    }

    /**
     * A non-empty "formatDateTime" mask takes precedence in both branches. componentText is
     * returned unchanged only when formatting fails.
     */
    public static String getDateTimeText(ComponentInterface component, String componentText) {
        String dateTimeText = componentText;

        //Do special conversion for when we know the exact format
        SpecialDateFormat specialDate = new SpecialDateFormat(componentText);
        if (specialDate.setDisplayFormat()) {
            if (AppUtility.isValidString(component.getMetaData("formatDateTime"))) {
                dateTimeText = applyMCDDateMask(component.getMetaData("formatDateTime"), specialDate.dateCalendar);
            } else {
                String text = specialDate.getDisplayDateString();
                if (text != null) {
                    dateTimeText = text;
                }
            }
        } else {
            // This is never null. Unparseable input yields the current time, so the fallback below
            // then shows now.
            Calendar currentDate = getCalendarFromString(componentText);
            // USE Metadata for special masks
            if (AppUtility.isValidString(component.getMetaData("formatDateTime"))) {
                dateTimeText = applyMCDDateMask(component.getMetaData("formatDateTime"), currentDate);
            } else {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy H:mm", Locale.US);
                    // Calendar months start at 0, hence the +1. Rebuilding the text drops seconds.
                    // For 14:05 on day 4 of month 3 of 2031 the string is "3/4/2031 14:5", which
                    // the numeric fields accept, and the next pattern prints "03/04/2031 02:05
                    // PM".
                    Date d = simpleDateFormat.parse(((currentDate.get(Calendar.MONTH) + 1)) + "/" + currentDate.get(Calendar.DAY_OF_MONTH) + "/" + currentDate.get(Calendar.YEAR) + " " + currentDate.get(Calendar.HOUR_OF_DAY) + ":" + currentDate.get(Calendar.MINUTE));

                    SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyy hh:mm a", Locale.US);
                    dateTimeText = fmt.format(d);
                } catch (ParseException e) {
                    DebugLog.ex(e);
                }
            }
        }
        return dateTimeText;
    }

    /*
        Supported mask tokens:
        [y] - Year
        [MM] - Month in year (January is 01)
        [MMM] - Month in year (Jan)
        [MMMM] - Month in year (January)
        [dd] - Day in month (01-31)
        [EEE] - Day in week (Tue)
        [EEEE] - Day in week (Tuesday)
        [h] - Hour in day (1-12)
        [hh] - Hour in day (01-12)
        [mm] - Minute in hour (00-59)
        [ss] - Second in minute
        [a] - A.M./P.M. marker
    */
    private static String applyMCDDateMask(String dateTimeString, Calendar targetDate) {
        String workingDTString = dateTimeString;

        // The closing bracket keeps "[MM]" from matching inside "[MMM]". Text outside tokens and
        // unknown tokens stay literal, so "[MMM] [dd], [y]" gives "Mar 04, 2031".
        workingDTString = workingDTString.replace("[y]", stringFromCalendar("y", targetDate));
        workingDTString = workingDTString.replace("[MM]", stringFromCalendar("MM", targetDate));
        workingDTString = workingDTString.replace("[MMM]", stringFromCalendar("MMM", targetDate));
        workingDTString = workingDTString.replace("[MMMM]", stringFromCalendar("MMMM", targetDate));
        workingDTString = workingDTString.replace("[dd]", stringFromCalendar("dd", targetDate));
        workingDTString = workingDTString.replace("[EEE]", stringFromCalendar("EEE", targetDate));
        workingDTString = workingDTString.replace("[EEEE]", stringFromCalendar("EEEE", targetDate));
        workingDTString = workingDTString.replace("[h]", stringFromCalendar("h", targetDate));
        workingDTString = workingDTString.replace("[hh]", stringFromCalendar("hh", targetDate));
        workingDTString = workingDTString.replace("[mm]", stringFromCalendar("mm", targetDate));
        workingDTString = workingDTString.replace("[ss]", stringFromCalendar("ss", targetDate));
        workingDTString = workingDTString.replace("[a]", stringFromCalendar("a", targetDate));

        return workingDTString;
    }

    private static Calendar dateToCalendar(Date date) {
        // Only the instant is carried over, into the default time zone and locale.
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static Calendar getCalendarFromString(String inputDate) {

        DebugLog.d("getCalendarFromString: date=" + inputDate);
        // Every path returns a Calendar, never null.
        if (inputDate == null || inputDate.trim().equals("")) return Calendar.getInstance();

        // Exactly ten digits are read as epoch seconds and scaled to milliseconds. Digit strings
        // of other lengths fall through to the patterns.
        if (inputDate.length() == 10 && inputDate.matches("[0-9]+")) {
            return dateToCalendar(new Date(Long.parseLong(inputDate) * 1000L)); //timestamp
        }

        // Normalizing "/" and "-" to spaces lets one space-separated pattern set cover all three
        // separators. The lookahead leaves the next digit free for the following dash, as in
        // "2031-3-4"; a '-' that starts a zone offset, after a space, stays.
        inputDate = inputDate.replace("/", " ").replaceAll("(\\d)-(?=\\d)", "$1 ");

        inputDate = inputDate.replace("  ", " ");
        // Dropping commas lets "Tue, 04 Mar 2031 10:15:00 +0000" fit "EEE dd MMM yyyy HH:mm:ss Z".
        inputDate = inputDate.replace(",", "");

        for (String f : DATE_FORMATS) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(f, Locale.US);
                Date d = simpleDateFormat.parse(inputDate);
                if (d != null) {
                    Calendar c = dateToCalendar(d);
                    // A wrong pattern can still succeed with a tiny year. For "03 04 2031", "yyyy
                    // MM dd" reads year 3 and rolls day 2031 forward. The year check rejects that,
                    // so the loop reaches "MM dd yyyy".
                    if (c.get(Calendar.YEAR) > 1600) {
                        return c;
                    }
                }
            } catch (ParseException e) {
                DebugLog.ex(e);
            }
        }

        for (String f : TIME_FORMATS) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(f, Locale.US);
                Date d = simpleDateFormat.parse(inputDate);
                if (d != null) {
                    return dateToCalendar(d);
                }
            } catch (ParseException e) {
                DebugLog.ex(e);
            }
        }
        return Calendar.getInstance();
    }

    private static String stringFromCalendar(String format, Calendar calendar) {
        // Locale.US keeps month names, day names and the AM/PM marker in English on any device.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

}
