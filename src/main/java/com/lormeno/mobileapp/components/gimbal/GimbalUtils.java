package com.lormeno.mobileapp.components.gimbal;

import java.text.DateFormat;
import java.util.Date;

/**
 * Helpers of the Gimbal screens.
 */
public class GimbalUtils {
    private GimbalUtils() {
    }

    /**
     * The date and time of a Gimbal event (milliseconds since 1970) as the device shows them.
     */
    public static String formDateTime(long time) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time));
    }
}
