/*
 * Tab-bar button made of a label and an indicator icon inflated from a layout, colored from the
 * app config stored in preferences. All setup happens only when the context is a
 * SmartModuleActivity. init loads the config, and initConfig applies the tab bar text and
 * background colors and then builds the views. updateComponentData takes an icon name, resolves it
 * to a drawable resource and shows it. setToggled marks the selection by dimming the icon, not by
 * storing any state.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.SmartModuleActivity;
import com.lormeno.mobileapp.preferences.AppConfigDataPrefs;
import com.lormeno.mobileapp.utilities.AppUtility;
import com.lormeno.mobileapp.utilities.debug.DebugLog;
import com.lormeno.mobileapp.utilities.imagemanager.widget.NetworkImageView;

public class TabComponent extends Component
{
    /* Data */
    protected TextView mTextView;

    public TabComponent(Context context, String dataType)
    {
        super(context, dataType);
    }

    public TabComponent(Context context, String dataType, String mboid, int iWidth, int iHeight)
    {
        super(context, dataType, mboid, iWidth, iHeight);
    }

    public TabComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TabComponent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public TabComponent(Context context, int positionX, int positionY, int width, int height)
    {
        super(context, positionX, positionY, width, height);
    }

    @Override
    protected void init(AttributeSet attrs)
    {
        super.init(attrs);

        // The styled attributes are obtained and recycled without any value being read.
        final TypedArray themedAttributes = mContext.obtainStyledAttributes(attrs, R.styleable.ComponentView);

        if (themedAttributes != null)
        {
            themedAttributes.recycle();
        }
    }

    @Override
    protected void init()
    {
        if (mContext instanceof SmartModuleActivity)
        {
            // Config is read from preferences on every init; for other context types nothing is
            // loaded, colored or built here.
            mAppData = AppConfigDataPrefs.getInstance(mContext).getAppConfigDataFromPrefs();
            initConfig();
        }
    }

    private void initConfig()
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "initConfig()", "---");
        }

        if (mAppData != null)
        {
            // Color.parseColor throws IllegalArgumentException on an unparseable string, so a
            // malformed theme color makes init fail. With no config, the current colors are kept.
            mTextColor = Color.parseColor(mAppData.applicationConfigData.appTheme.tabBarColorText);
            mBackgroundColor = Color.parseColor(mAppData.applicationConfigData.appTheme.tabBarColorBg);
        }

        // The background is applied even when no config was loaded.
        setupBackground(mBackgroundColor);

        if (mTextView == null)
        {
            initializeComponent();
        }
    }

    @Override
    protected void initializeComponent()
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "initializeComponent()", "---");
        }

        if (mContext instanceof SmartModuleActivity)
        {
            final SmartModuleActivity activity = (SmartModuleActivity) mContext;

            // Views are inflated once and added to fill the whole frame; the text color is applied
            // again on every call.
            if (mTextView == null)
            {
                final View view = activity.inflateView(R.layout.smart_app_tab_button_layout);

                mTextView = (TextView) view.findViewById(R.id.textViewTab);
                mImageView = (NetworkImageView) view.findViewById(R.id.imageViewTabIndicator);

                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                addView(view, layoutParams);
            }

            mTextView.setTextColor(mTextColor);
        }

        DebugLog.d(mTextView);
        DebugLog.d(mImageView);
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "updateComponentData()", data, "---");
        }

        // If either view is missing, initialization runs, and it creates both views together.
        if (mTextView == null || mImageView == null)
        {
            initializeComponent();
        }

        if (data instanceof String)
        {
            final String iconName = (String) data;
            final int iconResInt = AppUtility.getDrawableFromProject(mContext, iconName);
            mImageView.setImageResource(iconResInt);
            // A new icon starts unselected, at full opacity.
            setToggled(false);
        }
    }

    @Override
    public void setText(String message)
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "setText()", message, "---");
        }

        // Ignored until the views exist.
        if (mTextView != null)
        {
            mTextView.setText(message);
        }
    }

    @Override
    public void setToggled(boolean selected)
    {
        if (mImageView != null)
        {
            if (selected)
            {
                // The selected tab's icon is drawn at half opacity.
                mImageView.setAlpha(0.5f);
            }
            else
            {
                mImageView.setAlpha(1.0f);
            }
        }
    }
}
