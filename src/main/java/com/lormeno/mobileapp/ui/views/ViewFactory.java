/*
 * Builds the view object for a screen. Three getView overloads take different sources of layout
 * data: general view data, theme data with a child array, or only a size. Each passes that data
 * with the context, id and background to CanvasScrollView when enableScrollable is true, and to
 * CanvasView otherwise. The result is returned as ViewInterface, so callers do not depend on which
 * class they got. No state is kept between calls.
 */
package com.lormeno.mobileapp.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonThemeData;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public abstract class ViewFactory {

    /**
     * Passes generalViewData and the theme size straight to the constructor. The class depends
     * only on enableScrollable, so the same data gives CanvasScrollView for true and CanvasView
     * for false.
     */
    public static ViewInterface getView(Context context,
                                            String viewId,
                                            ConfigJsonGeneralViewData generalViewData,
                                            int themeWidth,
                                            int themeHeight,
                                            Drawable backgroundImage,
                                            boolean enableScrollable) {
        // The isInDebugMode guard means the varargs array for the log call is only built when
        // debug logging is on.
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "getView() viewData", context, viewId, generalViewData, themeWidth, themeHeight, backgroundImage, enableScrollable, "---");

        ViewInterface viewInterface;
        if (enableScrollable) {
            viewInterface = new CanvasScrollView(context, viewId, generalViewData, themeWidth, themeHeight, backgroundImage);
        } else {
            viewInterface = new CanvasView(context, viewId, generalViewData, themeWidth, themeHeight, backgroundImage);
        }
        return viewInterface;
    }

    /**
     * Used when the layout arrives as theme data plus an array of child descriptions. widthDP and
     * heightDP are forwarded unchanged, with no unit conversion done here.
     */
    public static ViewInterface getView(Context context,
                                            String viewId,
                                            ConfigJsonThemeData themeData,
                                            ConfigJsonChildData[] childArr,
                                            int widthDP,
                                            int heightDP,
                                            Drawable themeBG,
                                            boolean enableScrollable) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "getView(context, mboid, themeData, childDataArr, width, height, background, allowScrollable)", context, viewId, themeData, childArr, widthDP, heightDP, themeBG, enableScrollable, "---");

        ViewInterface viewInterface;
        if (enableScrollable) {
            viewInterface = new CanvasScrollView(context, viewId, themeData, childArr, widthDP, heightDP, themeBG);
        } else {
            viewInterface = new CanvasView(context, viewId, themeData, childArr, widthDP, heightDP, themeBG);
        }
        return viewInterface;
    }

    /**
     * Builds a view from a size and a background alone, with no layout data supplied to the
     * constructor.
     */
    public static ViewInterface getView(Context context,
                                            String viewId,
                                            int width,
                                            int height,
                                            Drawable backgroundImage,
                                            boolean enableScrollable) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "getView()", context, viewId, width, height, backgroundImage, enableScrollable, "---");

        ViewInterface viewInterface;
        if (enableScrollable) {
            viewInterface = new CanvasScrollView(context, viewId, width, height, backgroundImage);
        } else {
            viewInterface = new CanvasView(context, viewId, width, height, backgroundImage);
        }
        return viewInterface;
    }
}
