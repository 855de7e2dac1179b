package com.qualcommlabs.usercontext.protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: a place, a circle of a radius in
 * meters around a position, with the app's attributes and the content the service sends when the
 * device enters or leaves it.
 */
public class Place {
    private long mId;
    private String mPlaceName;
    private final double mLatitude;
    private final double mLongitude;
    private final int mRadius;
    private boolean mPrivate;
    private final PlaceAttributes mPlaceAttributes = new PlaceAttributes();
    private final Map<String, List<ContentDescriptor>> mContent = new HashMap<String, List<ContentDescriptor>>();

    public Place(String placeName, double latitude, double longitude, int radius) {
        mPlaceName = placeName;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getPlaceName() {
        return mPlaceName;
    }

    public void setPlaceName(String placeName) {
        mPlaceName = placeName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getRadius() {
        return mRadius;
    }

    public boolean isPrivate() {
        return mPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        mPrivate = isPrivate;
    }

    public PlaceAttributes getPlaceAttributes() {
        return mPlaceAttributes;
    }

    /**
     * Content the service sends when a place event of the type (PlaceEvent.PLACE_EVENT_TYPE_AT or
     * _LEFT) happens here.
     */
    public void addContent(String eventType, ContentDescriptor content) {
        getContent(eventType).add(content);
    }

    public List<ContentDescriptor> getContent(String eventType) {
        if (!mContent.containsKey(eventType)) {
            mContent.put(eventType, new ArrayList<ContentDescriptor>());
        }
        return mContent.get(eventType);
    }
}
