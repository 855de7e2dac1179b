package com.lormeno.mobileapp.components;

import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.config_json.ConfigJsonClassesMenuData;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.database.tables.ClassificationsTable;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.views.CanvasHorizontalScrollView;
import com.lormeno.mobileapp.utilities.ColorUtils;

import java.util.ArrayList;

/**
 * The classes menu of a Flex list: a button for each classification under the content's root,
 * in the header above the list. The buttons' taps go to the list.
 */
public class SmartClassesMenu {
	private final SmartModuleActivity mActivity;
	private final ConfigJsonDCMData mConfigData;
	private final String mMboId;
	private final String mRootNodeId;
	private final View.OnClickListener mListener;
	private CanvasHorizontalScrollView mMenuView;

	public SmartClassesMenu(SmartModuleActivity activity, ConfigJsonDCMData configData, String mboId, String rootNodeId,
			View.OnClickListener listener) {
		mActivity = activity;
		mConfigData = configData;
		mMboId = mboId;
		mRootNodeId = rootNodeId;
		mListener = listener;
	}

	public void buildClassesMenuView() {
		ClassificationsTable table = new ClassificationsTable(mActivity, mMboId);
		ArrayList<ContentValues> classifications = !table.exists() ? new ArrayList<ContentValues>()
				: (mRootNodeId != null) ? table.getContentValues(null, "parentId = ?", new String[] { mRootNodeId }, "listPriority")
				: table.getContentValues(null, null, null, "listPriority");
		ConfigJsonClassesMenuData menuData = mConfigData.views.mClassesMenuConfigData;
		if (classifications.isEmpty() || menuData.mSegmentData == null || menuData.mButtonData == null) {
			return;
		}
		int height = (int) (AppConstants.USABLE_HEIGHT * (menuData.mThemeData != null ? menuData.mThemeData.height : 0));
		String colorBg = (menuData.mThemeData != null) ? menuData.mThemeData.colorBg : null;
		mMenuView = new CanvasHorizontalScrollView(mActivity, mMboId, menuData, AppConstants.USABLE_WIDTH, height,
				new ColorDrawable(ColorUtils.parseMCDColor(colorBg)));
		mMenuView.setData(classifications);
		mMenuView.setButtonListeners(mListener);
		RelativeLayout header = (RelativeLayout) mActivity.findViewById(R.id.view_header);
		header.addView(mMenuView.getView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		header.setVisibility(View.VISIBLE);
	}

	/**
	 * Selects the first classification's button; null when there is none.
	 */
	public ComponentInterface setInitialSelectedButton() {
		return select(null);
	}

	/**
	 * Selects the button of the classification; null when there is none.
	 */
	public ComponentInterface setInitialSelectedButton(String classificationId) {
		return select(classificationId);
	}

	private ComponentInterface select(String classificationId) {
		ArrayList<ComponentInterface> buttons = new ArrayList<ComponentInterface>();
		if (mMenuView != null) {
			for (int i = 0; i < mMenuView.getChildCount(); i++) {
				ViewGroup segment = (ViewGroup) mMenuView.getChildAt(i);
				for (int j = 0; j < segment.getChildCount(); j++) {
					if (segment.getChildAt(j) instanceof ComponentInterface) {
						buttons.add((ComponentInterface) segment.getChildAt(j));
					}
				}
			}
		}
		for (ComponentInterface button : buttons) {
			if (classificationId == null || classificationId.equals(button.getMetaData("classificationId"))) {
				button.setButtonSelected(true);
				return button;
			}
		}
		return null;
	}
}
