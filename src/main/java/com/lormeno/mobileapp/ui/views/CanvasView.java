/*
 * Exposes BaseAbstractView as a concrete class with no behavior of its own: each constructor
 * passes its arguments on unchanged, so layout, children and getView all come from the base.
 */
package com.lormeno.mobileapp.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonThemeData;

/**
 * Takes the same argument sets as CanvasScrollView, but nothing here adds a scroll wrapper.
 */
public class CanvasView extends BaseAbstractView {

    public CanvasView(Context context, String mboid, ConfigJsonGeneralViewData viewData, int width, int height, Drawable background) {
        super(context, mboid, viewData, width, height, background);
    }

    public CanvasView(Context context, String mboid, ConfigJsonThemeData themeData, ConfigJsonChildData[] childDataArr, int width, int height, Drawable background) {
        super(context, mboid, themeData, childDataArr, width, height, background);
    }
    
    public CanvasView(Context context, String mboid, int width, int height, Drawable background) {
        super(context, mboid, width, height, background);
    }

}
