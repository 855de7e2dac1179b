/*
 * Tags location rows with their distance from the device and orders them by it. updateProximity
 * writes a two-decimal distance in miles into each row's Proximity entry and can drop rows beyond
 * a radius. getSortedList then sorts by that entry and can cut the list to a count, so it expects
 * rows that updateProximity has already processed.
 */
package com.lormeno.mobileapp.modules.dcm.components;

import android.content.ContentValues;
import android.location.Location;

import com.lormeno.mobileapp.managers.location.LocationManager;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FlexLocationsFilter {
    public static final String PROXIMITY_FORMAT = "%.2f";

    public static final String PROXIMITY = "Proximity";
    public static final String LATITUDE = "Latitude";
    public static final String LONGITUDE = "Longitude";

    /**
     * Miles per meter: 1609.344 m × this factor ≈ 1.00 mile.
     */
    public static final double METERS2MILES = 0.00062137119223733d;

    /**
     * Parses the stored Proximity strings. A missing or unparseable value makes the pair compare
     * as equal.
     */
    private static class ProximityComparator implements Comparator<ContentValues> {
        public int compare(ContentValues cv1, ContentValues cv2) {
            int value = 0;
            try {
                double prox1 = Double.valueOf((String)cv1.get(PROXIMITY));
                double prox2 = Double.valueOf((String)cv2.get(PROXIMITY));
                value = Double.compare(prox1, prox2);
            }
            catch (Exception ex) {
                DebugLog.ex(ex);
            }

            return value;
        }
    }

    public static ArrayList<ContentValues> updateProximity(List<ContentValues> contentValuesAL, int maxDistance) {
        DebugLog.startPerformance();
        double currentLat = LocationManager.getInstance().getCurrentLatitude();
        double currentLong = LocationManager.getInstance().getCurrentLongitude();
        // Reused for every row. distanceBetween writes the distance in meters into results[0].
        float[] results = new float[1];
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        for (ContentValues contentValues : contentValuesAL) {
            try {
                // A row whose latitude or longitude is missing or not a number throws here. It is
                // logged and left out of the result, with no Proximity entry.
                Location.distanceBetween(currentLat, currentLong, Double.valueOf(contentValues.getAsString(LATITUDE)), Double.valueOf(contentValues.getAsString(LONGITUDE)), results);
                double prox = results[0] * METERS2MILES;
                // fixed locale so the value can be parsed back by ProximityComparator
                contentValues.put(PROXIMITY, String.format(Locale.US, PROXIMITY_FORMAT, prox));
                // The radius is in miles and is compared with the unrounded distance. Zero or a
                // negative value keeps every row. Rows are changed in place, so the caller's
                // objects also gain Proximity.
                if (maxDistance > 0) {
                    if (prox <= maxDistance) {
                        contentValuesList.add(contentValues);
                    }
                }
                else {
                    contentValuesList.add(contentValues);
                }
            }
            catch (Exception ex) {
                DebugLog.ex(ex);
            }
        }
        DebugLog.endPerformance();

        return contentValuesList;
    }

    public static ArrayList<ContentValues> getSortedList(ArrayList<ContentValues> contentValuesAL, int limit) {
        DebugLog.startPerformance();
        if (contentValuesAL != null) {
            //now sort this
            Collections.sort(contentValuesAL, new ProximityComparator());

            // Example: 10 rows with limit 3 keep rows 0 to 2 in a new list. A limit of zero or
            // less, or a list shorter than the limit, returns the sorted list itself. Null input
            // returns null.
            if (limit > 0 && contentValuesAL.size() >= limit) {
                //cut it off
                List<ContentValues> subList = contentValuesAL.subList(0, limit);
                if (subList != null) {
                    contentValuesAL = new ArrayList<>(subList);
                }
            }
        }
        DebugLog.endPerformance();
        return contentValuesAL;
    }
}
