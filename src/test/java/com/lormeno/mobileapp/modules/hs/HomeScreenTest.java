/*
 * Launches the app on the sample data and checks what the home screen draws and where each control
 * leads. Covered are the home screen's buttons, the tab bar, the flyout drawer, the web page's
 * menu items, and how the module area changes as the user moves back and forth. shownModule reads
 * the fragment that currently fills the module area, and that is how each test tells which module
 * a tap loaded.
 */
package com.lormeno.mobileapp.modules.hs;

import android.support.v4.app.Fragment;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.modules.customtext.CustomTextModule;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home screen, the tab bar, the flyout menu and the options menu on the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestBase {
    @Override
    protected String dataFolder() {
        return copySampleData();
    }

    /**
     * Whatever module is on screen lives in the R.id.module_layout container, so its fragment's
     * class identifies the loaded module.
     */
    private static Fragment shownModule(SmartModuleActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.module_layout);
    }

    @Test
    public void homeScreenDrawsItsViewAndButtonsOpenTheirModules() {
        SmartModuleActivity activity = launch();
        String screen = Host.describe(activity);
        assertTrue(screen, screen.contains("[text] Welcome to Lormeno") && screen.contains("[text] About us")
                && screen.contains("[text] Newsletter"));

        tap(activity, "About us");
        assertTrue(shownModule(activity) instanceof CustomTextModule);

        activity.onBackPressed();
        Host.settle(activity);
        // "Old page" is a home button whose target module can't be set up, so the app toasts an
        // error instead of loading a module.
        tap(activity, "Old page");
        assertTrue(Host.toastTexts(app()).contains("Module configuration error"));
    }

    @Test
    public void tappingATabLoadsItsModuleAndMarksIt() {
        SmartModuleActivity activity = launch();
        assertEquals("home", activity.getActionBar().getSelectedTab().getTag());

        tap(activity, "About");

        assertTrue(shownModule(activity) instanceof CustomTextModule);
        assertEquals("about", activity.getActionBar().getSelectedTab().getTag());
        assertEquals("About", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void htmlPartWithoutItsPageIsLeftOut() throws Exception {
        // Inserts a ToolHTMLDisplay element with a theme before the first Image element of
        // app_config.json. The home screen must still draw its other parts when that element has
        // no page to show.
        change("app_config.json", "{ \"base\": { \"datatype\": \"Image\" },", "{ \"base\": { \"datatype\": \"ToolHTMLDisplay\" }, "
                + "\"theme\": { \"positionX\": 0, \"positionY\": 0.9, \"width\": 1, \"height\": 0.05, \"widthInner\": 1, \"heightInner\": 1 } },\n"
                + "{ \"base\": { \"datatype\": \"Image\" },");
        SmartModuleActivity activity = launch();
        assertTrue(Host.describe(activity).contains("[text] Welcome to Lormeno"));
    }

    @Test
    public void anotherModuleShowsWithoutTheListsHeaderAndAModuleLeftByBackOpensAgain() {
        SmartModuleActivity activity = launch();
        tap(activity, "Places");
        tap(activity, "Home");
        String screen = Host.describe(activity);
        // Places shows the header "Cafés" and "Options". After Home replaces it, neither may
        // remain on screen.
        assertFalse(screen, screen.contains("[text] Cafés") || screen.contains("[text] Options"));

        // Two back presses leave the Places module. Opening it again must rebuild its title and
        // items, not leave an empty list.
        activity.onBackPressed();
        Host.settle(activity);
        activity.onBackPressed();
        Host.settle(activity);
        tap(activity, "Places");
        screen = Host.describe(activity);
        assertTrue(screen, screen.contains("[title] Places") && screen.contains("[text] Corner Roastery"));
    }

    @Test
    public void flyoutMenuIsDownloadedOpensAndLoadsARow() {
        SmartModuleActivity activity = launch();
        // After launch, the flyout menu's config is already stored in AppConfigDataPrefs, before
        // the drawer is ever opened.
        assertNotNull(AppConfigDataPrefs.getInstance(activity).getFlyoutMenuConfigJO());

        tap(activity, "Menu");
        assertTrue(activity.getFlyoutMenu().isDrawerOpen());

        tap(activity, "About");
        // The screen description and the fragment go into the failure message, so a wrong module
        // is easy to see.
        assertTrue(Host.describe(activity) + shownModule(activity), shownModule(activity) instanceof CustomTextModule);
    }

    @Test
    public void webPageMenuItemsAppearAndAct() {
        SmartModuleActivity activity = launch();
        tap(activity, "About us");
        String screen = Host.describe(activity);
        assertTrue(screen, screen.contains("[menu] Back") && screen.contains("[menu] Refresh") && screen.contains("[menu] Forward"));

        // On a page with no history, the Back menu item answers with a toast.
        tap(activity, "Back");
        assertTrue(Host.toastTexts(app()).contains("Can't go back."));
    }
}
