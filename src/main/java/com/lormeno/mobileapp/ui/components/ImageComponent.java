package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.text.TextUtils;

/**
 * An image whose URL is the component's data, such as an item's icon, thumbnail or full image.
 */
public class ImageComponent extends Component
{
    public ImageComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    @Override
    protected void initializeComponent()
    {
    }

    /**
     * A String is the image's URL; an empty one leaves the current image.
     */
    @Override
    protected void updateComponentData(Object data)
    {
        if (data instanceof String && !TextUtils.isEmpty((String) data))
        {
            setupImage((String) data);
        }
    }

    @Override
    protected void setStretchImage(boolean stretch)
    {
        ComponentUtilities.stretchImage(mImageView, stretch);
    }
}
