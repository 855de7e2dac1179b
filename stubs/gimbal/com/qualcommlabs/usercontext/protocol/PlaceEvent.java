package com.qualcommlabs.usercontext.protocol;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: the device entered ("AT") or left
 * ("LEFT") a place at a time.
 */
public class PlaceEvent {
    public static final String PLACE_EVENT_TYPE_AT = "AT";
    public static final String PLACE_EVENT_TYPE_LEFT = "LEFT";

    private final String mEventType;
    private final Place mPlace;
    private final long mTime;

    public PlaceEvent(String eventType, Place place, long time) {
        mEventType = eventType;
        mPlace = place;
        mTime = time;
    }

    public String getEventType() {
        return mEventType;
    }

    /**
     * The name of the place.
     */
    public String getName() {
        return mPlace.getPlaceName();
    }

    public Place getPlace() {
        return mPlace;
    }

    public long getTime() {
        return mTime;
    }
}
