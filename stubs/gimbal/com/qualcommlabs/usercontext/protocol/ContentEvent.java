package com.qualcommlabs.usercontext.protocol;

import java.util.List;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: the content sent to the device at one
 * time.
 */
public class ContentEvent {
    private final List<ContentDescriptor> mContent;
    private final long mTime;

    public ContentEvent(List<ContentDescriptor> content, long time) {
        mContent = content;
        mTime = time;
    }

    public List<ContentDescriptor> getContent() {
        return mContent;
    }

    public long getTime() {
        return mTime;
    }
}
