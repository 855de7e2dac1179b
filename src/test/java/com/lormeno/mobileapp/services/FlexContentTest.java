package com.lormeno.mobileapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.database.tables.ClassificationToItemsTable;
import com.lormeno.mobileapp.database.tables.ClassificationsTable;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.database.tables.KeywordsTable;
import com.lormeno.mobileapp.services.sync_svr.DCMContentDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A Flex module's content: downloaded when the module loads, stored, not downloaded again while
 * unchanged, its errors reported; the device's position on the content URL; stand-alone files.
 */
@RunWith(RobolectricTestRunner.class)
public class FlexContentTest extends AppTestBase {

    /**
     * Counts log entries with contains, not equals, so requests with a query string after
     * content.xml count too.
     */
    private int contentRequests() {
        int count = 0;
        for (String request : mBackOffice.getRequests()) {
            count += request.contains("/modules/places/content.xml") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void loadingAFlexModuleStoresItsContentOnce() {
        SmartModuleActivity activity = launch();
        // the home screen's carousel of the places has downloaded them
        int downloaded = contentRequests();
        tap(activity, "Places");

        // The content gives three items, three classification-to-item links and three keywords,
        // and the classification "cafes" is stored with the name "Cafés".
        assertEquals(3, new FlexModuleDataTable(activity, "2001").getContentValues(null, null, null, null).size());
        assertEquals("Cafés", new ClassificationsTable(activity, "2001")
                .getContentValuesByColumn("id", new String[] { "cafes" }, null).get(0).getAsString("name"));
        assertEquals(3, new ClassificationToItemsTable(activity, "2001").getContentValues(null, null, null, null).size());
        assertEquals(3, new KeywordsTable(activity, "2001").getContentValues(null, null, null, null).size());

        tap(activity, "Home");
        tap(activity, "Places");
        // Going Home and back to Places must not raise the count above the one taken before the
        // first tap.
        assertEquals(downloaded, contentRequests());
    }

    @Test
    public void unreachableContentIsReportedAsAnError() throws Exception {
        SmartModuleActivity activity = launch();
        tap(activity, "Places");
        final List<Integer> statuses = new ArrayList<Integer>();
        // The receiver is registered for the action "event_dcm_content_change" plus the module id,
        // and it collects each status extra. A missing extra would read as 0.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getIntExtra("key_list_content_status", 0));
            }
        }, new IntentFilter("event_dcm_content_change2001"));
        mBackOffice.stop();

        // Calls the download directly rather than by navigation, so exactly one failing fetch is
        // made after the receiver is in place.
        DCMContentDownloadService.downloadDCMContentXml(activity, mBackOffice.getBaseUrl() + "/modules/places/content.xml", "2001", false, false);
        Host.settle(activity);

        // A failed download is broadcast with status -1.
        assertEquals(-1, (int) statuses.get(0));
    }

    @Test
    public void contentUrlCarriesTheDevicePosition() {
        Host.setLocation(app(), 40.5, -73.25);
        SmartModuleActivity activity = launch();
        tap(activity, "Notes");
        // Latitude and longitude go onto the content URL as query parameters in the exact order
        // and form checked here. The log is put in the failure message.
        assertTrue(mBackOffice.getRequests().toString(),
                mBackOffice.getRequests().contains("GET /modules/notes/content.xml?Latitude=40.5&Longitude=-73.25"));
    }

    @Test
    public void standAloneModeReadsConfigsAndContentFromItsFiles() throws Exception {
        // With the server stopped, the "(stand-alone)" name can only come from the files under
        // stubs/standalone.
        mBackOffice.stop();
        Host.useStandAloneFiles(app(), new File("stubs/standalone"));
        SmartModuleActivity activity = launch();
        tap(activity, "Places");

        assertEquals("Blue Bean Café (stand-alone)", new FlexModuleDataTable(activity, "2001")
                .getContentValues(null, "GUID = ?", new String[] { "p1" }, null).get(0).getAsString("name"));
    }
}
