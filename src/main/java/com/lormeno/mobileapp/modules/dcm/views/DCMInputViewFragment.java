package com.lormeno.mobileapp.modules.dcm.views;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.components.SmartLocalImage;
import com.lormeno.mobileapp.modules.dcm.components.DCMHeaderFooter;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * Input form built on the detail view machinery. It uses the input view config, clears the header
 * and footer, and can carry a composite image that is saved with the form.
 */
public class DCMInputViewFragment extends DCMDetailViewFragment {
	private Bitmap mCompositeImage;
	private final String JPG_FILE_PREFIX = "ar_";
	private int mBackStackCount;
	private static final String KEY_COMPOSITE_IMAGE = "compositeImage";
	
	// allows the fragment to be created without needing to know either set of arguments
	public static DCMInputViewFragment newInstance(String mboId, String guid, String classificationId) {
		DCMInputViewFragment frag = new DCMInputViewFragment();
		// create bundle to hold passed parameters
		Bundle args = new Bundle();
		args.putString("key_mboId", mboId);
		if (guid != null) {
			args.putString("key_guid", guid);
		}
		args.putString("key_classificationId", classificationId);

		// attach the bundle to the fragment
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Carries no guid or classification. backStackCount is later passed to onDCMSaveClick as
	 * stackCountOffset.
	 */
	public static DCMInputViewFragment newInstance(String mboId, Bitmap image, int backStackCount) {
		DCMInputViewFragment frag = new DCMInputViewFragment();
		// create bundle to hold passed parameters
		Bundle args = new Bundle();
		args.putString("key_mboId", mboId);
		args.putParcelable(KEY_COMPOSITE_IMAGE, image);
		args.putInt("key_backstack_count", backStackCount);

		// attach the bundle to the fragment
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// the listener that fires when the menu button on the top toolbar is clicked
		FlexButtonHandler.setOnMenuItemListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the other factory the image key is absent, so the image becomes null and the back
		// stack count 0.
		Bundle myBundle = getArguments();
		if (myBundle != null) {
			mCompositeImage = (Bitmap)myBundle.getParcelable(KEY_COMPOSITE_IMAGE);
			mBackStackCount = myBundle.getInt("key_backstack_count");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// show the composite image in its image control if it exists
		if (mCompositeImage != null && mDetailViewLayout != null) {
			// Runs after super.onResume so the layout has just been built. The image control is
			// found by the same "compositeImage" string used as the saved value key.
			View v = mDetailViewLayout.getView().findViewWithTag(KEY_COMPOSITE_IMAGE);
			if ((v != null) && (v instanceof ComponentInterface)) {
				ComponentInterface component = (ComponentInterface)v;
				component.setImageBitmap(mCompositeImage);
	        }
		}
	}


	@Override
	protected void getConfigJsonViewData() {
		mViewConfigData = mConfigJsonData.views.mInputViewConfigData;
	}
	
	
	/**
	 * Initializes the header and footer based on attributes specified in the module config
	 */
	@Override
	protected void initializeHeaderFooter() {
		// The input view shows no header or footer.
		DCMHeaderFooter.clearLayout(mSmartActivity);
	}

	/**
	 * converts the data from the database into a <key, value> pair format that can be
	 * used to initialize the custom layouts
	 * specified in the config file
	 * 
	 * @param mboId
	 * @param dataTableGuid
	 */
	@Override
	public void prepareContentValues(String mboId, String dataTableGuid, boolean hasMark) {
		// A null guid means a new entry, so there is no query and no prefilled values. The mark
		// flag is always false here.
		if (dataTableGuid == null) {
			//custom input intent, no guid
			mDetailViewContentValues = null;
		} else {
			super.prepareContentValues(mboId, dataTableGuid, false);
		}
		if (mCompositeImage != null) {
		}
	}
	
	//=======================================================
	// FlexButtonHandler
	//=======================================================
	
    /**
     * Handles clicks on the buttons of the input view.
     * Returns whether the touch is handled.
     * 
     * @param buttonType
     * @return
     */
    
    @Override
    public boolean onButtonClick(FlexButtonHandler.ButtonTypes buttonType, View button) {
    	boolean result = true;
    	
    	// hide soft keyboard when user selects one of the options
		InputMethodManager imm = (InputMethodManager) mSmartActivity.getSystemService(mSmartActivity.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before any action runs, even for buttons with no branch.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        	
   		if (FlexButtonHandler.ButtonTypes.btn_save.equals(buttonType)) {
   			result = processContentSave();
   		}

   		if (FlexButtonHandler.ButtonTypes.btn_reset.equals(buttonType)) {
   			DebugLog.d("onButtonClick: clear values");
   			mDetailViewLayout.resetContentValues();
   		}
    	
    	return result;
    }

	
	@Override
	public boolean onMenuItemClick (int menuItemId) {
		boolean result = true;

		// hide soft keyboard when user selects one of the options
		InputMethodManager imm = (InputMethodManager) mSmartActivity.getSystemService(mSmartActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        
        
		if (menuItemId == R.id.options_menu_item_save) {
			result = processContentSave();
		}
        
        
		if (menuItemId == R.id.options_menu_item_list_reset) {
			DebugLog.d("onMenuItemClick: clear values");
			mDetailViewLayout.resetContentValues();
		}

		return result;
	}

	/**
	 * assemble the input values, store the composite image if any, and pass them to the listener
	 */
	private boolean processContentSave() {
    	boolean result = true;
		// Nothing is saved unless all required fields are filled. Otherwise the user sees a toast
		// and false is returned.
		if (mDetailViewLayout.requiredFieldsReady()) {
			ContentValues inputValues = mDetailViewLayout.getContentValues();
			DebugLog.d("onMenuItemClick:", "inputValues=" + inputValues.toString(),
					"guid=" + mSelectedItemGuid);

			// save the composite image locally and store its file with the input values
			if (mCompositeImage != null) {
				SmartLocalImage localImage = new SmartLocalImage(mSmartActivity, mModuleConfigData.displayName, JPG_FILE_PREFIX);
				// If the image fails to save, the values are still saved, just without the image
				// path.
				String localFile = localImage.saveBitmapToImagesJPG(mCompositeImage, true);
				if (localFile != null) {
					inputValues.put(KEY_COMPOSITE_IMAGE, localFile);
				}
			}

			// hand the data to the listener to be saved
			mDetailClickListener.onDCMSaveClick(mSelectedItemGuid, inputValues, mBackStackCount);
		} else {
			Toast.makeText(mSmartActivity, R.string.missing_required_fields, Toast.LENGTH_SHORT).show();
			result = false;
		}
		
		return result;
	}


}
