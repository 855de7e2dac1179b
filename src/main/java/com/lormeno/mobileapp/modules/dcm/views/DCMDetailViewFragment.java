package com.lormeno.mobileapp.modules.dcm.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.database.tables.ClassificationsTable;
import com.lormeno.mobileapp.database.tables.FlexModuleDataTable;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.modules.dcm.FlexModule;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.modules.views.DetailViewFragmentBase;
import com.lormeno.mobileapp.ui.views.ViewFactory;
import com.lormeno.mobileapp.utilities.ColorUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.util.ArrayList;

/**
 * Detail view for one DCM item. The layout is built in onResume, and rebuilt only while
 * mNeedsDataReset is true. Subclasses choose the config by overriding getConfigJsonViewData and
 * initializeHeaderFooter.
 */
public class DCMDetailViewFragment extends DetailViewFragmentBase {

	/**
	 * Static, so the flag is shared by every instance of this class and its subclasses; any attach
	 * clears it for all of them.
	 */
	protected static boolean sNeedsContentRefresh;	// reset to false when the fragment is attached
	protected int mUsableHeight;		// height of the detail view portion of the screen
	protected int mUsableWidth;			// width of the detail view portion of the screen
	protected OnDCMDetailViewClickListener mDetailClickListener;

	public interface OnDCMDetailViewClickListener {
		public void onListViewLaunch();
		public void onDCMSaveClick(String dataTableGuid, ContentValues inputValues, int stackCountOffset);
		public void onDCMDeleteClick(String dataTableGuid);
		public void onDCMMarkClick(String dataTableGuid);
	}

	//===============================================================
	// lifecycle & initialization
	//===============================================================

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		sNeedsContentRefresh = false;

