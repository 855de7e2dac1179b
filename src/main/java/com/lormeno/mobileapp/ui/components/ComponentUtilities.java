package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.lormeno.mobileapp.config_json.ConfigJsonClassOptionData;
import com.lormeno.mobileapp.database.tables.ClassOptionsTable;
import com.lormeno.mobileapp.database.tables.ClassificationsTable;
import com.lormeno.mobileapp.ui.components.ComponentConstants.ComponentType;
import com.lormeno.mobileapp.ui.components.ComponentConstants.TextAlignment;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * Holds static helpers only; the private constructor keeps it from being instantiated.
 */
public final class ComponentUtilities {

    /**
     * Upper bound of an 8-bit color channel, used to clamp results in changeColor.
     */
    public static final int MAX_COLOR_VALUE = 0xFF;

    private ComponentUtilities() {
    }

    /**
     * This method will return the assigned text alignment for the text on a component.
     * 
     * @param textAlignment The Integer value to convert
     * @return returnData The TextAlignment enumeration for the value passed in
     */
    protected static TextAlignment parseTextAlignment(int textAlignment) {
        DebugLog.method(DebugLog.START_METHOD, textAlignment);

        TextAlignment returnData = TextAlignment.center;
        try {
            // The int is taken as an ordinal in TextAlignment's declaration order, so reordering
            // the constants changes the mapping. Values out of range, including negative ones, are
            // caught and leave center.
            returnData = TextAlignment.values()[textAlignment];
        } catch (IndexOutOfBoundsException ex) {
            DebugLog.ex(ex);
        }

        DebugLog.method(DebugLog.END_METHOD, returnData);
        return returnData;
    }

    /**
     * This method will return the assigned text alignment for the text on a component.
     * 
     * @param textAlignment The text value to convert
     * @return returnData The TextAlignment enumeration for the value passed in
     */
    protected static TextAlignment parseTextAlignment(String textAlignment) {
        DebugLog.method(DebugLog.START_METHOD, textAlignment);

        TextAlignment returnData = TextAlignment.center;
        if (!TextUtils.isEmpty(textAlignment)) {
            // The text is lowercased before valueOf, so "Right" and "RIGHT" match the lowercase
            // constant. Null, empty and unknown text all end as center.
            String alignment = textAlignment.toLowerCase();
            try {
                returnData = TextAlignment.valueOf(alignment);
            } catch (IllegalArgumentException iae) {
                DebugLog.ex(iae);
                returnData = null;
            }
        }
        if (null == returnData) {
            returnData = TextAlignment.center;
        }
        DebugLog.method(DebugLog.END_METHOD, returnData);
        return returnData;
    }

    /**
     * This method will convert the text alignment enumeration to the Gravity value for use in Android.
     * 
     * @param textAlignment The TextAlignment enumeration value
     * @param centerVertical The boolean indicating if also vertical centering is requested
     * @return returnData The corresponding Gravity integer value
     */
    protected static int convertTextAlignment(TextAlignment textAlignment, boolean centerVertical) {
        DebugLog.method(DebugLog.START_METHOD, textAlignment, centerVertical);

        // A null or left alignment gives left, not the center used as the fallback by the parse
        // methods.
        int returnData = centerVertical ? Gravity.CENTER_VERTICAL | Gravity.LEFT : Gravity.LEFT; // default

        if (null != textAlignment) {
            switch (textAlignment) {
                case center:
                    returnData = centerVertical ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL;
                    break;
                case right:
                    returnData = centerVertical ? Gravity.CENTER_VERTICAL | Gravity.RIGHT : Gravity.RIGHT;
                    break;
                case left:
                default:
                    break;
            }
        }
        DebugLog.method(DebugLog.END_METHOD, returnData);
        return returnData;
    }

    /**
     * This method will translate the class option into its display name
     * 
     * @param context Context for the translate
     * @param moboid Moboid of the app
     * @param inputString The class option value
     * @return The name of the class options if found, else the value that was passed in
     */
    public static String translateClassifications(Context context, String moboid, final String inputString) {
        DebugLog.method(DebugLog.START_METHOD, context, moboid, inputString);

        // When no class option matches, the input string itself is returned.
        String returnData = inputString;

        ClassOptionsTable classOptionsTable = new ClassOptionsTable(context, moboid);
        ConfigJsonClassOptionData classOptionData = classOptionsTable.queryTableByItemId(inputString);

        if (null != classOptionData) {
            returnData = classOptionData.mName;
        }

        DebugLog.method(DebugLog.END_METHOD, returnData);
        return returnData;
    }

