package com.qualcommlabs.usercontext.protocol.profile;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: the user's interest profile. The app
 * names the type and asks nothing of it.
 */
public class Profile {
}
