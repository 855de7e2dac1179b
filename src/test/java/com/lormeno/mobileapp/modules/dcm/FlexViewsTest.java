/*
 * Runs the Flex module over a copy of the sample data, opening views by tapping text and checking
 * the screen description, the started intents, the bookmarks and the module's data table. Most
 * tests start from the Places tab through openPlaces. Some set the device location first, because
 * the nearby list, the overlay and their distances depend on it.
 * listQueryFiltersBySearchRefineAndBookmarks calls the list query directly through names, which
 * builds it from the activity's current search, refine and bookmark settings. One test edits the
 * copied config before launch to turn on delete by long press.
 */
package com.lormeno.mobileapp.modules.dcm;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.KeywordProperty;
import com.lormeno.mobileapp.components.SmartBookmarks;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.modules.dcm.views.DCMInputViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import launcher.Host;
import map.MapView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flex module's views and their actions on the sample places.
 */
@RunWith(RobolectricTestRunner.class)
public class FlexViewsTest extends AppTestBase {
    @Override
    protected String dataFolder() {
        // Works on a copy, so change() can edit files such as the module config without touching
        // the sample data.
        return copySampleData();
    }

    private SmartModuleActivity openPlaces() {
        SmartModuleActivity activity = launch();
        tap(activity, "Places");
        return activity;
    }

    @Test
    public void listShowsTheClassificationsItemsAndOpensAnItem() {
        SmartModuleActivity activity = openPlaces();
        String screen = Host.describe(activity);
        // Only the first classification's items show at first, so Riverside Park, a park, is
        // missing until Parks is tapped.
        assertTrue(screen, screen.contains("[text] Blue Bean Café") && !screen.contains("Riverside Park"));

        tap(activity, "Parks");
        assertTrue(Host.describe(activity).contains("[text] Riverside Park"));

        tap(activity, "Riverside Park");
        // The detail view shows the item's phone number.
        assertTrue(Host.describe(activity).contains("[text] 555-0103"));
    }

    @Test
    public void detailButtonsBookmarkShareMapAndDelete() {
        SmartModuleActivity activity = openPlaces();
        tap(activity, "Corner Roastery");

        tap(activity, "Bookmark");
        // Bookmarks are keyed by the module mboid 2001 and the item guid p2.
        assertTrue(new SmartBookmarks(activity).isBookmarked("2001", "p2"));

        tap(activity, "Share");
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps the share intent in a chooser and sets the item name as its subject.
        assertEquals("Corner Roastery", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

        tap(activity, "555-0102");
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The phone button opens the dialer rather than placing a call.
        assertEquals("tel:555-0102", call.getDataString());

        tap(activity, "Directions");
        // Directions builds a geo query that starts with the item's latitude.
        assertTrue(shadowOf(app()).getNextStartedActivity().getData().toString().startsWith("geo:0,0?q=40.7306"));

        tap(activity, "Delete");
        tap(activity, "OK");
        // Two rows left means the confirmed delete removed exactly one of the three places.
        assertEquals(2, new FlexModuleDataTable(activity, "2001").getContentValues(null, null, null, null).size());
    }

    @Test
    public void holdingARowAsksToDeleteItWithoutOpeningIt() throws Exception {
        // Turns on delete by inserting hasDelete right after hasMark in the copied config, before
        // the app reads it.
        change("modules/places/config.json", "\"hasMark\": 0,", "\"hasMark\": 0, \"hasDelete\": 1,");
        SmartModuleActivity activity = openPlaces();
        hold(activity, "Corner Roastery");
        String screen = Host.describe(activity);
        // The delete prompt shows while the phone number is absent, so holding the row did not
        // open its detail.
        assertTrue(screen, screen.contains("Delete this item?") && !screen.contains("[text] 555-0102"));

        tap(activity, "OK");
        assertEquals(2, new FlexModuleDataTable(activity, "2001").getContentValues(null, null, null, null).size());
    }

    @Test
    public void inputViewOfAModuleWithoutConfigOpensEmpty() {
        SmartModuleActivity activity = launch();
        // No module has the id "none", and a 1x1 bitmap is enough for the input view to open
        // without its config.
        activity.launchModuleContainer(DCMInputViewFragment.newInstance("none", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 0), true);
        Host.settle(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.module_layout) instanceof DCMInputViewFragment);
    }

