package com.lormeno.mobileapp.utilities;

import android.graphics.Color;

import com.lormeno.mobileapp.ui.views.ViewConstants;

import org.json.JSONObject;

public class ColorUtils
{
    private static final String COLOR_PREFIX = "#";
    private static final String BLACK_COLOR = COLOR_PREFIX + "000000";
    /**
     * Android ARGB hex color with alpha value (#AARRGGBB) - always 9 characters and starts with a '#'
     */
    private static final int AARRGGBB_LENGTH = 9;


    public static int invertColor(int color)
    {
        // Subtracts each RGB channel from 0xFF and keeps the alpha, e.g. 0xFF123456 becomes
        // 0xFFEDCBA9 and 0xFF000000 becomes 0xFFFFFFFF.
        return (color & 0xFF000000) | (0xFFFFFF - (color & 0xFFFFFF));
    }

    public static int hexToColor(String hexColor)
    {
        int convertedColor = Color.BLACK;
        // A null input or the literal "0" gives black.
        if (null == hexColor || hexColor.equals("0"))
        {
            convertedColor = Color.BLACK;
        }
        else if (hexColor.length() == 8)
        {
            // Only 8-character strings get here. The first two characters are skipped, characters
            // 2-7 are read as RR, GG and BB, and alpha is forced to opaque. Non-hex characters
            // throw NumberFormatException.
            float[] hsv = new float[3];
            int a = 0xFF;
            int r = Integer.parseInt(hexColor.charAt(2) + "" + hexColor.charAt(3), 16);
            int g = Integer.parseInt(hexColor.charAt(4) + "" + hexColor.charAt(5), 16);
            int b = Integer.parseInt(hexColor.charAt(6) + "" + hexColor.charAt(7), 16);
            int color = Color.argb(a, r, g, b);
            Color.colorToHSV(color, hsv);


            // Lifts brightness. Values under 0.12 first gain 0.12, then every value is scaled by
            // 1.35, e.g. 0.05 becomes 0.17 and then 0.2295, and 0.6 becomes 0.81.
            if (hsv[2] < 0.12)
            {
                hsv[2] += 0.12;
            }
            hsv[2] = hsv[2] * (float)1.35;

            convertedColor = Color.HSVToColor(hsv);
        }
        else
        {
            // Any other non-null length gives white, not black.
            convertedColor = Color.WHITE;
        }
        return convertedColor;
    }

    public static int getColor(ViewConstants.ThemeProperty themeProperty,JSONObject theme)
    {
        // A missing property falls back to "#00000000", which is fully transparent in either byte
        // order.
        String colorString = theme.optString(themeProperty.name(), "#00000000");
        if(colorString.contentEquals("transparent")){
            return 0;
        }
        int colorStringLen = colorString.length();
        if(colorStringLen <= 0)
        {
            return 0;
        }
        /**
         * Android ARGB hex color with alpha value always starts with a '#'.
         */
        if(colorString.startsWith(COLOR_PREFIX) && colorStringLen == AARRGGBB_LENGTH) {
            // Reorders "#RRGGBBAA" to "#AARRGGBB". Here rgb is 9 - 1 - 2 + 1 = 7, so substring(1,
            // 7) is RRGGBB, e.g. "#11223344" becomes "#44112233".
            String alphaValue = colorString.substring(colorStringLen - 2);
            int rgb = AARRGGBB_LENGTH - COLOR_PREFIX.length() - alphaValue.length() + 1;
            String redGreenBlue = colorString.substring(COLOR_PREFIX.length(), rgb);
            colorString = COLOR_PREFIX + alphaValue + redGreenBlue;
        }
        // Other forms such as "#RRGGBB" or color names go to Color.parseColor unchanged, which
        // throws IllegalArgumentException if it cannot read them.
        return Color.parseColor(colorString);
    }

    public static int parseMCDColor(String mcdColor)
    {
        return parseColor(mcdColor, Color.TRANSPARENT);
    }

    public static int parseMCDTextColor(String mcdColor, int defaultColor)
    {
        // Null gives defaultColor. A non-null string without a leading '#' gives transparent.
        return parseColor(mcdColor, null != mcdColor? Color.TRANSPARENT : defaultColor);
    }

    /**
     * Android ARGB hex color with alpha value, always starts with a '#' and is 9 characters long.<br>
     * The MCD stores these values as hexadecimal RGBA color with the '#' prefix and a length of 9 characters.
     * In order to set colors on Android objects we must convert to ARGB.
     * @param mcdColor Hexadecimal RGBA color, this value is returned by the Mobicast Developer.
     * @param defaultColor The color to return if this mcdColor parameter is invalid / null
     * @return The given mcdColor converted to a 32-bit ARGB color. If the mcdColor value is invalid or null the defaultColor is returned.
     */
    public static int parseColor(String mcdColor, int defaultColor)
    {
        int androidColor = defaultColor;
        // Convert color from hexadecimal RGBA to ARGB
        if (null != mcdColor && mcdColor.startsWith("#") && mcdColor.length() == AARRGGBB_LENGTH) {
            // substring(7) is the trailing alpha pair, e.g. "#11223344" is parsed as "#44112233".
            androidColor = Color.parseColor("#" +
                    mcdColor.substring(7) + // AA
                    mcdColor.substring(1, 7) // RRGGBB
            );
        } else if (null != mcdColor && mcdColor.startsWith("#")) {
            // Other '#' lengths are parsed as-is. Color.parseColor throws IllegalArgumentException
            // on malformed hex.
            androidColor = Color.parseColor(mcdColor);
        }
        return androidColor;
    }

    public static String parseHexColorNoTransparency(String hexColor)
    {
        if(AppUtility.isValidString(hexColor) && hexColor.startsWith("#"))
        {
          // With integer division, 9 - 9/4 = 7 characters, which keeps "#RRGGBB". Other lengths
          // are returned unchanged.
          if(hexColor.length() == AARRGGBB_LENGTH)
            {
                //pare down to #RRGGBB, dropping the trailing alpha.
                hexColor = hexColor.substring(0,AARRGGBB_LENGTH - AARRGGBB_LENGTH/4);
            }
        }
        else
        {
            // Invalid strings or strings without a leading '#' become "#000000".
            hexColor = BLACK_COLOR;
        }
        return hexColor;
    }
}
