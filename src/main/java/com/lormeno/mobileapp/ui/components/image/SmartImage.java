/*
 * Declares one operation that produces a bitmap from an Android context.
 */
package com.lormeno.mobileapp.ui.components.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    public Bitmap getBitmap(Context context);
}
