package com.lormeno.mobileapp.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.lormeno.mobileapp.SmartApplication;

/**
 * Static helpers that build view, dial and send intents. They all start them through sendIntent,
 * which reports a missing handler through its return value and a toast instead of throwing.
 */
public class IntentUtils {
	private static String TAG = IntentUtils.class.getSimpleName();

	public static boolean sendIntent(Context context, Intent intent) {
		return sendIntent(context, intent, null);
	}

	/**
	 * Returns true only if startActivity returned without ActivityNotFoundException. A null or
	 * empty mime leaves the type the caller set. A non-empty mime requires the intent to already
	 * carry data, because getData() is dereferenced.
	 */
	public static boolean sendIntent(Context context, Intent intent, String mime) {
		boolean result = false;

		try {
			Log.v(TAG, "Sending intent for "+(intent.getData()));
			if (mime != null && mime.length() > 0) {
				Log.v(TAG, "MIME type is"+mime);
				// setType on its own would clear the data, so the existing URI is set again
				// together with the MIME type.
				intent.setDataAndType(Uri.parse(intent.getData().toString()), mime);
			}
			
			// setFlags replaces any flags the caller already put on the intent. NO_HISTORY keeps
			// the launched activity off the back stack once the user leaves it.
			context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_FROM_BACKGROUND));
			result = true;
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, e.getMessage());
			Toast.makeText(context, "Unable able to find an application that can open datatype "+mime, Toast.LENGTH_SHORT).show();
		}

		return result;
	}

	/**
	 * This function will create a phone call intent for launch
	 * 
	 * @param context
	 * 			The Context of the calling activity
	 * @param phoneNumber
	 * 			The phone number to call.
	 */
	public static void initiatePhoneCall(Context context, String phoneNumber){
		final String DIAL_PREFIX = "tel:";
		StringBuilder uri = new StringBuilder(DIAL_PREFIX);
		uri.append(phoneNumber);

		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(uri.toString()));
		sendIntent(context, dial);
	}

	public static void openBrowser(Context context, String url) {
		// the external browser is only launched when not in stand alone mode
		if (!SmartApplication.sAppCredentials.isStandAloneModeEnabled()) {
			
			// Let's make sure that we can open this URL
			String myUrl = HttpUtils.validateUrl(url);

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
			sendIntent(context, intent);
		}
	}

	public static void openPdfViewer(Context context, String url) {
		String myUrl = HttpUtils.validateUrl(url);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(myUrl), "application/pdf");
		sendIntent(context, intent);	
	}

	public final static String YOUTUBE_HOST = "youtube.com";
	public final static String VIMEO_HOST = "vimeo.com";
	/**
	 * Matches the host anywhere in the lower-cased URL. Returns false when neither host appears or
	 * no app takes the intent, so the caller can fall back.
	 */
	public static boolean openYouTube(Context context, String url) {
		boolean result = false;

		String tmp = url.toLowerCase();
		// See if this is a youtube or vimeo url
		if (tmp.contains(YOUTUBE_HOST) || tmp.contains(VIMEO_HOST)) {
			// Lets see if an app can handle it
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				result = sendIntent(context, intent);
			} catch (ActivityNotFoundException e) {
				// Not on this device... revert to video url
			}
		}

		return result;
	}

	public static void playAudio(Context context, String url) throws ActivityNotFoundException {
		// Let's make sure that we can open this URL
		String myUrl = HttpUtils.validateUrl(url);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(myUrl), "audio/*");
		sendIntent(context, intent, null);
	}

	public static void playVideo(Context context, String url) throws ActivityNotFoundException {
		// Let's make sure that we can open this URL
		String myUrl = HttpUtils.validateUrl(url);

		// Lets first see if we can open the URL with YouTube App
		if (!IntentUtils.openYouTube(context, myUrl)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(myUrl), "video/*");
			sendIntent(context, intent, null);
		}
	}

	public static void sendEmail(Context context, String subject, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// The chooser wraps the send intent, so the user picks the app on every send.
		sendIntent(context, Intent.createChooser(intent, "Send via"));		
	}

	public static void sendEmail(Context context, String[] emailAddress, String subject, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		sendIntent(context, Intent.createChooser(intent, "Send via"));		
	}

}
