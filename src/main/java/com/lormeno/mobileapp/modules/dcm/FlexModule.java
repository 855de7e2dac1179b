package com.lormeno.mobileapp.modules.dcm;

import android.os.Bundle;

import com.lormeno.mobileapp.modules.SmartModuleBase;

/**
 * The container of a Flex module: shows one of the module's views (list, detail, input, folders,
 * map and the others that FlexViewLauncher names), for an item and a classification when given.
 */
public class FlexModule extends SmartModuleBase {
	public static final String KEY_VIEW_NAME = "key_view_name";

	public static FlexModule newInstance(String viewName, String guid, String mboId, String classificationId) {
		FlexModule module = new FlexModule();
		module.setArguments(createArguments(viewName, guid, mboId, classificationId));
		return module;
	}

	protected static Bundle createArguments(String viewName, String guid, String mboId, String classificationId) {
		Bundle args = new Bundle();
		args.putString(KEY_VIEW_NAME, viewName);
		args.putString("key_guid", guid);
		args.putString("key_mboId", mboId);
		args.putString("key_classificationId", classificationId);
		return args;
	}
}
