/*
 * Sets ANDROID_ID in the Robolectric settings provider and expects AppUtility.generateDeviceId to
 * return exactly that value.
 */
package com.lormeno.mobileapp.utilities;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The device's id.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {

    @Test
    public void deviceWithoutSerialOrAddressIsKnownByItsAndroidId() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        assertEquals("device-7", AppUtility.generateDeviceId(context));
    }
}
