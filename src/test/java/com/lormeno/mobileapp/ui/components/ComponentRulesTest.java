/*
 * Checks the rules components use to show values, with no app or server set up. Color changes are
 * checked per channel, and invertColor is checked to keep alpha. A TextComponent given both a
 * display text and a placeholder must show the text in colorText.
 * DateFormatter.getCalendarFromString must read AM/PM markers, zone offsets and one-digit months
 * and days.
 */
package com.lormeno.mobileapp.ui.components;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;
import com.lormeno.mobileapp.config_json.ConfigJsonThemeData;
import com.lormeno.mobileapp.ui.utilities.DateFormatter;
import com.lormeno.mobileapp.utilities.ColorUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/**
 * The rules the components show their values by: colors, the text's color after a placeholder,
 * and the dates read from a text.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentRulesTest {

    @Test
    public void colorsChangeByChannelAndKeepTheirAlpha() {
        // A factor of 0.25 with false scales red's 255 channel to 191 (255 × 0.75, cut down), and
        // zero channels stay 0.
        assertEquals(Color.argb(255, 191, 0, 0), ComponentUtilities.changeColor(Color.RED, 0.25, false));
        assertEquals(0x33949494, ComponentUtilities.changeColor(Color.BLACK, 0.25, false));
        assertEquals(Color.BLACK, ColorUtils.invertColor(Color.WHITE));
        // Each channel becomes 255 minus itself: 0x12 → 0xED, 0x34 → 0xCB, 0x56 → 0xA9, while
        // alpha 0xFF stays.
        assertEquals(0xFFEDCBA9, ColorUtils.invertColor(0xFF123456));
    }

    @Test
    public void textShowsInItsOwnColorOverAPlaceholder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextComponent text = (TextComponent) ComponentFactory.getComponent(activity, "TextLabel", "1", 100, 100);
        text.setTheme(new ConfigJsonThemeData(new JSONObject("{\"colorText\":\"#FF0000\",\"colorPlaceholderText\":\"#888888\"}"), false));
        text.setData(new ConfigJsonBaseData(new JSONObject("{\"datatype\":\"TextLabel\",\"displayText\":\"Hello\",\"placeholderText\":\"Type here\"}"), false));

        // The component puts its TextView as its first child, and that is the view whose text and
        // color are checked.
        TextView view = (TextView) text.getChildAt(0);
        assertEquals("Hello", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
    }

    @Test
    public void datesReadTheirMarkerAndZone() {
        // The PM marker turns 03:30 into hour 15.
        assertEquals(15, DateFormatter.getCalendarFromString("2020-01-05 03:30 PM").get(Calendar.HOUR_OF_DAY));
        // 10:30 five hours west of UTC is 15:30 UTC
        assertEquals(1578238200000L, DateFormatter.getCalendarFromString("2020-01-05 10:30:00 -0500").getTimeInMillis());
        // A month and day written with one digit must still parse, here to 4 March 2031, 05:00.
        Calendar oneDigitMonth = DateFormatter.getCalendarFromString("2031-3-4 05:00");
        assertEquals(2031, oneDigitMonth.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, oneDigitMonth.get(Calendar.MONTH));
        assertEquals(4, oneDigitMonth.get(Calendar.DAY_OF_MONTH));
        assertEquals(5, oneDigitMonth.get(Calendar.HOUR_OF_DAY));
    }
}
