/*
 * Shows a module's user-added items through an EUGListFragment placed in R.id.view_content.
 * onCreate registers a receiver for this module's content-change broadcast and may start a content
 * download. When that broadcast arrives, the activity's update flag and the download flag are
 * cleared and the list is rebuilt if the module is resumed. Taps show an item's stored values in a
 * dialog. Long presses delete the item's rows and rebuild the list. showEmptyList is silent while
 * a download is running.
 */
package com.lormeno.mobileapp.modules.lists.eugl;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.database.tables.ListDataTable;
import com.lormeno.mobileapp.modules.ModuleUtilities;
import com.lormeno.mobileapp.modules.SmartModuleBase;
import com.lormeno.mobileapp.services.ContentDownloadService;
import com.lormeno.mobileapp.utilities.AppUtility;

import java.util.ArrayList;

/**
 * A list of the items the module's users added: tapping an item shows its values, and a
 * confirmed long press deletes it.
 */
public class EUGLModule extends SmartModuleBase implements EUGListFragment.OnEUGLClickListener {
	/**
	 * True from the start of a download until the content broadcast arrives; it keeps the
	 * empty-list toast from showing while content is on its way.
	 */
	private boolean mContentDownloading;

	/**
	 * When the loader found the content out of date, the module's content is downloaded; the list
	 * shows it when it is stored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action name ends in the mboId, so only this module's content changes are received.
		LocalBroadcastManager.getInstance(mSmartActivity).registerReceiver(mContentReceiver,
				new IntentFilter("event_listdata_content_change" + mSelectedMboId));
		// Downloads only when the activity flagged the content as stale and the module has a valid
		// content URL.
		if (mSmartActivity.getNeedsContentUpdate() && AppUtility.isValidString(mModuleConfigData.contentUrl)) {
			mContentDownloading = true;
			ContentDownloadService.downloadContentXml(mSmartActivity, mModuleConfigData.contentUrl, mSelectedMboId);
		}
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(mSmartActivity).unregisterReceiver(mContentReceiver);
		super.onDestroy();
	}

	private final BroadcastReceiver mContentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast for this module clears the activity's stale flag, whether or not this
			// module started the download.
			mSmartActivity.setNeedsContentUpdate(false);
			mContentDownloading = false;
			// Rebuilt only while resumed, so content that arrives while paused is not shown by
			// this receiver.
			if (isResumed()) {
				createContainerView(null);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return createContainerView(null);
	}

	@Override
	protected View createContainerView(View contentView) {
		// Each call replaces view_content with a new list fragment that reads the table again.
		// Since contentView is null here, the module returns no view of its own.
		ModuleUtilities.replaceFragment(mSmartActivity, R.id.view_content, EUGListFragment.newInstance(mSelectedMboId, null),
				FragmentTransaction.TRANSIT_FRAGMENT_FADE, false);
		return contentView;
	}

	@Override
	public void onEUGLClick(int position, String guid) {
		// Builds one "column: value" line per non-null column, leaving out _id. For example, a row
		// with guid "g1" and name "Ann" gives "guid: g1" and "name: Ann" on separate lines.
		StringBuilder values = new StringBuilder();
		for (ContentValues row : getItem(guid)) {
			for (String column : row.keySet()) {
				if (row.get(column) != null && !"_id".equals(column)) {
					values.append(column).append(": ").append(row.getAsString(column)).append('\n');
				}
			}
		}
		// The trim drops the final newline.
		new AlertDialog.Builder(mSmartActivity).setMessage(values.toString().trim()).setPositiveButton(R.string.OK, null).show();
	}

	@Override
	public void onEUGLLongClick(int position, String guid) {
		// Deletes every row with this guid, then rebuilds the list so it shows the table without
		// them.
		new ListDataTable(mSmartActivity, mSelectedMboId).deleteRows("guid = ?", new String[] { guid });
		createContainerView(null);
	}

	/**
	 * The module has no items, once its content is in.
	 */
	public void showEmptyList() {
		// No toast while a download is pending, because the list may fill when it is stored.
		if (!mContentDownloading)
			Toast.makeText(mSmartActivity, R.string.Empty_list, Toast.LENGTH_SHORT).show();
	}

	private ArrayList<ContentValues> getItem(String guid) {
		return new ListDataTable(mSmartActivity, mSelectedMboId).getContentValues(null, "guid = ?", new String[] { guid }, null);
	}
}
