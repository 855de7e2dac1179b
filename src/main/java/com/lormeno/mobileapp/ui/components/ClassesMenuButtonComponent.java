/*
 * A button that also swaps its image between the normal and selected background URLs before
 * applying the parent's colour swap. Its init only clears bForceHeightWidth and skips the parent's
 * init, so it has no pressed-tint touch listener.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;

import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class ClassesMenuButtonComponent extends ButtonComponent
{
    public ClassesMenuButtonComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    @Override
    protected void init()
    {
        bForceHeightWidth = false;
    }

    @Override
    public void setButtonSelected(boolean enable)
    {
        DebugLog.method(DebugLog.START_END_METHOD, enable, mImageBackgroundUrl, mImageBackgroundSelectedUrl, mImageView);
        if (enable)
            setupImage(mImageBackgroundSelectedUrl);
        else
            setupImage(mImageBackgroundUrl);
        super.setButtonSelected(enable);
    }

}
