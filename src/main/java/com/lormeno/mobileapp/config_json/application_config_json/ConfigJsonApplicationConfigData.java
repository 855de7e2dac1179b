/*
 * Holds application-wide settings read from one JSONObject. These are integer access and
 * registration flags and an update interval, booleans for analytics, the flyout and the action and
 * tab bars, and strings for images, back office endpoints, analytics, sender and social app
 * identifiers and module references. The constructor copies each key into its matching public
 * field with no checks between fields. Integer reads default to 0 and boolean reads to false
 * through the helper defaults. A null object leaves every field at its initializer.
 */
package com.lormeno.mobileapp.config_json.application_config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonApplicationConfigData extends ConfigDataBaseCls
{
    /**
     * Key text as it appears in the JSON, and it does not always follow the constant names.
     * AccessRestricted and RegistrationRequired begin with a capital, backOfficeURL reads
     * backOfficeUrl, and gcmSenderId reads gcmSenderID. Each constant must match the server's text
     * exactly.
     */
    public static final class ConfigJsonApplicationConfigName
    {
        public static final String accessRestricted                      = "AccessRestricted";                      // INT
        public static final String accessRestrictedModuleId              = "AccessRestrictedModuleId";              // STRING
        public static final String analyticsEnabled                      = "analyticsEnabled";                      // BOOL
        public static final String analyticsKey                          = "analyticsKey";                          // STRING
        public static final String analyticsProvider                     = "analyticsProvider";                     // STRING
        public static final String appInitWS                             = "appInitWS";                             // STRING
        public static final String backgroundImage                       = "backgroundImage";                       // STRING
        public static final String backgroundImageSmall                  = "backgroundImageSmall";                  // STRING
        public static final String backOfficeGCMRegistrationURL          = "backOfficeGCMRegistrationURL";          // STRING
        public static final String backOfficePackageId                   = "backOfficePackageId";                   // STRING
        public static final String backOfficeURL                         = "backOfficeUrl";                         // STRING
        public static final String compileMode                           = "compileMode";                           // STRING
        public static final String facebookAppId                         = "facebookAppId";                         // STRING
        public static final String flyoutDefaultModuleID                 = "flyoutDefaultModuleID";                 // STRING
        public static final String flyoutMenuListID                      = "flyoutMenuListID";                      // STRING
        public static final String gcmSenderId                           = "gcmSenderID";                           // STRING
        public static final String hasFlyout                             = "hasFlyout";                             // BOOL
        public static final String instructionalModuleID                 = "instructionalModuleID";                 // STRING
        public static final String registrationRequired                  = "RegistrationRequired";                  // INT
        public static final String showActionBar                         = "showActionBar";                         // BOOL
        public static final String showTabBar                            = "showTabBar";                            // BOOL
        public static final String splashScreenImage                     = "splashScreenImage";                     // STRING
        public static final String splashScreenImageSmall                = "splashScreenImageSmall";                // STRING
        public static final String twitterConsumerKey                    = "twitterConsumerKey";                    // STRING
        public static final String twitterConsumerSecret                 = "twitterConsumerSecret";                 // STRING
        public static final String updateInterval                        = "updateInterval";                        // INT
    }

	/**
	 * String settings start null and remain null when the constructor is given no object.
	 */
	public String	accessRestrictedModuleId			= null;
	public String	analyticsKey						= null;
	public String	analyticsProvider					= null;
	public String	appInitWS							= null;
	public String 	backgroundImage						= null;
	public String 	backgroundImageSmall				= null;
	public String   backOfficeGCMRegistrationURL		= null;
	public String	backOfficePackageId					= null;
	public String   backOfficeURL						= null;
	public String	compileMode							= null;
	public String	facebookAppId						= null;
    public String	flyoutMenuListID					= null;
    /**
     * The module references below are kept as raw strings; nothing here checks that they name a
     * module present in the module array.
     */
    public String   flyoutDefaultModuleID               = null;
    public String   gcmSenderId                         = null;
    public String   instructionalModuleID               = null;
	public String	splashScreenImage					= null;
	public String	splashScreenImageSmall				= null;

	public String	twitterConsumerKey					= null;
	public String	twitterConsumerSecret				= null;

	/**
	 * Booleans start false, and the constructor reads them with false as the default, so an absent
	 * key and an explicit false look the same.
	 */
	public boolean 	analyticsEnabled					= false;

	public boolean	hasFlyout							= false;
	public boolean	showActionBar						= false;
	public boolean	showTabBar							= false;

	/**
	 * Integer flags start at 0 and are read with default 0, so a missing key and an explicit 0
	 * cannot be told apart.
	 */
	public int		accessRestricted					= 0;
	public int		registrationRequired				= 0;

    /**
     * Read with default 0 like the other integers; no unit or range is applied or checked here.
     */
    public int      updateInterval                      = 0;

    public ConfigJsonApplicationConfigData(JSONObject a_configJsonData, boolean a_fullConfig)
	{
		// The base class sees the object before any key here is read.
		super(a_configJsonData, a_fullConfig);

        // Null input skips every read below, keeping the initializer values.
        if (a_configJsonData != null)
        {
            // Each integer and boolean read passes the same default as the field's initializer, so
            // a missing key leaves that field exactly as it started.
            accessRestricted = JSONUtility.getIntFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.accessRestricted, 0);
            accessRestrictedModuleId = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.accessRestrictedModuleId);

            // The analytics enabled flag and the key and provider strings are read independently,
            // so a provider can be set while analyticsEnabled is false.
            analyticsEnabled = JSONUtility.getBooleanFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.analyticsEnabled, false);
            analyticsKey = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.analyticsKey);
            analyticsProvider = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.analyticsProvider);

            appInitWS = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.appInitWS);

            // Background and splash images each have a normal and a Small variant, read from
            // separate keys with no fallback from one to the other.
            backgroundImage = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.backgroundImage);
            backgroundImageSmall = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.backgroundImageSmall);

            // The three back office values come from three separate keys, and the URL field is
            // filled from the key backOfficeUrl.
            backOfficeGCMRegistrationURL = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.backOfficeGCMRegistrationURL);
            backOfficePackageId = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.backOfficePackageId);
            backOfficeURL = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.backOfficeURL);

            compileMode = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.compileMode);

            facebookAppId = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.facebookAppId);

            // hasFlyout is read independently of the two flyout ids, so the ids can be filled
            // while the flag is false.
            flyoutDefaultModuleID = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.flyoutDefaultModuleID);
            flyoutMenuListID = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.flyoutMenuListID);
            // The field gcmSenderId is filled from the key gcmSenderID, whose final letters differ
            // in case from the field name.
            gcmSenderId = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.gcmSenderId);
            hasFlyout = JSONUtility.getBooleanFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.hasFlyout, false);
            instructionalModuleID = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.instructionalModuleID);

            registrationRequired = JSONUtility.getIntFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.registrationRequired, 0);

            showActionBar = JSONUtility.getBooleanFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.showActionBar, false);
            showTabBar = JSONUtility.getBooleanFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.showTabBar, false);

            splashScreenImage = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.splashScreenImage);
            splashScreenImageSmall = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.splashScreenImageSmall);

            // Both twitter values are read as plain strings and kept unchanged in public fields.
            twitterConsumerKey = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.twitterConsumerKey);
            twitterConsumerSecret = JSONUtility.getStringFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.twitterConsumerSecret);

            updateInterval = JSONUtility.getIntFromJsonObject(a_configJsonData, ConfigJsonApplicationConfigName.updateInterval, 0);
        }
	}
}
