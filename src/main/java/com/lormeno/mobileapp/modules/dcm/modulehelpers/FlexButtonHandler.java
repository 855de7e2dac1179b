package com.lormeno.mobileapp.modules.dcm.modulehelpers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.SmartBookmarks;
import com.lormeno.mobileapp.components.customeralerts.CustomAlertManager;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.config_json.application_config_json.ConfigJsonModuleData;
import com.lormeno.mobileapp.dialogs.RefineAlert;
import com.lormeno.mobileapp.dialogs.SearchAlert;
import com.lormeno.mobileapp.modules.ModuleLoader;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.OnModuleLoaderStateChange;
import com.lormeno.mobileapp.modules.activitylauncher.activities.ActionMapModule;
import com.lormeno.mobileapp.modules.activitylauncher.activities.AddToCalendarModule;
import com.lormeno.mobileapp.modules.dcm.FlexModule;
import com.lormeno.mobileapp.modules.dcm.FlexModuleAR;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.services.CustomAlertNotifyService;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.utilities.IntentUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.lormeno.mobileapp.views.instructional.InstructionalView;

import java.util.List;

/** Utility class for services UEditor buttons
 *
 * This class abstracts the common tasks for various passive and active button instances configured
 * in the UEditor, this being the "Btn" tag. It handles the actions invoked in response to a button
 * or menu item tap, and dispatches some of them to the calling module.
 *
 * The intent of this class is to centralize the management of button action into a single place
 * for quick maintenance and/or expansion of actions driven by UEditor.
 *
 */
public class FlexButtonHandler implements SearchAlert.SearchRefineDialogListener, OnModuleLoaderStateChange {

    /** A callback interface that is used for getting an action button or menu item click event. */
    public interface OnMenuItemListener {
        /** Invoked when a button in the DCM's View has been clicked
         * Behavior performed in response or required by this handler
         * @param buttonType To identify the ButtonTypes value such as a Save or Edit button.
         * @param buttonView The button view object
         * @return boolean indicating successful handling of the click event
         */
        public abstract boolean onButtonClick(ButtonTypes buttonType, View buttonView);

        /** Invoked when a menu item handled by this class has been clicked
         * Behavior performed in response or required by this handler (such as toggle button on or off)
         * @param mid Receives the menu item id.
         * @return boolean indicating successful handling of the click event
         */
        public boolean onMenuItemClick(int mid);
    }

    /** A static listener for receiving button click notifications from this class */
    private static OnMenuItemListener sMenuItemListener = null;

    /** Container activity */
    private SmartModuleActivity mSmartActivity = null;

    /** Id of module */
    private String mMboId = null;

    /** Id of view */
    private String mClassificationId = null;

    /** Module-level configuration data */
    private ConfigJsonDCMData mDCMConfigData = null;

    /** The component whose click is being handled */
    private ComponentInterface mComponent = null;

    /** This key defines whether this module launched from unique data fragment and passes it as boolean arguments */
    public static final String KEY_LAUNCHED_FROM_UDF = "laucnhed_from_udf";

    /** Constructor
     *
     * @param smartActivity The parent module activity implementation
     * @param moduleMboId Id of module owning this view
     * @param classificationId Id of view to handle button taps for
     * @param dcmConfigData The configuration data associated with this module
     */
    public FlexButtonHandler(SmartModuleActivity smartActivity, String moduleMboId, String classificationId,
                             ConfigJsonDCMData dcmConfigData) {

        this.mSmartActivity = smartActivity;
        this.mMboId = moduleMboId;
        this.mClassificationId = classificationId;
        this.mDCMConfigData = dcmConfigData;
    }


    /** Static setter for the button click listener
     *
     * @param listener The observer that receives events originating in this class.
     */
    public static void setOnMenuItemListener(OnMenuItemListener listener) {
        // The listener is static, so every handler instance notifies the last listener set.
        sMenuItemListener = listener;
    }


    /** Handles the click of  nondata-enabled buttons configured in the UEditor.
     *
     * @param component A pointer to the ComponentInterface object (or view) tapped
     * @param isDCM false if used to handle a click from a nonDCM fragment (i.e., a nonDynamic
     *              FlexFrag)
     */
    public void processClick(ComponentInterface component, boolean isDCM) {

        // Passes no layout list and no guid, so item-specific actions run without an item id.
        processClick(component,null,null, isDCM);
    }


