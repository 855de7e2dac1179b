package com.qualcommlabs.usercontext.protocol;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: one piece of content sent to the
 * device, with its title, text and link.
 */
public class ContentDescriptor {
    private final String mTitle;
    private final String mContentDescription;
    private final String mContentUrl;

    public ContentDescriptor(String title, String contentDescription, String contentUrl) {
        mTitle = title;
        mContentDescription = contentDescription;
        mContentUrl = contentUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    public String getContentUrl() {
        return mContentUrl;
    }
}
