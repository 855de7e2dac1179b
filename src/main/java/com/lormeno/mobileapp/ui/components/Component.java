package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;
import com.lormeno.mobileapp.config_json.ConfigJsonChildData;
import com.lormeno.mobileapp.config_json.ConfigJsonThemeData;
import com.lormeno.mobileapp.config_json.application_config_json.AndroidAppConfigJsonData;
import com.lormeno.mobileapp.global.AppConstants;
import com.lormeno.mobileapp.ui.utilities.WebViewListener;
import com.lormeno.mobileapp.ui.views.ViewConstants;
import com.lormeno.mobileapp.ui.views.ViewUtilities;
import com.lormeno.mobileapp.utilities.ColorUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.lormeno.mobileapp.utilities.imagemanager.widget.NetworkImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is abstract and designed to provide basic components that are shared by all components and thus should
 * be implemented in a single place.
 */
@SuppressWarnings("ConstantConditions")
public abstract class Component extends FrameLayout implements ComponentInterface {
    
    /*-=========================-*
            Instance Data
     *-=========================-*/

    @SuppressWarnings("WeakerAccess")
    protected String mDataType;
    @SuppressWarnings("CanBeFinal")
    protected String mMboid;
    protected int mHasWebControls;
    /** Forces the component width and height to be reapplied when the image view is added. */
    protected boolean bForceHeightWidth;
    protected AndroidAppConfigJsonData mAppData;
    @SuppressWarnings("CanBeFinal")
    private Map<String, String> mMetaData;

    // theme data
    protected ComponentConstants.TextAlignment mTextAlignment = ComponentConstants.TextAlignment.center;
    protected boolean mTextBold;
    protected boolean mTextItalic;
    protected int mTextSize = ComponentConstants.DEFAULT_TEXT_SIZE;
    protected int mTextColor = ComponentConstants.DEFAULT_TEXT_COLOR;
    protected int mContainerHeight;
    protected int mContainerWidth;
    protected int mHeight;
    protected int mWidth;
    protected int mPositionY;
    protected int mPositionX;
    protected String mImageBackgroundSelectedUrl;
    protected String mImageBackgroundUrl;
    protected String mTextColorHex;
    protected int mVerticalPadding;
    protected int mHorizontalPadding;
    protected int mCornerRadius;
    protected int mBackgroundColorSelected = 0;
    protected int mBackgroundColor = 0;
    protected double mThemeHeight;
    protected double mThemePositionY;

    // component content data
    protected String mModuleLink;
    protected boolean mRequired;
    protected String mContentValue;
    protected String mColumnName;

    protected Context mContext;
    protected NetworkImageView mImageView;
    private View.OnClickListener mClickListener;

    // classification translation
    @SuppressWarnings("CanBeFinal")
    private boolean mTranslateClassOptions;
    private TranslateClassificationTask mTranslateTask;
    /** If true the component will be given a fixed size. */
    protected boolean mFixedSize;

    /*-=========================-*
             Constructors
     *-=========================-*/

    /**
     * Default Constructor
     * 
     * @param c Context to store
     * @param x X position.
     * @param y Y position.
     * @param width Width.
     * @param height Height.
     */
    public Component(Context c, int x, int y, int width, int height) {
        super(c);
        mContext = c;
        mPositionX = x;
        mPositionY = y;
        mWidth = width;
        mHeight = height;
        init();
    }

    /**
     * Additional constructor used when inflating via XML layouts.
     * 
     * <p>You must use attributes in your XML declaration</p>
     * <p>Example</p>
     * <pre>
     * &lt;com.lormeno.mobileapp.ui.components.TextLabelLayoutComponent
     * android:id="@+id/mytextView"
     * style="@style/List_Text_Label"&gt;&lt;/com.lormeno.mobileapp.ui.components.TextLabelLayoutComponent&gt;
     * </pre>
     * 
     * @param c Context to store
     * @param a AttributeSet
     */
    public Component(Context c, AttributeSet a) {
        super(c, a);
        mContext = c;
        // Attributes are parsed before the subclass hook, so init() sees the styled values.
        // initializeComponent() and setText() run inside the superclass constructor, before any
        // subclass field initializers, so overrides must not rely on those fields yet.
        init(a);
        init();
    }

