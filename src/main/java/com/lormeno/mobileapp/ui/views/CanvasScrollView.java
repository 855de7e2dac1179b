/*
 * Adds vertical scrolling to the base canvas by placing this view inside a ScrollView during
 * initialization and returning that ScrollView from getView. The three constructors only forward
 * to BaseAbstractView, so the choice of constructor decides only which data the base receives.
 */
package com.lormeno.mobileapp.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ScrollView;

import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonThemeData;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class CanvasScrollView extends BaseAbstractView {
    
    /**
     * Holds this view as its only child; protected so subclasses can reach the scroll container.
     */
    protected ScrollView mScrollView;
    
    public CanvasScrollView(Context context, String mboid, ConfigJsonGeneralViewData viewData, int width, int height, Drawable background) {
        super(context, mboid, viewData, width, height, background);
    }

    public CanvasScrollView(Context context, String mboid, ConfigJsonThemeData themeData, ConfigJsonChildData[] childDataArr, int width, int height, Drawable background) {
        super(context, mboid, themeData, childDataArr, width, height, background);
    }
    
    public CanvasScrollView(Context context, String mboid, int width, int height, Drawable background) {
        super(context, mboid, width, height, background);
    }

    @Override
    protected void initializeView(Context context, String mboId, ConfigJsonThemeData themeData, int width, int height, Drawable background) {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "initializeView()", context, mboId, themeData, width, height, background, "---");
        }

        // The base setup on this view runs before the view is wrapped.
        super.initializeView(context, mboId, themeData, width, height, background);
        
        // Wrap this view in a vertical scroll container.
        mScrollView = new ScrollView(mContext);
        mScrollView.addView(this);

    }
    
    @Override
    public View getView() {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getView()", "---");
        }
        
        // Callers must put this ScrollView in their layout, since this view already has it as
        // parent.
        return mScrollView;
    }
    
}
