/*
 * Holds constants shared by the view classes: a platform version flag, screen reference sizes,
 * prefixes, metadata keys, and enums naming view types, field types, theme properties and
 * shareable fields. The metadata keys name where components store picked values. In the shown
 * views, Pickers writes the selected date, option id and image URI and reads the class options,
 * and the horizontal menu writes the classification id.
 */
package com.lormeno.mobileapp.ui.views;

import android.os.Build;

public final class ViewConstants {
    
    //get the SDK version used by the system:
    public static final boolean USE_NEW_SHIFT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public static final int DEFAULT_SCREEN_HEIGHT = 720;
    
    protected static final String HTMLTOOL_PREFIX = "htmltool_";
    protected static final String WEBVIEW_PREFIX = "webview_";
    public static final int SCREEN_REFERENCE_HEIGHT = 420;
    public static final int TEXT_SCREEN_REFERENCE_WIDTH = 320;
    
    public static final String META_DATA_ELID = "elId";
    
    /**
     * Read by Pickers as a JSON array string of option objects.
     */
    public static final String META_CLASSOPTIONS = "classOptions";
    /**
     * Shared by the date, time and combined pickers, so its value may be a date, a time or both,
     * depending on which picker wrote it.
     */
    public static final String META_SELECTED_DATE = "selectedDate";
    public static final String META_SELECTED_OPTION_ID = "selectedOptionId";
    public static final String META_SELECTED_IMAGE_URI = "selectedImageUri";
    public static final String META_CLASSIFICATION_ID = "classificationId";
    
    public static final String META_TARGET_ID = "targetId";
    public static final String META_DATA_DTFORMAT = "formatDateTime";
    public static final String META_MAPPING = "mapping";
    
    /**
     * Private so the class is never instantiated.
     */
    private ViewConstants() {
         
    }
    
    /**
     * Enum.valueOf matches constant names exactly and case-sensitively, so a lookup string must
     * use the same spelling as these names.
     */
    public enum ViewType {
        /**
         * Spelled the same as the string CanvasHorizontalScrollView passes to ComponentFactory.
         */
        classesMenu,
        detailView,
        detailViewFooter,
        detailViewHeader,
        emptyListView,
        emptyListViewFooter,
        emptyListViewHeader,
        foldersView,
        inputView,
        itemSelectView,
        itemSelectViewHeader,
        itemSelectViewFooter,
        listView,
        listViewFooter,
        listViewHeader,
        menuListView,
        menuListViewFooter,
        menuListViewHeader,
        photoGalleryDetailView,
        photoGalleryDetailViewFooter,
        photoGalleryDetailViewHeader,
        photoGalleryListView,
        photoGalleryListViewFooter,
        photoGalleryListViewHeader;
    }
    
    /**
     * Mixes naming styles, such as TextLabel and text_label; each spelling is a separate constant.
     */
    public enum FieldType {
        // Element Types
        TextLabel,
        TextLabelHTML,
        Image,

        // Other Types
        text_label,
        text_memo,
        text_html,
        img_icon,
        img_thumbnail,
        img_full,
        img_background, 
        img_foreground,
        url_web,
        url_audio,
        url_video,
        text_datetime,
        text_address,
        text_phone,
        text_email,
        text_time,
        text_date,
        check_box,
        btn_reply,
        btn_retweet,
        btn_multidevice,
        btn_directions,
        btn_add_to_calendar,
        btn_bookmark,
        img,
        
        // Input Element Types
        TextBox,
        DropDown,
        ImagePicker,
        DateTimePicker,
        DatePicker,
        TimePicker,
        TextArea,
        CheckBox,
        SliderBar,
        ignore,
        unknown,
        ButtonImage,
        ButtonText,
        ToolHTMLDisplay,
        btn_customalert
    }
    
    /**
     * Includes width, height and imageBgSegment, the same names as the theme fields the horizontal
     * menu reads.
     */
    public enum ThemeProperty {
        colorBg,
        colorText,
        colorPlaceholderText,
        cornerRadius,
        textSize,
        textAlignH,
        positionX,
        positionY,
        paddingX,
        paddingY,
        height,
        width,
        rowHeight,
        listRowEvenColorBg,
        listRowOddColorBg,
        
        scaleFactorY,
        imgPlaceholder,
        imageBg,

        widthInner,
        heightInner,
        colorBgSelected,
        colorTextSelected,
        textColor,
        imageBgButton,
        imageBgSelected,
        imageBgSegment
    }
    
    public enum SharableType {
        
        name,
        moduleName,
        description,
        caption,
        link,
        picture,
        source,
        
        none,
        
        // Date extraction types
        datestart,
        timestart,
        dateend,
        timeend
        
    }
    
}
