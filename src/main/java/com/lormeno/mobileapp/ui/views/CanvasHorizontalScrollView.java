/*
 * Builds a horizontally scrolling row of menu segments, one for each ContentValues item. Each
 * segment is a RelativeLayout holding an optional network background image and a centered
 * component from ComponentFactory. The constructor wraps this LinearLayout in a
 * HorizontalScrollView, and getView returns that wrapper, not this view. setData sizes every
 * segment from the theme data and the item count, then adds segments by list position. Each item's
 * "id" becomes its component's tag and metadata, which setInitialSelectedButton later uses to find
 * the button. The web view listener is copied into each component as it is built, so
 * setWebViewListener must be called before setData to reach them.
 */
package com.lormeno.mobileapp.ui.views;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.components.folderData.ItemViewFolderDataMap;
import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonClassesMenuData;
import com.lormeno.mobileapp.config_json.ConfigJsonSharableFieldData;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.ui.components.ComponentFactory;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.utilities.WebViewListener;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.lormeno.mobileapp.utilities.imagemanager.widget.NetworkImageView;

import java.util.ArrayList;

public class CanvasHorizontalScrollView extends LinearLayout implements ViewInterface {

    private Context mContext;
    private String mMboid;
    private int mWidth;
    private int mHeight;

    @SuppressWarnings("unused")
    private Drawable mBackground;
    /**
     * Theme source for segment and button sizes and for the segment background image; assigned
     * before initializeView runs and read on every setData.
     */
    private ConfigJsonClassesMenuData mClassesMenuData;
    /**
     * Outer container returned by getView; this view is its only child.
     */
    private HorizontalScrollView mScrollView;

    // Set by external object.
    private WebViewListener mWebViewListener;

    public CanvasHorizontalScrollView(Context context, String mboid, ConfigJsonClassesMenuData viewData, int width, int height, Drawable background) {
        super(context);
        mClassesMenuData = viewData;
        initializeView(context, mboid, width, height, background);
    }

