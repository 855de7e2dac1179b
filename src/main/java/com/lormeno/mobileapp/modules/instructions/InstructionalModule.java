package com.lormeno.mobileapp.modules.instructions;

import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.modules.FragmentBase;

/**
 * The app's instruction pages, shown over the current module.
 */
public class InstructionalModule extends FragmentBase {
	public static InstructionalModule newInstance(SmartModuleActivity activity) {
		return new InstructionalModule();
	}
}
