package com.lormeno.mobileapp.components.gimbal;

/**
 * The content of a Gimbal push event: its time, title, message and optional deep link url.
 */
public class GimbalPushEventInfo {
    public final long time;
    public final String title;
    public final String msg;
    public final String deepLinkUrl;

    public GimbalPushEventInfo(long time, String title, String msg, String deepLinkUrl) {
        this.time = time;
        this.title = title;
        this.msg = msg;
        this.deepLinkUrl = deepLinkUrl;
    }
}
