/*
 * Builds a RelativeLayout container from theme and child configuration data, and feeds values
 * between that data and the components it holds. A constructor or setData scales the container by
 * the theme, then addChildViews asks ComponentFactory for one component per child entry, sizes and
 * positions it from the child theme, and adds it. Each child gets a tag, usually its column name,
 * and later calls use that tag to match ContentValues keys: setContentValues pushes values in,
 * getContentValues and getContentValueByColumn read them back. The last values given are stored so
 * resetContentValues can apply them again. setButtonListeners links picker buttons to Pickers and
 * links the opt-in checkbox to the opt-in submit button found while adding children.
 */
package com.lormeno.mobileapp.ui.views;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lormeno.mobileapp.components.folderData.FolderData;
import com.lormeno.mobileapp.components.folderData.ItemViewFolderDataMap;
import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonGeneralViewData;
import com.lormeno.mobileapp.config_json.ConfigJsonSharableFieldData;
import com.lormeno.mobileapp.config_json.ConfigJsonThemeData;
import com.lormeno.mobileapp.ui.components.ButtonComponent;
import com.lormeno.mobileapp.ui.components.CarouselComponent;
import com.lormeno.mobileapp.ui.components.CheckboxToggleComponent;
import com.lormeno.mobileapp.ui.components.Component;
import com.lormeno.mobileapp.ui.components.ComponentConstants;
import com.lormeno.mobileapp.ui.components.ComponentFactory;
import com.lormeno.mobileapp.ui.components.ComponentInterface;
import com.lormeno.mobileapp.ui.components.FolderImageComponent;
import com.lormeno.mobileapp.ui.components.HtmlDisplayComponent;
import com.lormeno.mobileapp.ui.components.PickerButtonComponent;
import com.lormeno.mobileapp.ui.components.ToggleComponent;
import com.lormeno.mobileapp.ui.components.WebViewComponent;
import com.lormeno.mobileapp.ui.utilities.WebViewListener;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

/**
 * A base view which handles most of the view functionality for the subviews. Also handles creation, deletion,
 * finding, and operating on subviews.
 */
public class BaseAbstractView extends RelativeLayout implements ViewInterface {

	/**
	 * Last values passed to setContentValues, kept with the two fields after it so
	 * resetContentValues can reapply them; while it is null, reset clears the components instead.
	 */
	private ContentValues mContentValues;
	private boolean mTranslateClassOptions;
	/**
	 * Created lazily by addChildView for the first web view that is not fixed size; every such
	 * view is registered with this same listener.
	 */
	private WebViewsLayoutListener mWebViewsLayoutListener;
	protected Context mContext;
	/**
	 * Passed to ComponentFactory for each child and to the drop-down picker.
	 */
	protected String mMboid;
	/**
	 * Inner width after theme scaling; child sizes and margins are fractions of this value and
	 * mHeight.
	 */
	protected int mWidth;
	protected int mHeight;
	private Drawable mBackground;
	/**
	 * Created only by initializeView, so it stays null for a view built with the constructor that
	 * takes no theme until setData runs.
	 */
	private Pickers mPickers;
	private ItemViewFolderDataMap mFoldersDataMap;
	/**
	 * Set while adding a CheckBoxOptIn child; setButtonListeners uses it to turn the submit button
	 * on and off.
	 */
	private ComponentInterface mOptInCheckBox;
	private ComponentInterface mOptInSubmit;

	/**
	 * Instantiates a new base abstract view using the provided theme json.
	 * 
	 * @param context
	 *            the context to use
	 * @param mboid
	 *            the mboid that this view is generated from
	 * @param viewData
	 *            the json data for formatting and generating this view
	 * @param width
	 *            the width of this view
	 * @param height
	 *            the height of this view
	 * @param background
	 *            the background to use
	 */
	@SuppressWarnings("deprecation")
	public BaseAbstractView(Context context, String mboid, ConfigJsonGeneralViewData viewData, int width, int height,
			Drawable background) {

		// The theme scales the container before any child is added, because child sizes are
		// computed from the scaled mWidth and mHeight.
		super(context);

		ConfigJsonThemeData theme = viewData.mTheme;
		initializeView(context, mboid, theme, width, height, background);
		addChildViews(viewData.mChildDataArr);
	}

