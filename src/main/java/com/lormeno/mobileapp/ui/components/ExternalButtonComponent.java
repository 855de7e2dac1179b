package com.lormeno.mobileapp.ui.components;

import android.content.Context;

/**
 * A button that opens what lies outside the app: a web page, an audio or video URL, another device.
 */
public class ExternalButtonComponent extends ButtonComponent
{
    public ExternalButtonComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }
}
