/*
 * Lists the private places from the place connector, marking those the geofence state reports the
 * device at, and lets the user add, edit, delete or map them through alert dialogs. The activity
 * and its GimbalGeofenceState both listen for place events from onCreate until onDestroy; every
 * event rebuilds the list and may sound an audio alert. Each create, update or delete goes to the
 * connector and then reloads the list, so the rows and mPlaces stay in step by position.
 */
package com.lormeno.mobileapp.components.gimbal.demo_ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.ActivityBase;
import com.lormeno.mobileapp.components.gimbal.GimbalEngine;
import com.lormeno.mobileapp.components.gimbal.GimbalGeofenceState;
import com.lormeno.mobileapp.components.gimbal.GimbalUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.qualcommlabs.usercontext.ConnectorPermissionChangeListener;
import com.qualcommlabs.usercontext.ContextPlaceConnector;
import com.qualcommlabs.usercontext.ContextPlaceConnectorFactory;
import com.qualcommlabs.usercontext.PlaceEventListener;
import com.qualcommlabs.usercontext.protocol.Place;
import com.qualcommlabs.usercontext.protocol.PlaceEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's private places: add one at the device's location or by its position, edit, delete
 * or map one. The places the device is at are marked, and a place event of a place with its audio
 * flag on sounds the audio alert.
 */
public class GimbalPvtPlaceListActivity extends ActivityBase
        implements GimbalCreatePlaceAlert.GimbalCreatePlaceAlertListener, PlaceEventListener,
            ConnectorPermissionChangeListener, AdapterView.OnItemClickListener, View.OnClickListener
{
    private ContextPlaceConnector mPlaceConnector;
    /**
     * A new instance per activity, so it starts empty each time this screen is created.
     */
    private GimbalGeofenceState mGeofenceState = new GimbalGeofenceState();
    /**
     * Row positions in the list view index into this list; showPlaces replaces it on each call.
     */
    private List<Place> mPlaces = new ArrayList<Place>();
    private ListView mListView;
    private GimbalCreatePlaceAlert mCreatePlaceAlert;
    private GimbalEnterPlaceAlert mEnterPlaceAlert;
    private GimbalEditPlaceAlert mEditPlaceAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gimbal_place_list);
        setTitle(R.string.Private_places);
        mListView = (ListView) findViewById(R.id.gimbalPlaceList_list);
        mListView.setOnItemClickListener(this);
        findViewById(R.id.gimbalPlaceList_add).setOnClickListener(this);
        findViewById(R.id.gimbalPlaceList_enter).setOnClickListener(this);
        mCreatePlaceAlert = new GimbalCreatePlaceAlert(this, this);
        mEnterPlaceAlert = new GimbalEnterPlaceAlert(this);
        mEditPlaceAlert = new GimbalEditPlaceAlert(this);

        // The connector is set before showPlaces, which reads it.
        mPlaceConnector = ContextPlaceConnectorFactory.get(this);
        // Registers both this activity and mGeofenceState for place events; onDestroy removes the
        // same two.
        GimbalEngine.startListenPlaceEvents(this, mPlaceConnector, this, this, mGeofenceState, false);
        showPlaces();
    }

    @Override
    protected void onDestroy()
    {
        mPlaceConnector.removePlaceEventListener(this);
        mPlaceConnector.removePlaceEventListener(mGeofenceState);
        super.onDestroy();
    }

    private void showPlaces()
    {
        // The rows follow the connector's order. For places A and B with the device at B, the rows
        // read "A" and "B" followed by the localized "here" text in parentheses.
        mPlaces = mPlaceConnector.getPrivatePlaces();
        List<String> names = new ArrayList<String>();
        for (Place place : mPlaces)
        {
            names.add(mGeofenceState.isAtPlace(place) ? place.getPlaceName() + " (" + getString(R.string.here) + ")" : place.getPlaceName());
        }
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onClick(View view)
    {
        // Any other click, i.e. the enter button, opens the enter-place alert with no initial
        // value.
        if (view.getId() == R.id.gimbalPlaceList_add)
        {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider's last known location is used; when it is null a toast is
            // shown and no dialog opens.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
            {
                Toast.makeText(this, R.string.No_location, Toast.LENGTH_SHORT).show();
                return;
            }
            mCreatePlaceAlert.showAlert(location.getLatitude(), location.getLongitude());
        }
        else
        {
            mEnterPlaceAlert.showAlert(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position is valid in mPlaces because the adapter was built from this same list.
        mEditPlaceAlert.showAlert(mPlaces.get(position));
    }

    @Override
    public void onCreatePrivatePlace(GimbalPlaceData placeData)
    {
        createPvtPlace(placeData);
    }

    public void createPvtPlace(GimbalPlaceData placeData)
    {
        // The place is built from the edited fields by toPlace, then the list is reloaded from the
        // connector.
        mPlaceConnector.createPrivatePlace(placeData.toPlace());
        showPlaces();
    }

    public void updatePvtPlace(Place place)
    {
        mPlaceConnector.updatePrivatePlace(place);
        showPlaces();
    }

    public void deletePvtPlace(Place place)
    {
        mPlaceConnector.deletePrivatePlace(place);
        showPlaces();
    }

    public void showPvtPlaceInMap(GimbalPlaceData placeData)
    {
        // E.g. latitude 40.5, longitude -3.25 and name "My Home" give
        // "geo:40.5,-3.25?q=40.5,-3.25(My%20Home)"; the name is encoded so spaces do not break the
        // URI.
        String position = placeData.mLatitude + "," + placeData.mLongitude;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(placeData.mName) + ")")));
    }

    @Override
    public void placeEvent(PlaceEvent placeEvent)
    {
        // The list is rebuilt on every event, at or left, before any alert.
        showPlaces();
        GimbalPlaceData placeData = new GimbalPlaceData(placeEvent.getPlace());
        // An "at" event checks mAudioAtPlace and any other type checks mAudioLeftPlace, so a left
        // event for a place with only the at-flag on sounds nothing.
        if (PlaceEvent.PLACE_EVENT_TYPE_AT.equals(placeEvent.getEventType()) ? placeData.mAudioAtPlace : placeData.mAudioLeftPlace)
        {
            // A new alert per event: event type and place name as the first text, the formatted
            // event time as the second.
            new GimbalPlaceAudioAlert(this).showAlert(placeEvent.getEventType() + " " + placeEvent.getName(),
                                                      GimbalUtils.formDateTime(placeEvent.getTime()));
        }
    }

    @Override
    public void permissionChanged(Boolean enabled)
    {
        // Only logs the change; the list is not refreshed.
        DebugLog.d("enabled=" + enabled);
    }
}
