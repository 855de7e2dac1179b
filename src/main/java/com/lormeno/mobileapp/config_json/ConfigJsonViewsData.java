/*
 * Looks up each named view in a module's views JSON object through ParseConfigDataUtils and keeps
 * each result in its own field. The app instructions are read as an array of views and the classes
 * menu as its own type, while the rest are general view configs. Fields whose key is absent stay
 * null.
 */
package com.lormeno.mobileapp.config_json;

import com.lormeno.mobileapp.config_data.ConfigDataBaseCls;
import com.lormeno.mobileapp.config_data.ParseConfigDataUtils;

import org.json.JSONObject;

/**
 * The "views" section of a module config: one view config for each view the module can show.
 * A view that is absent stays null.
 */
public class ConfigJsonViewsData extends ConfigDataBaseCls
{
    /**
     * The keys read from the views object; each matches one field below, though the field names do
     * not always follow the key names.
     */
    public static final class ConfigJsonViewsNames
    {
        public static final String listView = "listView";
        public static final String detailView = "detailView";
        public static final String emptyListView = "emptyListView";
        public static final String inputView = "inputView";
        public static final String itemSelectView = "itemSelectView";
        public static final String foldersView = "foldersView";
        public static final String menuListView = "menuListView";
        public static final String instructionalView = "instructionalView";
        public static final String optInView = "optInView";
        public static final String appInstructionsViews = "appInstructionsViews";
        public static final String classesMenu = "classesMenu";
    }

    public ConfigJsonGeneralViewData mListViewConfigData = null;
    public ConfigJsonGeneralViewData mDetailViewConfigData = null;
    public ConfigJsonGeneralViewData mEmptyListViewConfigData = null;
    public ConfigJsonGeneralViewData mInputViewConfigData = null;
    /**
     * Filled from the "itemSelectView" key, not from a key named after this field.
     */
    public ConfigJsonGeneralViewData mSourceListConfigData = null;
    public ConfigJsonGeneralViewData mFoldersViewConfigData = null;
    public ConfigJsonGeneralViewData mMenuListViewConfigData = null;
    public ConfigJsonGeneralViewData instructionalViewData = null;
    public ConfigJsonGeneralViewData optInViewData = null;
    /**
     * One entry per view under "appInstructionsViews", unlike the single-view fields above.
     */
    public ConfigJsonGeneralViewData[] appInstructionsViewData = null;
    public ConfigJsonClassesMenuData mClassesMenuConfigData = null;

    public ConfigJsonViewsData(JSONObject viewsJO, boolean saveJO)
    {
        super(viewsJO, saveJO);

        // A null views object leaves every field null. Otherwise each field is filled by its own
        // lookup, so an absent key affects only that field.
        if (viewsJO != null)
        {
            mListViewConfigData = ParseConfigDataUtils.parseMcdViewConfig(viewsJO, ConfigJsonViewsNames.listView);
            mDetailViewConfigData = ParseConfigDataUtils.parseMcdViewConfig(viewsJO, ConfigJsonViewsNames.detailView);
            mEmptyListViewConfigData = ParseConfigDataUtils.parseMcdViewConfig(viewsJO, ConfigJsonViewsNames.emptyListView);
            mInputViewConfigData = ParseConfigDataUtils.parseMcdViewConfig(viewsJO, ConfigJsonViewsNames.inputView);
            mSourceListConfigData = ParseConfigDataUtils.parseMcdViewConfig(viewsJO, ConfigJsonViewsNames.itemSelectView);
            mFoldersViewConfigData = ParseConfigDataUtils.parseMcdViewConfig(viewsJO, ConfigJsonViewsNames.foldersView);
            mMenuListViewConfigData = ParseConfigDataUtils.parseMcdViewConfig(viewsJO, ConfigJsonViewsNames.menuListView);
            instructionalViewData = ParseConfigDataUtils.parseMcdViewConfig(viewsJO, ConfigJsonViewsNames.instructionalView);
            optInViewData = ParseConfigDataUtils.parseMcdViewConfig(viewsJO, ConfigJsonViewsNames.optInView);
            appInstructionsViewData = ParseConfigDataUtils.parseMcdViewArray(viewsJO, ConfigJsonViewsNames.appInstructionsViews);
            // The classes menu has its own parser and type, ConfigJsonClassesMenuData, rather than
            // a general view config.
            mClassesMenuConfigData = ParseConfigDataUtils.parseClassesMenu(viewsJO, ConfigJsonViewsNames.classesMenu, false);
        }
    }
}
