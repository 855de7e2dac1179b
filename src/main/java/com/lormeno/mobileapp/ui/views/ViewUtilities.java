/*
 * Static helpers for sizing and classifying views. Two scale a pixel or text size by the ratio of
 * the usable screen height or width to a reference size. One converts pixels to scale-independent
 * units through the display's scaledDensity. The rest test a component type string against name
 * patterns. The class cannot be instantiated and keeps no state.
 */
package com.lormeno.mobileapp.ui.views;

import android.content.Context;

import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.ui.components.ComponentConstants;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public final class ViewUtilities {
    // private constructor so it cannot be instantiated
    private ViewUtilities() {}

    /**
     * Scales against the app-wide usable height; call the two-argument form to scale against some
     * other height.
     */
    public static int adjustPxByRatio(int pixels) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "adjustPxByRatio(pixels)", pixels, "---");
        return adjustPxByRatio(pixels, AppConstants.USABLE_HEIGHT);
    }

    public static int adjustPxByRatio(int pixels, int usableHeight) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "adjustPxByRatio(pixels, usableHeight)", pixels, usableHeight, "---");
        // The cast to double before dividing keeps the fraction of the ratio. The final int cast
        // truncates toward zero: 15 pixels at a ratio of 1.5 gives 22.5 and returns 22.
        double ratio = (double) usableHeight/ViewConstants.SCREEN_REFERENCE_HEIGHT;
        double result = pixels * ratio;
        return (int)result;
    }

    // Scales a text size by the usable width; sizes of zero or less fall back to 14
    public static int adjustTextPxByRatio(double textSize) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "adjustTextPxByRatio()", textSize, "---");
        double text = (textSize <= 0.0) ? ComponentConstants.DEFAULT_TEXT_SIZE : textSize;
        // Text scales by the usable width rather than the height, and against its own reference
        // width.
        double ratio = (double) AppConstants.USABLE_WIDTH/ViewConstants.TEXT_SCREEN_REFERENCE_WIDTH;
        double result = text * ratio;
        return (int)result;
    }

    public static int pixelsToSp(final Context context, float pixels) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "pixelsToSp()", context, pixels, "---");
        int textSize = 0;
        if (context != null) {
            // scaledDensity includes the user's font scale, so the same pixels give fewer sp on a
            // larger font setting. The cast truncates, and a null context leaves the result at 0.
            final float scale = context.getResources().getDisplayMetrics().scaledDensity;
            textSize = (int) (pixels / scale);
        }
        return textSize;
    }

    public static boolean isLocation(String type) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "isLocation()", type, "---");
        // Matches anywhere in the type, ignoring case, so "ShowDirections" counts; null is false.
        return (type != null && type.toLowerCase().contains("directions"));
    }

    public static boolean isInput(String type) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "isInput()", type, "---");
        // Needs an exact name match, ignoring case. equalsIgnoreCase returns false for a null
        // argument, so a null type is not an input.
        return ("CheckBox".equalsIgnoreCase(type)
                || "DatePicker".equalsIgnoreCase(type)
                || "DateTimePicker".equalsIgnoreCase(type)
                || "DropDown".equalsIgnoreCase(type)
                || "ImagePicker".equalsIgnoreCase(type)
                || "SliderBar".equalsIgnoreCase(type)
                || "TextArea".equalsIgnoreCase(type)
                || "TimePicker".equalsIgnoreCase(type)
                || "TextBox".equalsIgnoreCase(type));
    }

    public static boolean isPicker(String type) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "isPicker()", type, "---");
        // "checkbox" and "DropDown" ignore case, but "Picker" is matched case-sensitively, so
        // "TimePicker" counts while "timepicker" does not.
        return (type != null && (type.toLowerCase().contains("checkbox") || type.contains("Picker") || "DropDown".equalsIgnoreCase(type)));
    }

    public static boolean isImage(String type) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "isImage()", type, "---");
        // Only a prefix counts: "IMG_logo" is an image, "logo_img_" is not.
        return (type != null && type.toLowerCase().startsWith("img_"));
    }

    public static boolean isGraphic(String type) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "isGraphic()", type, "---");
        // True when "image" or "btn_" appears anywhere, ignoring case, so an "img_" type is a
        // graphic only if it also contains one of those.
        return (type != null && (type.toLowerCase().contains("image") || type.toLowerCase().contains("btn_")));
    }
}
