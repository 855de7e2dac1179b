package com.lormeno.mobileapp.managers.location;

import android.content.Context;
import android.location.Location;

import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * The device's position, as Android's location service last knew it from any of its providers.
 */
public final class LocationManager {
	private static LocationManager sSelf;

	private final android.location.LocationManager mLocationService;

	/**
	 * Set up by the application; null before.
	 */
	public static LocationManager getInstance() {
		return sSelf;
	}

	public static void init(Context context) {
		sSelf = new LocationManager(context.getApplicationContext());
	}

	private LocationManager(Context context) {
		mLocationService = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The newest of the providers' last known locations; null when none is known or the app may
	 * not ask.
	 */
	private Location getLastKnownLocation() {
		Location best = null;
		try {
			for (String provider : mLocationService.getProviders(true)) {
				Location location = mLocationService.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			DebugLog.ex(e);
		}
		return best;
	}

	/**
	 * 0 when no location is known.
	 */
	public double getCurrentLatitude() {
		Location location = getLastKnownLocation();
		return (location != null) ? location.getLatitude() : 0.0;
	}

	public double getCurrentLongitude() {
		Location location = getLastKnownLocation();
		return (location != null) ? location.getLongitude() : 0.0;
	}
}
