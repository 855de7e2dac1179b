package com.lormeno.mobileapp.modules.lists.socialmedia;

/**
 * YouTube content: the feed of a channel's uploads is UPLOAD_URL, the channel, then API_UPLOADS.
 * The application sets both from its settings (res/values/settings.xml).
 */
public final class YouTubeModule {
	public static String UPLOAD_URL;
	public static String API_UPLOADS;

	private YouTubeModule() {}
}
