/*
 * Shared values for the component classes: data-type names, name prefixes, column names, defaults
 * for text size, color and alignment, and the enums for component kinds and text alignment.
 * Component takes DEFAULT_TEXT_SIZE, DEFAULT_TEXT_COLOR and TextAlignment.center as its starting
 * theme values before any XML attributes or theme data replace them. The private constructor
 * leaves only static access.
 */
package com.lormeno.mobileapp.ui.components;

import android.graphics.Color;

/**
 * Class used to store constants specific to components. For general app constants see
 * com.lormeno.mobileapp.global.AppConstants
 */
public final class ComponentConstants {

    /*-=========================-*
            Instance Data
     *-=========================-*/

    // default text size
    public static final int DEFAULT_TEXT_SIZE = 14;
    /**
     * Component reads DEFAULT_TEXT_SIZE both as its field default and as the fallback when the XML
     * textSize attribute is absent.
     */
    public static final int DEFAULT_BUTTON_TEXT_SIZE = 18;
    // default text color
    public static int DEFAULT_TEXT_COLOR = Color.BLACK;
    // default selected
    public static final int DEFAULT_SELECTED_COLOR = 0x33949494;
    // alpha levels
    public static final float ALPHA_LEVEL = 1;
    public static final float TOUCH_ALPHA_LEVEL = (float) 0.5;
    // fragment tags
    public static final String CAROUSEL_FRAGMENT_TAG = "Carousel";
    // string boolean
    public static final String TRUE = "true";
    // check box strings
    public static final String CHECKBOX = "checkbox";
    /**
     * Three checkbox spellings differ only in case and underscore: check_box and CheckBox each
     * match an enum constant name below, so they are not interchangeable.
     */
    public static final String DISPLAY_CHECK_BOX = "check_box";
    // data types
    public static final String BUTTON = "Button";
    public static final String IMAGE = "Image";
    public static final String TEXTLABEL = "TextLabel";
    // mime type for html content
    public static final String HTML_MIME_TYPE = "text/html; charset=UTF-8";
    // data prefixes
    public static final String CLASS_PREFIX = "class";
    /**
     * These prefixes match the leading part of ComponentType names, for example btn_ for btn_save,
     * img_ for img_icon, text_ for text_memo and url_ for url_web; CLASS_PREFIX matches classIcon,
     * classThumb, classImage and classesMenu.
     */
    public static final String BUTTON_PREFIX = "btn_";
    public static final String IMAGE_PREFIX = "img_";
    public static final String TEXT_PREFIX = "text_";
    public static final String URL_PREFIX = "url_";

    // checkbox types
    public static final String INPUT_CHECK_BOX = "CheckBox";

    // date picker types
    public static final String INPUT_DATE_PICKER = "DatePicker";
    /**
     * The picker strings equal the enum names DatePicker, TimePicker, DateTimePicker and
     * ImagePicker exactly, so renaming either side breaks that match.
     */
    public static final String INPUT_TIME_PICKER = "TimePicker";
    public static final String INPUT_DATE_TIME_PICKER = "DateTimePicker";
    public static final String INPUT_IMAGE_PICKER = "ImagePicker";

    // selection picker types
    public static final String INPUT_DROP_DOWN = "DropDown";

    // edit text types
    public static final String INPUT_PICKER = "Picker";
    public static final String INPUT_SLIDER_BAR = "SliderBar";
    public static final String INPUT_TEXT_AREA = "TextArea";
    public static final String INPUT_TEXT_BOX = "TextBox";

    // text label
    public static final String INPUT_TEXT_LABEL_HTML = "TextLabelHTML";

    // button types
    public static final String BUTTON_MARK = "btn_mark";
    public static final String TOOL_HTML_DISPLAY = "ToolHTMLDisplay";
    public static final String TOOL_FLYOUT = "ToolFlyout";

    // image columns
    public static final String LC_IMAGE = "image";
    public static final String CLASS_ICON = "classIcon";
    public static final String CLASS_THUMB = "classThumb";
    public static final String CLASS_IMAGE = "classImage";

    // tab component
    public static final String CLASSES_MENU = "classesMenu";

    /** Column data strings. */
    public static final String BOOKMARK = "bookmark";
    /**
     * TEXT_EMAIL, TEXT_ADDRESS and TEXT_PHONE equal the ComponentType names text_email,
     * text_address and text_phone.
     */
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String ALERT = "alert";
    public static final String LABEL = "label";
    public static final String HTML = "html";
    public static final String TEXT_EMAIL = "text_email";
    public static final String TEXT_ADDRESS = "text_address";
    public static final String TEXT_PHONE = "text_phone";

    /**
     * Enum to define the types of components available.
     */
    @SuppressWarnings({"SpellCheckingInspection", "JavaDoc"})
    public enum ComponentType {
    	// Constant names keep the exact spelling of the string constants above, mixing snake case
    	// and camel case, for example btn_mark for BUTTON_MARK and TextBox for INPUT_TEXT_BOX;
    	// unknown comes last.
    	btn_add,
    	btn_add_camera_ar,
    	btn_add_to_calendar,
        btn_bookmark,
        btn_bookmark_filter,
        btn_cancel,
        btn_customalert,
        btn_delete,
        btn_directions,
        btn_edit,
        btn_instr_open,
        btn_map,
        btn_mark,
        btn_more,
        btn_multidevice,
        btn_refine,
        btn_refresh,
        btn_reset,
        btn_save,
        btn_search,
        btn_select,
        btn_share,
        btn_udfsubmit,
        btn_optin_submit,
        ButtonText,
        ButtonImage,
        ButtonIcon,
        url_web,
        url_audio,
        url_video,
        ButtonTextIcon,
        ButtonTextImage,
        classesMenu,
        check_box,
        TextLabel,
        text_memo,
        text_datetime,
        text_label,
        text_date,
        text_time,
        text_email,
        text_address,
        text_phone,
        ToolHTMLDisplay,
        ToolCarousel,
        ToolFlyout,
        img_full,
        img_icon,
        img_thumbnail,
        Image,
        CheckBox,
        CheckBoxOptIn,
        DatePicker,
        DateTimePicker,
        TimePicker,
        ImagePicker,
        SliderBar,
        DropDown,
        TextArea,
        TextBox,
        TextLabelHTML,
        classIcon,
        classThumb,
        classImage,
        TabComponent,
        unknown;
    }

    /**
     * Component starts at center, then replaces it through ComponentUtilities.parseTextAlignment,
     * fed either the integer alignText XML attribute with default 0 or the theme's textAlignH
     * value.
     */
    public enum TextAlignment {

        left,
        center,
        right
    }

    /**
     * Private Constructor.
     */
    private ComponentConstants() {
        // This class is not intended to be instantiated
    }

}
