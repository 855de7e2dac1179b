package com.qualcommlabs.usercontext;

import com.qualcommlabs.usercontext.protocol.ContentEvent;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: told of the content sent to the
 * device.
 */
public interface ContentListener {
    void contentEvent(ContentEvent contentEvent);
}
