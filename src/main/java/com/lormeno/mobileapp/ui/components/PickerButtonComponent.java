/*
 * Button that shows a picked value and keeps its own copy of it, so getText returns what was last
 * passed to setText rather than what the view displays. updateComponentData accepts either a
 * selected option id string or config data. An id string is stored as metadata and passed to
 * translateDataFormat. Config data yields the display text and sets up the placeholder. clear
 * falls back to the placeholder shown by clearTextView.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class PickerButtonComponent extends ButtonComponent
{
    /* Data */
    private String mPickerText;

    public PickerButtonComponent(Context context, String dataType)
    {
        super(context, dataType);
    }

    public PickerButtonComponent(Context context, String dataType, String mboid, int iWidth, int iHeight)
    {
        super(context, dataType, mboid, iWidth, iHeight);
    }

    public PickerButtonComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PickerButtonComponent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(String message)
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "setText()", message, "---");
        }

        if (mTextView != null)
        {
            // Restores the normal text color, which a placeholder may have replaced.
            mTextView.setTextColor(mTextColor);
        }

        mPickerText = message;
        super.setText(mPickerText);
    }

    @Override
    public String getText()
    {
        return mPickerText;
    }

    @Override
    protected void setStretchImage(boolean stretch)
    {
        // The argument is ignored; the image is always stretched.
        ComponentUtilities.stretchImage(mImageView, true);
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "updateComponentData()", data, "---");
        }

        if (mTextView == null)
        {
            initializeComponent();
        }

        // Stays empty for data that is neither a String nor config data, so that data empties the
        // label.
        String displayText = "";

        if (data instanceof String)
        {
            setMetaData("selectedOptionId", (String) data);
            translateDataFormat((String) data);
        }
        else
        {
            if (data instanceof ConfigJsonBaseData)
            {
                final ConfigJsonBaseData buttonData = (ConfigJsonBaseData) data;
                displayText = getTextFromConfig(buttonData);

                /* View the Place holder text color and text. */
                setupPlaceHolderText(buttonData, mTextView);

                //Returns, doesn't set the text or color
                if (mPlaceHolderTextColor != 0 && mPlaceHolderTextColor != Color.BLACK)
                {
                    // Example: a red placeholder color keeps the placeholder text and color on
                    // screen and skips the display text. A color of 0 or black falls through, and
                    // displayText is shown in mTextColor.
                    return;
                }
            }

            mTextView.setTextColor(mTextColor);
            mTextView.setText(displayText);
        }
    }

    @Override
    public void clear()
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "clear()", "---");
        }

        clearTextView();
    }
}
