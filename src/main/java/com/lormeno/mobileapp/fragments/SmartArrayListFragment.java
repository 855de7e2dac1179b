/*
 * Builds the module's list table in onCreate and hands it to ListDataProviderBase, then in
 * onActivityCreated installs an adapter that reads mListContentAL and asks the subclass to fill
 * that list through refreshListFragment. The adapter builds a fresh row view each time from the
 * module's list view config. Long presses go to onListItemLongPress, and queryAssociatedGuids
 * reads the item ids linked to a classification.
 */
package com.lormeno.mobileapp.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.database.providers.ListDataProviderBase;
import com.lormeno.mobileapp.database.tables.ClassificationToItemsTable;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.lists.SmartListFragmentBase;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.ui.views.ViewInterface;
import com.lormeno.mobileapp.ui.views.ViewUtilities;
import com.lormeno.mobileapp.utilities.ColorUtils;

import java.util.ArrayList;

/**
 * A list of the rows of the module's list table, each laid out by the module's list view config.
 * Each row view's tag is a Bundle with the row's guid under "key_item_guid".
 */
public abstract class SmartArrayListFragment extends SmartListFragmentBase {
	protected ListDataTable mDataTable;
	protected ArrayAdapter<ContentValues> mArrayAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDataTable = new ListDataTable(mSmartActivity, mMboId);
		// The shared provider is pointed at this module's table here, before onActivityCreated
		// fills the list.
		ListDataProviderBase.setListDataTable(mDataTable);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is in place before refreshListFragment, which runs last.
		mArrayAdapter = new RowAdapter(mSmartActivity);
		setListAdapter(mArrayAdapter);
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is narrowed from long to int for the hook; returning true consumes
				// the long press.
				onListItemLongPress((ListView) parent, view, position, (int) id);
				return true;
			}
		});
		refreshListFragment();
	}

	/**
	 * Reads the rows into mListContentAL and shows them.
	 */
	protected abstract void refreshListFragment();

	/**
	 * A row was pressed long.
	 */
	protected void onListItemLongPress(ListView parentList, View v, int itemPosition, int id) {
	}

	/**
	 * The guids of the items in the classification.
	 */
	protected String[] queryAssociatedGuids(String classificationId) {
		ClassificationToItemsTable table = new ClassificationToItemsTable(mSmartActivity, mMboId);
		// Without the link table the method returns an empty array instead of querying.
		ArrayList<ContentValues> links = table.exists()
				? table.getContentValuesByColumn("classificationId", new String[] { classificationId }, null)
				: new ArrayList<ContentValues>();
		String[] guids = new String[links.size()];
		for (int i = 0; i < guids.length; i++) {
			// One guid per link row, in query order; a row without itemId gives a null entry.
			guids[i] = links.get(i).getAsString("itemId");
		}
		return guids;
	}

	private class RowAdapter extends ArrayAdapter<ContentValues> {
		RowAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public int getCount() {
			// Counts mListContentAL, not the ArrayAdapter's own storage, which stays empty since
			// nothing is added to it; a null list shows no rows.
			return (mListContentAL != null) ? mListContentAL.size() : 0;
		}

		@Override
		public ContentValues getItem(int position) {
			return mListContentAL.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContentValues row = getItem(position);
			ConfigJsonGeneralViewData listView = (mViewsConfigData != null) ? mViewsConfigData.mListViewConfigData : null;
			// The theme's row height is scaled by adjustPxByRatio; no theme or a result of 0 falls
			// back to wrap content below.
			int rowHeight = (listView != null && listView.mTheme != null) ? ViewUtilities.adjustPxByRatio(listView.mTheme.rowHeight) : 0;
			// convertView is not reused: each call builds a new row.
			RelativeLayout rowView = new RelativeLayout(mSmartActivity);
			rowView.setLayoutParams(new AbsListView.LayoutParams(AppConstants.USABLE_WIDTH,
					rowHeight > 0 ? rowHeight : AbsListView.LayoutParams.WRAP_CONTENT));
			// Without a list view config the row stays an empty container that still carries the
			// guid tag.
			if (listView != null) {
				String colorBg = (listView.mTheme != null) ? listView.mTheme.colorBg : null;
				ViewInterface rowLayout = ViewFactory.getView(mSmartActivity, mMboId, listView, AppConstants.USABLE_WIDTH,
						rowHeight, new ColorDrawable(ColorUtils.parseMCDColor(colorBg)), false);
				rowLayout.setContentValues(row, true);
				rowView.addView(rowLayout.getView());
			}
			Bundle tag = new Bundle();
			tag.putString("key_item_guid", row.getAsString("guid"));
			rowView.setTag(tag);
			return rowView;
		}
	}
}
