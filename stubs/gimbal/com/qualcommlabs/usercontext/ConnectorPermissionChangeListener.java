package com.qualcommlabs.usercontext;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: told when the user's permission for
 * the connectors is turned on or off.
 */
public interface ConnectorPermissionChangeListener {
    void permissionChanged(Boolean enabled);
}