    /**
     * This method will translate the class option into its display image data - fc, tc, and name, seperated by a ;
     * 
     * @param context Context for the translate
     * @param moboid Moboid of the app
     * @param dataType The column name the classification is on
     * @param classificationId The class option id
     * @return The image data with the values for fc, tc and name separated by a ;
     */
    protected static String translateImageClassifications(Context context, String moboid, String dataType,
            final String classificationId) {
        DebugLog.method(DebugLog.START_METHOD, context, moboid, dataType, classificationId);

        ClassificationsTable classificationsTable = new ClassificationsTable(context, moboid);
        String returnData = classificationsTable.getFolderImageData(dataType, classificationId);

        DebugLog.method(DebugLog.END_METHOD, returnData);
        return returnData;
    }

    /**
     * This method will convert the text to a known component type, or "unknown" if it was not found.
     * 
     * @param dataType Text to be translated to a ComponentType
     * @return componentType The ComponentType that was found
     */
    protected static ComponentType getComponentType(String dataType) {
        DebugLog.method(DebugLog.START_METHOD, dataType);

        ComponentType componentType;
        try {
            // The match against constant names is exact and case-sensitive; a non-matching name
            // gives unknown. A null dataType makes valueOf throw NullPointerException, which is
            // not caught here.
            componentType = ComponentType.valueOf(dataType);
        } catch (IllegalArgumentException e) {
            componentType = ComponentType.unknown;
        }

        DebugLog.method(DebugLog.END_METHOD, componentType);
        return componentType;
    }

    /**
     * This method calls to the image view and calls to set the scale type to fit or center inside depending on the
     * dynamic of the component to be stretched or not.
     * 
     * @param imageView This is the views image component to be called to be stretched or not
     * @param stretchImage This is indicated to the method if the image should be stretched or not
     */
    protected static void stretchImage(ImageView imageView, boolean stretchImage) {
        DebugLog.method(DebugLog.START_END_METHOD, imageView, stretchImage);

        if (null != imageView) {
            if (stretchImage) {
                // FIT_XY fills the view and ignores aspect ratio; CENTER_INSIDE keeps the ratio
                // and never scales up.
                imageView.setScaleType(ScaleType.FIT_XY);
            } else {
                imageView.setScaleType(ScaleType.CENTER_INSIDE);
            }
        }
    }

    /**
     * Scales each channel by 1 plus or minus fraction, rounds it, clamps it to 0..255 and keeps
     * alpha; black, which scaling leaves as it is, gives a translucent gray instead. Example:
     * 0xFF806040 lightened by 0.25 gives 160, 120, 80; darkened by 0.25 it gives 96, 72, 48.
     */
    public static int changeColor(int color, double fraction, boolean lighter) {
        DebugLog.method(DebugLog.START_METHOD, color, fraction, lighter);

        double fractionTotal;
        if (lighter) {
            fractionTotal = 1.0 + fraction;
        } else {
            fractionTotal = 1.0 - fraction;
        }

        int red = (int) Math.round(Color.red(color) * fractionTotal);
        int green = (int) Math.round(Color.green(color) * fractionTotal);
        int blue = (int) Math.round(Color.blue(color) * fractionTotal);

        if (red < 0) {
            red = 0;
        } else if (red > MAX_COLOR_VALUE) {
            red = MAX_COLOR_VALUE;
        }

        if (green < 0) {
            green = 0;
        } else if (green > MAX_COLOR_VALUE) {
            green = MAX_COLOR_VALUE;
        }

        if (blue < 0) {
            blue = 0;
        } else if (blue > MAX_COLOR_VALUE) {
            blue = MAX_COLOR_VALUE;
        }

        int alpha = Color.alpha(color);
        int returnColor;
        // all channels at zero fall back to a translucent gray
        if (0 == red && 0 == blue && 0 == green) {
            returnColor = ComponentConstants.DEFAULT_SELECTED_COLOR;
        } else {
            returnColor = Color.argb(alpha, red, green, blue);
        }

        DebugLog.method(DebugLog.END_METHOD, returnColor);
        return returnColor;
    }

    public static Drawable getColoredShapeDrawable(int color, float cornerRadius) {

        // Eight values form x/y radius pairs for the four corners, so every corner gets the same
        // radius.
        float[] cornerRadii = { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius };

        // With no inset rectangle the shape is filled solid, with no inner cutout.
        RectF inset = null;
        float[] insetRadius = null;

        RoundRectShape shape = new RoundRectShape(cornerRadii, inset, insetRadius);

        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);

        shapeDrawable.getPaint().setColor(color);

        return shapeDrawable;
    }

}
