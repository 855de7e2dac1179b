/*
 * Builds a geo URI query and starts a maps app for a result, so the base class leaves the module
 * when that app returns. The query comes from the arguments' coordinates, with the pin title as a
 * label in parentheses, or else from the module config's location.
 */
package com.lormeno.mobileapp.modules.activitylauncher.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lormeno.mobileapp.config_json.ConfigJsonSharableFieldData.ConfigJsonSharableFieldNames;
import com.lormeno.mobileapp.modules.activitylauncher.SmartModuleActivityLauncherBase;

/**
 * Directions: hands the item's position ("Latitude", "Longitude") to a maps app, or the module's
 * location when there is no position.
 */
public class ActionMapModule extends SmartModuleActivityLauncherBase {

	@Override
	protected void doActivity(Bundle argsBundle) {
		String latitude = (argsBundle != null) ? argsBundle.getString("Latitude") : null;
		String longitude = (argsBundle != null) ? argsBundle.getString("Longitude") : null;
		String query;
		if (latitude != null && longitude != null) {
			String label = argsBundle.getString(ConfigJsonSharableFieldNames.mapPinTitle);
			// Example: "12.5", "-3.1" and "Park" give 12.5,-3.1(Park).
			query = latitude + "," + longitude + (label != null ? "(" + label + ")" : "");
		} else if (mModuleConfigData != null && mModuleConfigData.location != null) {
			query = mModuleConfigData.location;
		} else {
			return;
		}
		// The whole query is URI-encoded and placed after geo:0,0?q=.
		startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query))), 0);
	}

	@Override
	protected void activityReturnedData(Intent resultData) {
	}
}