    @Test
    public void listQueryFiltersBySearchRefineAndBookmarks() {
        SmartModuleActivity activity = openPlaces();
        FlexModuleDataTable table = new FlexModuleDataTable(activity, "2001");

        activity.setCurModuleSearchKeywords(new KeywordProperty[] { new KeywordProperty("oak"), new KeywordProperty("roast") });
        // Both search words are set, and the test expects only Corner Roastery to match them.
        assertEquals("[Corner Roastery]", names(table, activity));

        activity.setCurModuleSearchKeywords(null);
        activity.setCurModuleRefineKeywords(new KeywordProperty[] { new KeywordProperty("breakfast"), new KeywordProperty("outdoors") }, false);
        assertEquals("[Corner Roastery, Riverside Park]", names(table, activity));

        activity.setCurModuleRefineKeywords(null, false);
        new SmartBookmarks(activity).onBookmarkPressed("2001", "p3");
        activity.setUsesBookmarkFilter(true);
        // With the bookmark filter on, only the bookmarked p3 is listed.
        assertEquals("[Riverside Park]", names(table, activity));
        // No exception text reached the screen while the filters changed.
        assertFalse(Host.describe(activity).contains("Exception"));
    }

    /**
     * Opens the search box from the options and submits the words, as a user would.
     */
    private void search(SmartModuleActivity activity, String words) {
        tap(activity, "Options");
        tap(activity, "Search");
        Host.type(activity, "Search", words);
        tap(activity, "OK");
    }

    @Test
    public void searchFromTheOptionsListsTheMatchingItemsAndNoneWithoutAMatch() {
        SmartModuleActivity activity = openPlaces();
        search(activity, "roast");
        String screen = Host.describe(activity);
        assertTrue(screen, screen.contains("[text] Corner Roastery") && !screen.contains("Blue Bean"));

        search(activity, "zzz");
        screen = Host.describe(activity);
        assertFalse(screen, screen.contains("Corner Roastery") || screen.contains("Blue Bean"));
    }

    @Test
    public void foldersOpenTheirItems() {
        SmartModuleActivity activity = openPlaces();
        tap(activity, "Options");
        tap(activity, "Folders");
        tap(activity, "Parks");
        assertTrue(Host.describe(activity).contains("[text] Riverside Park"));
    }

    @Test
    public void mapShowsTheListsItemsAsMarkers() {
        SmartModuleActivity activity = openPlaces();
        tap(activity, "Options");
        tap(activity, "Map");
        // The map is found by its type in the decor view tree, as it has no known id here.
        MapView map = (MapView) find(activity.getWindow().getDecorView(), MapView.class);
        // The test expects a marker for each listed item, in list order.
        assertEquals(Arrays.asList("Blue Bean Café", "Corner Roastery"), map.getMarkerTitles());
    }

    @Test
    public void moduleWithoutItemsShowsItsEmptyView() {
        SmartModuleActivity activity = launch();
        tap(activity, "More");
        tap(activity, "Events");
        assertTrue(Host.describe(activity).contains("[text] No events yet"));
    }

    @Test
    public void locationSettingsNarrowTheNearbyList() {
        Host.setLocation(app(), 40.7306, -73.9866);
        SmartModuleActivity activity = launch();
        tap(activity, "More");
        tap(activity, "Nearby");
        assertTrue(Host.describe(activity).contains("Riverside Park"));

        tap(activity, "Location settings");
        // The overlay puts Riverside Park at 4.93 mi from this spot, so a 3 mile limit drops it
        // while Blue Bean Café at 1.60 mi stays.
        Host.type(activity, "Miles", "3");
        tap(activity, "OK");
        String screen = Host.describe(activity);
        assertTrue(screen, screen.contains("[text] Blue Bean Café") && !screen.contains("Riverside Park"));
    }

    @Test
    public void overlayLaysTheItemsOverTheCameraNearestFirst() {
        Host.setLocation(app(), 40.7306, -73.9866);
        SmartModuleActivity activity = launch();
        tap(activity, "More");
        tap(activity, "Look around");
        tap(activity, "Camera");
        String screen = Host.describe(activity);
        // The device is set at Corner Roastery, so it shows 0.00 mi and comes before the farther
        // Blue Bean Café.
        assertTrue(screen, screen.indexOf("Corner Roastery – 0.00 mi") < screen.indexOf("Blue Bean Café – 1.60 mi")
                && screen.contains("Riverside Park – 4.93 mi"));
    }

    /**
     * Searches depth-first, the view itself before its children, and returns the first match or
     * null.
     */
    private static android.view.View find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String names(FlexModuleDataTable table, SmartModuleActivity activity) {
        ArrayList<String> names = new ArrayList<String>();
        // The query is built from the activity, so the search, refine and bookmark settings set on
        // it just before apply to this result.
        for (ContentValues row : table.rawQueryTable(FlexModuleDataTable.dcmFullQueryListDataTable(activity, "name",
                table.getTableName(), null, null, "2001", null, false))) {
            names.add(row.getAsString("name"));
        }
        return names.toString();
    }
}
