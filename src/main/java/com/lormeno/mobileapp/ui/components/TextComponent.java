/*
 * Text display component that owns one TextView, styles it from theme and component settings, and
 * shows either a plain value or config-supplied text rendered as HTML. setTheme stores the
 * placeholder and selected colors, and initializeComponent creates and styles the view.
 * updateComponentData sends string data to translateDataFormat, and sends config data to setText
 * after the placeholder is set up. Depending on mDataType, setText also wires the view to open
 * navigation, an email chooser or the dialer with the shown value. clear and clearTextView swap in
 * the placeholder text in its own color.
 */
package com.lormeno.mobileapp.ui.components;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.config_json.ConfigJsonBaseData;
import com.lormeno.mobileapp.config_json.ConfigJsonThemeData;
import com.lormeno.mobileapp.utilities.ColorUtils;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

@SuppressWarnings({"RawUseOfParameterizedType", "UnusedDeclaration"})
public class TextComponent extends Component
{
    protected TextView mTextView;
    // Parsed from the theme's selected-text color; nothing else in this class reads it.
    protected int mTextSelectedColor = Color.BLACK;
    // A value of 0 means there is no placeholder color: setupPlaceHolderText then leaves the view
    // alone, and clearTextView keeps the current text color.
    protected int mPlaceHolderTextColor = Color.BLACK;
    // Can become null when the XML gives no placeholder attribute, since TypedArray.getString
    // returns null in that case; the isEmpty checks treat null and empty alike.
    protected String mPlaceHolderText = "";

    public TextComponent(Context context, int positionX, int positionY, int width, int height)
    {
        super(context, positionX, positionY, width, height);
    }

    public TextComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TextComponent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public TextComponent(Context context, String dataType)
    {
        super(context, dataType);
    }

    public TextComponent(Context context, String dataType, String mboid, int iWidth, int iHeight)
    {
        super(context, dataType, mboid, iWidth, iHeight);
    }

