package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.text.TextUtils;

/**
 * The image of a classification (its icon, thumbnail or image, as the data type says). Its data
 * is the classification id, or the image URL itself.
 */
public class FolderImageComponent extends ImageComponent
{
    public FolderImageComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (data instanceof String && !TextUtils.isEmpty((String) data))
        {
            String imageUrl = (String) data;
            if (!imageUrl.contains("/"))
            {
                imageUrl = ComponentUtilities.translateImageClassifications(mContext, mMboid, mDataType, imageUrl);
            }
            super.updateComponentData(imageUrl);
        }
    }
}
