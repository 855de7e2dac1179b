package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;

/**
 * A button with two states, such as bookmark, alert and mark. Each state shows its own text
 * (displayText, displayTextSelected) and its own background image (imageBg, imageBgSelected);
 * what the tap does is up to the click handler, which sets the state.
 */
public class ToggleComponent extends Component
{
    protected boolean mToggled;
    protected TextView mTextView;
    protected String mDisplayText;
    protected String mDisplayTextSelected;

    public ToggleComponent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ToggleComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ToggleComponent(Context context, String dataType)
    {
        super(context, dataType);
    }

    public ToggleComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    @Override
    protected void initializeComponent()
    {
        if (mTextView == null)
        {
            mTextView = new TextView(mContext);
            addView(mTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mTextView.setTextColor(mTextColor);
        mTextView.setTextSize(mTextSize);
        mTextView.setGravity(ComponentUtilities.convertTextAlignment(mTextAlignment, true));
        setTypeFace(mTextView);
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (data instanceof ConfigJsonBaseData)
        {
            mDisplayText = ((ConfigJsonBaseData) data).mDisplayText;
            mDisplayTextSelected = ((ConfigJsonBaseData) data).mDisplayTextSelected;
        }
    }

    /**
     * Shows the current state once the component is laid out.
     */
    public void setupToggle()
    {
        setToggled(mToggled);
    }

    public void toggle()
    {
        setToggled(!mToggled);
    }

    @Override
    public boolean isToggled()
    {
        return mToggled;
    }

    /**
     * A state without its own text or image shows the other state's.
     */
    @Override
    public void setToggled(boolean toggled)
    {
        mToggled = toggled;
        String text = (toggled && !TextUtils.isEmpty(mDisplayTextSelected)) ? mDisplayTextSelected : mDisplayText;
        if (mTextView != null && text != null)
        {
            mTextView.setText(text);
        }
        String image = (toggled && !TextUtils.isEmpty(mImageBackgroundSelectedUrl)) ? mImageBackgroundSelectedUrl : mImageBackgroundUrl;
        if (!TextUtils.isEmpty(image))
        {
            setupImage(image);
        }
    }

    @Override
    public String getText()
    {
        return Boolean.toString(mToggled);
    }
}