    /**
     * Additional constructor used when inflating via XML layouts. Defines style in XML file.
     * 
     * <p>You must use attributes in your XML declaration</p>
     * <p>Example</p>
     * <pre>
     * &lt;com.lormeno.mobileapp.ui.components.TextLabelLayoutComponent
     * android:id="@+id/mytextView"
     * style="@style/List_Text_Label"&gt;&lt;/com.lormeno.mobileapp.ui.components.TextLabelLayoutComponent&gt;
     * </pre>
     * 
     * @param c Context to store
     * @param a AttributeSet
     * @param defStyle Style resource ID
     */
    public Component(Context c, AttributeSet a, int defStyle) {
        super(c, a, defStyle);
        mContext = c;
        init(a);
        // Same order as the two-argument XML constructor: styled attributes first, then the
        // subclass hook.
        init();
    }

    /**
     * Used to create components that we do not get data from a JSon Config.
     * 
     * @param c Context to store
     * @param dataType String data type.
     */
    public Component(Context c, String dataType) {
        super(c);
        mContext = c;
        mDataType = dataType;
        init();
    }

    /**
     * Additional constructor used when the MBOID and DataType are known.
     * 
     * @param c Activity context reference.
     * @param dataType String data type.
     * @param mboid String mboid.
     * @param width int width of container.
     * @param height int height of container.
     */
    public Component(Context c, String dataType, String mboid, int width, int height) {
        super(c);
        mContext = c;
        mMboid = mboid;
        mContainerWidth = width;
        mContainerHeight = height;
        mDataType = dataType;
        init();
    }

