/*
 * Runs the app under Robolectric and checks how it reacts to Gimbal place events. Before each test
 * one public place with a 100 m radius is registered through the place connector. Each test then
 * launches the module activity, moves the device with the Host helper and reads the screen back as
 * text to check notifications, dialogs and settings. moveTo is the step the location checks share:
 * it sets the position, lets pending work settle and returns the screen description, in that
 * order. The other tests cover turning the services off and on across launches, a missing API key,
 * and the private place list screens.
 */
package com.lormeno.mobileapp.components.gimbal;

import android.content.Intent;
import android.net.Uri;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.SmartAppCredentials;
import com.lormeno.mobileapp.components.gimbal.demo_ui.GimbalPvtPlaceListActivity;
import com.qualcommlabs.usercontext.ContextCoreConnectorFactory;
import com.qualcommlabs.usercontext.ContextPlaceConnectorFactory;
import com.qualcommlabs.usercontext.protocol.ContentDescriptor;
import com.qualcommlabs.usercontext.protocol.Place;
import com.qualcommlabs.usercontext.protocol.PlaceEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's credentials turn Gimbal on; the stand-in follows the device's location around a place
 * of 100 m with content for entering and leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class GimbalTest extends AppTestBase {
    // 0.0009 degrees of latitude are about 100 m
    private static final double LAT = 51.5;
    /**
     * Longitude never changes, so distance from the place is set by the latitude offset alone:
     * 0.0008 degrees is about 89 m, inside the radius, and 0.0010 is about 111 m, outside it.
     */
    private static final double LNG = -0.1;

    /**
     * Runs before every test, so each test finds the same place already registered.
     */
    @Before
    public void givePlace() {
        Place place = new Place("Harbour", LAT, LNG, 100);
        // Content for arriving: a title, a text and a deep-link URI that the Open button later
        // passes on as an intent extra.
        place.addContent(PlaceEvent.PLACE_EVENT_TYPE_AT, new ContentDescriptor("Welcome", "Harbour news", "com.lormeno.mobileapp://launch?mboid=2001"));
        // Content for leaving has no link, so it is only checked as notification text.
        place.addContent(PlaceEvent.PLACE_EVENT_TYPE_LEFT, new ContentDescriptor("Goodbye", "Come back soon", null));
        ContextPlaceConnectorFactory.get(app()).addPlace(place);
    }

    /**
     * The location is set before settling, so the description reflects any place event raised by
     * the move.
     */
    private String moveTo(SmartModuleActivity activity, double latitude) {
        Host.setLocation(app(), latitude, LNG);
        Host.settle(activity);
        return Host.describe(activity);
    }

    @Test
    public void enteringAndLeavingAPlaceNotifiesAndShowsTheContent() {
        SmartModuleActivity activity = launch();
        // Starting 0.002 degrees north, about 222 m away, puts the device outside the place, so
        // the next move is a clean entry.
        assertFalse(moveTo(activity, LAT + 0.002).contains("[notification]"));

        // Moving to the centre enters the place, which should show both the notification and the
        // dialog.
        String screen = moveTo(activity, LAT);
        assertTrue(screen, screen.contains("[notification] Welcome: Harbour news"));
        assertTrue(screen.contains("[dialog]\n[text] Welcome\n[text] Harbour news\n[button] Open"));
        tap(activity, "Open");
        // Takes the intent that tapping Open started and checks it carries the deep link from the
        // arrival content.
        Intent deepLink = shadowOf(app()).getNextStartedActivity();
        assertEquals(Uri.parse("com.lormeno.mobileapp://launch?mboid=2001"), deepLink.getParcelableExtra("key_deeplink_uri"));

        // Going back 0.002 degrees north leaves the place and raises the leaving content.
        screen = moveTo(activity, LAT + 0.002);
        assertTrue(screen.contains("[notification] Goodbye: Come back soon"));
    }

    @Test
    public void aPlaceIsEnteredWithinItsRadiusOnly() {
        SmartModuleActivity activity = launch();
        // About 111 m from the centre, just past the 100 m radius, so no entry is expected.
        assertFalse(moveTo(activity, LAT + 0.0010).contains("[notification] Welcome"));
        // About 89 m from the centre, inside the radius, so this move enters.
        assertTrue(moveTo(activity, LAT + 0.0008).contains("[notification] Welcome"));
        // no second entry while inside, and leaving needs the way out of the radius
        String screen = moveTo(activity, LAT + 0.0002);
        assertFalse(screen.contains("Goodbye"));
        // Splitting on the marker gives one more part than there are markers, so 2 means the one
        // Welcome notification is still the only one.
        assertEquals(2, screen.split("\\[notification\\]").length);
        // About 111 m again, outside the radius, so this move finally counts as leaving.
        assertTrue(moveTo(activity, LAT + 0.0010).contains("Goodbye"));
    }

    @Test
    public void settingsTurnTheServicesOffAndOn() {
        SmartModuleActivity activity = launch();
        tap(activity, "Settings");
        // The box starts checked because the app's credentials enable Gimbal.
        assertTrue(Host.describe(activity).contains("[x] Gimbal services"));
        tap(activity, "Gimbal services");
        assertTrue(Host.describe(activity).contains("[ ] Gimbal services"));
        // Unchecking the box also turns off permission at the core connector, not just the setting
        // shown.
        assertFalse(ContextCoreConnectorFactory.get(app()).isPermissionEnabled());
        // With the services off, even standing at the centre raises no notification.
        assertFalse(moveTo(activity, LAT).contains("[notification]"));

        // the state is kept for the next start of the app
        activity = launch();
        // After a fresh launch permission is still off, so the switch state is kept between
        // starts.
        assertFalse(ContextCoreConnectorFactory.get(app()).isPermissionEnabled());
        tap(activity, "Settings");
        tap(activity, "Gimbal services");
        // Moves out first so that the next move to the centre counts as a new entry.
        moveTo(activity, LAT + 0.002);
        assertTrue(moveTo(activity, LAT).contains("[notification] Welcome"));
    }

    @Test
    public void servicesWithoutAnApiKeyFailWithAnError() {
        // The credentials object comes from getInstance and is changed in place, so the key is
        // saved here and put back in the finally block for later tests.
        String apiKey = SmartAppCredentials.getInstance(app()).getConfigJsonGimbalData().mGimbalApiKey;
        SmartAppCredentials.getInstance(app()).getConfigJsonGimbalData().mGimbalApiKey = null;
        try {
            SmartModuleActivity activity = launch();
            tap(activity, "Settings");
            // The two taps switch the box off and on again; the test expects turning on without a
            // key to fail with error 1 and leave the box unchecked.
            tap(activity, "Gimbal services");
            tap(activity, "Gimbal services");
            assertTrue(Host.toastTexts(app()).contains("Error 1 - No Gimbal API key"));
            assertTrue(Host.describe(activity).contains("[ ] Gimbal services"));
        } finally {
            SmartAppCredentials.getInstance(app()).getConfigJsonGimbalData().mGimbalApiKey = apiKey;
        }
    }

    @Test
    public void privatePlacesAreEnteredEditedDeletedAndCreated() {
        launch();
        // The place list is built straight through Robolectric, after launch() has set up the app.
        GimbalPvtPlaceListActivity list = Robolectric.buildActivity(GimbalPvtPlaceListActivity.class).setup().get();
        tap(list, "Enter manually");
        Host.type(list, "Name", "Bean");
        Host.type(list, "Latitude", "51.51");
        Host.type(list, "Longitude", "-0.1");
        // "fifty" is not a number, so Add is expected to show an Invalid data toast and create no
        // row.
        Host.type(list, "Radius (m)", "fifty");
        tap(list, "Add");
        assertTrue(Host.toastTexts(app()).contains("Invalid data"));
        assertFalse(Host.describe(list).contains("[text] Bean"));

        tap(list, "Enter manually");
        // Only the radius is typed again; the test expects the name and coordinates typed earlier
        // to still be in the form.
        Host.type(list, "Radius (m)", "50");
        tap(list, "Add");
        tap(list, "Bean");
        Host.type(list, "Name", "Bean Café");
        tap(list, "Sound on arrival");
        tap(list, "Save");
        // Index 0 is safe only because this is the sole private place.
        Place place = ContextPlaceConnectorFactory.get(app()).getPrivatePlaces().get(0);
        assertEquals("Bean Café", place.getPlaceName());
        assertEquals(50, place.getRadius());

        // 51.5102 is 0.0002 degrees, about 22 m, from the place at 51.51, which is well inside its
        // 50 m radius.
        Host.setLocation(app(), 51.5102, -0.1);
        Host.settle(list);
        String screen = Host.describe(list);
        assertTrue(screen.contains("[text] Bean Café (here)"));
        // The list marks the place as here and shows an AT event dialog, which OK closes.
        assertTrue(screen.contains("[text] AT Bean Café"));
        tap(list, "OK");

        tap(list, "Bean Café (here)");
        tap(list, "Delete");
        assertTrue(ContextPlaceConnectorFactory.get(app()).getPrivatePlaces().isEmpty());

        // a place created where the device is, with its address
        tap(list, "Add here");
        Host.type(list, "Name", "Kiosk");
        Host.type(list, "Address", "1 Park Rd");
        Host.type(list, "Radius (m)", "30");
        tap(list, "OK");
        place = ContextPlaceConnectorFactory.get(app()).getPrivatePlaces().get(0);
        assertEquals(51.5102, place.getLatitude(), 1e-9);
        // The typed address is stored as a place attribute under this key, not as a field of its
        // own.
        assertEquals("1 Park Rd", place.getPlaceAttributes().get("gimbal_place_attr_address"));
    }
}
