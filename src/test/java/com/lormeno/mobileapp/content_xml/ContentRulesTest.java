/*
 * Checks the rules under the content download without launching an activity. The XML fixture is
 * written to the cache directory and read back through CacheXmlFile and ListXmlParser. A list
 * table is created from a field JSON and queried, and a download wrapper reports its response code
 * against an address where no server is expected to answer. The location filter ranks rows against
 * a device position set through Host. The tests share only the application context; each one
 * builds its own files and tables.
 */
package com.lormeno.mobileapp.content_xml;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.config_data.CTIsConfigData;
import com.lormeno.mobileapp.database.tables.FlexModulesTable;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.modules.dcm.components.FlexLocationsFilter;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;
import com.lormeno.mobileapp.services.ContentDataWrapper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules under the content download: the content XML parser, the tables, the date check and
 * the distance filter.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {
    /**
     * The fixture holds a root id padded with spaces, a padded item name, one classification named
     * by an attribute instead of text, and an item under other that lies outside /content/items.
     */
    private static final String XML = "<content><rootNodeId> root </rootNodeId>"
            + "<classifications><classification id=\"c1\" parentId=\"root\" classIcon=\"i.png\" listPriority=\"2\">Cafés</classification>"
            + "<classification id=\"c2\" parentId=\"root\">Parks</classification><classification id=\"c3\" name=\"Beaches\"/></classifications>"
            + "<classificationToItems><cti classificationId=\"c1\" itemId=\"p1\"/></classificationToItems>"
            + "<items><item kind=\"shop\"><guid>p1</guid><name> Bean </name><keyword>coffee, tea</keyword></item>"
            + "<item><guid>p2</guid><keyword>tea</keyword></item></items><other><item><guid>x</guid></item></other></content>";

    /**
     * Robolectric's application, which gives the cache directory and the database for these tests.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Writes the fixture again on every call, overwriting test.xml, then wraps it with version
     * "1".
     */
    private CacheXmlFile cacheFile() throws Exception {
        File file = new File(mContext.getCacheDir(), "test.xml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(XML.getBytes("UTF-8"));
        }
        return new CacheXmlFile(mContext, mContext.getCacheDir().getPath(), "test.xml", "1");
    }

    @Test
    public void parserReadsItemsKeywordsClassificationsAndRoot() throws Exception {
        CacheXmlFile file = cacheFile();
        ListXmlParser parser = new ListXmlParser(null);

        // Attributes such as kind and child elements such as name both become keys, and the test
        // expects the padded " Bean " to come back trimmed.
        ArrayList<ContentValues> items = parser.parseXmlContentData(file, false, "/content/items/item");
        assertEquals(2, items.size());
        assertEquals("shop", items.get(0).getAsString("kind"));
        assertEquals("Bean", items.get(0).getAsString("name"));
        // "//item" matches at any depth, so the item under other makes three.
        assertEquals(3, parser.parseXmlContentData(file, false, "//item").size());
        // The document root is content, so a path starting at /other matches nothing.
        assertEquals(0, parser.parseXmlContentData(file, false, "/other/item").size());
        // Keywords from all items are split on commas and trimmed, and the second "tea" is
        // expected only once.
        assertEquals(Arrays.asList("coffee", "tea"), parser.parseXmlKeywordData(file, false));

        assertEquals("Cafés", file.getClassificationsFromCacheXML(false).mClassConfigDataAL.get(0).mName);
        // listPriority is parsed to a number.
        assertEquals(2, file.getClassificationsFromCacheXML(false).mClassConfigDataAL.get(0).mListPriority);
        // c3 has no text, so its name must come from the name attribute.
        assertEquals("Beaches", file.getClassificationsFromCacheXML(false).mClassConfigDataAL.get(2).mName);
        CTIsConfigData ctis = file.getCTIsFromCacheXML(false);
        assertEquals("p1", ctis.mCTIConfigDataAL.get(0).mCTIItemId);
        // The root id is expected trimmed, and after this call with true the next parse of the
        // same file is expected to return null.
        assertEquals("root", file.getRootNodeIdFromCacheXML(true));
        assertNull(parser.parseXmlContentData(file, false, "/content/items/item"));
    }

    @Test
    public void listTableKeepsTheFieldsColumnsAndBindsValues() throws Exception {
        ListDataTable table = new ListDataTable(mContext, "t-1");
        // Only the entry with col_name becomes a column; the entry with only a datatype is
        // expected to add none.
        table.createTableIfNotExists(new JSONArray("[{\"col_name\":\"name\"},{\"datatype\":\"no column\"}]"));
        ContentValues row = new ContentValues();
        row.put("guid", "g1");
        // The apostrophe would break a query built by joining strings, so finding this row shows
        // the value is bound.
        row.put("name", "O'Brien");
        // This key has no column, so it is expected to be dropped on insert.
        row.put("unknown", "dropped");
        table.insertContentsToDataTable(new ArrayList<ContentValues>(Arrays.asList(row)), true, false);

        ArrayList<ContentValues> found = table.getContentValuesByColumn("name", new String[] { "O'Brien" }, null);
        assertEquals("g1", found.get(0).getAsString("guid"));
        assertEquals(false, found.get(0).containsKey("unknown"));

        ContentValues other = new ContentValues();
        other.put("guid", "g2");
        table.insertContentsToDataTable(new ArrayList<ContentValues>(Arrays.asList(other)), true, false);
        // One row after the second insert with these flags means that insert replaced the earlier
        // rows instead of adding to them.
        assertEquals(1, table.getContentValues(null, null, null, null).size());
    }

    @Test
    public void unchangedContentIsNotDownloaded() throws Exception {
        ModuleConfigJsonPrefs.getInstance(mContext).saveModuleConfigJsonString("m1", "{}");
        // Records 500 as the module's last content update from the server.
        FlexModulesTable.getInstance(mContext).saveServerLastContentUpdate("m1", 500);
        String unreachable = "http://127.0.0.1:9/content.xml";

        // The same date, 500, means no request is made and the code stays 0.
        assertEquals(0, new ContentDataWrapper(mContext, "m1", unreachable, 500).getHttpResponseCode());
        // A newer date, 501, makes the wrapper try the download, so the code is no longer 0.
        assertNotEquals(0, new ContentDataWrapper(mContext, "m1", unreachable, 501).getHttpResponseCode());
    }

    @Test
    public void locationsFilterKeepsNearbyRowsNearestFirst() {
        Host.setLocation(RuntimeEnvironment.getApplication(), 40.7128, -74.0060);
        ContentValues far = new ContentValues();
        far.put("Latitude", "40.8010");
        far.put("Longitude", "-73.9710");
        ContentValues near = new ContentValues();
        near.put("Latitude", "40.7130");
        near.put("Longitude", "-74.0061");
        // A row with no coordinates, which the filter is expected to drop.
        ContentValues unknown = new ContentValues();

        // With a limit of 0 the test expects both located rows kept, so 0 does not cut by
        // distance.
        ArrayList<ContentValues> rows = FlexLocationsFilter.updateProximity(Arrays.asList(far, near, unknown), 0);
        assertEquals(2, rows.size());
        // Sorting with mode 1 puts the near row, about 25 m away, first.
        assertEquals(near, FlexLocationsFilter.getSortedList(rows, 1).get(0));
        // The far row is roughly 10 km away and drops out under limit 5, while the near row stays.
        assertEquals(1, FlexLocationsFilter.updateProximity(Arrays.asList(far, near), 5).size());
    }
}
