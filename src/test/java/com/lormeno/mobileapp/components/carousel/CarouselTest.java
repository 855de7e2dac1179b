package com.lormeno.mobileapp.components.carousel;

import android.content.Intent;
import android.os.Looper;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.activities.SmartModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's carousels: the places (a Flex module) and the videos (a YouTube feed).
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselTest extends AppTestBase {
    private static final String PLACES_CONTENT = "GET /modules/places/content.xml";

    @Override
    protected String dataFolder() {
        return copySampleData();
    }

    @Test
    public void flexCarouselPagesThroughTheItemsAndOpensOne() {
        SmartModuleActivity activity = launch();
        assertTrue(Host.describe(activity).contains("[text] Blue Bean Café"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Host.settle(activity);
        assertTrue(Host.describe(activity).contains("[text] Corner Roastery"));

        tap(activity, "Corner Roastery");
        assertTrue(Host.describe(activity).contains("[text] 555-0102"));
    }

    @Test
    public void youTubeCarouselShowsTheChannelsFeedAndPlaysATappedVideo() {
        SmartModuleActivity activity = launch();
        assertTrue(Host.describe(activity).contains("[text] A tour of the café"));
        assertTrue(mBackOffice.getRequests().contains("GET /youtube/lormeno/uploads.xml"));

        tap(activity, "A tour of the café");
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=v1", play.getDataString());
        assertTrue(Host.toastTexts(app()).isEmpty());
    }

    /** The app started, after the user closed it if it ran. */
    private ActivityController<SmartModuleActivity> start(ActivityController<SmartModuleActivity> running) {
        if (running != null) {
            running.pause().stop().destroy();
        }
        ActivityController<SmartModuleActivity> started = Robolectric.buildActivity(SmartModuleActivity.class).setup();
        Host.settle(started.get());
        return started;
    }

    @Test
    public void unchangedContentIsNotDownloadedAgainUnlessRemotelyHosted() throws Exception {
        ActivityController<SmartModuleActivity> app = start(null);
        assertEquals(1, Collections.frequency(mBackOffice.getRequests(), PLACES_CONTENT));

        app = start(app);
        assertTrue(Host.describe(app.get()).contains("[text] Blue Bean Café"));
        assertEquals(1, Collections.frequency(mBackOffice.getRequests(), PLACES_CONTENT));

        change("modules/places/config.json", "\"dcmType\": \"List\",", "\"dcmType\": \"List\", \"dataRemotelyHosted\": 1,");
        start(app);
        assertEquals(2, Collections.frequency(mBackOffice.getRequests(), PLACES_CONTENT));
    }

    @Test
    public void carouselOfAModuleWithoutItemsShowsItsEmptyView() throws Exception {
        change("app_config.json", "\"id\": \"places\", \"mboid\": \"2001\", \"configurl\": \"{{base}}/modules/places/config.json\"",
                "\"id\": \"events\", \"mboid\": \"2004\", \"configurl\": \"{{base}}/modules/events/config.json\"");
        SmartModuleActivity activity = launch();
        assertTrue(Host.describe(activity).contains("[text] No events yet"));
    }
}
