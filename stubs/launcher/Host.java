package launcher;

import android.app.Activity;
import android.app.ActionBar;
import android.app.Application;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.components.SmartAppCredentials;
import com.lormeno.mobileapp.config_json.application_config_json.AndroidAppConfigJsonData;

import com.qualcommlabs.usercontext.ContextPlaceConnectorFactory;
import com.qualcommlabs.usercontext.protocol.ContentDescriptor;
import com.qualcommlabs.usercontext.protocol.Place;
import com.qualcommlabs.usercontext.protocol.PlaceEvent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the Android host: under Robolectric the host's own jobs are not done by
 * themselves. This does them and no more: it runs the services the app starts, idles the main
 * looper, and reads back what the app shows (views, dialogs, toasts) and what it asked other
 * apps to do.
 */
public final class Host {
    private Host() {}

    private static NotificationManager notificationManager(Application app) {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String notificationText(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /**
     * The alarm service's part: fires every alarm the app has set, as when its time has come;
     * how many were fired.
     */
    public static int fireAlarms(Application app) throws PendingIntent.CanceledException {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<ShadowAlarmManager.ScheduledAlarm>(shadowOf(alarmManager).getScheduledAlarms());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            alarmManager.cancel(alarm.operation);
            alarm.operation.send();
        }
        return alarms.size();
    }

    /**
     * The user taps the notification that shows the text: what it opens, or null.
     */
    public static Intent openNotification(Application app, String text) {
        for (Notification notification : shadowOf(notificationManager(app)).getAllNotifications()) {
            if (notificationText(notification).contains(text)) {
                notificationManager(app).cancelAll();
                return shadowOf(notification.contentIntent).getSavedIntent();
            }
        }
        return null;
    }

    /**
     * The gallery's part: answers the app's pending request for an image with this file; false
     * when the app asked for none.
     */
    public static boolean giveImage(Activity activity, File image) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null || !image.isFile()) {
            return false;
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image.getAbsoluteFile())));
        return true;
    }

    /**
     * The device is at this position, as its GPS reports it to the app.
     */
    public static void setLocation(Application app, double latitude, double longitude) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager service = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(service).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(service).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, location);
        shadowOf(service).simulateLocation(location);
    }

    /**
     * Gives the places of the Gimbal service, as its console keeps them, to the Gimbal stand-in:
     * {"places": [{"name", "latitude", "longitude", "radius", "AT": content, "LEFT": content}]},
     * where content is {"title", "description", "url"}.
     */
    public static void giveGimbalPlaces(Application app, File file) throws IOException, org.json.JSONException {
        org.json.JSONArray places = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")).getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            org.json.JSONObject json = places.getJSONObject(i);
            Place place = new Place(json.getString("name"), json.getDouble("latitude"), json.getDouble("longitude"), json.getInt("radius"));
            for (String eventType : new String[] {PlaceEvent.PLACE_EVENT_TYPE_AT, PlaceEvent.PLACE_EVENT_TYPE_LEFT}) {
                org.json.JSONObject content = json.optJSONObject(eventType);
                if (content != null) {
                    place.addContent(eventType, new ContentDescriptor(content.getString("title"), content.getString("description"), content.optString("url", null)));
                }
            }
            ContextPlaceConnectorFactory.get(app).addPlace(place);
        }
    }

    /**
     * Fills the app's stand-alone files area from the folder and turns stand-alone mode on, as a
     * build of the app made with its files does.
     */
    public static void useStandAloneFiles(Application app, File folder) throws IOException, ReflectiveOperationException {
        File area = new File(app.getFilesDir(), "standalone");
        area.mkdirs();
        for (File file : folder.listFiles()) {
            java.nio.file.Files.copy(file.toPath(), new File(area, file.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Field credentials = SmartAppCredentials.class.getDeclaredField("mCredentials");
        credentials.setAccessible(true);
        ((AndroidAppConfigJsonData) credentials.get(SmartApplication.sAppCredentials)).appFeaturesConfigData.standAloneMode = true;
    }

    /**
     * Runs the started services and the main looper until neither has work left, letting the
     * time of a short animation pass each round and drawing the activity's frames as a screen does.
     */
    public static void settle(Activity activity) {
        for (int round = 0; round < 50; round++) {
            for (int frame = 0; frame < 10; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                drawFrame(activity);
            }
            Intent stopped;
            while ((stopped = shadowOf(activity.getApplication()).getNextStoppedService()) != null) {
                Service service = sRunningServices.remove(stopped.getComponent().getClassName());
                if (service != null) {
                    service.onDestroy();
                }
            }
            Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
            if (intent == null) {
                return;
            }
            runService(intent);
        }
    }

    /**
     * The started services that keep running, by class; each start reaches the running one.
     */
    private static final Map<String, Service> sRunningServices = new HashMap<String, Service>();

    private static Bitmap drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    @SuppressWarnings("unchecked")
    private static void runService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            Class<?> cls = Class.forName(name);
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent().destroy();
                return;
            }
            Service service = sRunningServices.get(name);
            if (service == null || service.getApplication() != RuntimeEnvironment.getApplication()) {
                service = Robolectric.buildService((Class<? extends Service>) cls, intent).create().get();
                sRunningServices.put(name, service);
            }
            service.onStartCommand(intent, 0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screen as text: title, tabs, the visible views with text, any dialog, the toasts shown
     * since the last call, and the activities of other apps that were started.
     */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder();
        ActionBar bar = activity.getActionBar();
        sb.append("[title] ").append(bar != null && bar.getTitle() != null ? bar.getTitle() : activity.getTitle()).append('\n');
        if (bar != null && bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
            for (int i = 0; i < bar.getTabCount(); i++) {
                ActionBar.Tab tab = bar.getTabAt(i);
                sb.append("[tab").append(tab == bar.getSelectedTab() ? "*" : "").append("] ").append(tab.getText()).append('\n');
            }
        }
        android.view.Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                sb.append("[menu] ").append(menu.getItem(i).getTitle()).append('\n');
            }
        }
        describeViews(activity.getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("[dialog]\n");
            describeViews(dialog.getWindow().getDecorView(), sb);
        }
        for (String toast : toastTexts(activity.getApplication())) {
            sb.append("[toast] ").append(toast).append('\n');
        }
        shadowOf(activity.getApplication()).getShownToasts().clear();
        for (Notification notification : shadowOf(notificationManager(activity.getApplication())).getAllNotifications()) {
            sb.append("[notification] ").append(notificationText(notification)).append('\n');
        }
        Intent started;
        while ((started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            sb.append("[other app] ").append(describeIntent(started)).append('\n');
        }
        return sb.toString();
    }

    /**
     * The texts of the toasts shown since the last describe().
     */
    public static List<String> toastTexts(Application app) {
        List<String> texts = new ArrayList<String>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            try {
                Object shadow = Shadow.extract(toast);
                Field text = shadow.getClass().getDeclaredField("text");
                text.setAccessible(true);
                texts.add(String.valueOf(text.get(shadow)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return texts;
    }

    /**
     * The whole request: action, data, type and extras, an intent among them (a chooser's) in full.
     */
    private static String describeIntent(Intent intent) {
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            sb.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            sb.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : new TreeSet<String>(extras.keySet())) {
                sb.append(' ').append(key).append('=').append(describeValue(extras.get(key)));
            }
        }
        return sb.toString();
    }

    private static String describeValue(Object value) {
        if (value instanceof Intent) {
            return "{" + describeIntent((Intent) value) + "}";
        }
        if (value instanceof Object[]) {
            List<String> values = new ArrayList<String>();
            for (Object item : (Object[]) value) {
                values.add(describeValue(item));
            }
            return values.toString();
        }
        return String.valueOf(value);
    }

    private static void describeViews(View view, StringBuilder sb) {
        // the action bar is described by its title, tabs and menu
        if (!isOnScreen(view) || view.getId() == view.getResources().getIdentifier("action_bar_container", "id", "android")) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            sb.append("[field ").append(field.getHint()).append("] ").append(field.getText()).append('\n');
        } else if (view instanceof android.widget.CompoundButton) {
            android.widget.CompoundButton box = (android.widget.CompoundButton) view;
            sb.append("[").append(box.isChecked() ? "x" : " ").append("] ").append(box.getText()).append('\n');
        } else if (view instanceof Button) {
            sb.append("[button] ").append(((Button) view).getText()).append('\n');
        } else if (view instanceof WebView) {
            // what the page holds: the address it shows, or the HTML it was given and its base
            ShadowWebView.LoadDataWithBaseURL html = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            sb.append("[web] ").append(html != null ? "HTML, base address " + html.baseUrl : ((WebView) view).getUrl()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("[text] ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describeViews(group.getChildAt(i), sb);
            }
        }
    }

    /**
     * Draws the activity's window into a PNG file.
     */
    public static void writePng(Activity activity, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            drawFrame(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Taps the visible dialog button, view, tab or menu item showing the text, in that order;
     * false when none does.
     */
    public static boolean tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return clickView(dialog.getWindow().getDecorView(), text);
        }
        if (clickView(activity.getWindow().getDecorView(), text)) {
            return true;
        }
        ActionBar bar = activity.getActionBar();
        if (bar != null && bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
            for (int i = 0; i < bar.getTabCount(); i++) {
                if (text.contentEquals(bar.getTabAt(i).getText())) {
                    bar.getTabAt(i).select();
                    return true;
                }
            }
        }
        android.view.Menu menu = shadowOf(activity).getOptionsMenu();
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible() && text.contentEquals(menu.getItem(i).getTitle())) {
                    return activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                }
            }
        }
        return false;
    }

    /**
     * Presses the view showing the text long, as a finger does.
     */
    public static boolean hold(Activity activity, String text) {
        return touch(activity.getWindow().getDecorView(), text, 700);
    }

    private static boolean clickView(View root, String text) {
        return touch(root, text, 50);
    }

    /**
     * Touches the middle of the first view showing the text for the time given; what is on top
     * there gets the touch, as on a screen.
     */
    private static boolean touch(View root, String text, long millis) {
        List<View> found = new ArrayList<View>();
        findByText(root, text, found);
        if (found.isEmpty()) {
            return false;
        }
        android.graphics.Rect visible = new android.graphics.Rect();
        found.get(0).getGlobalVisibleRect(visible);
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        float x = visible.exactCenterX() - rootAt[0];
        float y = visible.exactCenterY() - rootAt[1];
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Shown and not moved off the screen, as a closed drawer is.
     */
    private static boolean isOnScreen(View view) {
        // a WebView has no renderer here and is laid out empty: it shows where its parent does
        return view.getVisibility() == View.VISIBLE && (view instanceof WebView ? isOnScreen((View) view.getParent())
                : view.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    private static void findByText(View view, String text, List<View> found) {
        if (!isOnScreen(view)) {
            return;
        }
        if ((view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                || text.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findByText(group.getChildAt(i), text, found);
            }
        }
    }

    /**
     * Types into the visible field whose hint is the field name; false when there is none.
     */
    public static boolean type(Activity activity, String field, String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = (dialog != null && dialog.isShowing()) ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        EditText target = findField(root, field);
        if (target == null) {
            return false;
        }
        target.setText(value);
        return true;
    }

    private static EditText findField(View view, String field) {
        if (view instanceof EditText && field.contentEquals(((EditText) view).getHint() == null ? "" : ((EditText) view).getHint())) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findField(group.getChildAt(i), field);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
