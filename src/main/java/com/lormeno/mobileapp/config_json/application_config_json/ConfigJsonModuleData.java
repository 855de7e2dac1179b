/*
 * Reads one module entry of the app configuration into public fields. Most fields are strings for
 * URLs, identity, contact details, messages and a session timeout, plus a numeric version. Arrays
 * of this class are what AndroidAppConfigJsonData searches by id or by dataType, ignoring case. A
 * null object leaves every field at its initializer.
 */
package com.lormeno.mobileapp.config_json.application_config_json;

import com.lormeno.mobileapp.config_json.ConfigJsonDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonModuleData extends ConfigJsonDataBaseCls
{
    /**
     * Key text sometimes differs from the field name: configUrl reads configurl, contentUrl reads
     * contenturl, mboId reads mboid and sessionTimeout reads sessionTimeOut. Each constant must
     * match the server's text exactly.
     */
    public static final class ConfigJsonModuleName
    {
        public static final String authType                     = "authType";           // STRING
        public static final String authUrl                      = "authUrl";            // STRING
        public static final String configUrl                    = "configurl";          // STRING
        public static final String contentUrl                   = "contenturl";         // STRING
        public static final String dataType                     = "dataType";           // STRING
        public static final String displayName                  = "displayName";        // STRING
        public static final String emailAddress                 = "emailAddress";       // STRING
        public static final String failureMessage               = "failureMessage";     // STRING
        /**
         * Tagged STRING and stored in a String field, so callers compare its text instead of
         * reading a boolean.
         */
        public static final String hasWebControls               = "hasWebControls";     // STRING
        public static final String id                           = "id";                 // STRING
        public static final String location                     = "location";           // STRING
        public static final String mboid                        = "mboid";              // STRING
        public static final String phoneNumber                  = "phoneNumber";        // STRING
        public static final String recipientEmail               = "recipientEmail";     // STRING
        public static final String senderEmail                  = "senderEmail";        // STRING
        public static final String sessionTimeOut               = "sessionTimeOut";     // STRING
        public static final String subject                      = "subject";            // STRING
        public static final String successMessage               = "successMessage";     // STRING
        /**
         * The only numeric key, read into a double.
         */
        public static final String version                      = "version";            // NUMBER
        public static final String websiteUrl                   = "websiteUrl";         // STRING
    }

	public String authUrl				= null;
	public String authType				= null;
	public String configUrl				= null;
	public String contentUrl			= null;
	/**
	 * dataType and id are the two fields that the lookups in AndroidAppConfigJsonData match
	 * against, ignoring case; both remain null when their keys are absent, and a null value never
	 * matches.
	 */
	public String dataType				= null;
	public String displayName			= null;
	public String emailAddress			= null;
	public String failureMessage		= null;
	public String hasWebControls		= null;
	public String id					= null;
	public String location				= null;
	public String mboId					= null;
	public String phoneNumber			= null;
	public String recipientEmail		= null;
	public String senderEmail			= null;
	/**
	 * Kept as the raw string; no conversion to a number or time unit happens here.
	 */
	public String sessionTimeout		= null;
	public String subject				= null;
	public String successMessage		= null;

	public String websiteUrl			= null;

	/**
	 * 0 is both the initializer and the read default, so a missing version and an explicit 0 look
	 * alike.
	 */
	public double version				= 0;

	public ConfigJsonModuleData(JSONObject a_moduleData, boolean a_fullConfig)
	{
        // The base class sees the module object before any field read below.
        super(a_moduleData, a_fullConfig);

		// Null input skips every read, keeping all strings null and version 0.
		if (a_moduleData != null)
		{
            // No read depends on another, so the order of these assignments can change without
            // effect.
            authUrl = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.authUrl);
            authType = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.authType);
            configUrl = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.configUrl);
            contentUrl = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.contentUrl);
            dataType = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.dataType);
            displayName = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.displayName);
            emailAddress = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.emailAddress);
            failureMessage = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.failureMessage);
            hasWebControls = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.hasWebControls);
            id = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.id);
            location = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.location);
            mboId = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.mboid);
            phoneNumber = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.phoneNumber);
            recipientEmail = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.recipientEmail);
            senderEmail = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.senderEmail);
            sessionTimeout = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.sessionTimeOut);
            subject = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.subject);
            successMessage = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.successMessage);
            // Read with default 0, matching the field's initializer.
            version = JSONUtility.getDoubleFromJsonObject(a_moduleData, ConfigJsonModuleName.version, 0);
            websiteUrl = JSONUtility.getStringFromJsonObject(a_moduleData, ConfigJsonModuleName.websiteUrl);
		}
	}
}
