/*
 * Checks the menu list and the Notes list, module 1004, on the sample data. Rows open their
 * targets, and a recycled row takes its own height. Notes content is fetched only once, and items
 * can be deleted. A classification narrows the items through a guid IN (...) selection. change()
 * edits a config file in the data folder before or during a test to steer which path the app
 * takes.
 */
package com.lormeno.mobileapp.modules.lists;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_data.CTIsConfigData;
import com.lormeno.mobileapp.database.DatabaseUtilities;
import com.lormeno.mobileapp.database.tables.ClassificationToItemsTable;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.modules.customtext.CustomTextModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The menu list and the list of the users' items on the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class ListModulesTest extends AppTestBase {
    @Override
    protected String dataFolder() {
        return copySampleData();
    }

    @Test
    public void menuListRowOpensItsTarget() {
        SmartModuleActivity activity = launch();
        tap(activity, "More");
        tap(activity, "About");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.module_layout) instanceof CustomTextModule);
    }

    @Test
    public void menuListRowTakesItsItemsHeightWhenRecycled() throws Exception {
        // Raises the "call" row's rowHeight from 40 to 90 so it is taller than the first row.
        change("modules/flyout/config.json", "\"id\": \"call\" },\n          \"theme\": { \"rowHeight\": 40", "\"id\": \"call\" },\n          \"theme\": { \"rowHeight\": 90");
        SmartModuleActivity activity = launch();
        tap(activity, "More");
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();

        // Row 7 of the More list is the "call" row whose height was raised.
        int callUsHeight = rows.getView(7, null, list).getLayoutParams().height;
        assertTrue(callUsHeight > rows.getView(0, null, list).getLayoutParams().height);
        // Row 0's view is passed in as the view to reuse. The row it returns must take row 7's
        // height, not keep row 0's.
        assertEquals(callUsHeight, rows.getView(7, rows.getView(0, null, list), list).getLayoutParams().height);
    }

    @Test
    public void notesAreNotDownloadedAgainWhenTheirConfigIsOlder() throws Exception {
        SmartModuleActivity activity = launch();
        tap(activity, "Notes");
        tap(activity, "About");
        // Setting LastConfigDate from 1700000000 back to 1600000000 makes the config older than
        // the one already loaded, so the next visit must not fetch the content again.
        change("modules/notes/config.json", "\"LastConfigDate\": 1700000000", "\"LastConfigDate\": 1600000000");

        tap(activity, "Notes");
        assertTrue(Host.describe(activity).contains("[text] Opening hours changed"));
        // Matched with startsWith because the content URL can carry a query, such as the device
        // position.
        assertEquals(1, mBackOffice.getRequests().stream().filter(r -> r.startsWith("GET /modules/notes/content.xml")).count());
    }

    @Test
    public void eugListShowsItemsDeletesAConfirmedOneAndTellsWhenItIsEmpty() {
        SmartModuleActivity activity = launch();
        tap(activity, "Notes");
        assertFalse(Host.toastTexts(app()).contains("Nothing here yet"));
        assertTrue(Host.describe(activity).contains("[text] Opening hours changed"));

        tap(activity, "Summer party");
        assertTrue(Host.describe(activity).contains("body: On the 21st, in the garden."));
        tap(activity, "OK");

        // hold is a long press on the row, and OK confirms the delete.
        hold(activity, "Summer party");
        tap(activity, "OK");
        // The Notes table started with two items, so one row left means the confirmed item was
        // removed from storage, not just from the list.
        assertEquals(1, new ListDataTable(activity, "1004").getContentValues(null, null, null, null).size());
        assertFalse(Host.describe(activity).contains("Summer party"));

        hold(activity, "Opening hours changed");
        tap(activity, "OK");
        assertTrue(Host.toastTexts(app()).contains("Nothing here yet"));
    }

    @Test
    public void classificationSelectsItsItems() {
        SmartModuleActivity activity = launch();
        tap(activity, "Notes");
        // Builds a one-entry classification that maps c1 to item n2 from inline XML, the same form
        // the parser reads from content.
        CTIsConfigData ctis = new CTIsConfigData(com.lormeno.mobileapp.config_data.ParseConfigDataUtils.getXmlPullParser(
                new java.io.ByteArrayInputStream("<classificationToItems><cti classificationId=\"c1\" itemId=\"n2\"/></classificationToItems>".getBytes())));
        new ClassificationToItemsTable(activity, "1004").insertCTIData(ctis);

        String[] guids = { "n2" };
        assertEquals(1, new ListDataTable(activity, "1004")
                .getContentValues(null, DatabaseUtilities.formQuerySelection("guid", guids), guids, null).size());
        // formQuerySelection writes one "?" per array element, so a two-element array of nulls
        // gives two placeholders: only the length counts.
        assertEquals("guid IN (?, ?)", DatabaseUtilities.formQuerySelection("guid", new String[2]));
    }
}