    /** Handles the click of buttons configured in the UEditor for this view.
     *
     * @param component A pointer to the ComponentInterface object (or view) tapped
     * @param viewLayoutList A pointer to the list of view that are displayed in this view.
     *        Optional; can be null and is only needed for the disambiguation of ambiguous shareable
     *        fields in configured shareable fields
     * @param guid The id of the associated item, or null if the button is not item-specific
     * @param isDCM false if used to handle a click from a nonDCM fragment (i.e., a nonDynamic
     *              FlexFrag)
     */
    public void processClick(ComponentInterface component, List<View> viewLayoutList, String guid, boolean isDCM) {
        // The guard avoids building the varargs array and the log call when not in debug mode.
        if(DebugLog.isInDebugMode()){
            DebugLog.v("+++", "processClick()",component, guid, isDCM, "---");
        }

        // A null component is ignored, and mComponent keeps the value from the previous click.
        if (component != null) {
            // Save for later handlers.
            this.mComponent = component;

            // Handle it here based on the tag value
            String dataType = mComponent.getDataType();
            String viewContent = mComponent.getData();

            ConfigJsonModuleData moduleConfigData = AppConfigDataPrefs.getInstance(mSmartActivity)
                    .getModuleDataFromSharedPrefs();

            ButtonTypes buttonType = ButtonTypes.unknown;
            try {
                // The dataType string must match an enum constant name exactly, case included. For
                // example, "btn_save" maps to btn_save, but "Btn_Save" throws, so buttonType stays
                // unknown and the default branch only logs it.
                buttonType = ButtonTypes.valueOf(dataType);
            }
            catch(IllegalArgumentException ex) {
                // swallow
            }
            FlexModule dcmModule = null;

            switch(buttonType) {
            case btn_add:
                // Add passes null where edit passes the tapped item's guid.
                dcmModule = FlexModule.newInstance("inputView", null, mMboId, mClassificationId);
                mSmartActivity.launchModuleContainer(dcmModule, true);
                break;
            case btn_add_to_calendar:
                launchAddToCalendar(viewLayoutList);
                break;
            case btn_add_camera_ar:
                FlexModuleAR arModule = FlexModuleAR.newInstance("overlayView", mMboId);
                mSmartActivity.launchModuleContainer(arModule,true);
                break;
            case btn_bookmark:
                handleBookmarkButton(true,guid);
                break;
            case btn_bookmark_filter:
                mSmartActivity.setUsesBookmarkFilter(true);
                // The bookmark filter replaces any refine or search keywords. All three are set
                // before the listener is notified, so it reloads with only the bookmark filter.
                // invalidateOptionsMenu then runs last so the menu reflects the new filter state.
                mSmartActivity.setCurModuleRefineKeywords(null,false);
                mSmartActivity.setCurModuleSearchKeywords(null);
                sMenuItemListener.onButtonClick(buttonType, component.getView());
                mSmartActivity.invalidateOptionsMenu();
                break;
            case btn_cancel:
                mSmartActivity.smartPopBackStackImmediate(false);
                break;
            case btn_customalert:
                CustomAlertManager mgr = CustomAlertManager.getInstance(mSmartActivity);
                // The alert state is read before it changes; it decides both the action taken and
                // the new toggle state.
                boolean activeAlert=mgr.isActiveAlert(mMboId, guid);
                DebugLog.d("onOptionsItemSelected: activeAlert="+activeAlert);
                if (activeAlert){
                    DebugLog.d("onOptionsItemSelected: deleteAlert");
                    CustomAlertNotifyService.deleteManualAlert(mSmartActivity,mMboId, guid, isDCM);
                }
                else{
                    DebugLog.d("onOptionsItemSelected: enableAlert");
                    CustomAlertNotifyService.addManualAlert(mSmartActivity,mMboId, guid, isDCM);
                }
                // The new toggle state is the inverse of the state read before the change. An
                // alert that was active has just been deleted, so the button shows off.
                mComponent.setToggled(!activeAlert);

                break;
            case btn_delete:
                sMenuItemListener.onButtonClick(buttonType, component.getView());
                break;
            case btn_directions:
                launchDirections(guid, isDCM);
                break;
            case btn_edit:
                dcmModule = FlexModule.newInstance("inputView", guid, mMboId, mClassificationId);
                mSmartActivity.launchModuleContainer(dcmModule, true);
                break;
            case btn_instr_open:
                mSmartActivity.launchInstructionalFragment(InstructionalView.newInstance(mMboId),true, true);
                break;
            case btn_map:
                ModuleUtilities.launchMapFragment(mSmartActivity, mMboId, mClassificationId);
                break;
            case btn_mark:
                // The following enables the next handler (see below) to update the calling
                // component as expected.
                if (mComponent!=null){
                    // The component is toggled before the listener is notified, so the listener
                    // reads the new state from the component. The listener does not read the old
                    // state.
                    mComponent.setToggled(!mComponent.isToggled());
                }
                sMenuItemListener.onButtonClick(buttonType, component.getView());
                break;
            case btn_more:
                ModuleUtilities.setVisibilityNavigationView(mSmartActivity);
                break;
            case btn_multidevice:
                // The component's data is opened in the browser as a URL.
                IntentUtils.openBrowser(mSmartActivity, viewContent);
                break;
            case btn_refine:
                (new RefineAlert(mSmartActivity, this, moduleConfigData)).showAlert(true);
                break;
            case btn_refresh:
                // Refresh clears refine, search and the bookmark filter before notifying the
                // listener, so the reload shows the unfiltered list.
                mSmartActivity.setCurModuleRefineKeywords(null,false);
                mSmartActivity.setCurModuleSearchKeywords(null);
                mSmartActivity.setUsesBookmarkFilter(false);
                sMenuItemListener.onButtonClick(buttonType, component.getView());
                break;
            case btn_reset:
                sMenuItemListener.onButtonClick(buttonType, component.getView());
                break;
            case btn_save:
                sMenuItemListener.onButtonClick(buttonType, component.getView());
                break;
            case btn_search:
                (new SearchAlert(mSmartActivity, this, moduleConfigData)).showAlert(true);
                break;
            case btn_select:
                // The generalData.mUseFoldersAsNav setting chooses between the folders view and
                // the item select view.
                if (mDCMConfigData.generalData.mUseFoldersAsNav) {
                    dcmModule = FlexModule.newInstance("foldersView", null, mMboId, mClassificationId);
                }
                else {
                    dcmModule = FlexModule.newInstance("itemSelectView", null, mMboId, mClassificationId);
                }
                mSmartActivity.launchModuleContainer(dcmModule, true);
                break;
            case btn_share:
                ModuleUtilities.launchAndroidSharing(mSmartActivity, mMboId, mDCMConfigData, viewLayoutList);
                break;
            case url_web:
                ModuleUtilities.launchWebview(mSmartActivity, viewContent, mComponent);
                break;
            case url_audio:
                ModuleUtilities.launchAudioPlayer(mSmartActivity, viewContent);
                break;
            case url_video:
                ModuleUtilities.launchVideoPlayer(mSmartActivity, viewContent);
                break;

            // Text and image buttons both open the AppBlock named by their "targetId" metadata.
            case ButtonText:
            case ButtonImage:
                launchAppBlock();
                break;
            case btn_udfsubmit:
                sMenuItemListener.onButtonClick(buttonType, component.getView());
                break;

            case ToolFlyout:
                // The flyout drawer is opened only when the activity has a flyout menu; otherwise
                // the tap does nothing.
                if (mSmartActivity.getFlyoutMenu()!=null) {
                    mSmartActivity.getFlyoutMenu().openDrawer();
                }
                break;

            default:
                DebugLog.d("processClick (Default Case): dataType=" + dataType + ", content=" + viewContent);
                break;
            }

        }

    } // End, processClick()


