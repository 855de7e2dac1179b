/*
 * Wraps one EditText that fills the component. TextArea gives it a multi-line text type, and every
 * other data type gives it a single line. String data becomes its text, and config data gives its
 * hint. Before the EditText exists, getText and getPlaceholderText return "".
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;

/**
 * A field the user types into: one line for TextBox, several for TextArea. The placeholder text
 * (or else the label) is its hint.
 */
public class EditTextComponent extends Component
{
    protected EditText mEditText;

    public EditTextComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    @Override
    protected void initializeComponent()
    {
        // The EditText is built only once. The text color and size are applied again on every
        // call, so a second initialization refreshes the style without adding another view.
        if (mEditText == null)
        {
            mEditText = new EditText(mContext);
            boolean textArea = ComponentConstants.INPUT_TEXT_AREA.equals(mDataType);
            // Only INPUT_TEXT_AREA adds the multi-line flag; every other data type gets plain
            // single-line text.
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | (textArea ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0));
            // Text starts at the top left, so a tall TextArea does not center its first line
            // vertically.
            mEditText.setGravity(Gravity.TOP | Gravity.START);
            addView(mEditText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mEditText.setTextColor(mTextColor);
        mEditText.setTextSize(mTextSize);
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (mEditText == null)
        {
            initializeComponent();
        }
        // Data of any other type is ignored.
        if (data instanceof String)
        {
            setText((String) data);
        }
        else if (data instanceof ConfigJsonBaseData)
        {
            ConfigJsonBaseData baseData = (ConfigJsonBaseData) data;
            // An empty or null placeholder falls back to the label. For example, placeholder ""
            // and label "Name" give the hint "Name".
            mEditText.setHint(TextUtils.isEmpty(baseData.mPlaceholderText) ? baseData.mLabel : baseData.mPlaceholderText);
        }
    }

    @Override
    public void setText(String text)
    {
        if (mEditText != null)
        {
            mEditText.setText(text);
        }
    }

    @Override
    public String getText()
    {
        return (mEditText == null) ? "" : mEditText.getText().toString();
    }

    @Override
    public void clear()
    {
        setText("");
    }

    @Override
    public String getPlaceholderText()
    {
        // Gives "" when there is no EditText or no hint yet, never null.
        return (mEditText == null || mEditText.getHint() == null) ? "" : mEditText.getHint().toString();
    }
}
