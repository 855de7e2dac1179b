package com.lormeno.mobileapp.ui.views;

import android.view.View;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.ui.components.Component;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.components.WebViewComponent;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds back the layout of a container until every registered web view has reported its final
 * height. It then moves the views below each web view down by that web view's change in height.
 */
public class WebViewsLayoutListener implements WebViewComponent.OnWebViewLayoutListener {

    // Key is the baseViewTag while the value is the WebViewProperties object.
    private Map<String, WebViewProperties> mWebViewsProperties = new HashMap<String, WebViewProperties>();
    private BaseAbstractView mContainerLayout; // The parent view.

    // Constructor
    public WebViewsLayoutListener(BaseAbstractView containerLayout) {
        this.mContainerLayout = containerLayout;
    }

    /**
     * Records or overwrites the report for this tag. The layout runs only once no registered tag
     * is still waiting. Each later report runs the whole layout again.
     */
    @Override
    public void onWebViewHeightChange(String baseViewTag, int defaultHeight, int deltaInHeight, double defaultBottomYPosition) {
        DebugLog.method(DebugLog.START_END_METHOD, baseViewTag, defaultHeight, deltaInHeight, defaultBottomYPosition);
        WebViewProperties webViewProperties = new WebViewProperties(baseViewTag, defaultHeight, deltaInHeight, defaultBottomYPosition);
        mWebViewsProperties.put(baseViewTag, webViewProperties);
        if (allWebViewsLoaded()) {
            resetLayout();
        }
    }

    /**
     * A null value marks the tag as still waiting for a report. Components without a usable tag
     * are never tracked and are left visible.
     */
    public void registerView(Component component) {
        String viewTag = (String) component.getTag();
        DebugLog.d("viewTag=" + viewTag);
        if (AppUtility.isValidString(viewTag)) {
            mWebViewsProperties.put(viewTag, null);
            // Keep the view invisible until it is resized again.
            component.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With no entries this returns true, so a report that arrives before any registration triggers
     * the layout at once.
     */
    private boolean allWebViewsLoaded() {
        for (Map.Entry<String, WebViewProperties> entry : mWebViewsProperties.entrySet()) {
            if (entry.getValue() == null)
                return false;
        }
        return true;
    }

    /**
     * Moves the views down by the shift in vertical space for the above
     * webviews.
     */
    private void resetLayout() {
        // Only ComponentInterface children are moved. Each shift is computed from the view's theme
        // Y position and added to the top that position gives, so a repeated report moves nothing
        // twice.
        int count = mContainerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View currentView = mContainerLayout.getChildAt(i);
            if (currentView instanceof ComponentInterface) {
                double currentViewTop = ((ComponentInterface) currentView).getThemePositionY();
                int shiftBy = getVerticalShiftValue(currentViewTop, (String)currentView.getTag());
                int curTop = (int) (currentViewTop * mContainerLayout.mHeight);
                int newTop = curTop + shiftBy;

                if (DebugLog.isInDebugMode()) {
                    DebugLog.d("i=" + i, "currentView=" + currentView);
                    DebugLog.d("i=" + i, "currentViewTop=" + currentViewTop);
                    DebugLog.d("i=" + i, "curTop=" + curTop, "shiftBy=" + shiftBy, "newTop=" + newTop);
                }
                RelativeLayout.LayoutParams currentViewLayout = (RelativeLayout.LayoutParams) currentView.getLayoutParams();
                if (currentViewLayout != null) {
                    currentViewLayout.topMargin = newTop;
                    currentView.setLayoutParams(currentViewLayout);
                }
            }
        }

        // All webviews have made their adjustment and adding them to the
        // layout container is complete.
        // The following step is to bring back the web views which
        // were made invisible to visible.
        layoutFinished();
    }

    /**
     * Adds up the height deltas of every web view whose default bottom is at or above positionY.
     * For example, web views with bottoms at 100 and 300 and deltas of 40 and 20 shift a view at Y
     * 350 by 60 and a view at Y 200 by 40. This relies on every entry being filled, which
     * onWebViewHeightChange checks before calling resetLayout.
     */
    private int getVerticalShiftValue(double positionY, String tag) {
        DebugLog.d("tag=" + tag);
        int shiftBy = 0;
        Set<Map.Entry<String, WebViewProperties>> entries = mWebViewsProperties.entrySet();
        for (Map.Entry<String, WebViewProperties> entry : entries) {
            WebViewProperties webViewProperties = entry.getValue();

            // If the positionY of the view is at or below the default
            // bottom Position of the webview, then the view will be
            // moved down.
            if (webViewProperties.defaultBottomYPosition <= positionY) {
                // The webview may have changed in height and this delta
                // is what we need.
                shiftBy += webViewProperties.deltaInHeight;
            }
        }
        return shiftBy;
    }

    /**
     * Shows every WebViewComponent child, registered or not, including those that registerView
     * hid.
     */
    private void layoutFinished() {
        int count = mContainerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mContainerLayout.getChildAt(i);
            if (view instanceof WebViewComponent) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private class WebViewProperties {
        public String baseViewTag;
        public double defaultBottomYPosition;
        public int defaultHeight;
        public int deltaInHeight;

        public WebViewProperties(String baseViewTag, int defaultHeight, int deltaInHeight, double defaultBottomYPosition) {
            this.baseViewTag = baseViewTag;
            this.defaultHeight = defaultHeight;
            this.deltaInHeight = deltaInHeight;
            this.defaultBottomYPosition = defaultBottomYPosition;
        }

        @Override
        public String toString() {
            return "WebViewProperties{" +
                    "baseViewTag=" + baseViewTag +
                    ", defaultBottomYPosition=" + defaultBottomYPosition +
                    ", defaultHeight=" + defaultHeight +
                    ", deltaInHeight=" + deltaInHeight +
                    '}';
        }
    }

}
