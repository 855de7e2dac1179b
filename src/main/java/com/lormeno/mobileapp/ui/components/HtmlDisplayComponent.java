package com.lormeno.mobileapp.ui.components;

import android.content.Context;

import com.lormeno.mobileapp.utilities.HttpUtils;

/**
 * A web page of a view (ToolHTMLDisplay, its data the page's URL) or a label of HTML text
 * (TextLabelHTML).
 */
public class HtmlDisplayComponent extends WebViewComponent
{
    public HtmlDisplayComponent(Context context, String dataType, String moduleId, int desiredWidth, int desiredHeight)
    {
        super(context, dataType, moduleId, desiredWidth, desiredHeight);
    }

    @Override
    protected void updateComponentData(Object data)
    {
        if (data instanceof String && HttpUtils.isValidUrl((String) data))
        {
            if (mWebView == null)
            {
                initializeComponent();
            }
            mWebView.loadUrl((String) data);
        }
        else
        {
            super.updateComponentData(data);
        }
    }
}
