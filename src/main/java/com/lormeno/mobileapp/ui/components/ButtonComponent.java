/*
 * A text component that behaves as a button, with a full-size transparent overlay view kept on top
 * of its children. While a touch or hover is in progress it tints its background, and when
 * selected it swaps its background and text colours. Enabling or disabling it stores its own
 * enabled flag, adds or removes the touch and click listeners, and changes how it looks. Disabled
 * buttons of the btn_optin_submit type fade, while all other disabled buttons get grey painted on
 * the overlay. Text comes straight from String data or from config data, with the placeholder used
 * when the display text is empty.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class ButtonComponent extends TextComponent
{
    /**
     * ARGB colour painted on the overlay of a disabled non-optin button; the 0x5A alpha byte is 90
     * of 255, so about 35% opaque.
     */
    public static final int		BUTTON_DISABLED_COLOR	= 0x5AABABAB;
    /**
     * Passed to ComponentUtilities.changeColor to derive the pressed tint from mBackgroundColor
     * when no selected colour is set.
     */
    public static final double	FRACTION				= .25d;

    protected View	mOverlayView;
    /**
     * Backs isEnabled, because the setEnabled override never calls super and View's own enabled
     * state is left untouched.
     */
    protected boolean		mEnabled = true;

    public ButtonComponent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ButtonComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ButtonComponent(Context context, int positionX, int positionY, int desiredWidth, int desiredHeight)
    {
        super(context, positionX, positionY, desiredWidth, desiredHeight);
    }

    public ButtonComponent(Context context, String dataType)
    {
        super(context, dataType);
    }

    public ButtonComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    @Override
    protected void initializeComponent()
    {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "initializeComponent()", "---");
        super.initializeComponent();
        // The null check lets initializeComponent run more than once (updateComponentData calls it
        // when mTextView is null) while creating and adding the overlay only once.
        if (mOverlayView == null)
        {
            mOverlayView = new View(mContext);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mOverlayView, lp);
            // Keeps the overlay drawn above the text and image children, otherwise the disabled
            // grey would sit underneath them.
            bringChildToFront(mOverlayView);
        }
        // Padding is reapplied on every call, so changed padding fields reach the overlay even
        // when it already exists.
        mOverlayView.setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding);
        // Each initialization restarts from the enabled, transparent look.
        resetButtonOverlay();
    }

    @Override
    protected void init()
    {
        bForceHeightWidth = true;
        // ClassesMenuButtonComponent overrides init without calling super, so buttons of that type
        // get neither the forced size nor this touch listener.
        setupOnTouchListener(true);
    }

    @Override
    public void clear()
    {
    }

    private void resetButtonOverlay()
    {
        mOverlayView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    private void setupOnTouchListener(boolean enable)
    {
        if (enable)
        {
            setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    int action = event.getAction();
                    // Down, move and hover events show the pressed background, using the selected
                    // colour if it is non-zero and otherwise the base colour shifted by FRACTION.
                    // Every other action, such as ACTION_UP or ACTION_CANCEL, restores
                    // mBackgroundColor. getAction keeps the pointer index bits, so
                    // secondary-pointer events also reach the default branch.
                    switch (action)
                    {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_HOVER_MOVE:
                        case MotionEvent.ACTION_HOVER_ENTER:
                        case MotionEvent.ACTION_HOVER_EXIT:
                            if (mBackgroundColorSelected != 0 && mBackgroundColorSelected != 0) setupBackground(mBackgroundColorSelected);
                            else setupBackground(ComponentUtilities.changeColor(mBackgroundColor, FRACTION, false));
                            break;
                        default:
                            setupBackground(mBackgroundColor);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so click handling and normal
                    // view touch processing still run.
                    return false;
                }
            });
        }
        else
        {
            setOnTouchListener(null);
        }
    }

    @Override
    protected void setTextGravity()
    {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setTextGravity()", "---");
        if (mTextView != null) mTextView.setGravity(ComponentUtilities.convertTextAlignment(mTextAlignment, true));
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "updateComponentData()", data, "---");

        if (mTextView == null) initializeComponent();
        String s = "";

        // String data goes through setText and config data is written straight to the text view.
        // Any other type, including null, sets the text to the empty string.
        if (data instanceof String)
        {
            s = (String) data;
            setText(s);
        }
        else
        {
            if (data instanceof ConfigJsonBaseData) s = getTextFromConfig((ConfigJsonBaseData) data);

            mTextView.setText(s);
        }
    }

    /**
     * Returns the display text, or the placeholder if the display text is null or empty.
     * mContentValue changes only in the first case, so a placeholder never becomes the content
     * value: with display "" and placeholder "Name", it returns "Name" and keeps the old
     * mContentValue.
     */
    protected String getTextFromConfig(ConfigJsonBaseData baseData)
    {
        String t = baseData.mDisplayText;
        if (TextUtils.isEmpty(t))
        {
            t = baseData.mPlaceholderText;
        }
        else
        {
            mContentValue = baseData.mDisplayText;
        }
        return t;
    }

    @Override
    protected void setStretchImage(boolean stretch)
    {
        // The image is always stretched, whatever value is passed.
        ComponentUtilities.stretchImage(mImageView, true);
    }

    @Override
    protected String getDisplayTextFromData(ConfigJsonBaseData configJsonData)
    {
        String s = super.getDisplayTextFromData(configJsonData);
        // Falls back to the label when the superclass gives null or "".
        if (TextUtils.isEmpty(s)) s = configJsonData.mLabel;
        return s;
    }

    @Override
    public void setComponentWidth(int desiredWidth)
    {
        super.setComponentWidth(desiredWidth);
        // The image view's minimum width follows the component width; it is skipped when no image
        // view exists yet.
        if (mImageView != null)
        {
            mImageView.setMinimumWidth(desiredWidth);
        }
    }

    @Override
    public void setComponentHeight(int desiredHeight)
    {
        super.setComponentHeight(desiredHeight);
        if (mImageView != null)
        {
            mImageView.setMinimumHeight(desiredHeight);
        }
    }

    @Override
    public void setButtonSelected(boolean enable)
    {
        if (enable)
        {
            setupBackground(mBackgroundColorSelected);
            mTextView.setTextColor(mTextSelectedColor);
        }
        else
        {
            setupBackground(mBackgroundColor);
            mTextView.setTextColor(mTextColor);
        }
        // Updates the view's selected state as well as the colours, so selector drawables and
        // accessibility see it.
        setSelected(enable);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setEnabled()", enabled, "---");

        // The flag, touch listener, look and click listener are updated together, so a disabled
        // button neither tints on touch nor takes clicks.
        mEnabled = enabled;
        setupOnTouchListener(enabled);
        setActive(enabled);

        if (enabled)
        {
            resetOnClickListener();
        }
        else
        {
            removeOnClickListener();
        }
    }

    @Override
    public boolean isEnabled()
    {
        return mEnabled;
    }

    // inactive optin_submit buttons fade to 25% alpha
    // all other buttons get a translucent grey overlay on top
    private void setActive(boolean active)
    {
        if (active)
        {
            // The data type is compared case-insensitively with the enum constant's name. The
            // alpha is set on the component and again on the image and text views when they exist.
            if (ComponentConstants.ComponentType.btn_optin_submit.name().equalsIgnoreCase(mDataType))
            {
                setAlpha(1f);
                if (mImageView != null)
                {
                    mImageView.setAlpha(1f);
                }
                if (mTextView != null)
                {
                    mTextView.setAlpha(1f);
                }
            }
            else
            {
                resetButtonOverlay();
            }
        }
        else
        {
            if (ComponentConstants.ComponentType.btn_optin_submit.name().equalsIgnoreCase(mDataType))
            {
                setAlpha(.25f);
                if (mImageView != null)
                {
                    mImageView.setAlpha(.25f);
                }
                if (mTextView != null)
                {
                    mTextView.setAlpha(.25f);
                }
            }
            else
            {
                // Requires initializeComponent to have created mOverlayView first, or this call
                // throws a NullPointerException.
                mOverlayView.setBackgroundColor(BUTTON_DISABLED_COLOR);
            }
        }
    }

}