    private void initializeView(Context context, String mboId, int width, int height, Drawable background) {

        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "initializeView()", context, mboId, width, height, background, "---");
        }

        mContext = context;
        mMboid = mboId;
        mWidth = width;
        mHeight = height;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(params);
        setBackgroundDrawable(background);

        // Replaces the params set above with RelativeLayout params of the same size; these are the
        // params in effect when the view goes into the scroll container.
        this.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
        mScrollView = new HorizontalScrollView(context);
        // This view becomes the scroll view's content, so horizontal scrolling moves across all
        // segments added later.
        mScrollView.addView(this);

    }

    /**
     * Builds the segments for the given items; positions that already hold a child are left
     * unchanged.
     */
    public void setData(ArrayList<ContentValues> classesMenuItemsAL) {
        addChildViews(classesMenuItemsAL);
    }

    @Override
    public void setWebViewListener(WebViewListener webViewListener) {
        mWebViewListener = webViewListener;
    }

    private void addChildViews(ArrayList<ContentValues> classesMenuItemsAL) {

        // Theme widths act as fractions, since both candidates below are multiplied by
        // AppConstants.USABLE_WIDTH.
        double maxChildWidth = mClassesMenuData.mSegmentData.mThemeData.width;
        // Even share for each item; for an empty list this is 1d/0, infinity, but the loop below
        // then adds nothing.
        double itemChildWidth = 1d / classesMenuItemsAL.size();

        int childWidth;
        // Use the larger of the even share and the themed segment width.
        if (itemChildWidth > maxChildWidth) {
            childWidth = (int) (AppConstants.USABLE_WIDTH * itemChildWidth);
        } else {
            childWidth = (int) (AppConstants.USABLE_WIDTH * maxChildWidth);
        }

        // PROCESS MENU ITEMS TO CONSTRUCT BUTTON CHILD VIEWS
        ContentValues classesMenuItem;

        for (int i = 0; i < classesMenuItemsAL.size(); i++) {
            classesMenuItem = classesMenuItemsAL.get(i);
            // Every segment gets the full view height and its list index as its position.
            addChildView(classesMenuItem, childWidth, mHeight, i);
        }
    }

    private void addChildView(ContentValues classesMenuItem, int width, int height, int position) {

        // Used both for the background image inside the segment and for the segment inside this
        // row, so the background fills the whole segment.
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams( //
                width, height);

        // Button size is the segment size scaled by the button theme fractions: a 200 by 100
        // segment with theme width 0.8 and height 0.5 gives a 160 by 50 button.
        int childWidth = (int) (width * mClassesMenuData.mButtonData.mThemeData.width);
        int childHeight = (int) (height * mClassesMenuData.mButtonData.mThemeData.height);

        // A position that already has a child is skipped, so calling setData again does not
        // duplicate segments.
        if (this.getChildAt(position) == null) {
            //construct childView, a RelativeLayout that manages multiple sub elements and can be consumed by super view.
            RelativeLayout classesMenuSegment = new RelativeLayout(mContext);
            //add background image to child container.
            String backgroundImageUrl = mClassesMenuData.mSegmentData.mThemeData.imageBgSegment;
            if (!TextUtils.isEmpty(backgroundImageUrl)) {
                NetworkImageView backgroundSegment = new NetworkImageView(mContext);
                //set background image view scale.
                backgroundSegment.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundSegment.loadImage(mClassesMenuData.mSegmentData.mThemeData.imageBgSegment);
                classesMenuSegment.addView(backgroundSegment, childParams);
            }

            // If the factory returns null, neither the segment nor its background is added for
            // this item.
            ComponentInterface component = ComponentFactory.getComponent(mContext, "classesMenu", mMboid, childWidth, childHeight);
            if (component != null) {
                component.setTheme(mClassesMenuData.mButtonData.mThemeData);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(childWidth, childHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                component.setLayoutParams(params);
                component.setData(classesMenuItem.get("name"));

                // The item id is both metadata and view tag; if two items share an id,
                // findViewWithTag returns only the first one it reaches.
                String classificationId = classesMenuItem.getAsString("id");
                component.setMetaData(ViewConstants.META_CLASSIFICATION_ID, classificationId);

                //set tag to be able to find component later.
                component.setTag(classificationId);

                if (DebugLog.isInDebugMode()) {
                    DebugLog.d("Adding", component);
                }
                classesMenuSegment.addView(component.getView());
                // Pass the webView listener on to the component.
                component.setWebViewListener(mWebViewListener);
                // The segment is added only once its component is in place, so every segment in
                // the row holds a button.
                this.addView(classesMenuSegment, childParams);

            }
        }
    }

    @Override
    public View getView() {
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "getView()", "---");
        }
        // Callers must add this wrapper to their layout, not this view, which already has the
        // wrapper as its parent.
        return mScrollView;
    }

    @Override
    public void setContentValues(ContentValues cv, boolean addViewsToLayout) {
        // Not using from ViewInterface
    }

    @Override
    public void setContentValues(ContentValues contentValues, boolean showAlert, ItemViewFolderDataMap map) {
        // Not using from ViewInterface

    }

    @Override
    public ContentValues getContentValues() {
        // Not using from ViewInterface
        return null;
    }

    @Override
    public void setClassificationId(String classificationId) {
        // Not using from ViewInterface
    }

    @Override
    public void clearContentValues() {
        // Not using from ViewInterface
    }

    @Override
    public void resetContentValues() {
        // Not using from ViewInterface
    }

    @Override
    public String getContentValueByColumn(String columnName) {
        // Not using from ViewInterface
        return null;
    }

    @Override
    public void setButtonListeners(OnClickListener onClickListener) {
        if (DebugLog.isInDebugMode()) {
            DebugLog.v("+++", "setButtonListeners()", "---");
        }

        // Walks two levels: the segments directly under this row, then their children.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof RelativeLayout) {
                for (int j = 0; j < ((RelativeLayout) view).getChildCount(); j++) {
                    View childView = ((RelativeLayout) view).getChildAt(j);
                    // Only children that implement ComponentInterface get the listener; background
                    // image views are passed over.
                    if (childView instanceof ComponentInterface) {
                        ComponentInterface currentView = (ComponentInterface) childView;
                        currentView.setOnClickListener(onClickListener);
                    }
                }
            }
        }
    }

    @Override
    public void setDefaultValues(String mboId) {
        // Not using from ViewInterface
    }

    @Override
    public boolean containsShareableFields(ConfigJsonSharableFieldData sharableFieldData) {
        // Not using from ViewInterface
        return false;
    }

    @Override
    public boolean requiredFieldsReady() {
        // Not using from ViewInterface
        return false;
    }

    @Override
    public RelativeLayout getChildContainer() {
        // Not using from ViewInterface
        return null;
    }

    @Override
    public void setData(ConfigJsonChildData childData) {
        // Not using from ViewInterface
    }

    public ComponentInterface setInitialSelectedButton(String classificationId) {
        // Searches this row and its descendants for the tag set in addChildView; returns null and
        // selects nothing when no view has that id.
        View v = findViewWithTag(classificationId);
        if (v != null && v instanceof ComponentInterface) {
            ((ComponentInterface) v).setButtonSelected(true);
            return (ComponentInterface) v;
        } else {
            return null;
        }
    }
}
