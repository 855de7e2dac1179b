/*
 * Lists a Flex module's classifications as tappable folders read from its ClassificationsTable,
 * ordered by listPriority. The parent is the classification argument, or else the config's root
 * node id. When the given classification has no children, its siblings are shown instead. Tapping
 * a folder has FlexViewLauncher open the list view for that classification's id.
 */
package com.lormeno.mobileapp.modules.dcm.views.lists;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormeno.mobileapp.database.tables.ClassificationsTable;
import com.lormeno.mobileapp.modules.dcm.components.DCMHeaderFooter;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexViewLauncher;
import com.lormeno.mobileapp.modules.views.ModuleViewBase;

import java.util.ArrayList;

/**
 * The classifications of a Flex module as folders: those under the classification given (or
 * beside it when it has none under it), or under the content's root; tapping one opens the list
 * of its items.
 */
public class DCMFoldersViewFragment extends ModuleViewBase {

	public static DCMFoldersViewFragment newInstance(String mboId, String classificationId) {
		Bundle args = new Bundle();
		args.putString("key_mboId", mboId);
		args.putString("key_classificationId", classificationId);
		DCMFoldersViewFragment fragment = new DCMFoldersViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The folder view's header and footer are set with no click listener, unlike the empty
		// list view.
		new DCMHeaderFooter(mSmartActivity, mSelectedMboId, mModuleConfigJO, null).set(FlexViewLauncher.FOLDER_VIEW, null);
		LinearLayout folders = new LinearLayout(mSmartActivity);
		folders.setOrientation(LinearLayout.VERTICAL);
		// The classification argument comes first, then the root node id; when both are null,
		// every classification in the table is listed.
		String parentId = (mClassificationId != null) ? mClassificationId
				: (mGeneralConfigJsonData != null ? mGeneralConfigJsonData.mRootNodeId : null);
		ClassificationsTable table = new ClassificationsTable(mSmartActivity, mSelectedMboId);
		// A missing table gives an empty list. Otherwise the query returns either the parent's
		// children or all rows, each sorted by listPriority.
		ArrayList<ContentValues> classifications = !table.exists() ? new ArrayList<ContentValues>()
				: (parentId != null) ? table.getContentValues(null, "parentId = ?", new String[] { parentId }, "listPriority")
				: table.getContentValues(null, null, null, "listPriority");
		// For example, if classification B sits under A and has no children, the subquery finds A,
		// so A's children, B included, are listed.
		if (classifications.isEmpty() && mClassificationId != null && table.exists()) {
			// a classification without folders under it: the folders beside it
			classifications = table.getContentValues(null, "parentId = (SELECT parentId FROM " + table.getTableName()
					+ " WHERE id = ?)", new String[] { mClassificationId }, "listPriority");
		}
		// Declared final so the click listener below can read this row's id.
		for (final ContentValues classification : classifications) {
			TextView folder = new TextView(mSmartActivity);
			folder.setText(classification.getAsString("name"));
			folder.setTextSize(18);
			folder.setPadding(24, 24, 24, 24);
			folder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new FlexViewLauncher(mSmartActivity, mConfigJsonData, mSelectedMboId, null)
							.launchView(FlexViewLauncher.LIST_VIEW, null, classification.getAsString("id"));
				}
			});
			folders.addView(folder);
		}
		// With no classifications, an empty vertical layout is returned.
		return folders;
	}
}
