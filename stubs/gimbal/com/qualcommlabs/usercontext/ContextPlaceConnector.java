package com.qualcommlabs.usercontext;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.qualcommlabs.usercontext.protocol.ContentDescriptor;
import com.qualcommlabs.usercontext.protocol.ContentEvent;
import com.qualcommlabs.usercontext.protocol.Place;
import com.qualcommlabs.usercontext.protocol.PlaceEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Gimbal context SDK and its place service, which cannot be had: keeps the places
 * (those of the service, given by addPlace with their content, and the user's private ones) and
 * follows the device's location. A place is entered when the location comes within its radius and
 * left when it goes out; each change is a place event, and the content the place has for it goes
 * out as a content event. Nothing is followed while the user's permission is off.
 */
public class ContextPlaceConnector implements LocationListener {
    private final Context mContext;
    private final ContextCoreConnector mCoreConnector;
    private final List<Place> mPlaces = new ArrayList<Place>();
    private final Set<Long> mAtPlaceIds = new HashSet<Long>();
    private final List<PlaceEventListener> mListeners = new ArrayList<PlaceEventListener>();
    private long mNextId = 1;
    private boolean mMonitoring;

    ContextPlaceConnector(Context context, ContextCoreConnector coreConnector) {
        mContext = context;
        mCoreConnector = coreConnector;
    }

    public void addPlaceEventListener(PlaceEventListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        if (!mMonitoring) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
            mMonitoring = true;
        }
    }

    public void removePlaceEventListener(PlaceEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * A place of the service, with the content it sends.
     */
    public void addPlace(Place place) {
        place.setId(mNextId++);
        mPlaces.add(place);
    }

    public Place createPrivatePlace(Place place) {
        place.setPrivate(true);
        addPlace(place);
        return place;
    }

    public void updatePrivatePlace(Place place) {
        for (int i = 0; i < mPlaces.size(); i++) {
            if (mPlaces.get(i).getId() == place.getId()) {
                mPlaces.set(i, place);
            }
        }
    }

    public void deletePrivatePlace(Place place) {
        for (int i = mPlaces.size() - 1; i >= 0; i--) {
            if (mPlaces.get(i).getId() == place.getId()) {
                mPlaces.remove(i);
            }
        }
        mAtPlaceIds.remove(place.getId());
    }

    public List<Place> getPrivatePlaces() {
        List<Place> places = new ArrayList<Place>();
        for (Place place : mPlaces) {
            if (place.isPrivate()) {
                places.add(place);
            }
        }
        return places;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!mCoreConnector.isPermissionEnabled()) {
            return;
        }
        for (Place place : new ArrayList<Place>(mPlaces)) {
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), place.getLatitude(), place.getLongitude(), distance);
            boolean atPlace = distance[0] <= place.getRadius();
            if (atPlace != mAtPlaceIds.contains(place.getId())) {
                String eventType = atPlace ? PlaceEvent.PLACE_EVENT_TYPE_AT : PlaceEvent.PLACE_EVENT_TYPE_LEFT;
                if (atPlace) {
                    mAtPlaceIds.add(place.getId());
                } else {
                    mAtPlaceIds.remove(place.getId());
                }
                PlaceEvent placeEvent = new PlaceEvent(eventType, place, location.getTime());
                for (PlaceEventListener listener : new ArrayList<PlaceEventListener>(mListeners)) {
                    listener.placeEvent(placeEvent);
                }
                List<ContentDescriptor> content = place.getContent(eventType);
                if (!content.isEmpty()) {
                    mCoreConnector.deliverContent(new ContentEvent(content, location.getTime()));
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