	/**
	 * Instantiates a new base abstract view using the provided child data.
	 * 
	 * @param context
	 *            the context to use
	 * @param mboid
	 *            the mboid
	 * @param themeData
	 *            the theme data
	 * @param childDataArray
	 *            the child data for the subviews
	 * @param width
	 *            the width of this view
	 * @param height
	 *            the height of this view
	 * @param background
	 *            the background to use
	 */
	@SuppressWarnings("deprecation")
	public BaseAbstractView(Context context, String mboid, ConfigJsonThemeData themeData,
			ConfigJsonChildData[] childDataArray, int width, int height, Drawable background) {

		// Same sequence as the constructor above, with the theme and children passed in separately
		// rather than read from general view data.
		super(context);

		initializeView(context, mboid, themeData, width, height, background);
		addChildViews(childDataArray);
	}
	
	/**
	 * Instantiates a new base abstract view without child views.
	 * 
	 * @param context
	 *            the context to use
	 * @param mboid
	 *            the mboid
	 * @param width
	 *            the width of this view
	 * @param height
	 *            the height of this view
	 * @param background
	 *            the background to use
	 */
	public BaseAbstractView(Context context, String mboid, int width, int height, Drawable background) {
		// Only stores the arguments and adds no children; content comes later through setData.
		super(context);
		this.mContext = context;
		this.mMboid = mboid;
		this.mWidth = width;
		this.mHeight = height;
		this.mBackground = background;
	}

