/*
 * Holds a place's editable fields and converts between them and a Gimbal Place, keeping address,
 * radius, contact number and the two audio flags as string attributes of the place. logPlace
 * writes a place's id, name, position and radius to the debug log.
 */
package com.lormeno.mobileapp.components.gimbal.demo_ui;

import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.qualcommlabs.usercontext.protocol.Place;
import com.qualcommlabs.usercontext.protocol.PlaceAttributes;

/**
 * A private place as the demo alerts edit it. Address, radius, contact number and the audio flags
 * are kept as attributes of the Gimbal place.
 */
public class GimbalPlaceData
{
    public String mName;
    public String mAddress;
    public int mRadius;
    public double mLatitude;
    public double mLongitude;
    /**
     * Not stored in a Place: toPlace drops it and the Place constructor sets it to 0.0.
     */
    public double mDistance;
    public String mContactNbr;
    public boolean mAudioAtPlace;
    public boolean mAudioLeftPlace;

    public GimbalPlaceData()
    {
    }

    public GimbalPlaceData(String name, String address, int radius, double latitude, double longitude,
                           double distance, String contactNbr, boolean audioAtPlace, boolean audioLeftPlace)
    {
        mName = name;
        mAddress = address;
        mRadius = radius;
        mLatitude = latitude;
        mLongitude = longitude;
        mDistance = distance;
        mContactNbr = contactNbr;
        mAudioAtPlace = audioAtPlace;
        mAudioLeftPlace = audioLeftPlace;
    }

    /**
     * The radius comes from place.getRadius(), not from the radius attribute that toPlace writes.
     * A flag is true only when its attribute is exactly "true", so a missing attribute or "TRUE"
     * gives false.
     */
    public GimbalPlaceData(Place place)
    {
        this(place.getPlaceName(), place.getPlaceAttributes().get("gimbal_place_attr_address"), place.getRadius(),
             place.getLatitude(), place.getLongitude(), 0.0, place.getPlaceAttributes().get("gimbal_place_attr_contact"),
             "true".equals(place.getPlaceAttributes().get("gimbal_place_attr_audio_atPlace")),
             "true".equals(place.getPlaceAttributes().get("gimbal_place_attr_audio_leftPlace")));
    }

    public Place toPlace()
    {
        // The radius is stored twice, as the place's own radius and as a string attribute, e.g.
        // 150 becomes "150". String.valueOf writes the flags as "true" or "false", which the Place
        // constructor above reads back.
        Place place = new Place(mName, mLatitude, mLongitude, mRadius);
        PlaceAttributes placeAttrs = place.getPlaceAttributes();
        placeAttrs.set("gimbal_place_attr_address", mAddress);
        placeAttrs.set("gimbal_place_attr_radius", String.valueOf(mRadius));
        placeAttrs.set("gimbal_place_attr_contact", mContactNbr);
        placeAttrs.set("gimbal_place_attr_audio_atPlace", String.valueOf(mAudioAtPlace));
        placeAttrs.set("gimbal_place_attr_audio_leftPlace", String.valueOf(mAudioLeftPlace));
        return place;
    }

    public static void logPlace(Place place, String msg)
    {
        DebugLog.d(msg, "place id=" + place.getId(), "name=" + place.getPlaceName(), "lat=" + place.getLatitude(),
                   "lng=" + place.getLongitude(), "radius=" + place.getRadius());
    }
}
