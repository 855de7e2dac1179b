package com.lormeno.mobileapp.components.customeralerts;

/**
 * One alert to set: the item it is for, what it says, when it fires (in seconds) and its alarm id.
 */
public class CustomAlertMessage {
	public final String mModuleId;
	public final String mGuid;
	public final String mMessage;
	public final long mTriggerTimeSecs;
	public final int mAlertId;

	public CustomAlertMessage(String moduleId, String guid, String message, long triggerTimeSecs, int alertId) {
		mModuleId = moduleId;
		mGuid = guid;
		mMessage = message;
		mTriggerTimeSecs = triggerTimeSecs;
		mAlertId = alertId;
	}
}
