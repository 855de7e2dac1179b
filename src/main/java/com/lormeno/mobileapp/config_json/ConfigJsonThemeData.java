/*
 * Reads a visual theme block into public fields: colours, background and icon images, sizes,
 * margins, padding, position, row and text settings, plus three boolean flags. The constructor
 * reads each of the 34 keys exactly once through JSONUtility. Numbers use a fallback of 0, flags a
 * fallback of false, and strings use the plain string reader. Every other parser in this package
 * that holds a theme, such as the view, navigation, nav button and segment parsers, builds a
 * ConfigJsonThemeData from its own theme sub-object. A null object leaves every field at its
 * declared start value.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.utilities.JSONUtility;

import org.json.JSONObject;

public class ConfigJsonThemeData extends ConfigDataBaseCls {

    /**
     * JSON key strings; textBold and textItalic feed the fields boldFont and italicFont, so key
     * and field names do not always match.
     */
    public static final class ConfigJsonThemeNames {
        public static final String textBold = "textBold";
        public static final String colorBg = "colorBg";
        public static final String colorBgSelected = "colorBgSelected";
        public static final String colorPlaceholderText = "colorPlaceholderText";
        public static final String colorText = "colorText";
        public static final String colorTextSelected = "colorTextSelected";
        public static final String cornerRadius = "cornerRadius";
        public static final String hasWebControls = "hasWebControls";
        public static final String height = "height";
        public static final String heightInner = "heightInner";
        public static final String htmlFixedSize = "htmlFixedSize";
        public static final String imageBg = "imageBg";
        public static final String imageBgButton = "imageBgButton";
        public static final String imageBgSegment = "imageBgSegment";
        public static final String imageBgSelected = "imageBgSelected";
        public static final String textItalic = "textItalic";
        public static final String listRowEvenColorBg = "listRowEvenColorBg";
        public static final String listRowOddColorBg = "listRowOddColorBg";
        public static final String listRowSelectedColorBg = "listRowSelectedColorBg";
        public static final String marginX = "marginX";
        public static final String marginY = "marginY";
        public static final String paddingX = "paddingX";
        public static final String paddingY = "paddingY";
        public static final String positionX = "positionX";
        public static final String positionY = "positionY";
        public static final String rowHeight = "rowHeight";
        public static final String imageIcon = "imageIcon";
        public static final String imageIconSelected = "imageIconSelected";
        public static final String textAlignH = "textAlignH";
        public static final String textAlignW = "textAlignW";
        public static final String textSize = "textSize";
        public static final String width = "width";
        public static final String widthInner = "widthInner";
        public static final String widthOverHeight = "widthOverHeight";
    }

    /**
     * Colours are kept as raw strings; this class does no colour parsing.
     */
    public String colorBg = null;
    public String colorBgSelected = null;
    public String colorText = null;
    public String colorPlaceholderText = null;
    public String colorTextSelected = null;
    /**
     * Size values such as radius, height and width are doubles, while margins, padding, row height
     * and text size are ints; each is read with the JSONUtility getter that matches its type.
     */
    public double cornerRadius = 0;
    /**
     * Stored as an int read through getIntFromJsonObject with fallback 0, unlike the three boolean
     * fields at the end.
     */
    public int hasWebControls = 0;
    public double height = 0;
    public double heightInner = 0;
    /**
     * Image fields hold raw strings from the JSON; nothing here loads or checks them.
     */
    public String imageBg = null;
    public String imageBgButton = null;
    public String imageBgSegment = null;
    public String imageBgSelected = null;
    public String listRowEvenColorBg = null;
    public String listRowOddColorBg = null;
    public String listRowSelectedColorBg = null;
    public int marginX = 0;
    public int marginY = 0;
    public int paddingX = 0;
    public int paddingY = 0;
    /**
     * Positions here are doubles, while ConfigJsonGeneralViewData reads its positionX and
     * positionY as ints.
     */
    public double positionX = 0;
    public double positionY = 0;
    public int rowHeight = 0;
    /**
     * The two text alignment values are kept as raw strings; nothing here checks them against a
     * fixed set.
     */
    public String textAlignH = null;
    public String textAlignW = null;
    public int textSize = 0;
    public double width = 0;
    public double widthInner = 0;
    public double widthOverHeight = 0;
    /**
     * boldFont, italicFont and htmlFixedSize are the only booleans; each is read with
     * getBooleanFromJsonObject and fallback false.
     */
    public boolean boldFont = false;
    public boolean italicFont = false;
    public boolean htmlFixedSize = false;
    public String imageIcon = null;
    public String imageIconSelected = null;

    /**
     * Every read is independent, so their order has no effect and a missing key touches only its
     * own field.
     */
    public ConfigJsonThemeData(JSONObject themeJO, boolean saveJO) {
        super(themeJO, saveJO);

        if (themeJO != null) {
            colorBg = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.colorBg);
            colorBgSelected = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.colorBgSelected);
            colorText = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.colorText);
            colorPlaceholderText = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.colorPlaceholderText);
            colorTextSelected = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.colorTextSelected);
            cornerRadius = JSONUtility.getDoubleFromJsonObject(themeJO, ConfigJsonThemeNames.cornerRadius, 0);
            hasWebControls = JSONUtility.getIntFromJsonObject(themeJO, ConfigJsonThemeNames.hasWebControls, 0);
            height = JSONUtility.getDoubleFromJsonObject(themeJO, ConfigJsonThemeNames.height, 0);
            heightInner = JSONUtility.getDoubleFromJsonObject(themeJO, ConfigJsonThemeNames.heightInner, 0);
            imageBg = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.imageBg);
            imageBgButton = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.imageBgButton);
            imageBgSegment = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.imageBgSegment);
            imageBgSelected = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.imageBgSelected);
            // imageIcon and imageIconSelected are read here, next to the background images,
            // although they are declared last among the fields.
            imageIcon = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.imageIcon);
            imageIconSelected = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.imageIconSelected);
            listRowEvenColorBg = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.listRowEvenColorBg);
            listRowOddColorBg = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.listRowOddColorBg);
            listRowSelectedColorBg = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.listRowSelectedColorBg);
            // Margins and padding are whole numbers here, so a JSON value such as 4.5 passes
            // through the int reader, not the double one.
            marginX = JSONUtility.getIntFromJsonObject(themeJO, ConfigJsonThemeNames.marginX, 0);
            marginY = JSONUtility.getIntFromJsonObject(themeJO, ConfigJsonThemeNames.marginY, 0);
            paddingX = JSONUtility.getIntFromJsonObject(themeJO, ConfigJsonThemeNames.paddingX, 0);
            paddingY = JSONUtility.getIntFromJsonObject(themeJO, ConfigJsonThemeNames.paddingY, 0);
            positionX = JSONUtility.getDoubleFromJsonObject(themeJO, ConfigJsonThemeNames.positionX, 0);
            positionY = JSONUtility.getDoubleFromJsonObject(themeJO, ConfigJsonThemeNames.positionY, 0);
            rowHeight = JSONUtility.getIntFromJsonObject(themeJO, ConfigJsonThemeNames.rowHeight, 0);
            textAlignH = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.textAlignH);
            textAlignW = JSONUtility.getStringFromJsonObject(themeJO, ConfigJsonThemeNames.textAlignW);
            textSize = JSONUtility.getIntFromJsonObject(themeJO, ConfigJsonThemeNames.textSize, 0);
            width = JSONUtility.getDoubleFromJsonObject(themeJO, ConfigJsonThemeNames.width, 0);
            widthInner = JSONUtility.getDoubleFromJsonObject(themeJO, ConfigJsonThemeNames.widthInner, 0);
            widthOverHeight = JSONUtility.getDoubleFromJsonObject(themeJO, ConfigJsonThemeNames.widthOverHeight, 0);
            // The key textBold sets boldFont and textItalic sets italicFont; for example, a theme
            // object holding textBold true and no textItalic key calls the reader with fallback
            // false for italicFont.
            boldFont = JSONUtility.getBooleanFromJsonObject(themeJO, ConfigJsonThemeNames.textBold, false);
            italicFont = JSONUtility.getBooleanFromJsonObject(themeJO, ConfigJsonThemeNames.textItalic, false);
            htmlFixedSize = JSONUtility.getBooleanFromJsonObject(themeJO, ConfigJsonThemeNames.htmlFixedSize, false);

        }
    }
}
