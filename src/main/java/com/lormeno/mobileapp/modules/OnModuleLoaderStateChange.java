package com.lormeno.mobileapp.modules;

import android.support.v4.app.Fragment;

import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;

/**
 * The steps of a ModuleLoader run, in the order they are reported.
 */
public interface OnModuleLoaderStateChange {
	void onModuleLoaderStart();

	void onModuleConfigDataReady(ConfigJsonModuleData moduleConfigData);

	void onModuleContentTableReady();

	/**
	 * The module's fragment, ready to be shown.
	 */
	void onModuleLoaderComplete(Fragment moduleContainer);

	/**
	 * The name of the step that failed, such as "MSG_CONFIG_DATA_ERROR".
	 */
	void onModuleLoaderError(String error);
}