	/**
	 * Scales the stored size by the inner fractions of the theme. For example, widthInner 0.9 with
	 * width 1000 gives mWidth 900. With no theme, the full size is kept.
	 */
	@SuppressWarnings("deprecation")
	protected void initializeView(Context context, String mboId, ConfigJsonThemeData themeData, int width, int height,
			Drawable background) {

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "initializeView()", context, mboId, themeData, width, height, background, "---");
		}

		mContext = context;
		mMboid = mboId;
		if (themeData != null) {
			mWidth = (int) (themeData.widthInner * width);
			mHeight = (int) (themeData.heightInner * height);
		}
		else {
			mWidth = width;
			mHeight = height;
		}
		
		// A Pickers instance created on an earlier call is reused, so calling initializeView again
		// from setData keeps the same one.
		if (this.mPickers == null) {
			this.mPickers = new Pickers(mContext);
		}
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		setLayoutParams(params);
		setBackgroundDrawable(background);
		RelativeLayout.LayoutParams layoutParams;
		// The RelativeLayout params set here replace the ones set just above, so the view ends up
		// with the inner size.
		layoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
		setLayoutParams(layoutParams);
	}

	@Override
	public void setData(ConfigJsonChildData childData) {
		if (childData != null) {
			// Passes the current mWidth and mHeight as the outer size, so a theme with inner
			// fractions scales them again. For example, 900 with widthInner 0.9 becomes 810.
			initializeView(mContext, mMboid, childData.mThemeData, mWidth, mHeight, mBackground);
			addChildViews(childData.mChildDataArr);
		}
	}

	// Getters/Setters
	@Override
	public View getView() {
		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "getView()", "---");
		}
		return this;
	}

	@Override
	public RelativeLayout getChildContainer() {
		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "getChildContainer()", "---");
		}
		return this;
	}

	@Override
	public void setWebViewListener(WebViewListener listener) {
		// Only WebViewComponent children receive the listener; all other children are left as they
		// are.
		int count = this.getChildCount();
		View view;
		for (int i = 0; i < count; i++) {
			view = getChildAt(i);
			if (view instanceof ComponentInterface) {
				ComponentInterface currentView = (ComponentInterface) view;
				if (currentView instanceof WebViewComponent) {
					currentView.setWebViewListener(listener);
				}
			}
		}
	}

	// Data Handling
	protected void addChildViews(ConfigJsonChildData[] childDataArr) {

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "addChildViews()", childDataArr, "---");
		}

		// Existing children are removed first, so each call rebuilds the child list from scratch.
		// A null or empty array leaves the container empty.
		this.removeAllViews();
		if (childDataArr != null && childDataArr.length > 0) {
			int count = 0;
			// The position counts entries in the array, not views added. Entries that produce no
			// component therefore leave later indexes ahead of the real child count.
			for (ConfigJsonChildData childData : childDataArr) {
				addChildView(childData, count);
				count++;
			}
		}
	}

	/**
	 * Does nothing unless the child has both base data and theme data. The data type comes from
	 * the base data and selects the component class from the factory.
	 */
	@SuppressLint("NewApi")
	protected void addChildView(ConfigJsonChildData childData, int position) {
		String dataType = "";

		if (childData != null && childData.mBaseData != null) {
			dataType = childData.mBaseData.mDataType;
		}

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "addChildView()", childData, position, dataType, "---");
		}

		if (childData != null && childData.mBaseData != null && childData.mThemeData != null) {
			// Example: theme width 0.5 and mWidth 900 give 450. A widthOverHeight of 1.5 then
			// replaces the height fraction and gives a height of 300.
			int childWidth = (int) (childData.mThemeData.width * mWidth);
			int childHeight = (int) (childData.mThemeData.height * mHeight);
			if (childData.mThemeData.widthOverHeight > 0)
				childHeight = (int) (childWidth / childData.mThemeData.widthOverHeight);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childWidth, childHeight);
			// Margins are fractions of the container size too. For example, positionX 0.1 with
			// mWidth 900 gives a left margin of 90.
			int childMarginLeft = (int) (childData.mThemeData.positionX * mWidth);
			int childMarginTop = (int) (childData.mThemeData.positionY * mHeight);

			layoutParams.setMargins(childMarginLeft, childMarginTop, 0, 0);
			// ViewGroup.getChildAt returns null for an index past the end. Inside addChildViews
			// the container has just been emptied, so this check only matters when addChildView is
			// called on a container that already has children.
			View child = this.getChildAt(position);

			// A matching component already sits at this position
			if (child instanceof ComponentInterface && ((ComponentInterface) child).getDataType().equalsIgnoreCase(dataType)) {
				return;
			}

			ComponentInterface component = ComponentFactory.getComponent(mContext, dataType, mMboid, mWidth, mHeight);
			DebugLog.d(component);
			if (component != null) {
				// HTML display components that are not text labels load the target's data1 string.
				// If that string is empty, there is no target, or the network is down, the
				// component is dropped and nothing is added for this entry.
				if (component instanceof HtmlDisplayComponent && !component.getDataType().contains("TextLabel")) {
					if (childData.mAppBlockTarget != null && !TextUtils.isEmpty(childData.mAppBlockTarget.data1) && AppUtility.isNetworkConnected(mContext))
						component.setData(childData.mAppBlockTarget.data1);
					else
						component = null;
				}
				else if (component instanceof WebViewComponent && !(component instanceof HtmlDisplayComponent)) {
					if (mWebViewsLayoutListener == null) {
						mWebViewsLayoutListener = new WebViewsLayoutListener(this);
					}

					// The "webview_" tag prefix is the one that setContentValues strips and that
					// getContentValueByColumn adds when a plain column lookup fails.
					WebViewComponent webViewComponent = (WebViewComponent) component;
					webViewComponent.setTag("webview_" + childData.mBaseData.mColName);
					webViewComponent.setTheme(childData.mThemeData);
					webViewComponent.setData(childData.mBaseData);
					// Views that are not fixed size are handed the computed height and the shared
					// listener. Their layout height below becomes WRAP_CONTENT, so their content
					// decides how tall they are.
					if (!webViewComponent.isFixedSize()) {
						webViewComponent.setupLayoutListener(mWebViewsLayoutListener, childHeight);
						mWebViewsLayoutListener.registerView(webViewComponent);
					}
					
					layoutParams = new RelativeLayout.LayoutParams(childWidth, LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(childMarginLeft, childMarginTop, 0, 0);
					
				}
				else {
					component.setTheme(childData.mThemeData);

					// Carousels receive the whole child entry, including its nested children;
					// other components receive only the base data.
					if (component instanceof CarouselComponent) {
						component.setData(childData);
					}
					else {
						component.setData(childData.mBaseData);
					}
					setupComponent(component, childData);
				}
			}
			
			if (component != null) {
				if (DebugLog.isInDebugMode()) {
					DebugLog.d("Adding", component);
				}

				// The element id is stored as "elId" metadata only when it is non-empty.
				if (!TextUtils.isEmpty(childData.mBaseData.mElID)) {
					component.setMetaData("elId", childData.mBaseData.mElID);
				}

				// The opt-in checkbox always starts unchecked. setButtonListeners then keeps the
				// submit button disabled until the checkbox is toggled on.
				if (ComponentConstants.ComponentType.CheckBoxOptIn.name().equalsIgnoreCase(dataType)) {
					this.mOptInCheckBox = component;
					mOptInCheckBox.setToggled(false);
				}
				else if (ComponentConstants.ComponentType.btn_optin_submit.name().equalsIgnoreCase(dataType)) {
					this.mOptInSubmit = component;
				}

				this.addView(component.getView(), layoutParams);
			}
		}
	}

	/**
	 * Sets the tag that content values are matched against. A non-empty column name is used first.
	 * Otherwise the label is set after the data type, so the label becomes the tag whenever it is
	 * non-null.
	 */
	private void setupComponent(ComponentInterface component, ConfigJsonChildData childData) {

		if (component != null && childData != null && childData.mBaseData != null) {
			if (childData.mBaseData.mColName != null && childData.mBaseData.mColName.length() > 0) {
				component.setTag(childData.mBaseData.mColName);
			}
			else {
				if (childData.mBaseData.mDataType != null) {
					component.setTag(childData.mBaseData.mDataType);
				}
				if (childData.mBaseData.mLabel != null) {
					component.setTag(childData.mBaseData.mLabel);
				}
			}
			// Stored without a null check, so the component receives whatever formatDateTime value
			// the base data holds.
			component.setMetaData("formatDateTime", childData.mBaseData.mFormatDateTime);
			if (childData.mBaseData.mClassOptionsData != null) {
				component.setMetaData("classOptions", childData.mBaseData.mClassOptionsJSONArray.toString());
			}
			if (childData.mAppBlockTarget != null) {
				component.setMetaData("targetId", childData.mAppBlockTarget.id);
			}
			if (childData.mBaseData.mMapping != null) {
				component.setMetaData("mapping", childData.mBaseData.mMapping);
			}
			// setupToggle runs last, after the tag and all metadata are in place.
			if (component instanceof ToggleComponent) {
				((ToggleComponent) component).setupToggle();
			}
		}
	}

	@Override
	public void setClassificationId(String classificationId) {

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "setClassificationId()", classificationId, "---");
		}

		// An empty or null id is ignored. Otherwise only FolderImageComponent children receive it
		// as their data.
		if (!TextUtils.isEmpty(classificationId)) {
			int count = this.getChildCount();
			View view;
			for (int i = 0; i < count; i++) {
				view = getChildAt(i);
				if (view instanceof FolderImageComponent) {
					((Component) view).setData(classificationId);
				}
			}
		}
	}

	// Content Values

	@Override
	public void setContentValues(ContentValues values, boolean translateClassOptions) {
		// Passes no folder map, so FolderImageComponent children are left unchanged by this
		// overload.
		setContentValues(values, translateClassOptions, null);
	}
	

	@Override
	public void setContentValues(ContentValues values, boolean translateClassOptions, ItemViewFolderDataMap folderDataMap) {

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "setContentValues()", values, translateClassOptions, folderDataMap, "---");
		}

		// A null map changes nothing, not even the stored values that resetContentValues uses.
		if (values != null) {
			this.mContentValues = values;
			mTranslateClassOptions = translateClassOptions;
			mFoldersDataMap = folderDataMap;

			String currentKey;
			int count = this.getChildCount();
			View currentView;

			for (int i = 0; i < count; i++) {
				currentView = getChildAt(i);
				if (currentView != null && currentView.getTag() != null) {
					// The "htmltool_" and "webview_" prefixes are removed, so a web view tagged
					// "webview_Title" is matched by the key "Title".
					currentKey = currentView.getTag().toString();
					currentKey = currentKey.replace("htmltool_", "");
					currentKey = currentKey.replace("webview_", "");
				}
				else {
					// Children without a tag use the empty key, so they receive a value only if
					// the map holds one under "".
					currentKey = "";
				}
				
				if (DebugLog.isInDebugMode()) {
					DebugLog.d("currentKey", currentKey);
				}
				
				if (values.containsKey(currentKey)) {
					setContentValue(currentView, values.getAsString(currentKey), translateClassOptions);
				}

				if (currentView instanceof ComponentInterface) {
					ComponentInterface component = (ComponentInterface) currentView;
					// Location components receive the Latitude and Longitude values as metadata
					// rather than as data.
					if (ViewUtilities.isLocation(component.getDataType())) {
						if (values.containsKey("Latitude")) {
							component.setMetaData("Latitude", values.getAsString("Latitude"));
						}

						if (values.containsKey("Longitude")) {
							component.setMetaData("Longitude", values.getAsString("Longitude"));
						}
					}
					if ("btn_mark".equalsIgnoreCase(component.getDataType())) {
						if (values.containsKey("MAF_IsVisible")) {
							// ContentValues.getAsInteger returns null for a missing or
							// unconvertible value, and unboxing null throws. The catch logs that
							// case instead of ending the loop. A value of 1 means toggled; any
							// other number means not toggled.
							try {
								boolean isVisible = values.getAsInteger("MAF_IsVisible") == 1 ? true : false;
								component.setToggled(isVisible);
							}
							catch (Exception ex) {
								DebugLog.ex(ex);
							}
						}

					}
					// Folder images are resolved from the folder map only when a map was supplied.
					if (component instanceof FolderImageComponent) {
						if (folderDataMap != null) {
							handleLoadingClassificationData(component, folderDataMap);
						}
					}
				}
			}
		}
	}

	/**
	 * The translate flag is set before the data, so setData can use it. Web views take the value
	 * as HTML markup through loadData instead of through setData.
	 */
	public void setContentValue(View view, String contentValue, boolean translateClassOptions) {

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "setContentValue()", view, contentValue, "---");
		}

		if (view != null) {
			if (view instanceof ComponentInterface) {
				ComponentInterface component = (ComponentInterface) view;
				component.setTranslateClassOptions(translateClassOptions);
				if (component instanceof WebViewComponent) {
					((WebViewComponent) component.getView()).loadData(contentValue, "text/html; charset=UTF-8", null);
				}
				else {
					component.setData(contentValue);
				}
			}
		}

	}
	
	/** 
	 * Sets the data table guid on the bookmark and alert components.
	 */
	@Override
	public void setDefaultValues(String dataTableGuid) {
		DebugLog.method(DebugLog.START_END_METHOD, dataTableGuid);
		int count = this.getChildCount();
		View currentView;

		for (int i = 0; i < count; i++) {
			currentView = getChildAt(i);
			if (currentView instanceof ComponentInterface) {
				ComponentInterface childView = (ComponentInterface) currentView;
				String dataType = childView.getDataType();

				// Matched without regard to case, so data types such as "btn_Bookmark" or
				// "AlertButton" both receive the guid.
				if (!TextUtils.isEmpty(dataType) && (dataType.toLowerCase().contains("bookmark") || dataType.toLowerCase().contains("alert"))) {
					childView.setData(dataTableGuid);
				}
			}
		}
		
		
	}

	/**
	 * Find the image url based on the folder data and the mapping stored at the component, and set it on the
	 * component.
	 * 
	 * @param component
	 *            the FolderImageComponent
	 * @param folderDataMap
	 *            the map of folder data containing the values needed to create the image url
	 */
	private void handleLoadingClassificationData(ComponentInterface component, ItemViewFolderDataMap folderDataMap) {

		// Reads the map stored by setContentValues, which is the same map passed in here. Every
		// entry whose parentId equals the component's mapping is checked, so the last matching
		// entry sets the URL. For example, mapping "A" with data type "classThumb" takes
		// classThumb from the last entry whose parentId is "A".
		String mapping = component.getMetaData("mapping");
		String dataType = component.getDataType();
		String folderImageUrl = null;

		if (AppUtility.isValidString(mapping) && AppUtility.isValidString(dataType)) {
			for (FolderData folderData : mFoldersDataMap.folderDataAL) {
				if (mapping.equals(folderData.parentId)) {
					if (dataType.equals("classIcon")) {
						folderImageUrl = folderData.classIcon;
					}
					else if (dataType.equals("classThumb")) {
						folderImageUrl = folderData.classThumb;
					}
					else if (dataType.equals("classImage")) {
						folderImageUrl = folderData.classImage;
					}
				}
			}
		}

		// Without a match, or with a data type other than the three image kinds, the component
		// keeps its current data.
		if (folderImageUrl != null) {
			component.setData(folderImageUrl);
		}
	}

	@Override
	public ContentValues getContentValues() {

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "getContentValues()");
		}

		// Builds a new map keyed by each component's tag. The branch order decides which value is
		// read for each component.
		ContentValues retrievedValues = new ContentValues();

		int count = this.getChildCount();
		View view;

		for (int i = 0; i < count; i++) {
			view = getChildAt(i);

			if (view instanceof ComponentInterface) {
				ComponentInterface currentView = (ComponentInterface) view;
				String currentViewTag = (String) currentView.getTag();
				String dataType = currentView.getDataType();

				// Drop-downs report the selected option id and image pickers the selected image
				// URI, both from metadata, not the displayed text.
				if ("DropDown".equalsIgnoreCase(dataType)) {
					retrievedValues.put(currentViewTag, currentView.getMetaData("selectedOptionId"));
				}
				else if ("ImagePicker".equalsIgnoreCase(dataType)) {
					retrievedValues.put(currentViewTag, currentView.getMetaData("selectedImageUri"));
				}
				else if (!TextUtils.isEmpty(currentView.getMetaData("selectedDate"))) {
					retrievedValues.put(currentViewTag, currentView.getMetaData("selectedDate"));
				}
				else if (!"TextLabelHTML".equalsIgnoreCase(dataType)
						&& (ViewUtilities.isPicker(dataType) || ViewUtilities.isInput(dataType))) {

					// Checkboxes are stored as the string "true" or "false"; other pickers and
					// inputs store their text. TextLabelHTML and all other types are left out.
					if ("CheckBox".equalsIgnoreCase(currentView.getDataType())) {
						retrievedValues.put(currentViewTag, Boolean.toString(currentView.isToggled()));
					}
					else {
						retrievedValues.put(currentViewTag, currentView.getText());
					}
				}
				else {
					if (DebugLog.isInDebugMode()) {
						DebugLog.d("Don't add", dataType);
					}
				}
			}
		}

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("---", "getContentValues", retrievedValues);
		}

		return retrievedValues;
	}

	@Override
	public String getContentValueByColumn(String column) {

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "getContentValueByColumn()", column);
		}

		String value = null;

		// Looks up the plain column tag first, then the "webview_" form. Image and graphic
		// components return their image URI; all others return getData.
		View view = this.findViewWithTag(column);
		if (view == null) {
			view = findViewWithTag("webview_" + column);
		}
		if (view instanceof ComponentInterface) {
			ComponentInterface component = (ComponentInterface) view;
			if (ViewUtilities.isImage(component.getDataType()) || ViewUtilities.isGraphic(component.getDataType())) {
				value = component.getImageUri();
			}
			else {
				value = component.getData();
			}
		}

		// An empty string becomes null, so callers can test for null alone to see whether a column
		// has a value.
		if (TextUtils.isEmpty(value)) {
			value = null;
		}

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("---", value);
		}
		return value;
	}

	// General Data Manipulation

	@Override
	public boolean containsShareableFields(ConfigJsonSharableFieldData shareableFieldData) {
		boolean result = false;

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "containsShareableFields()", shareableFieldData, "---");
		}

		// Stops at the first field column with a non-null value, so later columns are not looked
		// up once one matches.
		result = getContentValueByColumn(shareableFieldData.mCaption) != null
				|| getContentValueByColumn(shareableFieldData.mSource) != null
				|| getContentValueByColumn(shareableFieldData.mName) != null
				|| getContentValueByColumn(shareableFieldData.mPicture) != null
				|| getContentValueByColumn(shareableFieldData.mDateStart) != null
				|| getContentValueByColumn(shareableFieldData.mLink) != null
				|| getContentValueByColumn(shareableFieldData.mDateEnd) != null
				|| getContentValueByColumn(shareableFieldData.mDescription) != null
				|| getContentValueByColumn(shareableFieldData.mHashTag) != null
				|| getContentValueByColumn(shareableFieldData.mTimeEnd) != null
				|| getContentValueByColumn(shareableFieldData.mTimeStart) != null;

		return result;
	}

	// Methods for Inputs and Buttons

	@Override
	public void clearContentValues() {

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "clearContentValues()", "---");
		}

		int count = this.getChildCount();

		View view;
		// Calls clear on every component child; other views are skipped.
		for (int i = 0; i < count; i++) {
			view = getChildAt(i);
			if (view instanceof ComponentInterface) {
				((ComponentInterface) view).clear();
			}
		}
	}

	@Override
	public void resetContentValues() {

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "resetContentValues()", "---");
		}

		// Reapplies the stored values with the same translate flag and folder map, restoring the
		// state from the last setContentValues call. If no values were ever set, every component
		// is cleared instead.
		if (this.mContentValues == null) {
			clearContentValues();
		}
		else {
			setContentValues(mContentValues, mTranslateClassOptions, mFoldersDataMap);
		}
	}

	@Override
	public void setButtonListeners(OnClickListener clickListener) {

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "setButtonListeners()", clickListener, "---");
		}

		View view;
		int count = this.getChildCount();

		for (int i = 0; i < count; i++) {
			view = getChildAt(i);
			if (view instanceof ComponentInterface) {
				final ComponentInterface currentView = (ComponentInterface) view;
				DebugLog.d(currentView);
				// Buttons and toggles other than checkbox toggles get a listener. Picker buttons
				// get an internal listener; the rest get the listener passed in.
				if (currentView instanceof ButtonComponent
						|| (currentView instanceof ToggleComponent && !(currentView instanceof CheckboxToggleComponent))) {
					if (currentView instanceof PickerButtonComponent) {
						currentView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {

								if (DebugLog.isInDebugMode()) {
									DebugLog.v("+++", "onClick()", view, "---");
								}

								if (view instanceof ComponentInterface) {
									ComponentInterface clickedView = (ComponentInterface) view;
									// The clicked component's data type chooses the picker. A
									// picker button with any other data type does nothing on
									// click.
									if ("DatePicker".equalsIgnoreCase(clickedView.getDataType())) {
										mPickers.showDatePickerOnView(view);
									}
									else if ("TimePicker".equalsIgnoreCase(clickedView.getDataType())) {
										mPickers.showTimePickerOnView(view);
									}
									else if ("DateTimePicker".equalsIgnoreCase(clickedView.getDataType())) {
										mPickers.showDateTimePickerOnView(view);
									}
									else if ("DropDown".equalsIgnoreCase(clickedView.getDataType())) {
										mPickers.showClassOptionsOnView(view, mMboid);
									}
									else if ("ImagePicker".equalsIgnoreCase(clickedView.getDataType())) {
										mPickers.showSmartCamera(view);
									}
								}
							}
						});
					}
					else {
						currentView.setOnClickListener(clickListener);
						// The opt-in submit button starts disabled; the checkbox listener below
						// enables it.
						if (currentView == this.mOptInSubmit) {
							mOptInSubmit.setEnabled(false);
						}
					}
				}
				else if (currentView == mOptInCheckBox) {
					currentView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							if (DebugLog.isInDebugMode()) {
								DebugLog.v("+++", "onClick()", view, "---");
							}
							// Flips the checkbox itself, then makes the submit button's enabled
							// state match the new checked state.
							currentView.setToggled(!currentView.isToggled());
							if (mOptInSubmit != null)
								mOptInSubmit.setEnabled(currentView.isToggled());
						}
					});
				}
			}
			else {
				// The loop ends at the first child that is not a ComponentInterface, so children
				// after it get no listener.
				break;
			}
		}
	}

	@Override
	public boolean requiredFieldsReady() {
		boolean ready = false;

		if (DebugLog.isInDebugMode()) {
			DebugLog.v("+++", "requiredFieldsReady()", "---");
		}

		int count = this.getChildCount();
		View view;
		// Returns false at the first component that is not ready. Views that are not components
		// are ignored, and a container with no children counts as ready.
		for (int i = 0; i < count; i++) {
			view = getChildAt(i);
			if (view instanceof ComponentInterface) {
				if (!((ComponentInterface) view).dataReady()) {
					return ready;
				}
			}
		}

		ready = true;
		return ready;
	}
}
