/*
 * Builds a screen component from a type string and returns it as a ComponentInterface. The
 * five-argument getComponent sorts the string into a family with loose tests (prefix, substring or
 * case-insensitive equality) and passes it to one family method. That method turns the string into
 * an exact ComponentType through ComponentUtilities.getComponentType and switches on it to choose
 * the concrete class. The navigation path skips the family tests and goes straight to
 * getNavigationItem. The class holds no state and every method is static; whenever no case matches
 * the result is null, so callers must check it.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;

import com.lormeno.mobileapp.ui.components.ComponentConstants.ComponentType;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * This class will take String parameters for a component type, then it will return the type of component as a view
 * the type of view is then required to be used for screen interaction
 * 
 */
public abstract class ComponentFactory {

    /**
     * This method will create either a navigation item or a regular component for the given data type.
     * 
     * @param context the view context to be created from
     * @param dataType the type of component to be created
     * @param isNavigationItem true to create a navigation item, false for a regular component
     * @return component the object created, that is of ComponentInterface type
     */
    public static ComponentInterface getComponent(Context context, String dataType, boolean isNavigationItem) {

        // Logging is skipped entirely outside debug mode, here and in every method below, so the
        // log calls cost nothing in normal runs.
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getComponent()", dataType, isNavigationItem, "---");
        }