    /** Handles the "tap" from an ActionBar-resident overflow menu item.
     *
     * @param menuItem A pointer to the MenuItem's MenuItem object to be processed
     * @param guid The id of the associated item, or null if the action is not item-specific
     * @return boolean Indicates success or failure
     */
    public boolean processMenuItemClick(MenuItem menuItem, String guid) {

        // The title is used only for logging an unknown item id.
        return processMenuAction(menuItem.getItemId(), menuItem.getTitle().toString(), guid);

    } // End, processMenuItemClick()


    /** Handles buttons that carry a menu item id and title in their metadata
     * @param component A pointer to the ComponentInterface associated with the tapped button
     * @param guid The id of the associated item, or null if the button action is not item-specific
     * @return boolean Indicates success or failure
     */
    public boolean processMenuButtonClick(ComponentInterface component, String guid) {

        boolean retVal = false;
        if (component != null) {
            // Handle it here based on the tag value
            int menuId = Integer.valueOf(component.getMetaData("menu_item_id"));
            String menuTitle = component.getMetaData("menu_item_title");

            retVal = processMenuAction(menuId, menuTitle, guid);
        }

        return retVal;

    } // End, processMenuButtonClick()


    /** Common routine for processing menu item clicks and ActionBar-resident close button clicks
     *
     *
     * @param menuItemId Id of the menu item (comes from R.id)
     * @param menuItemTitle The title of item as constructed by the UEditor
     * @param guid The id of the associated item, or null if the button/menu item is not item-specific
     * @return boolean Indicates success or failure
     */
    private boolean processMenuAction(int menuItemId, String menuItemTitle, String guid) {

        boolean retVal = false;
        DebugLog.d("menuItemTitle="+menuItemTitle, "guid="+guid);
        FlexModule dcmModule = null;
        ConfigJsonModuleData moduleConfigData = AppConfigDataPrefs.getInstance(mSmartActivity)
                .getModuleDataFromSharedPrefs();

        // If the nav view is showing, assure it gets turned off by simulating a tap on the "More"
        // button.
        if (ModuleUtilities.navigationViewVisible(mSmartActivity)) {
            // The navigation view is hidden before any menu action runs, so the action's result is
            // not left behind it. setVisibilityNavigationView is the same call btn_more uses.
            ModuleUtilities.setVisibilityNavigationView(mSmartActivity);
        }

        switch (menuItemId) {

        case R.id.options_menu_item_edit:
            dcmModule = FlexModule.newInstance("inputView", guid, mMboId, mClassificationId);
            mSmartActivity.launchModuleContainer(dcmModule,true);
            break;
        case R.id.options_menu_item_delete:
        case R.id.options_menu_item_save:
            // The return value comes from the listener only here and for refresh and reset; cancel
            // returns true. Every other case returns false even after acting. Mark and the
            // bookmark filter items ignore the listener's result.
            retVal = sMenuItemListener.onMenuItemClick(menuItemId);
            break;
        case R.id.options_menu_item_list_refine:
            (new RefineAlert(mSmartActivity, this, moduleConfigData)).showAlert(true);
            break;
        case R.id.options_menu_item_list_search:
            (new SearchAlert(mSmartActivity, this, moduleConfigData)).showAlert(true);
            break;
        case R.id.options_menu_item_list_refresh:
            mSmartActivity.setCurModuleRefineKeywords(null,false);
            mSmartActivity.setCurModuleSearchKeywords(null);
            mSmartActivity.setUsesBookmarkFilter(false);
            retVal = sMenuItemListener.onMenuItemClick(menuItemId);
            break;
        case R.id.options_menu_item_list_reset:
            retVal = sMenuItemListener.onMenuItemClick(menuItemId);
             break;
        case R.id.options_menu_item_add:
            DebugLog.d("processMenuAction: mClassificationId=" + mClassificationId);
            dcmModule = FlexModule.newInstance("inputView", null, mMboId, mClassificationId);
            mSmartActivity.launchModuleContainer(dcmModule,true);
            break;
        case R.id.options_menu_item_select:
            if (mDCMConfigData.generalData.mUseFoldersAsNav) {
                dcmModule = FlexModule.newInstance("foldersView", null, mMboId, mClassificationId);
            }
            else {
                dcmModule = FlexModule.newInstance("itemSelectView", null, mMboId, mClassificationId);
            }
            mSmartActivity.launchModuleContainer(dcmModule,true);
            break;
        case R.id.options_menu_item_bookmark:
            handleBookmarkButton(false,guid);
            mSmartActivity.invalidateOptionsMenu();
            break;
        case R.id.options_menu_item_mark:
            sMenuItemListener.onMenuItemClick(menuItemId);
            mSmartActivity.invalidateOptionsMenu();
            break;
        case R.id.options_menu_item_bookmark_filter:
            mSmartActivity.setUsesBookmarkFilter(true);
            mSmartActivity.setCurModuleRefineKeywords(null,false);
            mSmartActivity.setCurModuleSearchKeywords(null);
            sMenuItemListener.onMenuItemClick(menuItemId);
            mSmartActivity.invalidateOptionsMenu();
            break;
        case R.id.options_menu_item_remove_bookmark_filter:
            mSmartActivity.setUsesBookmarkFilter(false);
            // Both bookmark filter items report the same bookmark_filter id to the listener, so it
            // handles the filter in one place. It tells the two apart by the usesBookmarkFilter
            // flag, which was just set to false.
            sMenuItemListener.onMenuItemClick(R.id.options_menu_item_bookmark_filter);
            mSmartActivity.invalidateOptionsMenu();
            break;
        case R.id.options_menu_item_share:
            // The menu path has no layout list of its own, so it reads the current one from the
            // activity for share and add to calendar.
            List<View> viewLayoutList = ModuleUtilities.getCurrentViewLayout(mSmartActivity);
            ModuleUtilities.launchAndroidSharing(mSmartActivity, mMboId, mDCMConfigData, viewLayoutList);
            break;

            // Background Alert modes for icon and overflow menu
        case R.id.options_menu_item_alert_item_toggle_on:
            // The "toggle_on" item is the one shown while an alert is active, so tapping it
            // removes the alert. "toggle_off" adds one. Menu items always pass true for isDCM.
            CustomAlertNotifyService.deleteManualAlert(mSmartActivity, mMboId, guid, true);
            break;
        case R.id.options_menu_item_alert_item_toggle_off:
            CustomAlertNotifyService.addManualAlert(mSmartActivity, mMboId, guid, true);
            break;

        case R.id.options_menu_item_map:
            ModuleUtilities.launchMapFragment(mSmartActivity, mMboId, mClassificationId);
            break;

        case R.id.options_menu_item_cancel:
            // The menu cancel passes true to smartPopBackStackImmediate, while the btn_cancel
            // button passes false.
            mSmartActivity.smartPopBackStackImmediate(true);
            retVal = true;
            break;

        case R.id.options_menu_item_instr_open:
            mSmartActivity.launchInstructionalFragment(InstructionalView.newInstance(mMboId),true, true);
            break;

        case R.id.options_menu_item_directions:
            launchDirections(guid, true);
            break;
        case R.id.options_menu_item_add_camera_ar:
            FlexModuleAR arModule = FlexModuleAR.newInstance("overlayView", mMboId);
            mSmartActivity.launchModuleContainer(arModule,true);
            break;
        case R.id.options_menu_item_camera:
            break;
        case R.id.options_menu_item_add_to_calendar:
            viewLayoutList = ModuleUtilities.getCurrentViewLayout(mSmartActivity);
            launchAddToCalendar(viewLayoutList);
            break;
        default:
            DebugLog.d("processMenuButtonClick: " + menuItemTitle + " is not a valid menu item");
            break;
        }

        return retVal;

    } // End, processMenuAction()