    /**
     * Hook for subclass initialization, called at the end of every constructor.
     */
    protected void init() {}

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setOnClickListener()", listener, "---");
        // keep the listener so it can be restored after being removed
        mClickListener = listener;
        super.setOnClickListener(listener);
    }

    /**
     * Reset the on click listener to the saved one.
     */
    protected void resetOnClickListener() {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "resetOnClickListener()", mClickListener, "---");
        // Re-applies whatever listener was last passed to setOnClickListener, including null.
        super.setOnClickListener(mClickListener);
    }

    /**
     * Remove the on click listener while keeping the saved one.
     */
    protected void removeOnClickListener() {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "removeOnClickListener()", mClickListener, "---");
        // Calls super directly so mClickListener is kept for resetOnClickListener.
        super.setOnClickListener(null);
    }

    @Override
    public boolean isFixedSize() {
        return mFixedSize;
    }

    @Override
    public void setButtonSelected(boolean isSelected) {
        // subclasses override as needed
    }

    /**
     * Initialize from attributeset. Includes initializing component as well.
     * 
     * @param a Attributeset to parse.
     */
    protected void init(AttributeSet a) {
        // initialize attributes
        TypedArray ta = mContext.obtainStyledAttributes(a, R.styleable.ComponentView);
        if (ta != null) {
            // The XML corner radius is scaled against this height, while the paddings are read as
            // dimensions already in pixels.
            int verticalDPI = AppConstants.USABLE_HEIGHT;
            // use a fixed height in edit mode
            if (isInEditMode()) {
                verticalDPI = ViewConstants.DEFAULT_SCREEN_HEIGHT;
            }
            mCornerRadius =
                    ViewUtilities.adjustPxByRatio(ta.getInteger(R.styleable.ComponentView_cornerRadius, 0),
                            verticalDPI);
            mHorizontalPadding = ta.getDimensionPixelSize(R.styleable.ComponentView_horizontalPadding, 0);
            mVerticalPadding = ta.getDimensionPixelSize(R.styleable.ComponentView_verticalPadding, 0);
            // A missing colorBg gives 0, which setupBackground treats as "no rounded shape" and
            // applies as a transparent color.
            mBackgroundColor = ta.getColor(R.styleable.ComponentView_colorBg, 0);
            mTextColor = ta.getColor(R.styleable.ComponentView_textColor, Color.BLACK);
            mTextSize = ta.getDimensionPixelSize(R.styleable.ComponentView_textSize, ComponentConstants.DEFAULT_TEXT_SIZE);
            mTextAlignment =
                    ComponentUtilities.parseTextAlignment(ta.getInteger(R.styleable.ComponentView_alignText, 0));
            mImageBackgroundUrl = ta.getString(R.styleable.ComponentView_imageBg);

            // Runs before the background, image and text are applied, so any views a subclass
            // builds here already exist when setText below is called.
            initializeComponent();

            // set background color
            setupBackground(mBackgroundColor);

            // The image child is only added when the imageBg attribute is present.
            if (mImageBackgroundUrl != null) setupImage(mImageBackgroundUrl);

            // set the text content
            String contentValue = ta.getString(R.styleable.ComponentView_contentValue);
            // contentValue is null when the attribute is absent and is passed to setText as is.
            setText(contentValue);

            // Only reached when ta is non-null; the TypedArray must be recycled once all
            // attributes are read.
            ta.recycle();
        }
    }

    @Override
    public void setTheme(Object themeData) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setTheme()", themeData, "---");
        // access theme object
        if (themeData instanceof ConfigJsonThemeData) {
            ConfigJsonThemeData theme = (ConfigJsonThemeData) themeData;
            // Theme width is a fraction of the container, e.g. 0.5 of 720 gives 360; the cast
            // truncates.
            int componentWidth = (int) (theme.width * mContainerWidth);
            setComponentWidth(componentWidth);
            // use the aspect ratio when given, otherwise the relative height
            if (theme.widthOverHeight > 0) {
                // A positive aspect ratio wins over the theme height, e.g. width 360 with
                // widthOverHeight 1.5 gives 240. Zero or negative falls back to the relative
                // height.
                int componentHeight = (int) (componentWidth / theme.widthOverHeight);
                setComponentHeight(componentHeight);
            } else {
                // Relative height, e.g. 0.25 of a 1280 container gives 320.
                int componentHeight = (int) (theme.height * mContainerHeight);
                setComponentHeight(componentHeight);
            }

            // background color
            mBackgroundColor = ColorUtils.parseMCDColor(theme.colorBg);
            if (this instanceof ImageButtonComponent) {
                // clear background because the image will be in the background
                mBackgroundColor = 0;
            }
            // selected background color
            mBackgroundColorSelected = ColorUtils.parseMCDColor(theme.colorBgSelected);

            // 1 means web controls are present
            mHasWebControls = theme.hasWebControls;
            // horizontal padding
            mHorizontalPadding = ViewUtilities.adjustPxByRatio(theme.paddingX);
            // vertical padding
            mVerticalPadding = ViewUtilities.adjustPxByRatio(theme.paddingY);
            // corner radius
            mCornerRadius = ViewUtilities.adjustPxByRatio((int) theme.cornerRadius);
            // background image
            mImageBackgroundUrl = theme.imageBg;
            // handle case where background image is empty but there is a button image
            if (TextUtils.isEmpty(mImageBackgroundUrl)) {
                // The button image is used only when imageBg is null or empty.
                mImageBackgroundUrl = theme.imageBgButton;
            }
            // selected image background
            mImageBackgroundSelectedUrl = theme.imageBgSelected;
            // text color
            mTextColorHex = theme.colorText;
            mTextColor = ColorUtils.parseMCDTextColor(mTextColorHex, mTextColor);
            // text size
            mTextSize =
                    ViewUtilities.pixelsToSp(mContext, ViewUtilities.adjustTextPxByRatio(theme.textSize));
            // text alignment
            mTextAlignment = ComponentUtilities.parseTextAlignment(theme.textAlignH);
            // text bold
            mTextBold = theme.boldFont;
            // text italic
            mTextItalic = theme.italicFont;
            // fixed size
            mFixedSize = theme.htmlFixedSize;
            // theme position
            mThemePositionY = theme.positionY;
            // get theme height
            mThemeHeight = theme.height;

            // Reads mWidth and mHeight, so it must follow the size setters above. setupBackground
            // is called again after this because it reads the mCornerRadius just taken from the
            // theme.
            setupLayoutParams(theme.positionX, theme.positionY);
            // reset background in case it changed
            setupBackground(mBackgroundColor);
        }

        // set background image
        if (mImageBackgroundUrl != null) setupImage(mImageBackgroundUrl);

        // Runs on every setTheme call, even when themeData is not ConfigJsonThemeData, so
        // implementations must tolerate being initialized more than once.
        initializeComponent();
    }

    /**
     * Used by button Components to tell whether the button has web controls.
     *
     * @return boolean hasWebControls True if button has controls.
     */
    @Override
    public boolean getWebControls() {
        // Any value other than 1, including the default 0, means no web controls.
        return mHasWebControls == 1;
    }

    @Override
    public void setData(Object o) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setData()", o, "---");
        // access db object
        if (o instanceof String || o instanceof ConfigJsonBaseData || o instanceof ConfigJsonChildData) {
            // access data
            if (o instanceof ConfigJsonBaseData) {
                // Required flag and column name come only from ConfigJsonBaseData.
                // ConfigJsonChildData goes straight to updateComponentData, and other types are
                // ignored entirely.
                mRequired = ((ConfigJsonBaseData) o).mIsRequired;
                if (DebugLog.isInDebugMode()) DebugLog.d("mRequired", mRequired);
                mColumnName = ((ConfigJsonBaseData) o).mColName;
            } else if (o instanceof String) {
                // Stored content is what getData returns.
                mContentValue = (String) o;
            }

            // update component
            updateComponentData(o);
        }
    }

    @Override
    public void setMetaData(String key, String value) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setMetaData()", key, value, "---");
        // set up lazily
        if (mMetaData == null) mMetaData = new HashMap<String, String>();
        // The map exists only after the first put, so getMetaData returns null for every key until
        // then.
        mMetaData.put(key, value);
    }

    @Override
    public String getMetaData(String key) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "getMetaData()", key);
        String value = null;
        if (mMetaData != null) {
            // Null both for a missing key and for a key stored with a null value.
            value = mMetaData.get(key);
        }
        if (DebugLog.isInDebugMode()) DebugLog.v("---", value);
        return value;
    }

    @Override
    public String getDataType() {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "getDataType()", mDataType, "---");
        return mDataType;
    }

    @Override
    public View getView() {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "getView()", this, "---");
        return this;
    }

    /**
     * Update the component data - each subclass defines different requirements.
     */
    protected abstract void updateComponentData(Object data);

    /**
     * Initialize the component.
     */
    protected abstract void initializeComponent();

    /*
     * NetworkImageComponent BEGIN
     */
    @Override
    public void setImageUri(String uri) {
        mImageBackgroundUrl = uri;
        // The uri is stored even when null; setupImage ignores null, so an existing image stays
        // shown.
        setupImage(mImageBackgroundUrl);
    }

    @Override
    public String getImageUri() {
        return mImageBackgroundUrl;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap leaves the current image unchanged.
        setupImage(bitmap, false);
    }

    /*
     * NetworkImageComponent END
     */

    /**
     * The set method to change the text. This is a blank implementation - override in subclasses as needed.
     * 
     * @param text New text to set.
     */
    @Override
    public void setText(String text) {
        // nothing to do here
    }

    @Override
    public String getText() {
        // Because the base returns "", dataReady is false for a required component unless the
        // subclass overrides getText.
        return "";
    }
    
    @Override
    public void setToggled(boolean isOn) {
        // subclasses override as needed
    }

    @Override
    public void setToggled(int value) {
        // Only 1 counts as on; every other value means off.
        setToggled(value == 1);
    }

    @Override
    public boolean isToggled() {
        return false;
    }

    @Override
    public void setComponentWidth(int width) {
        mWidth = width;
    }

    @Override
    public void setComponentHeight(int height) {
        mHeight = height;
    }

    @Override
    public int getComponentWidth() {
        return mWidth;
    }

    @Override
    public int getComponentHeight() {
        return mHeight;
    }

    @Override
    public int getPositionX() {
        return mPositionX;
    }

    @Override
    public double getThemePositionY() {
        return mThemePositionY;
    }

    @Override
    public int getPositionY() {
        return mPositionY;
    }

    /**
     * Cleanup views.
     */
    @Override
    public void clear() {
        // nothing to do here
    }

    /**
     * Assign to current component the resource id of some Android resource Drawable image. Method should be overridden
     * in component classes, which have some type of icon (NetworkImageView).
     * 
     * @param resourceId an int id of some Drawable type Android resource.
     */
    @Override
    public void setIconResource(int resourceId) {
        // nothing to do here
    }

    @Override
    public boolean dataReady() {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "dataReady()");
        boolean isDataReady = true;
        // Non-required components are always ready; required ones need non-empty text from
        // getText.
        if (mRequired && TextUtils.isEmpty(getText())) {
            isDataReady = false;
        }
        if (DebugLog.isInDebugMode()) DebugLog.v("---", isDataReady, "mRequired = " + mRequired);
        return isDataReady;
    }

    @Override
    public String getPlaceholderText() {
        return "";
    }

    @Override
    public String getColumnName() {
        // Callers get "" rather than null when no column name was set.
        if (mColumnName == null) return "";
        return mColumnName;
    }

    @Override
    public String getData() {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "getData()", mContentValue, "---");
        // Same null-to-empty rule as getColumnName.
        if (mContentValue == null) return "";
        return mContentValue;
    }

    @Override
    public String toString() {
        return "Component{"
                + "mDataType='"
                + mDataType
                + '\''
                + ", mMboid='"
                + mMboid
                + '\''
                + ", mHasWebControls="
                + mHasWebControls
                + ", mMetaData="
                + mMetaData
                + ", mTextAlignment="
                + mTextAlignment
                + ", mTextBold="
                + mTextBold
                + ", mTextItalic="
                + mTextItalic
                + ", mTextSize="
                + mTextSize
                + ", mTextColor="
                + mTextColor
                + ", mContainerHeight="
                + mContainerHeight
                + ", mContainerWidth="
                + mContainerWidth
                + ", mHeight="
                + mHeight
                + ", mWidth="
                + mWidth
                + ", mPositionY="
                + mPositionY
                + ", mPositionX="
                + mPositionX
                + ", mImageBackgroundSelectedUrl='"
                + mImageBackgroundSelectedUrl
                + '\''
                + ", mImageBackgroundUrl='"
                + mImageBackgroundUrl
                + '\''
                + ", mVerticalPadding="
                + mVerticalPadding
                + ", mHorizontalPadding="
                + mHorizontalPadding
                + ", mCornerRadius="
                + mCornerRadius
                + ", mBackgroundColorSelected="
                + mBackgroundColorSelected
                + ", mBackgroundColor="
                + mBackgroundColor
                + ", mModuleLink='"
                + mModuleLink
                + '\''
                + ", mRequired="
                + mRequired
                + ", mContentValue='"
                + mContentValue
                + '\''
                + ", mColumnName='"
                + mColumnName
                + '\''
                + ", mContext="
                + mContext
                + '}';
    }

    @Override
    public void setTag(Object tag) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setTag()", tag, "---");
        super.setTag(tag);
    }

    @Override
    public Object getTag() {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "getTag()");
        Object tag = super.getTag();
        if (DebugLog.isInDebugMode()) DebugLog.v("---", tag);
        return tag;
    }

    /**
     * Set if component is enabled or disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // nothing to do here
    }

    @Override
    public boolean isEnabled() {
        // default
        return true;
    }

    /**
     * Set the webview listener attribute for current component.
     * 
     * @param listener
     */
    @Override
    public void setWebViewListener(WebViewListener listener) {
        // nothing to do here
    }

    /**
     * Update component display with default bitmap scaling.
     * 
     * @param url
     *          String url for a web resource
     */
    protected void setupImage(String url) {
        setupImage(url, false);
    }

    /**
     * Helper method to display a image by using NetworkImageView.
     * 
     * @param url
     *          String url to a web resource that represent an image.
     * @param wrapContent
     *          Flag indicates if the displayed image should have wrapped content dimensions or not.
     */
    @SuppressWarnings({
        "JavadocReference"
    })
    protected void setupImage(String url, boolean wrapContent) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setupImage(url, wrapContent)", url, wrapContent, "mCornerRadius = " + mCornerRadius, "---" );
        // A null url does nothing. An empty url still creates the image view if needed, then
        // clears it.
        if (url != null) {
            // set image in frame component
            if (mImageView == null) {
                // add image to frame component
                mImageView = new NetworkImageView(mContext);

                // wrapContent only matters when the image view is first created; later calls keep
                // the first layout whatever is passed.
                int wrapSetting = wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : ViewGroup.LayoutParams.MATCH_PARENT;
                FrameLayout.LayoutParams layout =
                        new FrameLayout.LayoutParams(wrapSetting, wrapSetting);
                layout.gravity = Gravity.CENTER;
                // Re-runs the size setters so subclass overrides reapply the stored size before
                // the image is attached.
                if(bForceHeightWidth) {
                    setComponentWidth(getComponentWidth());
                    setComponentHeight(getComponentHeight());
                }
                // Added without an index, so this image sits above existing children, unlike the
                // resource and bitmap overloads, which insert at index 0 behind them.
                addView(mImageView, layout);
            }

            // set image and return
            if (url.isEmpty()) {
                // Clears the drawable but leaves the view's visibility as it was.
                mImageView.setImageDrawable(null);
            } else {
                mImageView.setVisibility(View.VISIBLE);

                // The layout preview cannot load network images, so the bundled icon is shown
                // instead.
                if (isInEditMode()) {
                    if (mCornerRadius > 0) {
                        Bitmap bitmap =
                        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
                        mImageView.loadImage(bitmap, mCornerRadius);
                    } else {
                        mImageView.setBackgroundResource(R.drawable.icon);
                    }
                } else {
                    mImageView.loadImage(url, mCornerRadius);
                }

                // Every non-empty url resets the subclass stretch setting to centered.
                setStretchImage(false);
            }
        }
    }

    /**
     * Update component background; a rounded shape is used when there is a color and a corner radius.
     * 
     * @param color
     *          int color value.
     */
    protected void setupBackground(int color) {
        // use a rounded shape if a color and corner radius are set
        if (color != 0 && mCornerRadius > 0) {
            setBackgroundDrawable(ComponentUtilities.getColoredShapeDrawable(color, mCornerRadius));
        } else {
            // The drawable is cleared first so a previous rounded shape does not remain; a color
            // of 0 makes the background transparent.
            setBackgroundDrawable(null);
            setBackgroundColor(color);
        }
    }

    /**
     * Set the foreground image using a resource identifier.
     * 
     * @param backgroundId
     *          int - resource identifier
     * @param wrapContent
     *          boolean - used to define the size of the container view. True wrap content, otherwise fit parent.
     * @param stretchFgImage
     *          boolean - If true will resize the background image to fit the button size. Otherwise the image will be
     *          centered.
     */
    @SuppressWarnings("JavadocReference")
    protected void setupImage(int backgroundId, boolean wrapContent, boolean stretchFgImage) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setupImage()", backgroundId, wrapContent, stretchFgImage, "---");
        // Resource ids of zero or below are ignored.
        if (backgroundId > 0) {
            if (mImageView == null) {
                // add image to frame component
                mImageView = new NetworkImageView(mContext);

                int wrapSetting = wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : ViewGroup.LayoutParams.MATCH_PARENT;
                FrameLayout.LayoutParams layout =
                        new FrameLayout.LayoutParams(wrapSetting, wrapSetting);
                layout.gravity = Gravity.CENTER;
                // Index 0 keeps the image behind any child views already in the frame.
                addView(mImageView, 0, layout);
            }

            // set image
            if (stretchFgImage) {
                // image is streched to fill the entire component
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // image is centered and not resized
                mImageView.setScaleType(ImageView.ScaleType.CENTER);
            }
            mImageView.setImageResource(backgroundId);
        }
    }

    /**
     * Update background with a bitmap.
     * 
     * @param bitmap
     *          Bitmap to display; ignored if null.
     * @param wrapContent
     *          boolean - used to define the size of the container view. True wrap content, otherwise fit parent.
     */
    @SuppressWarnings("JavadocReference")
    protected void setupImage(Bitmap bitmap, boolean wrapContent) {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setupImage()", bitmap, wrapContent, "---");
        if (bitmap != null) {
            if (mImageView == null) {
                // add image to frame component
                mImageView = new NetworkImageView(mContext);

                int wrapSetting = wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : ViewGroup.LayoutParams.MATCH_PARENT;
                FrameLayout.LayoutParams layout =
                        new FrameLayout.LayoutParams(wrapSetting, wrapSetting);
                layout.gravity = Gravity.CENTER;
                addView(mImageView, 0, layout);

                // FIT_XY is set only when the view is created here; a reused view keeps whatever
                // scale type it already had.
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // set image bitmap
                mImageView.setImageBitmap(bitmap);
            } else {
                // set image bitmap
                mImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Subclasses with a stretchable image should override this method.
     * 
     * @param stretchBackground
     *          If true stretch the background. Otherwise set center for image scale type.
     */
    protected void setStretchImage(boolean stretchBackground) {
        // sub class should override
    }

    /**
     * Setup the layout parameter for the current component object.
     * 
     * @param x
     *          double for x coordinate position
     * @param y
     *          double for y coordinate position
     */
    protected void setupLayoutParams(double x, double y) {
        // The position is applied as left and top margins relative to the container, e.g. x 0.1 of
        // 720 gives a left margin of 72. Right and bottom margins are always 0.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mWidth, mHeight);
        int left = (int) (mContainerWidth * x);
        int top = (int) (mContainerHeight * y);
        layoutParams.setMargins(left, top, 0, 0);
        setLayoutParams(layoutParams);
    }

    @Override
    public void setTranslateClassOptions(boolean translate) {
        mTranslateClassOptions = translate;
    }

    protected void translateDataFormat(String response) {
        DebugLog.method(DebugLog.START_END_METHOD, response);
        // Without translation the text is set synchronously on the calling thread.
        if (!mTranslateClassOptions) {
            setText(response);
        } else {
            // cancel translation if it's running
            if (mTranslateTask != null) {
                // A cancelled AsyncTask does not call onPostExecute, so an older translation
                // cannot overwrite a newer one.
                mTranslateTask.cancel(true);
            }
            mTranslateTask = new TranslateClassificationTask();
            // Translation runs off the UI thread; setText happens later in onPostExecute.
            mTranslateTask.execute(response);
        }
    }

    @Override
    public String getModuleLink() {
        return mModuleLink;
    }

    protected void setTypeFace(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (mTextBold && mTextItalic) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
            } else if (mTextBold) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
            } else if (mTextItalic) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
            }
        }
    }

    /*-=========================-*
             Helper Classes
     *-=========================-*/

    /**
     * Translates classification values for display in the background.
     */
    private class TranslateClassificationTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            if (DebugLog.isInDebugMode()) DebugLog.v("+++", "doInBackground()", params, "---");
            // Runs on a background thread and only uses the first parameter; translateDataFormat
            // always passes exactly one.
            return ComponentUtilities.translateClassifications(mContext, mMboid, params[0]);
        }

        @Override
        protected void onPostExecute(String translationString) {
            // Runs on the UI thread, so setText may touch views here.
            setText(translationString);
        }

    }

}
