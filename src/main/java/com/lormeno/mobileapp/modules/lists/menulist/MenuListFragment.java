package com.lormeno.mobileapp.modules.lists.menulist;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonDCMData;
import com.lormeno.mobileapp.fragments.ListRowViewHolder;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.lists.SmartListFragmentBase;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.ui.views.ViewInterface;
import com.lormeno.mobileapp.ui.views.ViewUtilities;
import com.lormeno.mobileapp.utilities.ColorUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the child entries of the menu list config and forwards taps to the MenuListModule in
 * R.id.module_layout.
 */
public class MenuListFragment extends SmartListFragmentBase
{
private MenuListArrayAdapter mAdapter;
private OnMenuListClickListener mMenuListClickListener;

// START - Interface
public interface OnMenuListClickListener
	{
	public void onMenuListItemClick(int index, ConfigJsonChildData configJsonChildData);
	}
// END - Interface

// START - NewInstance
public static MenuListFragment newInstance(String mboId)
	{
	MenuListFragment mMenuListFragment = new MenuListFragment();
	Bundle args = new Bundle();
	args.putString("key_mboId", mboId);
	mMenuListFragment.setArguments(args);
	return mMenuListFragment;
	}
// END - NewInstance

// START - Lifecycle
@Override
public void onAttach(Activity activity)
	{
	if(DebugLog.isInDebugMode())
		DebugLog.v("+++", "onAttach(activity)", activity, "---");
	super.onAttach(activity);
	try
		{
		// A failed cast is logged and leaves the listener unset, so taps are then not forwarded.
		mMenuListClickListener = (MenuListModule)mSmartActivity.getSupportFragmentManager().findFragmentById(R.id.module_layout);
		}
	catch(Exception e)
		{
		DebugLog.ex(e);
		}
	DebugLog.d("onAttach: mMenuListClickListener=" + mMenuListClickListener);
	}

@Override
public void onActivityCreated(Bundle savedInstanceState)
	{
	if(DebugLog.isInDebugMode())
		DebugLog.v("+++", "onActivityCreated(savedInstanceState)", savedInstanceState, "---");
	super.onActivityCreated(savedInstanceState);
	configureMenuList();
	mHeaderFooter.set("menuListView", null);
	}
// END - Lifecycle

// START - Override
@Override
public void onListItemClick(ListView l, View v, int position, long id)
	{
	if(DebugLog.isInDebugMode())
		DebugLog.v("+++", "onListItemClick(l, v, position, id)", l, v, position, id, "---");
	// Negative positions are ignored. So is every tap when there was no menu list config and
	// therefore no adapter.
	if(position >= 0 && mAdapter != null)
		{
		try
			{
			ConfigJsonChildData childData = mAdapter.getItem(position);
			if(DebugLog.isInDebugMode())
				DebugLog.d("ConfigJsonChildData", childData);
			if(mMenuListClickListener!=null)
				{
				mMenuListClickListener.onMenuListItemClick(position, childData);
				}
			}
		catch(ClassCastException ex)
			{
			DebugLog.ex(ex);
			}
		}
	}
// END - Override

// START - Private
private void configureMenuList()
	{
	if(DebugLog.isInDebugMode())
		DebugLog.v("+++", "configureMenuList()", "---");
	if(mConfigJsonData!=null && mConfigJsonData.views.mMenuListViewConfigData != null)
		{
		ArrayList<ConfigJsonChildData> adapterArrayList = getMenuListViewItems(mConfigJsonData);
		mAdapter = new MenuListArrayAdapter(this.mSmartActivity, adapterArrayList);
		setListAdapter(mAdapter);
		}
	}

private static ArrayList<ConfigJsonChildData> getMenuListViewItems(ConfigJsonDCMData configJsonData)
	{
	if(DebugLog.isInDebugMode())
		DebugLog.v("+++", "getMenuListViewItems(configJsonData)", configJsonData);
	ArrayList<ConfigJsonChildData> arrayList = new ArrayList<ConfigJsonChildData>();
	// Copied into an ArrayList because Arrays.asList is fixed-size, and ArrayAdapter's add and
	// remove would throw on it.
	arrayList.addAll(Arrays.asList(configJsonData.views.mMenuListViewConfigData.mChildDataArr));
	if(DebugLog.isInDebugMode())
		DebugLog.v("---", arrayList);
	return arrayList;
	}
// END - Private

public class MenuListArrayAdapter extends ArrayAdapter<ConfigJsonChildData>
{

MenuListArrayAdapter(Context context, ArrayList<ConfigJsonChildData> adapterArrayList)
	{
	// Resource id 0: getView builds every row itself and never inflates a layout.
	super(context, 0, adapterArrayList);
	}

@Override
public View getView(int position, View rowView, ViewGroup parent)
	{
	if(DebugLog.isInDebugMode())
		DebugLog.v("+++", "getView(position, rowView, parent)", position, rowView, parent, "---");
	ConfigJsonChildData childData = getItem(position);
	if(DebugLog.isInDebugMode())
		DebugLog.d("childData",childData);
	int rowBackgroundColor = ColorUtils.parseMCDColor(childData.mThemeData.colorBg);
	// Height comes from each item's theme, scaled by adjustPxByRatio; every row uses the full
	// USABLE_WIDTH.
	int rowHeight = ViewUtilities.adjustPxByRatio(childData.mThemeData.rowHeight);
	if(DebugLog.isInDebugMode())
		DebugLog.d("backgroundColor=" + rowBackgroundColor, "rowHeight=" + rowHeight);
	AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(AppConstants.USABLE_WIDTH, rowHeight);// Set the dimensions of the row.

	RelativeLayout resultRow;
	ViewInterface rowLayout;
	RelativeLayout rowOverlay;
	if(rowView==null)
		{
		resultRow = new RelativeLayout(mSmartActivity);// Create the root of the row.
		resultRow.setLayoutParams(rowParams);// All the rows are the same width.
		resultRow.setBackgroundColor(rowBackgroundColor);// Set the background color.

		// Built from mMboId rather than the item, with a transparent background so the row colour
		// shows through. The item's data is applied per bind further down.
		rowLayout = ViewFactory.getView(mSmartActivity, mMboId, AppConstants.USABLE_WIDTH, rowHeight, new ColorDrawable(0),
										false);
		if(rowLayout != null)
			{
			resultRow.addView(rowLayout.getView());// Add the row's components.
			}

		// Added last, so it lies above the row content and receives the touches.
		rowOverlay = new RelativeLayout(mSmartActivity);// The overlay provides the click listener for each row.
		rowOverlay.setLayoutParams(rowParams);// The overlay is the same size as the rows.
		resultRow.addView(rowOverlay);// Add the overlay to each row;

		rowOverlay.setOnTouchListener(new View.OnTouchListener()
			{
			@Override
			public boolean onTouch(View v, MotionEvent event)
				{
				// Only items with mAppBlockTarget show the pressed highlight; any other action
				// clears it. Returning false lets the click still be delivered. The item is the
				// one the row shows now, as a recycled row shows another.
				switch(event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						if(getItem(((ListView)parent).getPositionForView(v)).mAppBlockTarget!=null)
							v.setBackgroundResource(R.drawable.subtlepressedgradient);
						break;
					default:
						v.setBackgroundResource(0);
						break;
					}
				return false;
				}
			});

		ListRowViewHolder referenceHolder = new ListRowViewHolder();
		referenceHolder.mResultRow = resultRow;
		referenceHolder.mRowLayout = rowLayout;
		referenceHolder.mRowOverlay = rowOverlay;

		resultRow.setTag(referenceHolder);
		}
	else// Reuse the old view.
		{
		// Recycled rows must carry the ListRowViewHolder set when they were created.
		ListRowViewHolder retrievedReferences = (ListRowViewHolder)rowView.getTag();
		resultRow = retrievedReferences.mResultRow;
		rowLayout = retrievedReferences.mRowLayout;
		rowOverlay = retrievedReferences.mRowOverlay;
		// The recycled row takes this item's height, and the last item's highlight is cleared.
		resultRow.setLayoutParams(rowParams);
		rowOverlay.getLayoutParams().height = rowHeight;
		rowOverlay.setBackgroundResource(0);
		}

	if(rowLayout!=null)
		{
		// Runs on every bind, so a recycled row shows the current item.
		rowLayout.setData(childData);// Set the childData for this row.
		rowLayout.setDefaultValues(null);// This method will take data from data and set it to the components of the row.

		if(rowOverlay!=null)
			{
			final ListView parentList = (ListView)parent;
			final int itemPosition = position;
			// Replaced on every bind so the click reports this position. The overlay takes the
			// tap, so the fragment's onListItemClick is called directly.
			rowOverlay.setOnClickListener(new View.OnClickListener()
				{
				@Override
				public void onClick(View view)
					{
					onListItemClick(parentList, view, itemPosition, view.getId());
					view.setBackgroundResource(R.drawable.subtlepressedgradient);
					}
				});
			}
		}

	if(resultRow != null)
		{
		// Reapplied each bind because a recycled row still has the previous item's colour.
		resultRow.setBackgroundColor(rowBackgroundColor);
		}
	return resultRow;
	}

}

}
