/*
 * Shows a module's data rows as a list, filtered by the chosen classification, saved search
 * keywords, refiners and the bookmark filter. Row clicks, delete or update long-presses,
 * classes-menu picks and refresh requests go to the FlexModule found in R.id.module_layout.
 * onCreate reads the arguments and builds the tables and header/footer, and onActivityCreated sets
 * the header mode, classes menu and adapter before the first load. refreshListFragment builds a
 * SQL query, stores the rows in the inherited mListContentAL, and then opens the empty-list view,
 * opens the map view or notifies the adapter. The inner adapter reads that same field directly and
 * gives each row a transparent overlay whose tag Bundle carries the row's guid.
 */
package com.lormeno.mobileapp.modules.dcm.views.lists;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.components.KeywordProperty;
import com.lormeno.mobileapp.components.SmartClassesMenu;
import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.database.providers.ListDataProviderBase;
import com.lormeno.mobileapp.database.tables.ClassificationsTable;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.fragments.ListRowViewHolder;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.dcm.FlexModule;
import com.lormeno.mobileapp.modules.dcm.components.DCMHeaderFooter;
import com.lormeno.mobileapp.modules.dcm.components.FlexLocationsFilter;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexViewLauncher;
import com.lormeno.mobileapp.modules.lists.SmartListFragmentBase;
import com.lormeno.mobileapp.modules.lists.SmartListModuleBase;
import com.lormeno.mobileapp.ui.components.ComponentFactory;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.ui.views.ViewInterface;
import com.lormeno.mobileapp.ui.views.ViewUtilities;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.ColorUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * DCM list view
 */