		// the listener that fires when the menu button on the top toolbar is clicked
		FlexButtonHandler.setOnMenuItemListener(this);
		// The host activity must be a SmartModuleActivity or this cast throws.
		mSmartActivity = (SmartModuleActivity) activity;
		// register the module fragment to listen for actions that occur on the detail view
		if (mSmartActivity.getSupportFragmentManager().findFragmentById(R.id.module_layout) instanceof FlexModule) {
			// The listener is assigned only when the fragment in module_layout is a FlexModule;
			// otherwise mDetailClickListener keeps whatever value it had.
			FlexModule flexModule = (FlexModule) mSmartActivity.getSupportFragmentManager().findFragmentById(R.id.module_layout);
			if (flexModule != null) {
				mDetailClickListener = flexModule;
			}
		}
	}

	public static DCMDetailViewFragment newInstance(String mboId, String dataTableGuid, String classificationId){
		DCMDetailViewFragment newDetailViewFragment = new DCMDetailViewFragment();
		// create bundle to hold passed parameters
		Bundle detailViewArgs = new Bundle();
		// DCMInputViewFragment's factory writes its arguments under these same key strings.
		detailViewArgs.putString("key_mboId", mboId);
		detailViewArgs.putString("key_guid", dataTableGuid);
		detailViewArgs.putString("key_classificationId", classificationId);
		// attach the bundle to the fragment
		newDetailViewFragment.setArguments(detailViewArgs);

		return newDetailViewFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.d("onCreate:", "savedInstanceState=" + savedInstanceState);
		// call the parent onCreate
		super.onCreate(savedInstanceState);

		// Forces the first onResume to build the layout. Once a build succeeds the flag is
		// cleared, so later resumes keep the existing view.
		mNeedsDataReset = true;
		mIsDCM = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Without module config no view config is loaded, so the layout is never built.
		if(mModuleConfigJO == null) {
			// no module config, no view
			return null;
		} else {
			// load the view config data from the raw json and create the UI
			getConfigJsonViewData();
		}
		return mDetailViewContainer;
	}
	
	@Override
	protected void getConfigJsonViewData() {
		mViewConfigData = mConfigJsonData.views.mDetailViewConfigData;
	}

	/**
	 * Initializes the header and footer based on attributes specified in the module config
	 */
	@Override
	protected void initializeHeaderFooter() {
		mHeaderFooter.set("detailView", mDetailViewContentValues);
	}

	/** calculates the width and height for the view set for that view portion of the screen */
	protected void setViewDimensions() {
		// Height is the theme's fraction of the usable screen height, truncated by the cast. For
		// example, 1000 * 0.8 gives 800. Width always takes the full usable width.
		mUsableHeight = (int)(AppConstants.USABLE_HEIGHT * mViewConfigData.mTheme.height); 
		mUsableWidth = AppConstants.USABLE_WIDTH;
	}

	@Override
	public void onResume() {
		super.onResume();

		// If ViewFactory returns null, the flag stays true and the next resume tries the build
		// again.
		if (mNeedsDataReset && mViewConfigData != null) {
			setViewDimensions();

			// reset the content values;
			prepareContentValues(mSelectedMboId, mSelectedItemGuid, false);
			
			// Remove the old layout before adding the rebuilt one so two layouts never stack in
			// the container.
			mDetailViewContainer.removeAllViews();
			initializeHeaderFooter();

			// updates the detail view content and configuration with the new values
			mDetailViewLayout = ViewFactory.getView(mSmartActivity, mSelectedMboId, mViewConfigData, mUsableWidth, mUsableHeight, new ColorDrawable(ColorUtils.parseMCDColor(mViewConfigData.mTheme.colorBg)), true);
			// add to the container layout
			if (mDetailViewLayout != null) {
				mDetailViewContainer.addView(mDetailViewLayout.getView());
				// Content values are applied before the listeners and defaults are set.
				mDetailViewLayout.setContentValues(mDetailViewContentValues, true);
				// set listeners before setting default values
				mDetailViewLayout.setButtonListeners(this);
				mDetailViewLayout.setDefaultValues(mSelectedItemGuid);
				mNeedsDataReset = false;
				checkForSharableFields();
			}
		}
	}

	/**
	 * converts the data from the database into a <key, value> pair format that can be
	 * used to initialize the custom layouts
	 * specified in the config file
	 *
	 * @param mboId
	 * @param dataTableGuid
	 */
	public void prepareContentValues(String mboId, String dataTableGuid, boolean hasMark) {
		// Only the first row of the query result is used. On a null or empty result,
		// mDetailViewContentValues keeps its previous value.
		DebugLog.d("mboId=" + mboId, "dataTableGuid=" + dataTableGuid);

		// open database
		FlexModuleDataTable table = new FlexModuleDataTable(mSmartActivity, mboId);
		ClassificationsTable classificationsTable = new ClassificationsTable(mSmartActivity, mboId);

		String sqlMagicQuery;
		sqlMagicQuery = FlexModuleDataTable.dcmFullQueryListDataTable(mSmartActivity, 
				mGeneralConfigJsonData.mOrderBy, 
				table.getTableName(), 
				classificationsTable.getTableName(), 
				mClassificationId, mboId,
				dataTableGuid, hasMark);

		// update the arrayList with the new information
		ArrayList<ContentValues> values = table.rawQueryTable(sqlMagicQuery);

		// retrieve only the data that pertains to this GUID and put it in a format that will
		// work with ContentValues
		if ((values == null) || (values.size() <= 0)) {
			DebugLog.d("query failed");
		} else {
			mDetailViewContentValues = new ContentValues();
			mDetailViewContentValues = values.get(0);
		}

		// close the database when finished
		table.closeDatabase();
	}

	//=======================================================
	// FlexButtonHandler
	//=======================================================

    /**
     * Handles clicks on the buttons of the detail view.
     * Returns whether the touch is handled.
     * @param buttonType
     * @return
     */
    @Override
    public boolean onButtonClick(FlexButtonHandler.ButtonTypes buttonType, View button) {

    	// Every button type is reported as handled, including types with no branch here.
    	if (FlexButtonHandler.ButtonTypes.btn_delete.equals(buttonType)) {
    		// button: delete the current item
			launchDeleteDialog();
    	}
    	if (FlexButtonHandler.ButtonTypes.btn_mark.equals(buttonType)) {
			// button: mark the current item
				mDetailClickListener.onDCMMarkClick(mSelectedItemGuid);
    		}
    	return true;
    }

	@Override
	public boolean onMenuItemClick(int menuItemId) {
		if (menuItemId == R.id.options_menu_item_delete) {
			// options menu: delete the current item
			launchDeleteDialog();
		}
		if (menuItemId == R.id.options_menu_item_mark) {
			// options menu: mark the current item
				mDetailClickListener.onDCMMarkClick(mSelectedItemGuid);
		}
		return true;
	}

	/**
	 * The item is deleted only when OK is pressed. Cancel, or dismissing the cancelable dialog,
	 * does nothing. The guid is read at the moment OK is pressed, not when the dialog opens.
	 */
	private void launchDeleteDialog() {
		new AlertDialog.Builder(mSmartActivity)
				.setIcon(R.drawable.ic_question)
				.setTitle(R.string.Confirm)
				.setMessage(R.string.Delete_this_item)
				.setCancelable(true)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DebugLog.d("onClick: OK");
						mDetailClickListener.onDCMDeleteClick(mSelectedItemGuid);

					}
				})
				.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DebugLog.d("onClick: Cancel");
					}
				})
				.create()
				.show();
	}

}
