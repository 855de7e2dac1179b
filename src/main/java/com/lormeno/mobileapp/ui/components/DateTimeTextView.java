/*
 * A TextComponent that shows its data as date or time text. It overrides translateDataFormat so
 * the raw value goes through DateFormatter.getDateTimeText, which also receives this view, and the
 * formatted string replaces the displayed text. ComponentFactory.getText builds it for
 * text_datetime, text_date and text_time.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import com.lormeno.mobileapp.ui.utilities.DateFormatter;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class DateTimeTextView extends TextComponent {

    public DateTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DateTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTimeTextView(Context context, String dataType) {
        super(context, dataType);
    }


    public DateTimeTextView(Context context, int x, int y, int componentWidth, int componentHeight) {
        super(context, x, y, componentWidth, componentHeight);
    }
    
    /**
     * The constructor ComponentFactory.getText calls, passing all five values straight to
     * TextComponent.
     */
    public DateTimeTextView(Context context, String dataType, String moboid, int componentWidth, int componentHeight) {
		super(context, dataType, moboid, componentWidth, componentHeight);
	}

    @Override
    protected void translateDataFormat(String data) {
        DebugLog.method(DebugLog.START_END_METHOD, data);

        String date = DateFormatter.getDateTimeText(this, data);
        DebugLog.d(date);
        setText(date);

    }

}
