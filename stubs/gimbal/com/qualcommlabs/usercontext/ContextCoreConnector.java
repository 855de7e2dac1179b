package com.qualcommlabs.usercontext;

import com.qualcommlabs.usercontext.protocol.ContentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gimbal context SDK, which cannot be had: the user's permission for place
 * monitoring and content, and the listeners of the content sent to the device. Content reaches the
 * listeners only while the permission is on.
 */
public class ContextCoreConnector {
    private boolean mPermissionEnabled;
    private final List<ConnectorPermissionChangeListener> mPermissionListeners = new ArrayList<ConnectorPermissionChangeListener>();
    private final List<ContentListener> mContentListeners = new ArrayList<ContentListener>();

    ContextCoreConnector() {
    }

    public boolean isPermissionEnabled() {
        return mPermissionEnabled;
    }

    public void enable() {
        setPermission(true);
    }

    public void disable() {
        setPermission(false);
    }

    private void setPermission(boolean enabled) {
        if (enabled != mPermissionEnabled) {
            mPermissionEnabled = enabled;
            for (ConnectorPermissionChangeListener listener : new ArrayList<ConnectorPermissionChangeListener>(mPermissionListeners)) {
                listener.permissionChanged(enabled);
            }
        }
    }

    public void addPermissionChangeListener(ConnectorPermissionChangeListener listener) {
        if (!mPermissionListeners.contains(listener)) {
            mPermissionListeners.add(listener);
        }
    }

    public void addContentListener(ContentListener listener) {
        if (!mContentListeners.contains(listener)) {
            mContentListeners.add(listener);
        }
    }

    public void removeContentListener(ContentListener listener) {
        mContentListeners.remove(listener);
    }

    void deliverContent(ContentEvent contentEvent) {
        if (mPermissionEnabled) {
            for (ContentListener listener : new ArrayList<ContentListener>(mContentListeners)) {
                listener.contentEvent(contentEvent);
            }
        }
    }
}
