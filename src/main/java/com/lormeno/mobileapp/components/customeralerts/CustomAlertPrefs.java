package com.lormeno.mobileapp.components.customeralerts;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormeno.mobileapp.config_json.ConfigJsonCustomAlertData;
import com.lormeno.mobileapp.config_json.ConfigJsonCustomAlertData.ConfigJsonCustomAlertTypeValues;

import java.util.ArrayList;

/**
 * A module's alert settings, one prefs file per module: the config's alert fields and messages,
 * and the user's choices of up to three alerts, each an offset in seconds from the item's date
 * (negative before it, positive after). Without times in the date field the alert comes at the
 * default time of day.
 */
public class CustomAlertPrefs {
	private static final String PREFS_FILE_FORMAT = "com.lormeno.custom_alert_prefs_%s";
	private static final String KEY_DATE_TIME_FIELD = "date_time_field";
	private static final String KEY_EVENT_NAME_FIELD = "event_name_field";
	private static final String KEY_MESSAGE_BEFORE = "message_before";
	private static final String KEY_MESSAGE_AFTER = "message_after";
	private static final String KEY_ALERT_TYPE = "alert_type";
	private static final String KEY_DEFAULT_TIME = "default_time";
	private static final String KEY_DEFAULT_TIME_OFFSET = "default_time_offset";
	private static final String KEY_HAS_TIMES = "has_times";
	private static final String KEY_ALERT_ENABLED_FORMAT = "alert%d_enabled";
	private static final String KEY_ALERT_SECS_FORMAT = "alert%d_secs";

	/** The tokens a message may hold: the item's event name, its date and time, and the offset. */
	public static final String TOKEN_EVENT_NAME = "{eventName}";
	public static final String TOKEN_DATE_TIME = "{dateTime}";
	public static final String TOKEN_OFFSET = "{offset}";

	/** The labels of the unit and position spinners, as the string arrays give them. */
	private static final String[] UNITS_COMPLEX = { "minutes", "hours", "days", "weeks" };
	private static final long[] UNITS_COMPLEX_SECS = { 60, 3600, 86400, 604800 };
	private static final long[] UNITS_SIMPLE_SECS = { 86400, 604800 };
	private static final String POSITION_BEFORE = "before";

	private static final String DEFAULT_TIME = "09:00";
	private static final long DEFAULT_TIME_OFFSET = 9 * 3600;

	private final SharedPreferences mPrefs;

