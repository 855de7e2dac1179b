/*
 * A toggle drawn as a checkbox image. A click calls the inherited toggle(), and setToggled stores
 * the state and switches between the checked and unchecked drawables. String data of "true", in
 * any case, checks it and any other string unchecks it. dataReady treats the box as complete when
 * it is optional or checked.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class CheckboxToggleComponent extends ToggleComponent
{

    public CheckboxToggleComponent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public CheckboxToggleComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckboxToggleComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    public CheckboxToggleComponent(Context context, String dataType)
    {
        super(context, dataType);
    }

    @Override
    protected void init()
    {
        super.init();
        // The click listener is added after the parent's init so the whole view flips the box on
        // click.
        setOnClickListener(getClickListener());
    }

    @Override
    protected void initializeComponent()
    {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "initializeComponent()", "---");
        // Always starts with the unchecked drawable; the checked image appears only after
        // setToggled or string data sets it.
        setupImage(R.drawable.checkbox_false, true, false);
    }

    @Override
    public void setToggled(boolean toggled)
    {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "setToggled()", toggled, "---");
        mToggled = toggled;
        DebugLog.d(mToggled);
        if (mToggled)
        {
            setupImage(R.drawable.checkbox_true, true, false);
        }
        else
        {
            setupImage(R.drawable.checkbox_false, true, false);
        }
    }

    @Override
    public boolean dataReady()
    {
        // A required, unchecked box gives false; an optional box gives true whatever its state.
        return !mRequired || mToggled;
    }

    protected OnClickListener getClickListener()
    {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "getClickListener()", "---");
        return new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (DebugLog.isInDebugMode()) DebugLog.v("+++", "onClick()", "---");
                toggle();
            }
        };
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (DebugLog.isInDebugMode()) DebugLog.v("+++", "updateComponentData()", data, "---");
        // The parent handles the data first. Only String data then sets the state: "TRUE" checks
        // the box, while "yes" or "" unchecks it.
        super.updateComponentData(data);
        if (data instanceof String)
        {
            String tog = (String) data;
            setToggled("true".equalsIgnoreCase(tog));
        }
    }

    /**
     * An empty override, so stretch requests leave the checkbox image as it is.
     */
    @Override
    protected void setStretchImage(boolean stretch)
    {
    }

}
