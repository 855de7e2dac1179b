package com.lormeno.mobileapp.utilities.imagemanager;

import android.net.Uri;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.utilities.imagemanager.cache.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Images come from the disk cache when it has them, else from the network, which fills the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest extends AppTestBase {

    @Test
    public void missingImageIsFetchedThenAnsweredByTheCache() throws Exception {
        ImageDownloader downloader = new ImageDownloader(app());
        Uri logo = Uri.parse(mBackOffice.getBaseUrl() + "/images/logo.png");
        // Clears the static disk cache so the first load can't be answered by a cache left from
        // another test.
        CacheUtils.sDiskCache = null;

        assertEquals(0x89, downloader.load(logo, 0).getInputStream().read());
        assertNotNull(CacheUtils.getInputStream(logo.toString()));

        // with the server gone, the cache answers
        mBackOffice.stop();
        assertEquals(0x89, downloader.load(logo, 0).getInputStream().read());
    }

    @Test
    public void imageTheServerDoesNotHaveGivesNoResponse() throws Exception {
        assertNull(new ImageDownloader(app()).load(Uri.parse(mBackOffice.getBaseUrl() + "/images/none.png"), 0));
    }
}