    // Launches the directions module for the given item
    private void launchDirections(String guid, boolean isDCM) {
        DebugLog.d("launchDirections: guid=" + guid);

        // Retrieve latitude and longitude data and pass it to the directions module
        Bundle args = ModuleUtilities.retrieveLatitudeLongitudeData(mSmartActivity, mMboId, guid, isDCM);

        ActionMapModule module = new ActionMapModule();
        module.setArguments(args);
        // Directions pass false as the second argument of launchModuleContainer, unlike the other
        // launches here.
        mSmartActivity.launchModuleContainer(module, false);
    } // End, launchDirections()

    private void launchAddToCalendar(List<View> viewLayoutList) {

        Bundle args = ModuleUtilities.retrieveShareableFieldsData(mSmartActivity, mMboId,
                mDCMConfigData.sharableFields, viewLayoutList);

        AddToCalendarModule module = new AddToCalendarModule();
        module.setArguments(args);
        mSmartActivity.launchModuleContainer(module, true);

    } // End, launchAddToCalendar

    /**
     * Manages toggling of the bookmark state in response to a button or menu item click
     * @param handleButtonState To update a button associated with the tap
     * @param guid The id of the item to bookmark
     */
    private void handleBookmarkButton(boolean handleButtonState, String guid){
        boolean bookmarkState;
        if(DebugLog.isInDebugMode()){
            DebugLog.v(		"+++", "handleBookmarkButton()", handleButtonState, guid, "---");
        }

        SmartBookmarks smartBookmark = new SmartBookmarks(mSmartActivity);
        smartBookmark.onBookmarkPressed(mMboId, guid);
        if(handleButtonState && mComponent!=null){
            // The state is read after onBookmarkPressed has toggled it, so the button shows the
            // stored result. The menu path passes false and refreshes the options menu instead.
            bookmarkState=smartBookmark.isBookmarked(mMboId, guid);
            mComponent.setToggled(bookmarkState);
        }
    }

