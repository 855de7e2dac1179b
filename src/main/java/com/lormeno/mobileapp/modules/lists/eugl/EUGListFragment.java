/*
 * Shows rows of a data table as a list, newest update first, optionally limited to guids linked to
 * a classification id. The listener is looked up in onAttach as the module fragment held in
 * module_layout. A short click passes the row's guid to that listener. A long press saves the
 * row's position and guid, then asks for confirmation, and OK passes the saved pair on as a long
 * click. If no listener is found, clicks and confirmations go nowhere.
 */
package com.lormeno.mobileapp.modules.lists.eugl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.database.DatabaseUtilities;
import com.lormeno.mobileapp.fragments.SmartArrayListFragment;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class EUGListFragment extends SmartArrayListFragment implements DialogInterface.OnClickListener
{
private static final String KEY_DATA_TABLE_GUID = "key_data_table_guid";

private EUGLModule mListClickListener;
protected int mLongClickPosition;
protected String mLongClickItemGuid;
protected AlertDialog mDeleteAlert;

public interface OnEUGLClickListener
	{
	void onEUGLClick(int position, String guid);

	void onEUGLLongClick(int position, String guid);
	}

public  static EUGListFragment newInstance(String mboId, String guid)
	{
	EUGListFragment self = new EUGListFragment();
	DebugLog.d("newInstance: mboId=" + mboId);
	Bundle args = new Bundle();
	args.putString("key_mboId", mboId);
	args.putString(KEY_DATA_TABLE_GUID, guid);
	self.setArguments(args);
	return self;
	}

@Override
public void onAttach(Activity activity)
	{
	super.onAttach(activity);
	attachListClickListener();
	}

protected void attachListClickListener()
	{
	try
		{
		// If the fragment in module_layout is not an EUGLModule, the cast throws, the exception is
		// only logged, and the field is left unassigned.
		mListClickListener = (EUGLModule)mSmartActivity.getSupportFragmentManager().findFragmentById(R.id.module_layout);
		}
	catch(Exception e)
		{
		DebugLog.d("Exception: " + e);
		}
	DebugLog.d("onAttach: mEUGLClickListener=" + mListClickListener);
	}

@Override
public void onActivityCreated(Bundle savedInstanceState)
	{
	if(mHeaderFooter!=null)
		{// Don't set a list view for the headerFooter.
		mHeaderFooter.set("listView", null);
		}
	super.onActivityCreated(savedInstanceState);
	boolean euglEmpty = isEmptyEUGL();
	DebugLog.d("onActivityCreated: euglEmpty=" + euglEmpty);
	if(euglEmpty)
		{
		// The check above includes a non-null listener, so this call cannot hit a null listener.
		mListClickListener.showEmptyList();
		}
	}

protected boolean isEmptyEUGL()
	{
	// This is true only when the table is present, reports empty or missing, and a listener
	// exists.
	return mDataTable!=null && mDataTable.isEmptyOrNotExists() && mListClickListener!=null;
	}

@Override
public void onListItemClick(ListView listView, View v, int position, long id)
	{
	Bundle data = (Bundle)v.getTag();
	DebugLog.d("onListItemClick: bundle: ", data);
	String guid = data.getString("key_item_guid");
	DebugLog.d("onListItemClick: position=", position, "guid=", guid);
	if(mListClickListener!=null)
		{
		// A null guid, or one equal to this fragment's mMboId, is not passed on.
		if(guid!=null && !guid.equals(mMboId))
			{
			mListClickListener.onEUGLClick(position, guid);
			}
		}
	}

@Override
public void onListItemLongPress(ListView parentList, View v, int itemPosition, int id)
	{
	Bundle data = (Bundle)v.getTag();
	DebugLog.d("onListItemLongPress: bundle: ", data);
	// The position and guid are kept in fields because the dialog answer arrives later in onClick.
	mLongClickItemGuid = data.getString("key_item_guid");
	mLongClickPosition = itemPosition;
	DebugLog.d("onListItemLongPress: position=", mLongClickPosition, "clicked guid=", mLongClickItemGuid);
	showDeleteAlert();
	}

@Override
public void onClick(DialogInterface dialog, int which)
	{
	DebugLog.d("onClick: which=" + which);
	// The dialog is dismissed for any button, so Cancel only closes it.
	mDeleteAlert.dismiss();
	if((which==DialogInterface.BUTTON_POSITIVE) && mListClickListener!=null)
		{
		mListClickListener.onEUGLLongClick(mLongClickPosition, mLongClickItemGuid);
		}
	}

@Override
protected void refreshListFragment()
	{
	DebugLog.d("refreshListFragment: ");
	String selection = null;
	String[] selectionArgs = null;
	// With no valid classification id, selection and args stay null, so the query returns every
	// row.
	if(AppUtility.isValidString(mClassificationId))
		{
		selectionArgs = queryAssociatedGuids(mClassificationId);
		selection = DatabaseUtilities.formQuerySelection("guid", selectionArgs);
		DebugLog.d(String.format("refreshListFragment: args=%d selection=%s", selectionArgs.length, selection));
		}
	mListContentAL = mDataTable.getContentValues(null, selection, selectionArgs, "update_time_millis DESC");
	DebugLog.d("refreshListFragment: table=" + mDataTable.getTableName() + ", size=" + (mListContentAL==null ? 0 : mListContentAL.size()));
	// An empty or null result does not notify the adapter.
	if(mListContentAL!=null && mListContentAL.size()>0 && mArrayAdapter!=null)
		{
		mArrayAdapter.notifyDataSetChanged();
		}
	}

public void showDeleteAlert()
	{
	AlertDialog.Builder builder = new AlertDialog.Builder(mSmartActivity);
	builder.setIcon(R.drawable.ic_question)
		   .setTitle(R.string.Confirm)
		   .setMessage(R.string.Delete_this_item)
		   .setCancelable(true)
	   	   .setPositiveButton(R.string.OK, this)
	   	   .setNegativeButton(R.string.Cancel, this);
	mDeleteAlert = builder.create();
	mDeleteAlert.show();
	}
}