    @Override
    protected void init(AttributeSet attrs)
    {
        super.init(attrs);

        final TypedArray themedAttributes = mContext.obtainStyledAttributes(attrs, R.styleable.ComponentView);

        if (themedAttributes != null)
        {
            /* Placeholder text attribute of the ComponentView styleable. */
            mPlaceHolderText = themedAttributes.getString(8);

            // The array goes back to the pool here and must not be read after this line.
            themedAttributes.recycle();
        }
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
            final ConfigJsonThemeData configJsonThemeData = (ConfigJsonThemeData) data;

            // Both colors are parsed before super.setTheme runs.
            mPlaceHolderTextColor = ColorUtils.parseMCDColor(configJsonThemeData.colorPlaceholderText);
            mTextSelectedColor = ColorUtils.parseMCDColor(configJsonThemeData.colorTextSelected);
        }
        super.setTheme(data);
    }

    @Override
    protected void initializeComponent()
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "initializeComponent()", "---");
        }

        // Created once and added to fill the frame, then brought to the front so it draws over any
        // other child views.
        if (mTextView == null)
        {
            /* Create Text View */
            mTextView = new TextView(mContext);

            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(mTextView, layoutParams);
            bringChildToFront(mTextView);
        }

        // Styling runs on every call, so calling again after a change of color, size or padding
        // restyles the existing view. Links take the same color as the text.
        mTextView.setTextColor(mTextColor);
        mTextView.setLinkTextColor(mTextColor);
        mTextView.setLinksClickable(true);
        mTextView.setTextSize(mTextSize);
        mTextView.setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding);
    /* Set the Text Alignment of the text view. */
        setTextGravity();
        setTypeFace(mTextView);
    }

    /**
     * Updates the view from a String value or from config data.
     *
     * @param data String value or ConfigJsonBaseData
     */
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

        String displayText = "";

        if (data instanceof String)
        {
            // String data goes only to translateDataFormat; the view is not updated here.
            translateDataFormat((String) data);
        }
        else
        {
            if (data instanceof ConfigJsonBaseData)
            {
                final ConfigJsonBaseData textData = (ConfigJsonBaseData) data;

                // mContentValue keeps its previous value when the config text is empty.
                if (!TextUtils.isEmpty(textData.mDisplayText))
                {
                    mContentValue = textData.mDisplayText;
                }

                displayText = getDisplayTextFromData(textData);

                /* Set the place holder text and color. */
                setupPlaceHolderText((ConfigJsonBaseData) data, mTextView);
            }
            // Runs after the placeholder setup and replaces the view's text with displayText; data
            // of any other type shows an empty string.
            setText(displayText);
        }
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
            // The text takes its own color again after a placeholder showed in its color.
            mTextView.setTextColor(mTextColor);
            // Listeners are attached only outside stand-alone mode. Each listener captures this
            // call's message, so a later setText for the same data type replaces it with the new
            // value.
            if (!SmartApplication.sAppCredentials.isStandAloneModeEnabled())
            {
                if ("text_address".equals(mDataType))
                {
                    mTextView.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Example: a message M opens the view intent with the URI
                            // google.navigation:q=(M).
                            final Uri gmmIntentUri = Uri.parse("google.navigation:q=(" + message + ")");
                            final Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                            mapIntent.setData(gmmIntentUri);
                            getContext().startActivity(mapIntent);
                        }
                    });
                }
                else if ("text_email".equals(mDataType))
                {
                    mTextView.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/html");
                            // The address is passed as a one-element recipient array, and the
                            // chooser lets the user pick the sending app.
                            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{message});
                            getContext().startActivity(Intent.createChooser(sendIntent, "Send Email"));
                        }
                    });
                }
                else if ("text_phone".equals(mDataType))
                {
                    mTextView.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            final String uri = "tel:" + message;
                            // ACTION_DIAL opens the dialer with the number, as the app's other
                            // calls do; it needs no permission.
                            final Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse(uri));
                            getContext().startActivity(intent);
                        }
                    });
                }
            }

            // In the layout editor the raw string is shown. At runtime the string is parsed as
            // HTML, and a null message becomes an empty string.
            if (isInEditMode())
            {
                mTextView.setText(message);
            }
            else
            {
                try
                {
                    //noinspection deprecation
                    mTextView.setText((message != null) ? Html.fromHtml(message) : "");
                }
                catch (OutOfMemoryError err)
                {
                    // If HTML parsing runs out of memory, the error is logged and the view keeps
                    // its previous text.
                    DebugLog.ex(err);
                }
            }
        }
    }

    @Override
    public String getText()
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "getText()");
        }

        // super.getText is used only when there is no view or the view's text is null. Otherwise
        // the view's current content wins: that is the rendered text without HTML tags, or the
        // placeholder string after clearTextView has shown one.
        String returnData = super.getText();

        if (mTextView != null)
        {
            final CharSequence charSequence = mTextView.getText();

            if (charSequence != null)
            {
                returnData = charSequence.toString();
            }
        }

        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("---", returnData);
        }

        return returnData;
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

    @Override
    public String getPlaceholderText()
    {
        return mPlaceHolderText;
    }

    protected void setupPlaceHolderText(ConfigJsonBaseData buttonData, TextView textView)
    {
        if (buttonData != null && textView != null)
        {
            final String placeHolder = buttonData.mPlaceholderText;

            if (!TextUtils.isEmpty(placeHolder))
            {
                // The regex \n matches each newline character, so "a\nb" becomes "a\r\nb".
                mPlaceHolderText = placeHolder.replaceAll("\\n", "\r\n");
            }
            else
            {
                mPlaceHolderText = "";
            }

            /* Set the text to the Place holder text. */
            if (mPlaceHolderTextColor != 0)
            {
                // The placeholder is shown only when a color is set; either way mPlaceHolderText
                // is kept for clearTextView.
                textView.setTextColor(mPlaceHolderTextColor);
                textView.setText(mPlaceHolderText);
            }
        }
    }

    protected void clearTextView()
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "clearTextView()", "---");
        }

        if (mTextView != null)
        {
            // The text is emptied first, so with no placeholder the view stays blank in its
            // current color.
            mTextView.setText(null);

      /* if the Place holder has a value set it. */
            if (!TextUtils.isEmpty(mPlaceHolderText))
            {
                if (mPlaceHolderTextColor != 0)
                {
                    mTextView.setTextColor(mPlaceHolderTextColor);
                }

                mTextView.setText(mPlaceHolderText);
            }
        }
    }

    protected void setTextGravity()
    {
        if (DebugLog.isInDebugMode())
        {
            DebugLog.v("+++", "setTextGravity()", "---");
        }

        // Does not check mTextView; it relies on initializeComponent having created the view
        // before calling this.
        mTextView.setGravity(ComponentUtilities.convertTextAlignment(mTextAlignment, false));
    }

    protected String getDisplayTextFromData(ConfigJsonBaseData textData)
    {
        // A null display text becomes an empty string, so callers can pass the result straight to
        // setText.
        String displayText = textData.mDisplayText;

        if (displayText == null)
        {
            displayText = "";
        }
        return displayText;
    }
}
