package com.qualcommlabs.usercontext;

import com.qualcommlabs.usercontext.protocol.PlaceEvent;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: told when the device enters or leaves
 * a place.
 */
public interface PlaceEventListener {
    void placeEvent(PlaceEvent placeEvent);
}
