package com.lormeno.mobileapp.ui.components;

import android.content.Context;

/**
 * A picker button for an image: the camera or the gallery gives the image, which the button then shows.
 */
public class ImagePickerButtonComponent extends PickerButtonComponent
{
    public ImagePickerButtonComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }
}