    /** Launches the AppBlock named by the "targetId" metadata of a ButtonText or ButtonImage component
     */
    private void launchAppBlock() {

        if(DebugLog.isInDebugMode()){
            DebugLog.d("+++", "launchAppBlock()", mComponent, "---");
        }
        if (mComponent != null){
            String id = mComponent.getMetaData("targetId");
            // TextUtils.isEmpty covers both a null and an empty "targetId"; in either case nothing
            // is loaded.
            if (!TextUtils.isEmpty(id)) {
                ModuleLoader moduleLoader = new ModuleLoader(mSmartActivity);
                // This handler is registered so that onModuleLoaderComplete launches the loaded
                // container. The other loader callbacks do nothing, so a load error shows nothing.
                moduleLoader.setStateChangeListener(this);
                moduleLoader.start(id, false);
            }
        }
    }

    // SearchRefineDialogListener
    @Override
    public void handleOKClick() {
        // Search and refine both report options_menu_item_list_search, so the listener reloads the
        // same way for either dialog.
        sMenuItemListener.onMenuItemClick(R.id.options_menu_item_list_search);
    }

    // Implementations for OnModuleLoaderStateChange
    @Override
    public void onModuleConfigDataReady(ConfigJsonModuleData moduleDataConfig) {
    }

    @Override
    public void onModuleContentTableReady() {
    }

