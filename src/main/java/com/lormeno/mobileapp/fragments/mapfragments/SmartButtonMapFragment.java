package com.lormeno.mobileapp.fragments.mapfragments;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.dialogs.FlexLocationSettingsAlert;
import com.lormeno.mobileapp.modules.dcm.components.FlexLocationsFilter;
import com.lormeno.mobileapp.modules.views.ModuleViewBase;

import java.util.ArrayList;

import map.MapView;

/**
 * The items of a Flex module on a map: a marker for each item with a position, titled by the map
 * pin column. An item without a position has no marker.
 */
public class SmartButtonMapFragment extends ModuleViewBase {
	private static final String KEY_ITEMS = "key_items";
	private static final String KEY_ADDRESS_COLUMN = "key_address_column";
	private static final String KEY_TITLE_COLUMN = "key_title_column";

	private FlexLocationSettingsAlert.FlexLocationAlertListener mLocationAlertListener;

	public static SmartButtonMapFragment newInstance(ArrayList<ContentValues> items, String addressColumn, String titleColumn,
			String mboId, String classificationId) {
		Bundle args = new Bundle();
		args.putParcelableArrayList(KEY_ITEMS, items);
		args.putString(KEY_ADDRESS_COLUMN, addressColumn);
		args.putString(KEY_TITLE_COLUMN, titleColumn);
		args.putString("key_mboId", mboId);
		args.putString("key_classificationId", classificationId);
		SmartButtonMapFragment fragment = new SmartButtonMapFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Told when the user changes the distance the map's locations are kept within.
	 */
	public void setLocationAlertListener(FlexLocationSettingsAlert.FlexLocationAlertListener listener) {
		mLocationAlertListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MapView map = new MapView(mSmartActivity);
		ArrayList<ContentValues> items = getArguments().getParcelableArrayList(KEY_ITEMS);
		String titleColumn = getArguments().getString(KEY_TITLE_COLUMN);
		for (ContentValues item : (items != null) ? items : new ArrayList<ContentValues>()) {
			try {
				double latitude = Double.parseDouble(item.getAsString(FlexLocationsFilter.LATITUDE));
				double longitude = Double.parseDouble(item.getAsString(FlexLocationsFilter.LONGITUDE));
				map.addMarker(latitude, longitude, (titleColumn != null) ? item.getAsString(titleColumn)
						: item.getAsString(getArguments().getString(KEY_ADDRESS_COLUMN)));
			} catch (RuntimeException e) {
				// no position: no marker
			}
		}
		return map;
	}
}
