package com.lormeno.mobileapp.components.customeralerts;

import android.content.ContentValues;
import android.content.Context;

import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;
import com.lormeno.mobileapp.config_json.ConfigJsonCustomAlertData;
import com.lormeno.mobileapp.database.tables.CustomAlertItemsTable;
import com.lormeno.mobileapp.preferences.ModuleConfigJsonPrefs;
import com.lormeno.mobileapp.ui.components.ComponentUtilities;
import com.lormeno.mobileapp.ui.utilities.DateFormatter;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Builds one CustomAlertMessage for each pair of alert item and configured alert time, so 3 items
 * with 2 alert times give 6 messages. With null or empty input nothing is processed, and
 * getCustomAlertMsgs returns null rather than an empty list.
 */
public class ModuleCustomAlerts {
	private Context mContext = null;
	private ArrayList<Integer> mAlertIdList = null;
	private CustomAlertPrefs mCustomAlertPrefs = null;

	// list of times-in-secs loaded from alert prefs
	private ArrayList<Long> mAlertTimeSecsAL = null;

	// values retrieved from the source table's alert item
	private String mAlertItemGuid = null;
	private String mEventNameColumnValue = null;
	private String mDateTimeColumnValue = null;
	private long mDateTimeColumnValueSecs = 0;

	// Built from above column value datas
	private String mFormattedMsg = null;

	// Final processed output
	private ArrayList<CustomAlertMessage> mCustomAlertMsgs = null;

	// Input data:
	// customAlertValuesAL: an array of retrieved alert_items for a given module
	// boolean: is DCM or not. Selects the name of the guid column
	//
	public ModuleCustomAlerts(Context context, String moduleId, ArrayList<ContentValues> customAlertValuesAL,
			boolean isDCM) {
		super();
		mContext = context;

		// processing can only occur if there is input to process
		if (customAlertValuesAL != null && customAlertValuesAL.size() > 0) {
			mCustomAlertPrefs = new CustomAlertPrefs(context, moduleId);

			mAlertTimeSecsAL = mCustomAlertPrefs.getAlertTimesInSecs();
			DebugLog.d("ModuleCustomAlerts: mAlertTimeSecsAL size=" + mAlertTimeSecsAL.size());

			// process (generate messages) on all alert items in the module --------
			mCustomAlertMsgs = new ArrayList<CustomAlertMessage>();

			// load the list of already used alertIds
			loadAlertIds();

			// for each alert item, create all enabled messages
			String guidColName = (isDCM) ? "GUID" : "guid";

			for (int i = 0; i < customAlertValuesAL.size(); i++) {
				// Pick up source column values from this alert item
				ContentValues contVals = customAlertValuesAL.get(i);
				// DCM items store the guid under "GUID" and other items under "guid". The wrong
				// key yields a null guid for the message.
				mAlertItemGuid = contVals.getAsString(guidColName);

				mDateTimeColumnValue = contVals.getAsString(mCustomAlertPrefs.getDateTimeField());

				mEventNameColumnValue = contVals.getAsString(mCustomAlertPrefs.getEventNameField());
                // The event name is translated before it is used in the formatted message, so the
                // message shows the translated text.
                mEventNameColumnValue = ComponentUtilities.translateClassifications(mContext, moduleId, mEventNameColumnValue);

				DebugLog.d("ModuleCustomAlerts: " + i + ">> mDateTimeColumnValue=" + mDateTimeColumnValue);

				// parse the column's date-time value and convert it to seconds
				Calendar dateTimeColumnAsCalendar = DateFormatter.getCalendarFromString(mDateTimeColumnValue);

				// Integer division truncates to whole seconds, so 90500 ms becomes 90 s. Trigger
				// times and alert times are all in seconds.
				mDateTimeColumnValueSecs = dateTimeColumnAsCalendar.getTimeInMillis() / 1000;

				// for each time item get the message and add to a list
				for (Long alertTimeSecs : mAlertTimeSecsAL) {
					// from alert time item, calculate the delay/wait time to the trigger
					long triggerTimeSecs = mDateTimeColumnValueSecs + alertTimeSecs;

					// if need to use the default time offset, then offset the datetime
					if (!mCustomAlertPrefs.getHasTimes()) {
						// The default offset is added only when the prefs report no configured
						// times. For example, an item at 1000 s with alert time 60 and offset 300
						// triggers at 1360 s.
						triggerTimeSecs += mCustomAlertPrefs.getDefaultTimeOffset();
					}

					// get alert message, forming it by replacing tokens
					mFormattedMsg = mCustomAlertPrefs.getFormattedMessage(mEventNameColumnValue, mDateTimeColumnValue,
							alertTimeSecs);

					DebugLog.d("ModuleCustomAlerts: " + i + ">> alertTimeSecs=" + alertTimeSecs
							+ ", mDateTimeColumnValueSecs=" + mDateTimeColumnValueSecs + ", triggerTimeSecs="
							+ triggerTimeSecs);

					// use a valid Alert Id no matter the time offset
					int alertId = getValidAlertId();

					// Each message gets its own random id, even when several messages come from
					// the same item guid.
					mCustomAlertMsgs.add(new CustomAlertMessage(moduleId, mAlertItemGuid, mFormattedMsg,
							triggerTimeSecs, alertId));
				}

				// logd reads mAlertIdList, so it may only run after loadAlertIds has filled it.
				logd(i);
			}
		}

		// log the number of generated messages (-1 when nothing was processed)
		DebugLog.d("ModuleCustomAlerts: mCustomAlertMsgs size="
				+ ((mCustomAlertMsgs == null) ? -1 : mCustomAlertMsgs.size()));
	}