    @Override
    public void onModuleLoaderStart() {
    }

    @Override
    public void onModuleLoaderComplete(Fragment moduleContainer) {
        // A new Bundle is set, which replaces any arguments the loaded container already had. It
        // carries only whether the current activity is a UDF.
        Bundle args = new Bundle();
        args.putBoolean(KEY_LAUNCHED_FROM_UDF, mSmartActivity.getIsUDF());
        moduleContainer.setArguments(args);
        mSmartActivity.launchModuleContainer(moduleContainer, true);
    }

    @Override
    public void onModuleLoaderError(String errorMsg) {
    }

    /** Enumeration of supported values of the dataType attribute for the Button tag */
    public enum ButtonTypes {
        /**
         * Constant names are matched against the configured dataType strings, so renaming one
         * changes which buttons it matches. Constants without a case in processClick reach the
         * default branch and are only logged.
         */
        btn_add, btn_add_camera_ar, btn_add_to_calendar, btn_bookmark, btn_bookmark_filter, btn_cancel,
        btn_customalert, btn_delete, btn_directions, btn_edit, btn_instr_done, btn_instr_next,
        btn_instr_open, btn_instr_prev, btn_map, btn_mark, btn_more, btn_multidevice,
         btn_optin_submit, btn_refine, btn_refresh, btn_reset, btn_save, btn_search,
        btn_select, btn_share,  ButtonText, ButtonImage, btn_udfsubmit, ToolFlyout,
        // URL types
        url_web, url_audio, url_video,
        ButtonTypes, unknown, // Used for unrecognized dataType values
    }

}
