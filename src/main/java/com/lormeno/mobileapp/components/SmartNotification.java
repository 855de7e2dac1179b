package com.lormeno.mobileapp.components;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.UriUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;

/**
 * Singleton class to construct a notification and post it.
 * In the case that the notification contains a valid deeplink, the deeplink is added as an extra
 * to the Intent of the PendingIntent.
 */
public class SmartNotification {

	private static final String VALUE_FROM_CELLFORCE = "cellforce";
	private static final String ZERO_STRING = "0";

	private static final String KEY_MOBILE_SMITH_NOTIF_MSG = "Message";
	private static final String KEY_MOBILE_SMITH_NOTIF_BADGE = "Badge";

	private static final String KEY_GIMBAL_NOTIF_TITLE = "TL";
	private static final String KEY_GIMBAL_NOTIF_DESC = "DESC";

	private static final String KEY_FROM_CELLFORCE = "sender";
	private static final String KEY_CELLFORCE_NOTIF_TITLE = "title";
	private static final String KEY_CELLFORCE_NOTIF_DESC = "description";
	private static final String KEY_CELLFORCE_NOTIF_URL = "url";

	/**
	 * These are the source codes returned by whereNotificationFrom. MSG_FROM_UNKNOWN means nothing
	 * is posted.
	 */
	private static final int MSG_FROM_UNKNOWN = 0;
	private static final int MSG_FROM_MOBILESMITH = 1;
	private static final int MSG_FROM_GIMBAL = 2;
	private static final int MSG_FROM_CELLFORCE = 3;

	/**
	 * The instance is created lazily on first use and kept for the life of the process, along with
	 * its id list.
	 */
	private static SmartNotification self;
	/**
	 * Every id handed out is recorded and never removed, so the list grows by one per notification
	 * attempt.
	 */
	private ArrayList<Integer> mNotificationIdAL = new ArrayList<Integer>();

	public static SmartNotification getInstance() {
		if (self == null) {
			self = new SmartNotification();
		}

		return self;
	}

	private SmartNotification() {
	}