	public ArrayList<CustomAlertMessage> getCustomAlertMsgs() {
		return mCustomAlertMsgs;
	}

	public long convertGMTtoLocalMillis(long millis) {
		TimeZone tz = Calendar.getInstance().getTimeZone();
		DebugLog.d("convertGMTtoLocalMillis: tz=" + tz.getDisplayName());

		Calendar caln = Calendar.getInstance();
		caln.setTimeZone(tz);

		caln.setTimeInMillis(millis);
		return caln.getTimeInMillis() + tz.getOffset(millis);
	}

	public void logd(int index) {
		DebugLog.d("logd: " + index + ">  mEventNameColumnValue=" + mEventNameColumnValue + "\n"
				+ "  mDateTimeColumnValue=" + mDateTimeColumnValue + "\n" + "  mFormattedMsg=" + mFormattedMsg + "\n"
				+ "  alertIdCount=" + mAlertIdList.size());
	}

	// ====================================================================================================
	private int loadAlertIds() {
		// Collects every AndroidAlertId already stored in the alert items table, with no
		// selection, so new ids can avoid them. The list is replaced, not appended to.
		mAlertIdList = new ArrayList<Integer>();
		CustomAlertItemsTable customAlertItemsTable = CustomAlertItemsTable.getInstance(mContext);

		String[] projection = {
			"AndroidAlertId"
		};

		ArrayList<ContentValues> contentValuesA = customAlertItemsTable.getContentValues(projection, null, null, null);

		if (contentValuesA != null) {
			for (ContentValues contVals : contentValuesA) {
				mAlertIdList.add(contVals.getAsInteger("AndroidAlertId"));
			}
		}

		return mAlertIdList.size();
	}

	/**
	 * Picks a random non-negative int and retries while it matches an id loaded from the table.
	 * Ids handed out earlier in this run are not in that list.
	 */
	private int getValidAlertId() {
		Random random = new Random();

		int ri = random.nextInt();
		ri = Math.abs(ri);
		while (mAlertIdList.contains(ri)) {
			ri = random.nextInt();
			ri = Math.abs(ri);
		}

		return ri;
	}
	
	// retrieve app-info config data via the ModuleConfigJsonPrefs
    public static ConfigJsonCustomAlertData getAlertConfigData(Context context, String moduleId) {
        // Returns null when no config JSON is stored for the module, because parsing is skipped
        // then.
        JSONObject moduleConfigJsonObj = ModuleConfigJsonPrefs.getInstance(context).getModuleConfigJsonObject(moduleId);
        
        ConfigJsonCustomAlertData cjCustomAlertData = null;
        if (moduleConfigJsonObj != null) {
            cjCustomAlertData = ParseConfigDataUtils.parseCustomAlertData(moduleConfigJsonObj);
        }
        
        return cjCustomAlertData;        
    }
	
    // check whether an active alert exists for the given item
    public static boolean checkActiveAlert(Context context, String moduleId, String guid) {
        CustomAlertManager alertMgr = CustomAlertManager.getInstance(context);
        return alertMgr.isActiveAlert(moduleId, guid);
    }
}
