package com.lormeno.mobileapp.ui.components;

import android.content.Context;

/**
 * An image of a view's layout, its picture given by the theme's background image, stretched over
 * the whole component.
 */
public class FullImageComponent extends ImageComponent
{
    public FullImageComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    @Override
    protected void setStretchImage(boolean stretch)
    {
        ComponentUtilities.stretchImage(mImageView, true);
    }
}