	/*
	 * The Intent generated for the PendingIntent includes a deeplink.
	 */
	public void processNotificationWithDeepLink(Context argContext, String argContentTitle, String argContentText, String argDeeplinkUri) {
		// The same id serves as the PendingIntent request code and the notification id. Each
		// notification therefore gets its own PendingIntent, and FLAG_CANCEL_CURRENT cannot
		// overwrite another notification's deeplink extra.
		int MY_NOTIFICATION_ID = getUniqueNotificationId();
		int APP_ICON_ID = SmartApplication.getAppIconResId();
		DebugLog.d("APP_ICON_ID="+APP_ICON_ID);
		// The ActionIntent is what happens when you click on the notification icon
		Intent actionIntent = new Intent(argContext, SmartModuleActivity.class);
		// NEW_TASK is required to start an activity from a non-activity context. Combined with
		// CLEAR_TASK, the existing task is replaced.
		actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		if (AppUtility.isValidString(argDeeplinkUri)) {
			// The link is stored as a Uri parcelable under "key_deeplink_uri", so the reader must
			// use the same key and type.
			actionIntent.putExtra("key_deeplink_uri", Uri.parse(argDeeplinkUri));
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(argContext, MY_NOTIFICATION_ID, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(argContext);
		builder.setSmallIcon(APP_ICON_ID).setContentTitle(argContentTitle).setContentText(argContentText).setAutoCancel(true);
		builder.setContentIntent(pendingIntent);
		Notification notif = builder.build();

		NotificationManager mgr = (NotificationManager) argContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.notify(MY_NOTIFICATION_ID, notif);
	}

	public void processNotification(Context argContext, Bundle argExtras) {
		// Null extras resolve to MSG_FROM_UNKNOWN.
		int notificationFrom = whereNotificationFrom(argExtras);
		DebugLog.d("notificationFrom="+notificationFrom);
		// The message source is unknown. The app will not crash in this instance; nothing is posted.
		if (notificationFrom == MSG_FROM_UNKNOWN) {
			DebugLog.d("Message source unknown");
		}
		// This is a Cellforce message with an embedded deeplink
		else if (notificationFrom == MSG_FROM_CELLFORCE && AppUtility.isValidString(argExtras.getString(KEY_CELLFORCE_NOTIF_URL))) {
			DebugLog.d("Message from Cellforce with deeplink");
			String urlStr = argExtras.getString(KEY_CELLFORCE_NOTIF_URL);
			String title = argExtras.getString(KEY_CELLFORCE_NOTIF_TITLE);
			String text = argExtras.getString(KEY_CELLFORCE_NOTIF_DESC);
			// Post the notification with the deeplink only if the deeplink is valid; otherwise show a toast.
			if (AppUtility.isValidString(title) || AppUtility.isValidString(text)) {
				if (UriUtils.isValidDeeplinkURI(Uri.parse(urlStr))) {
					processNotificationWithDeepLink(argContext, title, text, urlStr);
				} 
				else {
					Toast.makeText(argContext, R.string.Invalid_deeplink, Toast.LENGTH_SHORT).show();
				}
			}
	
		}
		// The message source is Mobile Smith, Gimbal or Cellforce without a deeplink.
		// Build the notification without a deeplink.
		else {

			Intent actionIntent = new Intent(argContext, SmartModuleActivity.class);
			actionIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	
			int notifId = getUniqueNotificationId();
			DebugLog.d("notifId="+notifId);
			// Each notification gets its own request code, so FLAG_CANCEL_CURRENT only ever
			// cancels this notification's own intent.
			PendingIntent pi = PendingIntent.getActivity(argContext, notifId, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	
			NotificationCompat.Builder bldr = new NotificationCompat.Builder(argContext);
			bldr.setContentIntent(pi);

			boolean validMsg = true;
			switch (notificationFrom) {
			case MSG_FROM_MOBILESMITH:
				DebugLog.d("notificationFrom=MSG_FROM_MOBILESMITH");
				validMsg = buildMobileSmithNotification(bldr, argExtras);
				break;
			case MSG_FROM_GIMBAL:
				DebugLog.d("notificationFrom=MSG_FROM_GIMBAL");
				validMsg = buildGimbalNotification(bldr, argExtras);
				break;
			case MSG_FROM_CELLFORCE:
				DebugLog.d("notificationFrom=MSG_FROM_CELLFORCE");
				validMsg = buildCellforceNotification(bldr, argExtras);
				break;
			case MSG_FROM_UNKNOWN:
			default:
				break;
			}

			DebugLog.d("Message-no deeplink: notifId="+notifId, "validMsg="+validMsg);
			// When validMsg is false, nothing is posted, but the id drawn above stays reserved.
			if (validMsg) {
				Notification n = bldr.build();
				DebugLog.d("n="+notifId, n);
				if (n != null) {
					NotificationManager mgr = (NotificationManager) argContext.getSystemService(Context.NOTIFICATION_SERVICE);
					mgr.notify(notifId, n);
				}
			}
		}
	}

	/**
	 * Determine the source of the Notification: Mobile Smith, Gimbal or Cellforce
	 * 
	 * @param argExtras - notification extras
	 * @return integer value indicating the source of the notification
	 */
	private int whereNotificationFrom(Bundle argExtras) {

		if (argExtras != null) {
			// Order decides the source. Any "Message" key means Mobile Smith, even if Gimbal or
			// Cellforce keys are present. Gimbal needs both keys. Cellforce needs "sender" to
			// equal "cellforce" exactly, case included.
			if (argExtras.containsKey(KEY_MOBILE_SMITH_NOTIF_MSG)) {
				return (MSG_FROM_MOBILESMITH);
			} 
			else if (argExtras.containsKey(KEY_GIMBAL_NOTIF_TITLE) && argExtras.containsKey(KEY_GIMBAL_NOTIF_DESC)) {
				return (MSG_FROM_GIMBAL);
			} 
			else if (argExtras.containsKey(KEY_FROM_CELLFORCE) && VALUE_FROM_CELLFORCE.equals(argExtras.getString(KEY_FROM_CELLFORCE))) {
				return (MSG_FROM_CELLFORCE);
			}
		}

		return (MSG_FROM_UNKNOWN);
	}
	
	/**
	 * Build notification created by Mobile Smith.
	 * 
	 * @param builder - notification builder to fill in
	 * @param argExtras - notification extras
	 * @return true if the notification was built
	 */
	private boolean buildMobileSmithNotification(NotificationCompat.Builder builder, Bundle argExtras) {
		boolean result = false;
		DebugLog.d();
		// The title always comes from the app name, never from the payload.
		String title = SmartApplication.getAppName();
		String badge = argExtras.getString(KEY_MOBILE_SMITH_NOTIF_BADGE);
		String text = argExtras.getString(KEY_MOBILE_SMITH_NOTIF_MSG);
	
		if (ZERO_STRING.equals(badge)) {
			text = String.format("%s", text);
		} 
		else {
			text = String.format("%s", text);
		}
	
		if (AppUtility.isValidString(title) && AppUtility.isValidString(text)) {
			result = buildNotificationWithAppIcon(builder, title, text);
		}
	
		return (result);
	}

	/**
	 * Build notification created by Gimbal.
	 * 
	 * @param builder - notification builder to fill in
	 * @param argExtras - notification extras
	 * @return true if the notification was built
	 */
	private boolean buildGimbalNotification(NotificationCompat.Builder builder, Bundle argExtras) {
		DebugLog.d();
		String title = argExtras.getString(KEY_GIMBAL_NOTIF_TITLE);
		String text = argExtras.getString(KEY_GIMBAL_NOTIF_DESC);
	
		if (AppUtility.isValidString(title) && AppUtility.isValidString(text)) {
			return (buildNotificationWithAppIcon(builder, title, text));
		}
	
		return (false);
	}

	/**
	 * Build notification created by Cellforce.
	 * 
	 * @param builder - notification builder to fill in
	 * @param argExtras - notification extras
	 * @return true if the notification was built
	 */
	private boolean buildCellforceNotification(NotificationCompat.Builder builder, Bundle argExtras) {
		DebugLog.d();
		String title = argExtras.getString(KEY_CELLFORCE_NOTIF_TITLE);
		String text = argExtras.getString(KEY_CELLFORCE_NOTIF_DESC);
	
		if (AppUtility.isValidString(title) && AppUtility.isValidString(text)) {
			return (buildNotificationWithAppIcon(builder, title, text));
		}
	
		return (false);
	}

	/**
	 * Sets the app icon, title and text on the builder.
	 * 
	 * @param builder - notification builder to fill in
	 * @param title - notification title
	 * @param text - notification text
	 * @return true if the builder was filled in
	 */
	private boolean buildNotificationWithAppIcon(NotificationCompat.Builder builder, String title, String text) {
		boolean result = false;
		int iconRes = SmartApplication.getAppIconResId();
		// A non-positive resource id is treated as missing, and the bundled icon is used instead.
		if (iconRes <= 0) {
			iconRes = R.drawable.icon;
		}
		if (iconRes > 0 && AppUtility.isValidString(title) && AppUtility.isValidString(text)) {
			// Build the notification from passed parms and the app icon (or R.drawable.icon as fallback)
			builder.setAutoCancel(true).setSmallIcon(iconRes).setContentTitle(title).setContentText(text);
			result = true;
		}

		DebugLog.d("iconRes="+iconRes, "title="+title, "text="+text, "result="+result);
		return (result);
	}

	private int getUniqueNotificationId() {
		// Draws again until the id is not in the list, so ids are unique within this process.
		int id = AppUtility.generateRandomPositiveInt();
		while (mNotificationIdAL.contains(id)) {
			id = AppUtility.generateRandomPositiveInt();
		}
		mNotificationIdAL.add(id);
		return(id);
	}
}
