package com.lormeno.mobileapp.modules.dcm;

/**
 * A Flex module shown over the camera (its overlay view), for the augmented reality modules.
 */
public class FlexModuleAR extends FlexModule {
	public static FlexModuleAR newInstance(String viewName, String mboId) {
		FlexModuleAR module = new FlexModuleAR();
		module.setArguments(createArguments(viewName, null, mboId, null));
		return module;
	}
}
