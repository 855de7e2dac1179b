/*
 * Contract shared by the views ViewFactory returns. It exposes the Android View and its
 * RelativeLayout child container, and holds ContentValues read by column name that can be
 * replaced, cleared or reset. It checks required and shareable fields, and accepts click and web
 * view listeners, a tag, JSON default values, a classification id and child data.
 */
package com.lormeno.mobileapp.ui.views;

import android.content.ContentValues;
import android.view.View;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.components.folderData.ItemViewFolderDataMap;
import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonSharableFieldData;
import com.lormeno.mobileapp.ui.utilities.WebViewListener;

public interface ViewInterface {
    View getView();

    RelativeLayout getChildContainer();

    ContentValues getContentValues();

    String getContentValueByColumn(String columnName);

    void setContentValues(ContentValues contentValues, boolean applyContentValues);

    void setContentValues(ContentValues contentValues, boolean applyContentValues, ItemViewFolderDataMap folderDataMap);

    void clearContentValues();

    void resetContentValues();

    boolean requiredFieldsReady();

    boolean containsShareableFields(ConfigJsonSharableFieldData shareableFieldData);

    void setButtonListeners(View.OnClickListener viewClickedListener);

    void setTag(Object tag);

    void setDefaultValues(String stringJson);

    void setClassificationId(String classificationId);

    void setWebViewListener(WebViewListener listener);

    public void setData(ConfigJsonChildData childData);
}
