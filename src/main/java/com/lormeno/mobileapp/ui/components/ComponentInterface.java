/*
 * Declares the one type that ComponentFactory returns for every kind of screen component, so
 * callers can size, theme, bind data to and read values from a component without knowing its
 * class. Many members matter only to some kinds, as the group headings show, but every
 * implementing class must still provide all of them.
 */
package com.lormeno.mobileapp.ui.components;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.lormeno.mobileapp.ui.utilities.WebViewListener;

/**
 * Common interface implemented by all screen components.
 * 
 */
public interface ComponentInterface {

    //--- Common for multiple types of components
    public View getView();

    public void setOnClickListener(View.OnClickListener onClickListener);

    public String getDataType();

    public Object getTag();

    public void setTag(Object tag);

    public int getComponentWidth();

    public void setComponentWidth(int width);

    public int getComponentHeight();

    public void setComponentHeight(int height);

    public void setButtonSelected(boolean selected);

    public void setLayoutParams(ViewGroup.LayoutParams params);

    public void setTheme(Object theme);

    public boolean isFixedSize();

    public int getPositionX();

    public int getPositionY();
    
    public boolean getWebControls();
    
    public double getThemePositionY();

    //--- ButtonComponent, External Button Component
    public void setIconResource(int resourceId);

    public void setText(String text);

    //--- ToggleComponent and all derivatives
    public boolean isToggled();

    public void setToggled(boolean toggle);

    /**
     * A second overload takes an int instead of a boolean, and each implementation decides how
     * that number maps to a toggled state.
     */
    public void setToggled(int toggle);

    //--- PickerButtonComponent 
    public String getPlaceholderText();

    //--- ImageButtonComponent, ImagePickerComponent, ImageComponent
    public void setImageBitmap(Bitmap bitmap);

    public void setImageUri(String uri);

    public String getImageUri();

    //--- NavigationComponent, ClassesMenuButtonComponent
    public String getModuleLink();

    //--- MetaData
    public void setMetaData(String key, String meta);

    public String getMetaData(String key);

    //--- Data
    public void setData(Object data);

    public String getData();

    /**
     * Pairs with getData, so a caller can first ask whether the component holds data before
     * reading it.
     */
    public boolean dataReady();

    public void clear();

    public String getText();

    //--- Binding
    public boolean isEnabled();

    public void setEnabled(boolean enable);

    public String getColumnName();

    //--- Translate Class Options
    public void setTranslateClassOptions(boolean translate);

    //--- Web View
    public void setWebViewListener(WebViewListener webViewListener); 
}
