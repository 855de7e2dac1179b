package com.lormeno.mobileapp;

import android.app.Activity;
import android.app.Application;
import android.support.v4.content.LocalBroadcastManager;

import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.authentication.AuthenticationPrefs;
import com.lormeno.mobileapp.components.gimbal.GimbalEventUIHandler;
import com.lormeno.mobileapp.components.gimbal.GimbalManager;
import com.lormeno.mobileapp.modules.lists.socialmedia.YouTubeModule;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.preferences.ModuleCacheCtlPrefs;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import backoffice.BackOfficeServer;
import launcher.Host;

/**
 * Starts the back-office stand-in on a free port, serving the sample data (or a test's own data
 * folder), points the app (and its YouTube feed setting) at it, and launches the app as the launcher does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder mData = new TemporaryFolder();

    protected BackOfficeServer mBackOffice;

    /**
     * The data folder the stand-in serves; the sample data unless a test writes its own.
     */
    protected String dataFolder() {
        return "stubs/data";
    }

    /**
     * The prefs, the Gimbal manager and its handler, and the local broadcasts are one instance each
     * for the process, kept from an earlier test's app; each test starts as a new install.
     */
    @Before
    public void forgetTheEarlierInstall() throws Exception {
        for (Class<?> prefs : new Class<?>[] { AppConfigDataPrefs.class, ModuleConfigJsonPrefs.class,
                ModuleCacheCtlPrefs.class, AuthenticationPrefs.class, GimbalManager.class, GimbalEventUIHandler.class }) {
            Field self = prefs.getDeclaredField("sSelf");
            self.setAccessible(true);
            self.set(null, null);
        }
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    @Before
    public void startBackOffice() throws Exception {
        mBackOffice = new BackOfficeServer(0, dataFolder());
        mBackOffice.start();
        SmartApplication.sAppCredentials.getBackOfficeCredentials().backOfficeURL = mBackOffice.getBaseUrl();
        YouTubeModule.UPLOAD_URL = mBackOffice.getBaseUrl() + "/youtube/";
    }

    @After
    public void stopBackOffice() {
        mBackOffice.stop();
    }

    /**
     * A copy of the sample data, for a test that changes it or has the stand-in write into it.
     */
    protected String copySampleData() {
        Path from = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = mData.getRoot().toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to);
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return mData.getRoot().getPath();
    }

    /**
     * Replaces text in a file of the copied data.
     */
    protected void change(String file, String from, String to) throws Exception {
        Path path = mData.getRoot().toPath().resolve(file);
        Files.write(path, new String(Files.readAllBytes(path), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    protected void write(String name, String text) throws Exception {
        File file = new File(mData.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected SmartModuleActivity launch() {
        SmartModuleActivity activity = Robolectric.buildActivity(SmartModuleActivity.class).setup().get();
        Host.settle(activity);
        return activity;
    }

    /**
     * Taps what shows the text, as a user does, and lets the app do what follows.
     */
    protected void tap(Activity activity, String text) {
        if (!Host.tap(activity, text)) {
            throw new AssertionError("nothing shows " + text + ":\n" + Host.describe(activity));
        }
        Host.settle(activity);
    }

    /**
     * Presses what shows the text long.
     */
    protected void hold(SmartModuleActivity activity, String text) {
        if (!Host.hold(activity, text)) {
            throw new AssertionError("nothing shows " + text + ":\n" + Host.describe(activity));
        }
        Host.settle(activity);
    }
}
