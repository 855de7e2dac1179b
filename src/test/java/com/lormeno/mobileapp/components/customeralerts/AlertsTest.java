package com.lormeno.mobileapp.components.customeralerts;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import com.lormeno.mobileapp.AppTestBase;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.modules.activitylauncher.activities.AddToCalendarModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alert preferences and item alerts of the sample places, their notifications and deep links,
 * and the modules that hand a call or an event to another app.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest extends AppTestBase {

    private SmartModuleActivity openBlueBean() {
        SmartModuleActivity activity = launch();
        tap(activity, "Places");
        tap(activity, "Blue Bean Café");
        return activity;
    }

    @Test
    public void alertPrefsAreKeptAndTheItemAlertIsSetThatLongBeforeItsDate() throws Exception {
        SmartModuleActivity activity = launch();
        tap(activity, "Places");
        tap(activity, "Alert preferences");
        Host.type(activity, "Amount", "2");
        tap(activity, "Apply");
        assertEquals(-7200L, (long) new CustomAlertPrefs(app(), "2001").getFirstAlertInSecs());

        tap(activity, "Blue Bean Café");
        tap(activity, "Alert");
        long opening = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-01-15 08:00").getTime();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(opening - 7200 * 1000, shadowOf(alarms).getScheduledAlarms().get(0).triggerAtTime);
    }

    @Test
    public void firedAlertNotifiesAndItsDeepLinkOpensTheItem() throws Exception {
        SmartModuleActivity activity = openBlueBean();
        tap(activity, "Alert");
        assertEquals(1, Host.fireAlarms(app()));
        Host.settle(activity);
        assertTrue(Host.describe(activity).contains("[notification] Lormeno: Blue Bean Café opens at 2030-01-15 08:00"));

        Intent opened = Host.openNotification(app(), "Blue Bean Café");
        SmartModuleActivity reopened = Robolectric.buildActivity(SmartModuleActivity.class, opened).setup().get();
        Host.settle(reopened);
        String screen = Host.describe(reopened);
        assertTrue(screen + opened.getExtras(), screen.contains("[text] 555-0101"));
    }

    @Test
    public void deepLinkToNoModuleIsRefused() {
        Intent intent = new Intent(app(), SmartModuleActivity.class)
                .putExtra("key_deeplink_uri", Uri.parse("com.lormeno.mobileapp://launch?mboid=9999"));
        SmartModuleActivity activity = Robolectric.buildActivity(SmartModuleActivity.class, intent).setup().get();
        Host.settle(activity);
        String screen = Host.describe(activity);
        assertTrue(screen, screen.contains("[toast] Invalid link") && screen.contains("[text] Welcome to Lormeno"));
    }

    @Test
    public void callAndCalendarAreHandedToTheirApps() {
        SmartModuleActivity activity = launch();
        tap(activity, "More");
        tap(activity, "Call us");
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());

        activity = openBlueBean();
        tap(activity, "Calendar");
        Intent event = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Blue Bean Café", event.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void calendarReadsItsDateFormatsAndTakesNowForADateItCannotRead() throws Exception {
        long begin = new AddToCalendarModule().addToCalendar("12/04/2013", "11:43 AM", null, null, "Meeting")
                .getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy hh:mm a").parse("12/04/2013 11:43 AM").getTime(), begin);

        Intent event = new AddToCalendarModule().addToCalendar("12/04/2013 11:43", null, "12/05/2013", null, "Meeting");
        assertEquals(25 * 3600000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
                - event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        long now = System.currentTimeMillis();
        long unread = new AddToCalendarModule().addToCalendar("someday", null, null, null, "Meeting")
                .getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        assertTrue(Math.abs(unread - now) < 60000);
    }
}
