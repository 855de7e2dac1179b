package com.lormeno.mobileapp.modules.views;

import com.lormeno.mobileapp.modules.SmartFragmentBase;

/**
 * Base of the views a module shows in the activity's content view.
 */
public class ModuleViewBase extends SmartFragmentBase {
}
