package com.qualcommlabs.usercontext.protocol;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: an entry of the content history. The
 * app names the type and asks nothing of it.
 */
public class ContentDescriptorHistory {
}
