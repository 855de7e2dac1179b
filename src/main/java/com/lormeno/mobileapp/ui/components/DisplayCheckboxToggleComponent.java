/*
 * A CheckboxToggleComponent that only displays a value. Its getClickListener returns null instead
 * of the parent's listener, and ComponentFactory.getToggle chooses this class only for the exact
 * type check_box.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DisplayCheckboxToggleComponent extends CheckboxToggleComponent {

    public DisplayCheckboxToggleComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DisplayCheckboxToggleComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayCheckboxToggleComponent(Context context, String dataType) {
        super(context, dataType);
    }

    public DisplayCheckboxToggleComponent(Context context, String dataType, String moboid, int componentWidth,
            int componentHeight) {
        super(context, dataType, moboid, componentWidth, componentHeight);
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return null;
    }

}
