package com.lormeno.mobileapp.modules;

import android.app.Application;

import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.application_config_json.AndroidAppConfigJsonData;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backoffice.BackOfficeServer;
import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the app fetches its config from the back office and loads the landing module.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleLoaderTest {
    @Rule
    public TemporaryFolder mData = new TemporaryFolder();

    private BackOfficeServer mBackOffice;

    @Before
    public void startBackOffice() throws Exception {
        write("app_config.json", "{\"modules\":["
                + "{\"id\":\"home\",\"mboid\":\"1001\",\"dataType\":\"HomeScreenModule\",\"configurl\":\"{{base}}/home.json\"},"
                + "{\"id\":\"gone\",\"mboid\":\"1002\",\"dataType\":\"HomeScreenModule\",\"configurl\":\"{{base}}/missing.json\"}]}");
        write("home.json", "{\"LastConfigDate\":100}");
        mBackOffice = new BackOfficeServer(0, mData.getRoot().getPath());
        mBackOffice.start();
        SmartApplication.sAppCredentials.getBackOfficeCredentials().backOfficeURL = mBackOffice.getBaseUrl();
    }

    @After
    public void stopBackOffice() {
        mBackOffice.stop();
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(mData.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private SmartModuleActivity launch() {
        SmartModuleActivity activity = Robolectric.buildActivity(SmartModuleActivity.class).setup().get();
        Host.settle(RuntimeEnvironment.getApplication());
        return activity;
    }

    @Test
    public void appStartKeepsFetchedConfigAndLoadsLandingModule() {
        SmartModuleActivity activity = launch();

        AndroidAppConfigJsonData appConfig = AppConfigDataPrefs.getInstance(activity).getAppConfigDataFromPrefs();
        assertNotNull(appConfig);
        assertEquals("home", appConfig.modulesConfigData[0].id);
        assertEquals("{\"LastConfigDate\":100}", ModuleConfigJsonPrefs.getInstance(activity).getModuleConfigJsonString("1001"));
        // the home screen module is not joined yet, so the loader ends in its own unsupported path
        assertTrue(Host.toastTexts(activity.getApplication()).contains("The module could not be loaded: MSG_MODULE_NOT_SUPPORTED"));
    }

    @Test
    public void configDownloadErrorIsReported() {
        SmartModuleActivity activity = launch();
        Application app = activity.getApplication();

        new ModuleLoader(activity, activity).start("gone", false);
        Host.settle(app);

        assertTrue(Host.toastTexts(app).contains("The module could not be loaded: MSG_CONFIG_DATA_ERROR"));
        assertEquals(null, activity.getCurrentModule());
    }

    @Test
    public void unknownModuleIdIsAConfigurationError() {
        SmartModuleActivity activity = launch();
        Application app = activity.getApplication();

        new ModuleLoader(activity, activity).start("nope", false);
        Host.settle(app);

        assertTrue(Host.toastTexts(app).contains("Module configuration error"));
        assertTrue(Host.toastTexts(app).contains("The module could not be loaded: MSG_CONFIG_DATA_ERROR"));
    }
}
