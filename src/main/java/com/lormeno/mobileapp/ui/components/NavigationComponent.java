/*
 * Renders one navigation-menu entry as an icon plus a label, inflated from a layout, whose icon
 * and text switch between a normal and a selected variant. Theme data supplies the two icon URLs
 * through setTheme, and config data supplies the two texts and the use-icon flag through
 * updateComponentData. setToggled then picks which pair to show. initializeComponent must run
 * before setToggled or updateComponentData, because those methods use the image and text views
 * without null checks. A drawable resource set through setIconResource is the fallback icon when
 * no URL icon gets loaded.
 */
package com.lormeno.mobileapp.ui.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;
import com.lormeno.mobileapp.config_json.ConfigJsonThemeData;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.lormeno.mobileapp.utilities.imagemanager.widget.NetworkImageView;

@SuppressWarnings({"RefusedBequest", "ConstantConditions"})
public class NavigationComponent extends ToggleComponent
{
    /* Constants */
    public static final double DIMENSION_MULTIPLIER = 1.3;

    /* Data */
    private RelativeLayout mRelativeLayout;
    // Drawable resource id for the fallback icon; a value of 0 or less turns the fallback off in
    // setToggled.
    protected int mIconResource;

    /* Icon Data */
    protected String mImageIcon;
    protected String mImageIconSelected;
    // Copied from config in updateComponentData; when false, setToggled hides the image view in
    // both states.
    protected boolean mUseIcon;

    public NavigationComponent(Context context, String dataType)
    {
        super(context, dataType);
    }

    public NavigationComponent(Context context, String dataType, String mboid, int width, int height)
    {
        super(context, dataType, mboid, width, height);
    }

    public NavigationComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NavigationComponent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init()
    {
    }

    @Override
    protected void initializeComponent()
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "initializeComponent()", "---");
        }

        // The row layout is inflated only once, and only when the context is an Activity, because
        // the layout inflater is taken from that Activity.
        if (mRelativeLayout == null && mContext instanceof Activity)
        {
            final Activity activity = (Activity) mContext;
            mRelativeLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.navigation_menu_item, null);

            if (mRelativeLayout != null)
            {
                addView(mRelativeLayout);
            }
        }

        if (mRelativeLayout != null)
        {
            // Views are looked up once. The equal min and max sizes pin the icon to a square of
            // mHeight * DIMENSION_MULTIPLIER, and the drawable stays cleared until setToggled
            // loads one.
            if (mImageView == null)
            {
                mImageView = (NetworkImageView) mRelativeLayout.findViewById(R.id.imageView);
                mImageView.setMinimumWidth((int) (mHeight * DIMENSION_MULTIPLIER));
                mImageView.setMinimumHeight((int) (mHeight * DIMENSION_MULTIPLIER));
                mImageView.setMaxWidth((int) (mHeight * DIMENSION_MULTIPLIER));
                mImageView.setMaxHeight((int) (mHeight * DIMENSION_MULTIPLIER));
                mImageView.setImageDrawable(null);
            }

            if (mTextView == null)
            {
                mTextView = (TextView) mRelativeLayout.findViewById(R.id.textView);
                mTextView.setText("");
            }
        }
        mTextView.setTextColor(mTextColor);
    }

    @Override
    public void setTheme(Object data)
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "setTheme()", data, "---");
        }

        if (data instanceof ConfigJsonThemeData)
        {
            final ConfigJsonThemeData themeData = (ConfigJsonThemeData) data;

            // The icon URLs are stored before super.setTheme runs, and they only appear on screen
            // at the next setToggled call.
            mImageIconSelected = themeData.imageIconSelected;
            mImageIcon = themeData.imageIcon;
        }

        super.setTheme(data);
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "updateComponentData()", data, "---");
        }

        // The parent's update runs first. Then the use-icon flag and both texts are copied, and
        // the label is reset to the unselected text whatever the current toggle state is.
        super.updateComponentData(data);

        if (data instanceof ConfigJsonBaseData)
        {
            final ConfigJsonBaseData buttonData = (ConfigJsonBaseData) data;
            mUseIcon = buttonData.mUseIcon;
            mDisplayTextSelected = buttonData.mDisplayTextSelected;
            mDisplayText = buttonData.mDisplayText;
            mTextView.setText(mDisplayText);
        }
    }

    // Left empty, so the positions passed in are never turned into layout params for this
    // component.
    @Override
    protected void setupLayoutParams(double positionX, double positionY)
    {
    }

    @Override
    public void setToggled(boolean selected)
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "setToggled()", selected, "---");
        }

        mToggled = selected;

        // Stays true unless a URL icon is loaded below; that is what lets the resource fallback at
        // the end take over.
        boolean hideIcon = true;

        if (mToggled)
        {
            if (mUseIcon)
            {
                if (!TextUtils.isEmpty(mImageIconSelected))
                {
                    hideIcon = false;
                    mImageView.setVisibility(View.VISIBLE);
                    // Only the selected icon is capped at mHeight, tighter than the 1.3-times cap
                    // set at initialization. The unselected branch does not restore the earlier
                    // cap.
                    mImageView.setMaxHeight(mHeight);
                    mImageView.loadImage(mImageIconSelected);
                }
                else
                {
                    mImageView.setVisibility(View.GONE);
                }
            }
            else
            {
                mImageView.setVisibility(View.GONE);
            }

            // An empty selected text leaves the label that is currently shown.
            if (!TextUtils.isEmpty(mDisplayTextSelected))
            {
                mTextView.setText(mDisplayTextSelected);
            }
        }
        else
        {
            if (mUseIcon)
            {
                if (!TextUtils.isEmpty(mImageIcon))
                {
                    hideIcon = false;
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.loadImage(mImageIcon);
                }
                else
                {
                    mImageView.setVisibility(View.GONE);
                }
            }
            else
            {
                mImageView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mDisplayText))
            {
                mTextView.setText(mDisplayText);
            }
        }

        // Example: use-icon is on, the item is selected, mImageIconSelected is empty and
        // mIconResource is set. The image was hidden above, and here it is shown again with the
        // local drawable.
        if (mUseIcon && (mIconResource > 0) && hideIcon)
        {
            mImageView.setVisibility(View.VISIBLE);
            final Drawable drawable = mContext.getResources().getDrawable(mIconResource);
            mImageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setIconResource(int iconResource)
    {
        // Takes effect only at the next setToggled call.
        mIconResource = iconResource;
    }
}