	public CustomAlertPrefs(Context context, String mboId) {
		mPrefs = context.getSharedPreferences(String.format(PREFS_FILE_FORMAT, mboId), Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the config's alert settings; the first alert starts at the config's default offset
	 * until the user chooses.
	 */
	public CustomAlertPrefs(Context context, String mboId, ConfigJsonCustomAlertData alertData) {
		this(context, mboId);
		if (alertData != null) {
			SharedPreferences.Editor editor = mPrefs.edit()
					.putString(KEY_DATE_TIME_FIELD, alertData.mDateTimeField)
					.putString(KEY_EVENT_NAME_FIELD, alertData.mEventNameField)
					.putString(KEY_MESSAGE_BEFORE, alertData.mMessageBefore)
					.putString(KEY_MESSAGE_AFTER, alertData.mMessageAfter)
					.putString(KEY_ALERT_TYPE, alertData.mAlertType);
			if (!mPrefs.contains(alertKey(KEY_ALERT_ENABLED_FORMAT, 1))) {
				editor.putBoolean(alertKey(KEY_ALERT_ENABLED_FORMAT, 1), alertData.mFirstAlertDefaultInSecs != 0)
						.putLong(alertKey(KEY_ALERT_SECS_FORMAT, 1), alertData.mFirstAlertDefaultInSecs);
			}
			editor.commit();
		}
	}

	private static String alertKey(String format, int alert) {
		return String.format(format, alert);
	}

	public String getDateTimeField() {
		return mPrefs.getString(KEY_DATE_TIME_FIELD, null);
	}

	public String getEventNameField() {
		return mPrefs.getString(KEY_EVENT_NAME_FIELD, null);
	}

	/**
	 * Manual alerts are set item by item by the user; automatic ones for every item.
	 */
	public boolean isManual() {
		return ConfigJsonCustomAlertTypeValues.manual.equals(mPrefs.getString(KEY_ALERT_TYPE, null));
	}

	public String getDefaultTime() {
		return mPrefs.getString(KEY_DEFAULT_TIME, DEFAULT_TIME);
	}

	public void setDefaultTime(String defaultTime) {
		mPrefs.edit().putString(KEY_DEFAULT_TIME, defaultTime).commit();
	}

	/**
	 * The default time of day in seconds since midnight.
	 */
	public long getDefaultTimeOffset() {
		return mPrefs.getLong(KEY_DEFAULT_TIME_OFFSET, DEFAULT_TIME_OFFSET);
	}

	public void setDefaultTimeOffset(long defaultTimeOffset) {
		mPrefs.edit().putLong(KEY_DEFAULT_TIME_OFFSET, defaultTimeOffset).commit();
	}

	public boolean getHasTimes() {
		return mPrefs.getBoolean(KEY_HAS_TIMES, false);
	}

	public void setHasTimes(boolean hasTimes) {
		mPrefs.edit().putBoolean(KEY_HAS_TIMES, hasTimes).commit();
	}

	private boolean getAlertEnabled(int alert) {
		return mPrefs.getBoolean(alertKey(KEY_ALERT_ENABLED_FORMAT, alert), false);
	}

	private void setAlertEnabled(int alert, boolean enabled) {
		mPrefs.edit().putBoolean(alertKey(KEY_ALERT_ENABLED_FORMAT, alert), enabled).commit();
	}

	private Long getAlertInSecs(int alert) {
		return mPrefs.getLong(alertKey(KEY_ALERT_SECS_FORMAT, alert), 0);
	}

	private void setAlertInSecs(int alert, long secs) {
		mPrefs.edit().putLong(alertKey(KEY_ALERT_SECS_FORMAT, alert), secs).commit();
	}

	public boolean getFirstAlertEnabled() { return getAlertEnabled(1); }
	public void setFirstAlertEnabled(boolean enabled) { setAlertEnabled(1, enabled); }
	public Long getFirstAlertInSecs() { return getAlertInSecs(1); }
	public void setFirstAlertInSecs(long secs) { setAlertInSecs(1, secs); }

	public boolean getSecondAlertEnabled() { return getAlertEnabled(2); }
	public void setSecondAlertEnabled(boolean enabled) { setAlertEnabled(2, enabled); }
	public Long getSecondAlertInSecs() { return getAlertInSecs(2); }
	public void setSecondAlertInSecs(long secs) { setAlertInSecs(2, secs); }

	public boolean getThirdAlertEnabled() { return getAlertEnabled(3); }
	public void setThirdAlertEnabled(boolean enabled) { setAlertEnabled(3, enabled); }
	public Long getThirdAlertInSecs() { return getAlertInSecs(3); }
	public void setThirdAlertInSecs(long secs) { setAlertInSecs(3, secs); }

	/**
	 * The offsets of the enabled alerts.
	 */
	public ArrayList<Long> getAlertTimesInSecs() {
		ArrayList<Long> times = new ArrayList<Long>();
		for (int alert = 1; alert <= 3; alert++) {
			if (getAlertEnabled(alert)) {
				times.add(getAlertInSecs(alert));
			}
		}
		return times;
	}

	/**
	 * The message before or after the item's date, its tokens replaced.
	 */
	public String getFormattedMessage(String eventName, String dateTime, Long alertTimeSecs) {
		String message = mPrefs.getString(alertTimeSecs < 0 ? KEY_MESSAGE_BEFORE : KEY_MESSAGE_AFTER, null);
		if (message == null) {
			message = TOKEN_EVENT_NAME + " " + TOKEN_DATE_TIME;
		}
		long amount = getLargestUnitValue(alertTimeSecs, true, true);
		String unit = UNITS_COMPLEX[getLargestUnitValue(alertTimeSecs, true, false)];
		return message.replace(TOKEN_EVENT_NAME, String.valueOf(eventName)).replace(TOKEN_DATE_TIME, String.valueOf(dateTime))
				.replace(TOKEN_OFFSET, amount + " " + unit);
	}

	/**
	 * The offset in seconds of an amount of the unit before or after the date.
	 */
	public static Long fieldsToTime(Long amount, String unit, String position) {
		long unitSecs = UNITS_COMPLEX_SECS[0];
		for (int i = 0; i < UNITS_COMPLEX.length; i++) {
			if (UNITS_COMPLEX[i].equalsIgnoreCase(unit)) {
				unitSecs = UNITS_COMPLEX_SECS[i];
			}
		}
		return amount * unitSecs * (POSITION_BEFORE.equalsIgnoreCase(position) ? -1 : 1);
	}

	/**
	 * The position spinner's index: 0 before the date, 1 after.
	 */
	public static int getJuxtapositionValue(Long secs) {
		return (secs < 0) ? AlertPrefsDialog.JUXTAPOSITION_VALUE_BEFORE : AlertPrefsDialog.JUXTAPOSITION_VALUE_AFTER;
	}

	/**
	 * The largest unit that the offset is a whole number of: its index in the unit spinner, or,
	 * with returnAmount, that number.
	 */
	public static int getLargestUnitValue(Long secs, boolean hasTimes, boolean returnAmount) {
		long[] unitSecs = hasTimes ? UNITS_COMPLEX_SECS : UNITS_SIMPLE_SECS;
		long abs = Math.abs(secs);
		int unit = 0;
		for (int i = unitSecs.length - 1; i >= 0; i--) {
			if (abs % unitSecs[i] == 0) {
				unit = i;
				break;
			}
		}
		return returnAmount ? (int) (abs / unitSecs[unit]) : unit;
	}
}
