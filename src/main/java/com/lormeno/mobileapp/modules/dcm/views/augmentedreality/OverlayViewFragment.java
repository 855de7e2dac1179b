/*
 * Lays a vertical column of text labels over a camera preview for a Flex module's stored items.
 * When the mode argument is non-zero and the module's data table exists, every row gets a
 * proximity value from FlexLocationsFilter, the rows are sorted, and each one becomes a white
 * label of its optional name and its distance in miles. With mode 0 or no table, only the camera
 * preview is returned.
 */
package com.lormeno.mobileapp.modules.dcm.views.augmentedreality;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.modules.dcm.components.FlexLocationsFilter;
import com.lormeno.mobileapp.modules.views.ModuleViewBase;

import java.util.ArrayList;

import camera.CameraPreview;

/**
 * The augmented-reality view of a Flex module: its items with a position laid over the camera,
 * nearest first, each with its distance; with no items the camera alone.
 */
public class OverlayViewFragment extends ModuleViewBase {
	/**
	 * Argument key for the mode; 0 turns the labels off.
	 */
	private static final String KEY_MODE = "key_mode";

	public static OverlayViewFragment newInstance(String mboId, int mode) {
		Bundle args = new Bundle();
		args.putString("key_mboId", mboId);
		args.putInt(KEY_MODE, mode);
		OverlayViewFragment fragment = new OverlayViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CameraPreview preview = new CameraPreview(mSmartActivity);
		LinearLayout overlay = new LinearLayout(mSmartActivity);
		overlay.setOrientation(LinearLayout.VERTICAL);
		preview.addView(overlay);
		FlexModuleDataTable table = new FlexModuleDataTable(mSmartActivity, mSelectedMboId);
		// Relies on the arguments set by newInstance, since getArguments() is dereferenced without
		// a check.
		if (getArguments().getInt(KEY_MODE) != 0 && table.exists()) {
			// All rows are read unfiltered, given a PROXIMITY value by updateProximity, and then
			// ordered by getSortedList.
			ArrayList<ContentValues> items = FlexLocationsFilter.getSortedList(
					FlexLocationsFilter.updateProximity(table.getContentValues(null, null, null, null), 0), -1);
			// The map pin title field names the column used for each label's name; when it is
			// absent, labels show only the distance.
			String nameColumn = (mConfigJsonData != null && mConfigJsonData.sharableFields != null)
					? mConfigJsonData.sharableFields.mapPinTitle : null;
			for (ContentValues item : items) {
				TextView label = new TextView(mSmartActivity);
				label.setTextColor(Color.WHITE);
				label.setPadding(16, 12, 16, 12);
				// For example, a title column value of "Cafe" and a proximity of "0.4" give "Cafe
				// – 0.4 mi"; with no title column the label is "0.4 mi".
				label.setText((nameColumn != null ? item.getAsString(nameColumn) + " – " : "")
						+ item.getAsString(FlexLocationsFilter.PROXIMITY) + " mi");
				overlay.addView(label);
			}
		}
		return preview;
	}
}
