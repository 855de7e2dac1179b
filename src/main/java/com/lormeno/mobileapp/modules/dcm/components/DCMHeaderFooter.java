/*
 * Builds and attaches optional header and footer views for a module screen from its JSON config.
 * Constructing an instance empties and hides the activity's header and footer containers. set()
 * then looks up the config entries named by a prefix plus "Header" or "Footer", and builds a view
 * through ViewFactory for each one found. It fills that view from an optional data row and
 * defaults, then shows its container. A side with no config entry stays hidden, and its getter
 * returns null.
 */
package com.lormeno.mobileapp.modules.dcm.components;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.ActivityBase;
import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.ui.views.ViewInterface;
import com.lormeno.mobileapp.utilities.ColorUtils;

import org.json.JSONObject;

public class DCMHeaderFooter {
    //region constants
    public static final String LIST_VIEW_PREFIX = "listView";
    public static final String DETAIL_VIEW_PREFIX = "detailView";
    public static final String EMPTY_LIST_VIEW_PREFIX = "emptyListView";
    public static final String EMPTY_DETAIL_VIEW_PREFIX = "emptyDetailView";
    public static final String MENU_LIST_VIEW_PREFIX = "menuListView";
    public static final String PG_LIST_VIEW_PREFIX = "photoGalleryListView";
    public static final String ITEM_SELECT_VIEW_PREFIX = "itemSelectView";
    //endregion constants

    //region member variables
    private ActivityBase mSmartActivity;
    private String mMboid;
    /**
     * Passed to each view's setDefaultValues. It is empty when the four-argument constructor is
     * used.
     */
    private String mSelectedItemGuid;
    private JSONObject mModuleConfigJO;
    private View.OnClickListener mButtonListener;
    private ViewInterface headerViewLayout;
    private ViewInterface footerViewLayout;
    //endregion member variables

    public ViewInterface getHeaderViewLayout() {
        return headerViewLayout;
    }

    public ViewInterface getFooterViewLayout() {
        return footerViewLayout;
    }

    //region constructor methods
    public DCMHeaderFooter(ActivityBase smartActivity, String mboid,
                           JSONObject jo, View.OnClickListener buttonListener) {
        // Delegates to the full constructor with an empty selected-item guid.
        this(smartActivity, mboid, "", jo, buttonListener);
    }

    public DCMHeaderFooter(ActivityBase smartActivity, String mboid, String selectedItemGuid,
                           JSONObject jo, View.OnClickListener buttonListener) {
        this.mSmartActivity = smartActivity;
        this.mMboid = mboid;
        this.mModuleConfigJO = jo;
        this.mButtonListener = buttonListener;
        this.mSelectedItemGuid = selectedItemGuid;
        // Because clearing happens here, creating an instance wipes any header or footer already
        // in the containers, even if set() is never called.
        clearLayout(smartActivity);
    }
    //endregion constructor methods

    //region public methods
    public static void clearLayout(Activity activity) {
        RelativeLayout rl;
        rl = (RelativeLayout)activity.findViewById(R.id.view_header);
        if (rl != null) {
            rl.removeAllViews();
            rl.setVisibility(View.GONE);
        }
        rl = (RelativeLayout)activity.findViewById(R.id.view_footer);
        if (rl != null) {
            rl.removeAllViews();
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the layouts of both the header and the footer based on the prefix
     *
     * @param viewPrefix - the prefix of the views
     */
    public void set(String viewPrefix, ContentValues row) {
        // Views are appended with addView, not replaced. Only clearLayout empties the containers,
        // so set() belongs after a new construction.
        headerViewLayout = loadHeaderFooterView(viewPrefix, "Header");
        if (headerViewLayout != null) {
            RelativeLayout headerLayout = (RelativeLayout) mSmartActivity.findViewById(R.id.view_header);
            headerLayout.addView(headerViewLayout.getView());
            headerLayout.setVisibility(View.VISIBLE);
            // A null row skips data binding; defaults and listeners are still applied.
            if (row != null) {
                headerViewLayout.setContentValues(row, false);
            }
            headerViewLayout.setDefaultValues(mSelectedItemGuid);
            if (mButtonListener != null) {
                headerViewLayout.setButtonListeners(mButtonListener);
            }
        }
        footerViewLayout = loadHeaderFooterView(viewPrefix, "Footer");
        if (footerViewLayout != null) {
            RelativeLayout footerLayout = (RelativeLayout) mSmartActivity.findViewById(R.id.view_footer);
            footerLayout.addView(footerViewLayout.getView());
            footerLayout.setVisibility(View.VISIBLE);
            if (row != null) {
                footerViewLayout.setContentValues(row, false);
            }
            footerViewLayout.setDefaultValues(mSelectedItemGuid);
            if (mButtonListener != null) {
                footerViewLayout.setButtonListeners(mButtonListener);
            }
        }
    }
    //endregion public methods

    //region private methods
    /**
     * Load the header or the footer using parsed mod config JSON
     * @param viewPrefix - the prefix of the view config key
     * @return - return the header/footer view for activity
     */
    private ViewInterface loadHeaderFooterView(String viewPrefix, String viewType) {
        int width;
        int height;
        ViewInterface headerFooterView = null;
        // The config key is the prefix plus the type. A null result means this side is not
        // configured, and null is returned.
        ConfigJsonGeneralViewData viewConfigData = ParseConfigDataUtils.parseMcdViewConfigFromModuleJO(mModuleConfigJO, viewPrefix + viewType);
        if (viewConfigData != null) {
            // Theme sizes are scaled by the usable screen size and truncated by the int cast. For
            // example, 0.25 × 1000 gives 250.
            width = (int) (viewConfigData.mTheme.width * AppConstants.USABLE_WIDTH);
            height = (int) (viewConfigData.mTheme.height * AppConstants.USABLE_HEIGHT);
            // The background is a solid ColorDrawable built from the theme's background color
            // string.
            headerFooterView = ViewFactory.getView(mSmartActivity, mMboid, viewConfigData, width, height, new ColorDrawable(ColorUtils.parseMCDColor(viewConfigData.mTheme.colorBg)), false);
        }
        return headerFooterView;
    }
    //endregion private methods
}
