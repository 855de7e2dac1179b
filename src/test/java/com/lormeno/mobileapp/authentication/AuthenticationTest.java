package com.lormeno.mobileapp.authentication;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.activities.SmartModuleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Log-in to the sample's members module against the stand-in's users file, with each
 * authentication type.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest extends AppTestBase {
    private static final String CONTENT = "[text] Members' evening on Friday";

    @Override
    protected String dataFolder() {
        return copySampleData();
    }

    private SmartModuleActivity openMembers(String authType) throws Exception {
        Path config = mData.getRoot().toPath().resolve("app_config.json");
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("\"authType\": \"token\"", "\"authType\": \"" + authType + "\"").getBytes(StandardCharsets.UTF_8));
        SmartModuleActivity activity = launch();
        tap(activity, "More");
        tap(activity, "Members");
        return activity;
    }

    private void logIn(SmartModuleActivity activity, String password) {
        Host.type(activity, "User name", "ada");
        Host.type(activity, "Password", password);
        tap(activity, "Log in");
    }

    /** The members module is shown; its content needs a token, which activation does not give. */
    private void assertShownWithoutLogIn(SmartModuleActivity activity) {
        String screen = Host.describe(activity);
        assertTrue(screen, screen.contains("[title] Members") && !screen.contains("[field User name]"));
    }

    private AuthenticationPrefs prefs() {
        return AuthenticationPrefs.getInstance(app());
    }

    @Test
    public void tokenLogInRefusesEmptyAndWrongThenOpensTheProtectedModule() throws Exception {
        SmartModuleActivity activity = openMembers("token");
        assertFalse(Host.describe(activity).contains(CONTENT));
        tap(activity, "Log in");
        assertTrue(Host.toastTexts(app()).contains("Please fill in the required fields."));
        assertFalse(mBackOffice.getRequests().toString().contains("/auth/"));

        logIn(activity, "wrong");
        assertTrue(Host.toastTexts(app()).contains("Log-in failed. Please check your details."));
        assertFalse(Host.describe(activity).contains(CONTENT));

        logIn(activity, "lovelace");
        assertTrue(Host.toastTexts(app()).contains("You are logged in."));
        assertTrue(Host.describe(activity).contains(CONTENT));
        assertFalse(AuthenticationManager.getTokenValue(app()).isEmpty());
        assertTrue(mBackOffice.getRequests().contains("POST /auth/login"));
    }

    @Test
    public void webSessionRunsForTheSessionLengthThenAsksAgain() throws Exception {
        SmartModuleActivity activity = openMembers("websession");
        logIn(activity, "lovelace");
        assertTrue(Host.describe(activity).contains(CONTENT));
        long timeout = prefs().getLongValue(AuthenticationPrefs.KEY_AUTH_TIMEOUT, 0);
        assertEquals(3600, timeout - System.currentTimeMillis() / 1000, 5);

        AuthenticationManager.commitSessionTimeout(app(), System.currentTimeMillis() / 1000 - 1);
        tap(activity, "Home");
        tap(activity, "More");
        tap(activity, "Members");
        String screen = Host.describe(activity);
        assertTrue(screen, screen.contains("Your session has expired. Please log in again.") && screen.contains("[field User name]"));
    }

    @Test
    public void activationActivatesTheDeviceOnce() throws Exception {
        SmartModuleActivity activity = openMembers("activation");
        logIn(activity, "ADA-2026");
        assertShownWithoutLogIn(activity);
        assertTrue(prefs().getBooleanValue(AuthenticationPrefs.KEY_ACTIVATED, false));
        assertFalse(AuthenticationManager.needsAuthentication(app(), "activation", true));
    }

    @Test
    public void remoteActivationKeepsTheAppGuidUnderTheTokenKey() throws Exception {
        SmartModuleActivity activity = openMembers("activationremote");
        logIn(activity, "ADA-2026");
        assertShownWithoutLogIn(activity);
        assertEquals("token", AuthenticationManager.getAppGuidKey(app()));
        assertFalse(AuthenticationManager.getAppGuidValue(app()).isEmpty());
    }

    @Test
    public void answerIsGoodOnlyWithSuccessStatusOrFlag() throws Exception {
        assertTrue(new ResponseJsonData(new JSONObject("{\"STATUS\":\"SUCCESS\"}")).isSuccess());
        assertTrue(new ResponseJsonData(new JSONObject("{\"Success\":1}")).isSuccess());
        assertFalse(new ResponseJsonData(new JSONObject("{\"STATUS\":\"FAILURE\",\"Token\":\"t\"}")).isSuccess());
        assertFalse(new ResponseJsonData(new JSONObject("{\"MESSAGE\":\"\"}")).isSuccess());
    }
}
