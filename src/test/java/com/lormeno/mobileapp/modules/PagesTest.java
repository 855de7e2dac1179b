/*
 * Checks the page modules in the sample data by launching the app, tapping tabs and menu items by
 * their text, and reading the WebView through Robolectric shadows or the screen description from
 * Host. It covers loading a web page and reloading it, the YouTube embed and its rebuild after
 * going back, and the instruction pages. Closing those pages with Done or with back must leave the
 * tab bar working.
 */
package com.lormeno.mobileapp.modules;

import android.webkit.WebView;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.modules.customtext.CustomTextFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages and the instruction pages on the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTestBase {

    /**
     * All page modules here use the generic_webpage view, so one lookup serves every test.
     */
    private static WebView page(SmartModuleActivity activity) {
        return (WebView) activity.findViewById(R.id.generic_webpage);
    }

    @Test
    public void webPageLoadsItsUrlAndRefreshReloadsIt() {
        SmartModuleActivity activity = launch();
        tap(activity, "About us");
        // The page URL is relative to the back office base.
        assertEquals(mBackOffice.getBaseUrl() + "/pages/about.html", shadowOf(page(activity)).getLastLoadedUrl());

        tap(activity, "Refresh");
        // Refresh calls reload once instead of loading the URL again.
        assertEquals(1, shadowOf(page(activity)).getReloadInvocations());
    }

    @Test
    public void youTubeLinkIsShownInAnEmbeddedPlayer() {
        SmartModuleActivity activity = launch();
        // The watch link carries an extra t parameter, which the embed is expected to leave out.
        activity.launchModuleContainer(CustomTextFragment.newInstance("https://www.youtube.com/watch?v=abc123&t=5", false), true);
        Host.settle(activity);
        String player = shadowOf(page(activity)).getLastLoadDataWithBaseURL().data;
        // The closing quote right after abc123 shows the player URL has only the video id.
        assertTrue(player.contains("http://www.youtube.com/embed/abc123\""));

        // back from another module, the player's page is made again
        tap(activity, "About");
        activity.onBackPressed();
        Host.settle(activity);
        // Going back rebuilds the fragment's view, so the WebView is looked up again through the
        // fragment instead of reusing the old one.
        WebView again = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.module_layout).getView().findViewById(R.id.generic_webpage);
        assertEquals(player, shadowOf(again).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void instructionPagesMoveOnAndClose() {
        SmartModuleActivity activity = launch();
        tap(activity, "Help");
        assertTrue(Host.describe(activity).contains("[text] Welcome! Swipe or tap Next."));

        tap(activity, "Next");
        assertTrue(Host.describe(activity).contains("[text] Tabs take you to each part of the app."));

        tap(activity, "Done");
        assertFalse(Host.describe(activity).contains("Tabs take you"));
        // Done also clears the static flag that turns off the tab bar.
        assertFalse(SmartModuleActivity.shouldDisableTabBar);
    }

    @Test
    public void instructionPagesClosedByBackLeaveTheTabsWorking() {
        SmartModuleActivity activity = launch();
        tap(activity, "Help");
        activity.onBackPressed();
        Host.settle(activity);
        assertFalse(Host.describe(activity).contains("Welcome! Swipe"));

        tap(activity, "About");
        // The About title in the action bar shows the tab still responds after help was closed
        // with back.
        assertEquals("About", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void aModulesOwnHelpClosedByBackLeavesTheTabsWorking() {
        SmartModuleActivity activity = launch();
        tap(activity, "Places");
        tap(activity, "Options");
        tap(activity, "Help");
        assertTrue(Host.describe(activity).contains("[text] Places near you: tap one for details."));
        activity.onBackPressed();
        Host.settle(activity);

        tap(activity, "Notes");
        assertEquals("Notes", activity.getActionBar().getTitle().toString());
    }
}
