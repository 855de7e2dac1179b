/*
 * Tracks the ids of the places the device is at, from place events alone: an "at" event adds the
 * place's id and any other event type removes it. isAtPlace then answers by looking up the given
 * place's id.
 */
package com.lormeno.mobileapp.components.gimbal;

import com.qualcommlabs.usercontext.PlaceEventListener;
import com.qualcommlabs.usercontext.protocol.Place;
import com.qualcommlabs.usercontext.protocol.PlaceEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * The places the device is at, as the place events since listening began tell.
 */
public class GimbalGeofenceState implements PlaceEventListener {
    /**
     * A set, so a repeated "at" event for the same place still leaves one entry.
     */
    private final Set<Long> mAtPlaceIds = new HashSet<Long>();

    @Override
    public void placeEvent(PlaceEvent placeEvent) {
        if (PlaceEvent.PLACE_EVENT_TYPE_AT.equals(placeEvent.getEventType())) {
            mAtPlaceIds.add(placeEvent.getPlace().getId());
        } else {
            // Every event type other than "at" counts as leaving, and removing an id that is not
            // held changes nothing.
            mAtPlaceIds.remove(placeEvent.getPlace().getId());
        }
    }

    public boolean isAtPlace(Place place) {
        return mAtPlaceIds.contains(place.getId());
    }
}