        // Regular components built through this overload get no mboId and a width and height of
        // 0.
        return isNavigationItem ? getNavigationItem(context, dataType) : getComponent(context, dataType, null, 0, 0);
    }

    /**
     * Main dispatcher. The branch order matters because the tests overlap: "TextLabelHTML"
     * contains "html" but also "label", so it skips the web view and reaches the HTML display
     * branch. "ButtonImage" is caught by the button branch before the image branch is tried, and
     * "classesMenu" is caught there before the "class" prefix test. A null dataType throws at the
     * first toLowerCase call, and a string no branch accepts returns null.
     */
    public static ComponentInterface getComponent(Context context, String dataType, String mboId,
            int componentWidth, int componentHeight) {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getComponent() context", dataType, mboId,
                    componentWidth, componentHeight);
        }

        // Stays null when no branch below matches, and that null is what the caller receives.
        ComponentInterface component = null;

        // Catches any string containing "html" in any case, for example "htmlContent" or "MyHTML".
        // It excludes strings containing "label" and the exact ToolHTMLDisplay, which belong to
        // the next branch.
        if (dataType.toLowerCase().contains("html") && !dataType.toLowerCase().contains("label") && !dataType.equalsIgnoreCase("ToolHTMLDisplay")) {
            component = getWebView(context, dataType, mboId, componentWidth, componentHeight);
        }else if (dataType.equalsIgnoreCase("ToolHTMLDisplay") || dataType.equalsIgnoreCase("TextLabelHTML")) {
            // Only these two names lead to getHtmlDisplay, and both are also matched there, so
            // this branch never yields null.
            component = getHtmlDisplay(context, dataType, mboId, componentWidth, componentHeight);
        }else if (dataType.startsWith("btn_") || dataType.startsWith("Button") || dataType.startsWith("url_") || dataType.equals("ToolFlyout")
                    || dataType.equals("classesMenu")) {
             // The prefix and equality tests here are case-sensitive, unlike the image and text
             // branches. "btn_Save" enters this branch, but "BTN_save" does not.
             component = getButton(context, dataType, mboId, componentWidth, componentHeight);
        } else if( (dataType.startsWith("img_")) || (dataType.equalsIgnoreCase("Image")) ) {
            // Accepts "Image" in any case. getImage, however, resolves the string through the
            // case-sensitive getComponentType, so a differently cased spelling may not reach the
            // FullImageComponent case.
            component = getImage(context, dataType, mboId, componentWidth, componentHeight);
        } else if ( (dataType.startsWith("text_")) || (dataType.equalsIgnoreCase("TextLabel")) ) {
            component = getText(context, dataType, mboId, componentWidth, componentHeight);
        } else if (dataType.contains("Picker") || dataType.equalsIgnoreCase("DropDown")) {
            // The substring test lets in DatePicker, TimePicker, DateTimePicker and ImagePicker.
            // Any other string containing "Picker" also reaches getPicker and gets null there.
            component = getPicker(context, dataType, mboId, componentWidth, componentHeight);
        } else if (dataType.startsWith("CheckBox") || dataType.equalsIgnoreCase("check_box")) {
            // "CheckBoxOptIn" passes through the prefix test. "check_box" is matched exactly,
            // ignoring case, and later receives the display-only subclass.
            component = getToggle(context, dataType, mboId, componentWidth, componentHeight);
        } else if (dataType.equalsIgnoreCase("TextBox") || dataType.equalsIgnoreCase("TextArea")) {
            component = getInputText(context, dataType, mboId, componentWidth, componentHeight);
        } else if (dataType.equalsIgnoreCase(ComponentConstants.ComponentType.TabComponent.name())) {
            // Built from the canonical enum name, so the caller's casing is not kept, and mboId
            // and the size are not passed on.
            component = new TabComponent(context, ComponentConstants.ComponentType.TabComponent.name());
        } else if(  dataType.equalsIgnoreCase(ComponentConstants.ComponentType.ToolCarousel.name()) ) {
        	// Same as the tab: canonical name only, with no mboId or size.
        	component = new CarouselComponent(context,ComponentConstants.ComponentType.ToolCarousel.name());
        } else if (dataType.startsWith("class")) {
            // Reached only after the button branch has taken "classesMenu", so just the
            // folder-image types classIcon, classThumb and classImage produce a component here.
            component = getFolderImageComponent(context, dataType, mboId, componentWidth, componentHeight);
        }

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("---", component);
        }

        return component;
    }

    // ================================================== R ============== BUTTON GET ============= R ===================================================//

    public static ComponentInterface getButton(Context context, String dataType, String mboId, int componentWidth,
            int componentHeight) {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getButton() context", dataType, mboId, componentWidth,
                    componentHeight);
        }

        ComponentInterface component = null;

        // getComponentType uses ComponentType.valueOf, which needs the exact constant name with
        // the same case. Any other string becomes unknown and falls to the default case below.
        ComponentType componentType = ComponentUtilities.getComponentType(dataType);

        switch (componentType) {
        case btn_add:
        case btn_add_to_calendar:
        case btn_bookmark_filter:
        case btn_cancel:
        case btn_delete:
        case btn_directions:
        case btn_edit:
        case btn_more:
        case btn_refine:
        case btn_refresh:
        case btn_reset:
        case btn_save:
        case btn_search:
        case btn_select:
        case btn_share:
        case btn_udfsubmit:
        case btn_optin_submit:
        case ButtonText:
            // Plain text buttons. btn_udfsubmit and btn_optin_submit are built here, yet
            // getNavigationItem does not list them.
            component = new ButtonComponent(context, dataType, mboId, componentWidth, componentHeight);
            break;
        case btn_multidevice:
        case url_web:
        case url_audio:
        case url_video:
            // These types get the external-button class rather than the plain one.
            component = new ExternalButtonComponent(context, dataType, mboId, componentWidth, componentHeight);
            break;
        case ButtonIcon:
        case ButtonImage:
        case ToolFlyout:
            // ToolFlyout reaches this method through its own equality test in getComponent, not
            // through a prefix test, and is built as an image button.
            component = new ImageButtonComponent(context, dataType, mboId, componentWidth, componentHeight);
            break;
        case btn_bookmark:
        case btn_customalert:
        case btn_mark:
            // These btn_ types come from the button family but are built as toggles, so they keep
            // an on/off state.
            component = new ToggleComponent(context, dataType, mboId, componentWidth, componentHeight);
            break;
        case classesMenu:
            component = new ClassesMenuButtonComponent(context, dataType, mboId, componentWidth, componentHeight);
        	break;
        default:
        	// A btn_ type with no case above, such as btn_map or btn_instr_open (both are
        	// constants, since getNavigationItem lists them), still becomes a plain
        	// ButtonComponent. Unmatched Button or url_ strings, and classesMenu spelled any other
        	// way, return null.
        	if(dataType != null && dataType.startsWith("btn_")){
        		component = new ButtonComponent(context, dataType, mboId, componentWidth, componentHeight);
        	}
        	break;
        }

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("---", component);
        }

        return component;
    }

    // ================================================== R ============== IMAGE GET ============= R ===================================================//

    public static ComponentInterface getImage(Context context, String dataType, String mboId, int componentWidth,
            int componentHeight) {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getImage() context", dataType, mboId, componentWidth,
                    componentHeight);
        }

        ComponentInterface component = null;

        // Same exact-name lookup as in getButton.
        ComponentType componentType = ComponentUtilities.getComponentType(dataType);

        switch (componentType) {
        case img_icon:
        case img_thumbnail:
        case img_full:
            component = new ImageComponent(context, dataType, mboId, componentWidth, componentHeight);
            break;
        case Image:
            // There is no break here, so control continues into the default block. "Image" does
            // not start with "img_", so the FullImageComponent created here is kept.
            component = new FullImageComponent(context, dataType, mboId, componentWidth, componentHeight);
        case unknown:
        default:
        	// An img_ string with no listed case, or one that resolved to unknown, still gets a
        	// plain ImageComponent. Anything else is left null.
        	if(dataType != null && dataType.startsWith("img_")){
        		component = new ImageComponent(context, dataType, mboId, componentWidth, componentHeight);
        	}
            break;

        }

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("---", component);
        }

        return component;
    }

    // ========================================================== R ============== TEXT GET ==== R ===================================================//

    public static ComponentInterface getText(Context context, String dataType, String mboId, int componentWidth,
            int componentHeight) {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getText() context", dataType, mboId, componentWidth,
                    componentHeight);
        }

        ComponentInterface component = null;

        ComponentType componentType = ComponentUtilities.getComponentType(dataType);

        // With no default case, a text_ string that is not one of these constants returns null.
        switch (componentType) {
        case text_memo:
        case text_label:
        case text_email:
        case text_address:
        case text_phone:
        case TextLabel:
            component = new TextComponent(context, dataType, mboId, componentWidth, componentHeight);
            break;
        case text_datetime:
        case text_date:
        case text_time:            
        	// The three date and time types get the subclass that formats the data as date text
        	// before it is shown.
        	component = new DateTimeTextView(context, dataType, mboId, componentWidth, componentHeight);
            break;
        }

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("---", component);
        }

        return component;

    }

    // ================================================== R ============== PICKER GET ========= R =======================================================//

    public static ComponentInterface getPicker(Context context, String dataType, String mboId, int componentWidth,
            int componentHeight) {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getPicker() context", dataType, mboId, componentWidth,
                    componentHeight);
        }

        ComponentInterface component = null;

        ComponentType componentType = ComponentUtilities.getComponentType(dataType);

        // With no default case, any other type, including unknown, returns null.
        switch (componentType) {
        case DropDown:
        case DatePicker:
        case DateTimePicker:
        case TimePicker:
            component = new PickerButtonComponent(context, dataType, mboId, componentWidth, componentHeight);
            break;
        case ImagePicker:
            // ImagePicker gets its own class instead of the generic picker button.
            component = new ImagePickerButtonComponent(context, dataType, mboId, componentWidth, componentHeight);
            break;
        }

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("---", component);
        }

        return component;
    }

    // ================================================== R ============== TOGGLE GET ========= R =======================================================//

    public static ComponentInterface getToggle(Context context, String dataType, String mboId, int componentWidth,
            int componentHeight) {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getToggle() context", dataType, mboId, componentWidth,
                    componentHeight);
        }

        ComponentInterface component = null;

        ComponentType componentType = ComponentUtilities.getComponentType(dataType);

        switch (componentType) {
        // CheckBox and CheckBoxOptIn share the interactive checkbox. Other strings starting with
        // "CheckBox" resolve to another constant or to unknown and return null.
        case CheckBox:        	
        case CheckBoxOptIn:
            component = new CheckboxToggleComponent(context, dataType, mboId, componentWidth, componentHeight);
            break;
        case check_box:
            // Only the exact lower-case check_box gets the display-only variant, whose
            // getClickListener returns null.
            component = new DisplayCheckboxToggleComponent(context,dataType, mboId, componentWidth, componentHeight);
            break;
        }

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("---", component);
        }

        return component;
    }

    // ================================================== R ============== INPUTTEXT GET ===== R ===================================================//

    public static ComponentInterface getInputText(Context context, String dataType, String mboId, int componentWidth,
            int componentHeight) {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getInputText() context", dataType, mboId, componentWidth,
                    componentHeight);
        }

        ComponentInterface component = null;

        ComponentType componentType = ComponentUtilities.getComponentType(dataType);

        // Exact names only, so "textbox", although getComponent accepts it, returns null unless a
        // constant has that spelling.
        switch (componentType) {
        case TextArea:
        case TextBox:
            component = new EditTextComponent(context, dataType, mboId, componentWidth, componentHeight);
            break;
        }

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("---", component);
        }

        return component;
    }

    //============================================= R ===================WEB VIEW GET============================================================================//
    
    public static ComponentInterface getWebView(Context context, String dataType, String mboId, int componentWidth, int componentHeight) {
    	
    	 if (DebugLog.isInDebugMode()) {
             DebugLog.v("+++", "getWebView() context", dataType, mboId, componentWidth,
                     componentHeight);
         }
    	 
    	 // No type check is made here: a WebViewComponent is built for any dataType, including
    	 // when this method is called directly.
    	 ComponentInterface component = new WebViewComponent(context, dataType, mboId, componentWidth, componentHeight);
    	 
    	 if (DebugLog.isInDebugMode()) {
             DebugLog.v("---", component);
         }
    	 
		return component;
    	
    }

    // ================================================== R ============== HTMLDISPLAY GET ===== R ===================================================//
    
    public static ComponentInterface getHtmlDisplay(Context context, String dataType, String mboId, int componentWidth, int componentHeight) {
    	
    	if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getHtmlDisplay() context", dataType, mboId, componentWidth,
                    componentHeight);
        }
    	  
   	 	
    	ComponentInterface component = null;

        ComponentType componentType = ComponentUtilities.getComponentType(dataType);

        // Only the two exact constant names are matched, and anything else returns null.
        switch (componentType) {
		case ToolHTMLDisplay:
		case TextLabelHTML:
			component = new HtmlDisplayComponent(context, dataType, mboId, componentWidth, componentHeight);
			break;
		}
        
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("---", component);
        }
   	 
		return component;
    }
    
    // ================================================== R ============== NAVIGATION GET ===== R ===================================================//
    /*** 
     * This will call out to navigation items within the navigation intent 
     * @param context The view context to be created from
     * @param dataType The type of component to be created
     * @return NavigationComponent The view object of a NavigationComponent for the navigation intent
     */
    public static ComponentInterface getNavigationItem(Context context, String dataType) {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getNavigationItem() context", dataType);
        }

        ComponentInterface component = null;

        ComponentType componentType = ComponentUtilities.getComponentType(dataType);

        // A NavigationComponent takes only the context and the type, with no mboId or size. The
        // list differs from getButton: it adds btn_add_camera_ar, btn_instr_open and btn_map, and
        // it leaves out btn_udfsubmit, btn_optin_submit, ButtonIcon, ButtonImage, ToolFlyout and
        // classesMenu, which return null here. There is no default case, so unknown also returns
        // null.
        switch (componentType) {
        case btn_add:
        case btn_add_to_calendar:
        case btn_bookmark_filter:
        case btn_cancel:
        case btn_delete:
        case btn_directions:
        case btn_edit:
        case btn_more:
        case btn_refine:
        case btn_refresh:
        case btn_reset:
        case btn_save:
        case btn_search:
        case btn_select:
        case btn_share:
        case ButtonText:
        case btn_multidevice:
        case url_web:
        case url_audio:
        case url_video:
        case btn_bookmark:
        case btn_customalert:
        case btn_mark:
        case btn_add_camera_ar:
        case btn_instr_open:
        case btn_map:
            component = new NavigationComponent(context, dataType);
            break;

        }

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("---", component);
        }

        return component;
    }
    
    // ========================================================== R ============== Folder Image Get ====== R ============================================= //

    public static ComponentInterface getFolderImageComponent(Context context, String dataType, String moboid,
            int componentWidth, int componentHeight) {
    	

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getFolderImageComponent() context", dataType, moboid,
                    componentWidth, componentHeight);
        }

        ComponentInterface component = null;
        ComponentType componentType = ComponentUtilities.getComponentType(dataType);

        // Only these three class types give a folder image. Any other string starting with "class"
        // returns null.
        switch (componentType) {
        case classIcon:
        case classThumb:
        case classImage:
        	component = new FolderImageComponent(context, dataType, moboid,
                    componentWidth, componentHeight);
        	break;
        }
        
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("---", component);
        }
        
        return component;

    }

}
