package launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.activities.SmartModuleActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for a device: starts the app in Robolectric as Android would (the application, then
 * SmartModuleActivity), does the host's part through Host, prints the screen and writes it to
 * target/screen.png after every step, and takes typed lines on standard input:
 * "tap TEXT", "hold TEXT" (a long press), "type FIELD TEXT", "back", "quit".
 *
 * "wait SECONDS" lets that time pass; "alarms" fires the alarms the app has set; "notification
 * TEXT" opens the notification that shows the text; "location LAT LON" puts the device at a position; "image FILE" answers the app's request to the
 * camera or gallery with that image file.
 *
 * -Dbackoffice=URL points the app at a back office other than the one its credentials name;
 * -Dstandalone=FOLDER starts it in stand-alone mode with the files of the folder;
 * -Dgimbalplaces=FILE gives the Gimbal service's places (stubs/data/gimbal/places.json by default);
 * -Ddeviceid=ID gives the device that id (launcher-device by default).
 * An activity of the app that the app starts is shown until Back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static final String SCREEN_PNG = "target/screen.png";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String backOffice = System.getProperty("backoffice");
        if (backOffice != null) {
            SmartApplication.sAppCredentials.getBackOfficeCredentials().backOfficeURL = backOffice;
        }
        if (System.getProperty("standalone") != null) {
            Host.useStandAloneFiles(RuntimeEnvironment.getApplication(), new File(System.getProperty("standalone")));
        }
        // the device's own id, as Android gives one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("deviceid", "launcher-device"));
        File gimbalPlaces = new File(System.getProperty("gimbalplaces", "stubs/data/gimbal/places.json"));
        if (gimbalPlaces.exists()) {
            Host.giveGimbalPlaces(RuntimeEnvironment.getApplication(), gimbalPlaces);
        }
        Activity activity = Robolectric.buildActivity(SmartModuleActivity.class).setup().get();
        Deque<Activity> behind = new ArrayDeque<Activity>();
        show(activity);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            line = line.trim();
            boolean done;
            if (line.startsWith("tap ")) {
                done = Host.tap(activity, line.substring(4));
            } else if (line.startsWith("hold ")) {
                done = Host.hold(activity, line.substring(5));
            } else if (line.startsWith("type ")) {
                // the field's hint may have several words: the longest one that names a field
                String rest = line.substring(5);
                done = false;
                for (int at = rest.lastIndexOf(' '); at > 0 && !done; at = rest.lastIndexOf(' ', at - 1)) {
                    done = Host.type(activity, rest.substring(0, at), rest.substring(at + 1));
                }
            } else if (line.startsWith("location ")) {
                String[] parts = line.substring(9).trim().split("\\s+");
                Host.setLocation(activity.getApplication(), Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
                done = true;
            } else if (line.equals("alarms")) {
                done = Host.fireAlarms(activity.getApplication()) > 0;
            } else if (line.startsWith("notification ")) {
                Intent opened = Host.openNotification(activity.getApplication(), line.substring(13));
                done = opened != null;
                if (done) {
                    // the system starts what the notification holds; it is shown below as any start of the app's
                    activity.startActivity(opened);
                }
            } else if (line.startsWith("wait ")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(line.substring(5).trim()) * 1000)));
                done = true;
            } else if (line.startsWith("image ")) {
                done = Host.giveImage(activity, new File(line.substring(6).trim()));
            } else if (line.equals("back")) {
                // Back closes a dialog on the screen first, as on a device
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                if (activity.isFinishing() && !behind.isEmpty()) {
                    activity = behind.pop();
                }
                done = true;
            } else {
                done = false;
            }
            if (!done) {
                System.out.println("?? nothing to do for: " + line);
            }
            Host.settle(activity);
            Intent started = shadowOf(activity.getApplication()).peekNextStartedActivity();
            if (started != null && started.getComponent() != null && started.getComponent().getPackageName().equals(activity.getPackageName())) {
                shadowOf(activity.getApplication()).getNextStartedActivity();
                if ((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    behind.clear();
                } else {
                    behind.push(activity);
                }
                activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            }
            show(activity);
        }
    }

    private static void show(Activity activity) throws Exception {
        Host.settle(activity);
        System.out.println("==== screen ====");
        System.out.print(Host.describe(activity));
        Host.writePng(activity, SCREEN_PNG);
        System.out.println("==== (" + SCREEN_PNG + ") ====");
    }
}
