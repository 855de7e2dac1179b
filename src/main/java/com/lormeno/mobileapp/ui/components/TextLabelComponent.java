/*
 * Label variant of TextComponent that always centers its text, ends overflowing text with an
 * ellipsis, and ignores incoming component data. Its text therefore changes only through setText.
 * It builds a bare TextView without the size, padding and link styling the parent applies.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class TextLabelComponent extends TextComponent
{
    public TextLabelComponent(Context context, String dataType)
    {
        super(context, dataType);
    }

    public TextLabelComponent(Context context, String dataType, String mboid, int iWidth, int iHeight)
    {
        super(context, dataType, mboid, iWidth, iHeight);
    }

    public TextLabelComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TextLabelComponent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public TextLabelComponent(Context context, int positionX, int positionY, int width, int height)
    {
        super(context, positionX, positionY, width, height);
    }

    @Override
    protected void setTextGravity()
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "setTextGravity()", "---");
        }

        if (mTextView != null)
        {
            // Centered horizontally and vertically whatever mTextAlignment is.
            mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "updateComponentData()", data, "---");
        }

        // Data is not passed to the parent, so config or string values never reach the view; this
        // only makes sure the view exists.
        if (mTextView == null)
        {
            initializeComponent();
        }
    }

    /**
     * Listeners set on the component itself are discarded. The parent's setText attaches its
     * address, email and phone listeners to the inner TextView, which this override does not
     * touch.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
    }

    @Override
    protected void initializeComponent()
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "initializeComponent()", "---");
        }

        if (mTextView == null)
        {
            /* Create Text View */
            mTextView = new TextView(mContext);

            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mTextView, layoutParams);
            bringChildToFront(mTextView);
        }

        mTextView.setTextColor(mTextColor);
        // Text that doesn't fit is cut at the end and shown with an ellipsis.
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
    /* Set the Text Alignment of the text view. */
        setTextGravity();
        setTypeFace(mTextView);
    }
}