public class DCMListViewFragment extends SmartListFragmentBase implements
        View.OnClickListener, FlexButtonHandler.OnMenuItemListener {

    /**
     * Argument keys written by newInstance and read back in onCreate; the mbo id and
     * classification id go under literal keys instead.
     */
    private static final String KEY_MARK = "key_mark";
    private static final String KEY_VIEW_NAME = "key_view_name";
    private static final String KEY_LAUNCH_MAP = "key_launch_map";
    
    /**
     * Data table for the current mbo id; refreshListFragment replaces it with a new instance on
     * each query, and reloadListContent checks it for rows before the first load.
     */
    private FlexModuleDataTable mDCMDataTable;
    /**
     * From the arguments. When the config mark option is 1 and this is false, the list becomes an
     * item-select list with checkboxes; when both are set, long-press takes the update path.
     */
    private boolean mHasMark;
    /**
     * Names the view config that refreshListFragment and the adapter parse, and is passed back to
     * the listener on refresh.
     */
    private String mViewName;
    private SmartArrayAdapter mArrayAdapter;
    /**
     * Set in onAttach only when the fragment in module_layout is a FlexModule, so it can stay
     * null.
     */
    private OnDCMListContentClickListener mListClickListener;
    /**
     * Guid of the last long-pressed row, read when OK is pressed in the confirmation dialog; a
     * later long-press overwrites it.
     */
    private String mLongClickItemGuid;
    /**
     * Currently selected classes-menu button, deselected when another button is picked.
     */
    private ComponentInterface mComponent;
    /**
     * From the arguments; the first refresh that returns rows opens the map view and clears this,
     * so the map is shown only once.
     */
    private boolean mShowMapView;
    
    public interface OnDCMListContentClickListener {
        public void onDCMClassesMenuItemClick(String classificationId);
        public void onDCMListContentItemClick(int position, String mboName, String guid);
        public void onDCMListContentItemLongClick(String guid, boolean isUpdate);
        public void onDCMMenuItemClick(String viewName);
        public void onEmptyListViewLaunch();
    }

    /**
     * Empty public constructor, as Android needs when it recreates a fragment; state is passed
     * through newInstance arguments.
     */
    public DCMListViewFragment() {
    }

    /**
     * Packs every launch option into the fragment's arguments so it survives recreation; onCreate
     * later reads mark, view name and map flag from them.
     */
    public static DCMListViewFragment newInstance(String mboId, String classificationId, boolean hasMark, String viewName, boolean launchMapView) {
        DCMListViewFragment frag = new DCMListViewFragment();
        Bundle args = new Bundle();

        args.putString("key_mboId", mboId);
        args.putString("key_classificationId", classificationId);
        args.putBoolean(KEY_MARK, hasMark);
        args.putString(KEY_VIEW_NAME, viewName);
        args.putBoolean(KEY_LAUNCH_MAP, launchMapView);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        // The options menu is rebuilt, and this fragment registers with FlexButtonHandler to
        // receive menu item callbacks.
        super.onAttach(activity);
        mSmartActivity.supportInvalidateOptionsMenu();
        FlexButtonHandler.setOnMenuItemListener(this);
        
        // to get notified with actions
        if (mSmartActivity.getSupportFragmentManager().findFragmentById(
                R.id.module_layout) instanceof FlexModule) {

            // The module fragment becomes the target for every list event; without it, clicks are
            // ignored and the empty-list callback is skipped.
            FlexModule flexModule = (FlexModule) mSmartActivity
                    .getSupportFragmentManager().findFragmentById(
                            R.id.module_layout);

            if (flexModule != null) {
                mListClickListener = flexModule;
            }
        }

        DebugLog.d("onAttach:", "mClickListener=" + mListClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection is cleared before the arguments are read, so a re-created fragment starts
        // with no selected item.
        resetSelectedItemGuid();
        
        Bundle b = getArguments();
        if (b != null) {
            mHasMark = b.getBoolean(KEY_MARK);
            mViewName = b.getString(KEY_VIEW_NAME);
            mShowMapView = b.getBoolean(KEY_LAUNCH_MAP);
        }

        // header & footer views on list view
        if (AppUtility.isValidString(mMboId) && mModuleConfigJO != null) {
            // Views config and header/footer are built only with a valid mbo id and module config;
            // without mViewsConfigData, setSmartArrayAdapter sets no adapter.
            mViewsConfigData = ParseConfigDataUtils.parseViewsConfig(mModuleConfigJO);
            mHeaderFooter = new DCMHeaderFooter(mSmartActivity, mMboId, mModuleConfigJO, this);
        }

        mDCMDataTable = new FlexModuleDataTable(mSmartActivity, mMboId);
        
        if (mModuleConfigJO != null) {
            // Created here only when module config exists; refreshListFragment creates it on
            // demand otherwise.
            mClassificationsTable = new ClassificationsTable(mSmartActivity, mMboId);
        }
        
        SmartListModuleBase.sBookMarksFound = true;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // empty the container before building the list
        container.removeAllViews();
        
        // The container is cleared first so a previous list view is not left under the new one.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Mark option 1 without mHasMark gives the item-select header plus classes menu. Otherwise
        // the list-view header is used, and the classes menu is added only when the mark option is
        // 0. For example, mark 1 with mHasMark true gives the list header and no classes menu.
        if (mConfigJsonData.dcmOptions.mHasMark == 1 && !mHasMark) {
            mHeaderFooter.set("itemSelectView", null);
            configureClassesMenu();
        } else {
            mHeaderFooter.set("listView", null);
            
            if (mConfigJsonData.dcmOptions.mHasMark == 0) {
                // has classifications menu
                configureClassesMenu();
            }
        }

        // A transparent cache colour hint keeps the list from drawing a solid background behind
        // the rows while scrolling.
        getListView().setCacheColorHint(Color.TRANSPARENT);
        // The adapter is set before the first load so that refreshListFragment has an adapter to
        // notify.
        setSmartArrayAdapter();
        reloadListContent();
    }
    
    @Override
    public void onDestroy() {
        DebugLog.d("onDestroy:");
        // Closes the database of the shared list data table, if one exists, before the fragment is
        // torn down.
        ListDataTable t = (ListDataTable) ListDataProviderBase.getListDataTable();
        if (t != null) {
            t.closeDatabase();
        }
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        DebugLog.d("onListItemClick: position=" + position + ", mClickListener="
                + mListClickListener);

        // The view's tag is expected to be the data Bundle that getView puts on the row overlay;
        // nothing happens without a listener or guid.
        if (mListClickListener != null) {
            String clickedItemGuid = ((Bundle)v.getTag()).getString("key_guid");
            DebugLog.d("clickedItemGuid=" + clickedItemGuid);
            
            if (clickedItemGuid != null) {
                mListClickListener.onDCMListContentItemClick(position, mMboId,
                        clickedItemGuid);
            }
        }
    }

    /**
     * Asks to confirm deletion of the long-pressed row; OK passes its guid with isUpdate false,
     * and Cancel does nothing. No dialog appears when the tag has no valid guid.
     */
    public void onDCMListItemLongPress(View v) {
        
        Bundle viewBundle = (Bundle) v.getTag();
        if (viewBundle != null) {
            mLongClickItemGuid = (String) viewBundle.get("key_guid");

            if (AppUtility.isValidString(mLongClickItemGuid)) {

                // dialog box to ask for confirmation
               AlertDialog dialog = new AlertDialog.Builder(mSmartActivity)
                        .setIcon(R.drawable.ic_question)
                        .setTitle(R.string.Confirm)
                        .setMessage(R.string.Delete_this_item)
                        .setCancelable(true)
                        .setPositiveButton(R.string.OK,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {

                                        mListClickListener
                                                .onDCMListContentItemLongClick(
                                                        mLongClickItemGuid,
                                                        false);
                                    }
                                })
                        .setNegativeButton(R.string.Cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                    }
                                }).create();
                dialog.show();
            }

        }
    }
    
    /**
     * Same confirmation as onDCMListItemLongPress, but used for marked rows; OK passes the guid
     * with isUpdate true, and both buttons are logged.
     */
    public void onDCMUSILListItemLongPress(View v) {
        
        Bundle viewBundle = (Bundle) v.getTag();
        if (viewBundle != null) {
            mLongClickItemGuid = (String) viewBundle.get("key_guid");

            if (AppUtility.isValidString(mLongClickItemGuid)) {

                // dialog box to ask for confirmation
               AlertDialog dialog = new AlertDialog.Builder(mSmartActivity)
                        .setIcon(R.drawable.ic_question)
                        .setTitle(R.string.Confirm)
                        .setMessage(R.string.Delete_this_item)
                        .setCancelable(true)
                        .setPositiveButton(R.string.OK,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        DebugLog.d("onClick: OK");

                                        mListClickListener
                                                .onDCMListContentItemLongClick(
                                                        mLongClickItemGuid,
                                                        true);
                                    }
                                })
                        .setNegativeButton(R.string.Cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        DebugLog.d("onClick: Cancel");
                                    }
                                }).create();
                dialog.show();
            }
        }
    }
    
    /**
     * Refresh hands the view name back to the module; search and bookmark filter re-run the query
     * with the activity's current filters. It always returns false.
     */
    @Override
    public boolean onMenuItemClick(int menuItemId) {
        if (R.id.options_menu_item_list_refresh == menuItemId) {
            mListClickListener.onDCMMenuItemClick(mViewName);
        }
        if ((R.id.options_menu_item_list_search == menuItemId) || (R.id.options_menu_item_bookmark_filter == menuItemId)) {
            refreshListFragment();
        }
        return false;
    }

    @Override
    public void onClick(View view) {

        if (view instanceof ComponentInterface) {
            ComponentInterface component = (ComponentInterface) view;

            // The classification is stored before refreshListFragment because the query filters by
            // mClassificationId, and the list scrolls to top so the new result is seen from its
            // first row.
            if ("classesMenu".equals(component.getDataType())) {
                if (mComponent != null) {
                    mComponent.setButtonSelected(false);
                }
                mClassificationId = component.getMetaData("classificationId");
                mListClickListener.onDCMClassesMenuItemClick(mClassificationId);
                component.setButtonSelected(true);
                mComponent = component;
                refreshListFragment();
                scrollToTop();           
            } else {
                // Any other component's click goes to the shared button handler.
                mButtonClickHandler.processClick(component, null, null, true);
            }
        }
    }

    @Override
    public boolean onButtonClick(FlexButtonHandler.ButtonTypes buttonType, View button) {
        if (FlexButtonHandler.ButtonTypes.btn_refresh.equals(buttonType)) {
            mListClickListener.onDCMMenuItemClick(mViewName);
        }
        if (FlexButtonHandler.ButtonTypes.btn_bookmark_filter.equals(buttonType)) {
            refreshListFragment();
        }
        return false;
    }

    /**
     * Builds the classes menu only when its config exists. Without a classification yet, the
     * menu's initial button sets the id and the module is told; otherwise the button for the
     * current id is selected.
     */
    private void configureClassesMenu() {
        
        if (mConfigJsonData.views.mClassesMenuConfigData != null) {
            // generate class menu from the config
            SmartClassesMenu smartClassesMenu = new SmartClassesMenu(
                    mSmartActivity, mConfigJsonData, mMboId,
                    mConfigJsonData.generalData.mRootNodeId, this);
            smartClassesMenu.buildClassesMenuView();
            
            if (!AppUtility.isValidString(mClassificationId)) {
                mComponent = smartClassesMenu.setInitialSelectedButton();
                if (mComponent != null) {
                    mClassificationId = mComponent.getMetaData("classificationId");
                    if (mListClickListener != null) {
                        mListClickListener.onDCMClassesMenuItemClick(mClassificationId);
                    }
                }
            } else {
                mComponent = smartClassesMenu.setInitialSelectedButton(mClassificationId);
            }
        }
    }

    private void handleEmptyListViewLoader() {
        if (mListClickListener != null) {
            mListClickListener.onEmptyListViewLaunch();
        }
    }

    /**
     * Only queries when the table has rows, so an empty or missing table neither fills the list
     * nor opens the empty-list view from here.
     */
    private void reloadListContent() {
        
        // load listView
        if (!mDCMDataTable.isEmptyOrNotExists()) {
            refreshListFragment();
        }       
    }
    
    /**
     * Builds the row adapter from the list-view config; without that config, only a log line is
     * written and the list has no adapter.
     */
    private void setSmartArrayAdapter() {
        if (mViewsConfigData != null && mViewsConfigData.mListViewConfigData != null) {
            mArrayAdapter = new SmartArrayAdapter(mSmartActivity, mViewsConfigData.mListViewConfigData.getJsonObject(), mHasMark);
            setListAdapter(mArrayAdapter);
        } else {
            DebugLog.d("setSmartArrayAdapter: error: listView config json not found");
        }
    }

    private void refreshListFragment() {
        
        // View config is parsed on every refresh; its publishing flag goes into the query.
        ConfigJsonGeneralViewData viewData = ParseConfigDataUtils.parseMcdViewConfigFromModuleJO(mModuleConfigJO, mViewName);
        if (mClassificationsTable == null) {
            mClassificationsTable = new ClassificationsTable(mSmartActivity, mMboId);
        }
        
        // check search or refiners or bookmarks
        boolean filterItems = false;
        // filterItems is true when any search keywords, any refine keywords or the bookmark filter
        // is active. It tells an empty table apart from a filter that matched nothing.
        KeywordProperty[] savedKeywordPropArr = mSmartActivity.getCurModuleSearchKeywords();
        KeywordProperty[] savedRefinePropArr = mSmartActivity.getCurModuleRefineKeywords();
        
        if (savedKeywordPropArr != null && savedKeywordPropArr.length > 0) {
            filterItems = true;
        }
        
        if (savedRefinePropArr != null && savedRefinePropArr.length > 0) {
            filterItems = true;
        }
        
        if (mSmartActivity.getUsesBookmarkFilter()) {
            filterItems = true;
        }
        
        // locations list?
        boolean isLocationsList = "LocationsList".equals(mConfigJsonData.dcmOptions.mDCMType);

        String orderBy = mConfigJsonData.generalData.mOrderBy;
        // One query combines the data and classifications tables, filtered by classification, mbo
        // id and mark mode, and sorted by the configured order.
        String sqlMagicQuery = FlexModuleDataTable.dcmFullQueryListDataTable(mSmartActivity, orderBy, mDCMDataTable.getTableName(), 
                mClassificationsTable.getTableName(), mClassificationId, mMboId, null, mHasMark, viewData.mPublishingEnabled, -1, isLocationsList);
        
        // try to query items
        DebugLog.d("sqlMagicQuery=" + sqlMagicQuery);

        mDCMDataTable = new FlexModuleDataTable(mSmartActivity, mMboId);
        // The result replaces mListContentAL, which the adapter reads directly; null means no rows
        // were returned.
        mListContentAL = mDCMDataTable.rawQueryTable(sqlMagicQuery);

        // Locations lists are updated for proximity within the configured mile distance, then
        // sorted and limited to the configured item count.
        if (mListContentAL != null && isLocationsList) {
            DebugLog.d("mListContentAL=" + mListContentAL.size());
            int limit = mConfigJsonData.dcmOptions.mRetrieve.maxItemCount;            
            int maxDistance = mConfigJsonData.dcmOptions.mRetrieve.maxDistanceMiles;
            
            mListContentAL = FlexLocationsFilter.updateProximity(mListContentAL, maxDistance);
            mListContentAL = FlexLocationsFilter.getSortedList(mListContentAL, limit);
        }
        
        // instantiate a view launcher to launch view, e.g. map view, empty list view
        FlexViewLauncher viewLauncher = new FlexViewLauncher(mSmartActivity, mConfigJsonData, mMboId, null);
        
        // Null with no filter opens the empty-list view after telling the module. Null with a
        // filter only notifies the adapter, which then counts zero rows. Rows with mShowMapView
        // set open the map view once; otherwise only a non-empty result notifies the adapter.
        if (mListContentAL == null) {
            if (!filterItems) {
                // no row content, launch the empty list view
                handleEmptyListViewLoader();
                viewLauncher.launchView("emptyListView", null, null);
            } else {
                // keywords search can result in null array list, thus update UI with empty array list
                if (mArrayAdapter != null) {
                    mArrayAdapter.notifyDataSetChanged();
                }            
            }
        } else if (mShowMapView) {
            viewLauncher.launchView("mapView", null, mClassificationId, mListContentAL, R.anim.flip_fragment_in, R.anim.flip_fragment_out, mShowMapView);
            // Cleared so later refreshes update the list instead of opening the map again.
            mShowMapView = false;
        } else {
        
            if (mListContentAL.size() > 0 && mArrayAdapter != null) {
                mArrayAdapter.notifyDataSetChanged();
            }
            DebugLog.d("refreshListFragment: notified menu update");
        }

    }
    
    /**
     * Inner class, so it reads the fragment's current mListContentAL, module config, view name and
     * options each time instead of keeping its own copy.
     */
    public class SmartArrayAdapter extends ArrayAdapter<ContentValues> {
        
        /**
         * Checkbox left margin is the usable width minus 1.5 checkbox sizes; with a 36 px box the
         * margin is USABLE_WIDTH - 54.
         */
        private static final double ONE_AND_A_HALF = 1.5;

        protected JSONObject mListViewJO;

        /**
         * Same value as the fragment's mHasMark, passed in at construction.
         */
        protected boolean mHasMark;
        protected ConfigJsonGeneralViewData mListViewConfig;
        protected JSONObject mRowTheme;
        /**
         * Colours, row height and row params stay 0 or null when the view config cannot be parsed.
         */
        protected int mEvenRowBackgdColor;
        protected int mOddRowBackgdColor;
        protected int mRowHeight;
        protected AbsListView.LayoutParams mRowParams;
        
        public SmartArrayAdapter(SmartModuleActivity activity, JSONObject listViewJO, boolean hasMark) {
            
            // The superclass gets the list as it is now. Later refreshes reassign the field, which
            // is why getCount and getView read mListContentAL directly.
            super(activity, 0, mListContentAL);
            this.mListViewJO = listViewJO;
            this.mHasMark = hasMark;
            
            mListViewConfig = ParseConfigDataUtils.parseMcdViewConfigFromModuleJO(mModuleConfigJO, mViewName);
            
            if (listViewJO != null) {
                mRowTheme = listViewJO.optJSONObject("theme");
            }
            
            if (mListViewConfig != null) {
                mEvenRowBackgdColor = ColorUtils.parseMCDColor(mListViewConfig.mTheme.listRowEvenColorBg);
                mOddRowBackgdColor = ColorUtils.parseMCDColor(mListViewConfig.mTheme.listRowOddColorBg);

                mRowHeight = ViewUtilities.adjustPxByRatio(mListViewConfig.mTheme.rowHeight);

                mRowParams = new AbsListView.LayoutParams(AppConstants.USABLE_WIDTH, mRowHeight);

            }

        }

        @Override
        public int getCount() {
            // Counts the current field, so a null result shows an empty list instead of failing.
            int count = 0;
            if (mListContentAL != null) {
                count = mListContentAL.size();
            }
            return count;
        }
        
        public ArrayList<ContentValues> getItems() {
            // Returns null for both a null and an empty list, so callers need only one check.
            return ((mListContentAL != null) && (mListContentAL.size() > 0)) ? mListContentAL
                    : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ContentValues rowValues = mListContentAL.get(position);
            String guid = rowValues.getAsString("GUID");
            if (DebugLog.isInDebugMode()) {
                DebugLog.v("getView()", position, convertView, parent,
                        "guid = " + guid);
            }

            int rowBackgroundColor = 0;
            // Even positions, starting at 0, use the even colour, so rows 0, 2, 4 share one colour
            // and 1, 3, 5 the other.
            if (position % 2 == 0) {
                rowBackgroundColor = mEvenRowBackgdColor;
            } else {
                rowBackgroundColor = mOddRowBackgdColor;
            }

            RelativeLayout resultRow; // the root row container
            ViewInterface rowLayout; // the SmartView inflated from the config
                                     // JO
            RelativeLayout rowOverlay;

            // A new row is a root layout holding the config-built row view, covered by a same-size
            // overlay that takes every touch. The holder in the root's tag lets recycled rows skip
            // this build.
            if (convertView == null) {

                resultRow = new RelativeLayout(mSmartActivity);
                resultRow.setLayoutParams(mRowParams);

                // create the row layout view using the config JO
                rowLayout = ViewFactory.getView(mSmartActivity, mMboId,
                        mListViewConfig, AppConstants.USABLE_WIDTH, mRowHeight,
                        new ColorDrawable(0), false);
                resultRow.addView(rowLayout.getView());

                // create the overlay container that will hold any extra info
                rowOverlay = new RelativeLayout(mSmartActivity);
                rowOverlay.setLayoutParams(mRowParams);

                rowOverlay.setBackgroundResource(R.drawable.list_item_raisedgradient);
                resultRow.addView(rowOverlay);

                // The parent is cast to ListView so that click handling can look up the row's
                // current position.
                final ListView parentList = (ListView) parent;
                rowOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's current position, as a recycled row shows another item.
                        DCMListViewFragment.this.onListItemClick(parentList, view,
                                parentList.getPositionForView(view), view.getId());

                        // Click goes through the fragment's item handler with the overlay as view,
                        // so its tag Bundle supplies the guid.
                        view.setBackgroundResource(R.drawable.subtlepressedgradient);
                    }
                });
                
                // Delete takes priority: with the delete option set, long-press offers deletion;
                // otherwise mark mode with mHasMark offers the update path; with neither, there is
                // no long-press.
                if (mConfigJsonData.dcmOptions.mHasDelete == 1) {
                    rowOverlay.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View view) {

                            DCMListViewFragment.this.onDCMListItemLongPress(view);
                            view.setBackgroundResource(R.drawable.subtlepressedgradient);
                            // Consumed, so the overlay's click does not also run when the finger
                            // lifts.
                            return true;
                        }
                    });
                } else if (mConfigJsonData.dcmOptions.mHasMark == 1 && mHasMark) {
                    rowOverlay.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View view) {

                            DCMListViewFragment.this.onDCMUSILListItemLongPress(view);
                            view.setBackgroundResource(R.drawable.subtlepressedgradient);
                            // Consumed as in the delete branch.
                            return true;
                        }
                    });
                }

                rowOverlay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Down and move show the pressed gradient; up, cancel and any other action
                        // restore the raised one.
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                                view.setBackgroundResource(R.drawable.subtlepressedgradient);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                            default:
                                view.setBackgroundResource(R.drawable.list_item_raisedgradient);
                                break;
                        }
                        // Not consumed, let the view continue to handle the event
                        return false;
                    }
                });

                ListRowViewHolder referenceHolder = new ListRowViewHolder();
                referenceHolder.mResultRow = resultRow;
                referenceHolder.mRowLayout = rowLayout;
                referenceHolder.mRowOverlay = rowOverlay;

                resultRow.setTag(referenceHolder);
            } else {

                // get the references from the tag (stored on initial creation)
                ListRowViewHolder retrievedReferences = (ListRowViewHolder) convertView
                        .getTag();

                resultRow = retrievedReferences.mResultRow;
                rowLayout = retrievedReferences.mRowLayout;
                rowOverlay = retrievedReferences.mRowOverlay;
            }

            // set the MCD values
            RelativeLayout childContainer = rowLayout.getChildContainer();

            // In item-select mode, a checkbox already in the child container is reused, and one is
            // created only when it is missing. It is added only when it has no parent, so
            // recycling does not add a second checkbox.
            if (mConfigJsonData.dcmOptions.mHasMark == 1 && !mHasMark) {
                
                // add checkbox on the view
                View view = childContainer.findViewWithTag("check_box");
                ComponentInterface checkBoxView;
                
                if (view instanceof ComponentInterface) {
                    checkBoxView = (ComponentInterface) view;
                } else {
                    checkBoxView = ComponentFactory.getComponent(
                            mSmartActivity,
                            "check_box", false);
                    checkBoxView.setTag("check_box");
                }
                
                // Define location of checkbox
                int childDim = ViewUtilities.adjustTextPxByRatio(24);
                RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
                        childDim, childDim);

                int childMarginLeft = AppConstants.USABLE_WIDTH
                        - (int) (ONE_AND_A_HALF * childDim);
                childParams.addRule(RelativeLayout.CENTER_VERTICAL);
                childParams.setMargins(childMarginLeft, 0, 0, 0);

                if (checkBoxView.getView().getParent() == null) {
                    childContainer.addView(checkBoxView.getView(), childParams);
                }
                // set status if checkbox is toggled or not
                if (rowValues != null) {
                    // A missing MAF_IsVisible value shows the checkbox as off.
                    Integer toggled = rowValues
                            .getAsInteger("MAF_IsVisible");
                    checkBoxView.setToggled(toggled != null ? toggled : 0);
                }

            } else {
                
                // remove checkbox if there's no mark bookmark
                View view = childContainer.findViewWithTag("check_box");
                if (view instanceof ComponentInterface) {
                    ComponentInterface checkBoxView = (ComponentInterface) view;

                    if (checkBoxView.getView().getParent() == childContainer) {
                        childContainer.removeView(checkBoxView.getView());
                    }
                }
            }

            boolean hasCreate = mConfigJsonData.dcmOptions.mHasCreate == 1;
            resultRow.setBackgroundColor(rowBackgroundColor);
            // Values are cleared before the new row's are set, since the row layout may have shown
            // another item.
            rowLayout.clearContentValues();
            rowLayout.setContentValues(rowValues, hasCreate);
            rowLayout.setDefaultValues(null);

            Bundle dataBundle = new Bundle();
            dataBundle.putString("key_guid", guid);

            // The guid Bundle is set again on every bind, so a recycled overlay's click and
            // long-press always report the item it now shows.
            rowOverlay.setTag(dataBundle);

            return resultRow;
        }
    }
}
