package com.lormeno.mobileapp.ui.components;

import android.content.Context;

/**
 * A button shown as its image (the theme's button image), for ButtonIcon, ButtonImage and the flyout button.
 */
public class ImageButtonComponent extends ButtonComponent
{
    public ImageButtonComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }
}
