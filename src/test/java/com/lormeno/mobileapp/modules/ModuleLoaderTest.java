/*
 * Starts the app against a back office whose app config lists four modules. One is a working home
 * screen, one has a config URL with no file behind it, one has an unknown data type, and one has a
 * type that needs fields its config lacks. The first test checks what a normal launch stores in
 * preferences and shows. The others run ModuleLoader.start on each faulty module, settle, and read
 * the toast. One also records the listener calls to check their order.
 */
package com.lormeno.mobileapp.modules;

import android.support.v4.app.Fragment;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.application_config_json.AndroidAppConfigJsonData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.modules.hs.HomeScreenModule;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the app fetches its config from the back office and loads the landing module; the
 * loader's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleLoaderTest extends AppTestBase {
    /**
     * The back office serves the temporary folder mData, so the files written below replace the
     * sample data.
     */
    @Override
    protected String dataFolder() {
        return mData.getRoot().getPath();
    }

    @Override
    public void startBackOffice() throws Exception {
        // Each module has an id and an mboid; the loader is started by id, while stored config is
        // keyed by mboid.
        write("app_config.json", "{\"application\":{\"theme\":{\"navBarColorBg\":\"#1E6FC8\",\"navBarColorText\":\"#FFFFFF\","
                + "\"tabBarColorBg\":\"#E0E8F4\",\"tabBarColorText\":\"#202020\"}},\"modules\":["
                + "{\"id\":\"home\",\"mboid\":\"1001\",\"dataType\":\"HomeScreenModule\",\"configurl\":\"{{base}}/home.json\"},"
                + "{\"id\":\"gone\",\"mboid\":\"1002\",\"dataType\":\"HomeScreenModule\",\"configurl\":\"{{base}}/missing.json\"},"
                + "{\"id\":\"odd\",\"mboid\":\"1003\",\"dataType\":\"NoSuchModule\",\"configurl\":\"{{base}}/home.json\"},"
                + "{\"id\":\"nofields\",\"mboid\":\"1004\",\"dataType\":\"EUGLModule\",\"configurl\":\"{{base}}/home.json\"}]}");
        // Only home.json is written, so the config download for missing.json fails.
        write("home.json", "{\"LastConfigDate\":100}");
        // The files are written before the back office starts, so they are there when it serves.
        super.startBackOffice();
    }

    @Test
    public void appStartKeepsFetchedConfigAndLoadsLandingModule() {
        SmartModuleActivity activity = launch();

        AndroidAppConfigJsonData appConfig = AppConfigDataPrefs.getInstance(activity).getAppConfigDataFromPrefs();
        // The fetched config keeps the module order, so home comes first and is the landing
        // module.
        assertEquals("home", appConfig.modulesConfigData[0].id);
        // The module config is kept as the exact JSON string, keyed by mboid 1001.
        assertEquals("{\"LastConfigDate\":100}", ModuleConfigJsonPrefs.getInstance(activity).getModuleConfigJsonString("1001"));
        // The landing module is placed in module_layout as a HomeScreenModule.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.module_layout) instanceof HomeScreenModule);
        assertEquals("home", activity.getCurrentModule());
    }

    @Test
    public void configDownloadErrorIsReported() {
        SmartModuleActivity activity = launch();

        // The activity is both the context and the listener, so its handling of loader errors
        // shows the toast.
        new ModuleLoader(activity, activity).start("gone", false);
        Host.settle(activity);

        assertTrue(Host.toastTexts(app()).contains("The module could not be loaded: MSG_CONFIG_DATA_ERROR"));
        // A failed load leaves no current module.
        assertNull(activity.getCurrentModule());
    }

    /** What the loader tells its listener, in order. */
    private static class Told implements OnModuleLoaderStateChange {
        final List<String> calls = new ArrayList<String>();
        public void onModuleLoaderStart() { calls.add("start"); }
        public void onModuleConfigDataReady(ConfigJsonModuleData moduleConfigData) { calls.add("config ready"); }
        public void onModuleContentTableReady() { calls.add("table ready"); }
        public void onModuleLoaderComplete(Fragment moduleContainer) { calls.add("complete"); }
        public void onModuleLoaderError(String error) { calls.add(error); }
    }

    @Test
    public void unknownModuleIdIsAConfigurationErrorOnly() {
        SmartModuleActivity activity = launch();

        Told told = new Told();
        new ModuleLoader(activity, told).start("nope", false);
        Host.settle(activity);

        assertTrue(Host.toastTexts(app()).contains("Module configuration error"));
        // For an unknown id only the start and the error are reported, with no config, table or
        // complete step before it.
        assertEquals(Arrays.asList("start", "MSG_CONFIG_DATA_ERROR"), told.calls);
    }

    @Test
    public void listConfigWithoutFieldsIsAContentTableError() {
        SmartModuleActivity activity = launch();

        // The EUGLModule type needs fields, and home.json has none, so the content table step
        // fails.
        new ModuleLoader(activity, activity).start("nofields", false);
        Host.settle(activity);

        assertTrue(Host.toastTexts(app()).contains("The module could not be loaded: MSG_CONTENT_TABLE_ERROR"));
    }

    @Test
    public void typeWithoutModuleIsNotSupported() {
        SmartModuleActivity activity = launch();

        // The config loads, but no module exists for NoSuchModule.
        new ModuleLoader(activity, activity).start("odd", false);
        Host.settle(activity);

        assertTrue(Host.toastTexts(app()).contains("The module could not be loaded: MSG_MODULE_NOT_SUPPORTED"));
    }
}
