package com.lormeno.mobileapp.modules.lists;

import com.lormeno.mobileapp.modules.SmartModuleBase;

/**
 * Base of the module containers that show lists.
 */
public class SmartListModuleBase extends SmartModuleBase {
	/**
	 * Set when a list was shown, so its module's bookmarks are looked for.
	 */
	public static boolean sBookMarksFound = false;
}
