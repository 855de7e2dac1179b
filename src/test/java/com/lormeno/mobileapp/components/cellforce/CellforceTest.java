package com.lormeno.mobileapp.components.cellforce;

import android.provider.Settings;

import com.lormeno.mobileapp.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sample app config turns Cellforce off: the device is unregistered at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CellforceTest extends AppTestBase {

    @Override
    protected String dataFolder() {
        return copySampleData();
    }

    @Test
    public void featureTurnedOffUnregistersTheDevice() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        write("cellforce/devices.txt", "device-2\ndevice-1\n");
        CellforcePrefs prefs = new CellforcePrefs(app());
        prefs.putDeviceRegistered(true);

        launch();
        for (int waited = 0; prefs.getRegisterParam("action") == null && waited < 100; waited++) {
            Thread.sleep(100);
        }
        assertEquals("remove", prefs.getRegisterParam("action"));
        assertFalse(prefs.isDeviceRegistered());
        assertEquals("device-2\n", new String(Files.readAllBytes(new File(mData.getRoot(), "cellforce/devices.txt").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void answerOtherThanSuccessKeepsTheRegistration() {
        CellforcePrefs prefs = new CellforcePrefs(app());
        prefs.putDeviceRegistered(true);
        new CellforceReqUnregister(app(), "sample-key", mBackOffice.getBaseUrl() + "/cellforce/devices", 1, 0).send();
        assertTrue(prefs.isDeviceRegistered());
        assertEquals(null, prefs.getRegisterParam("action"));
    }
}
