/*
 * Checks which component class ComponentFactory.getComponent builds for each datatype string of a
 * view config, using a bare Robolectric activity. Some datatypes share a class, such as
 * ButtonImage and ToolFlyout, or TextBox and TextArea. An unknown datatype yields null rather than
 * a default component.
 */
package com.lormeno.mobileapp.ui.components;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The component each data type of a view config gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentFactoryTest {

    @Test
    public void eachDataTypeGetsItsComponent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] expected = {
                { "ButtonText", ButtonComponent.class }, { "url_web", ExternalButtonComponent.class },
                { "ButtonImage", ImageButtonComponent.class }, { "ToolFlyout", ImageButtonComponent.class },
                { "btn_bookmark", ToggleComponent.class }, { "img_thumbnail", ImageComponent.class },
                { "Image", FullImageComponent.class }, { "TextLabel", TextComponent.class },
                { "ImagePicker", ImagePickerButtonComponent.class }, { "DatePicker", PickerButtonComponent.class },
                { "CheckBox", CheckboxToggleComponent.class }, { "TextBox", EditTextComponent.class },
                { "TextArea", EditTextComponent.class }, { "ToolHTMLDisplay", HtmlDisplayComponent.class },
                { "text_html", WebViewComponent.class }, { "classIcon", FolderImageComponent.class } };
        for (Object[] row : expected) {
            // The datatype is used as the assertion message, so a failure names the row that got
            // the wrong class.
            ComponentInterface component = ComponentFactory.getComponent(activity, (String) row[0], "1", 100, 100);
            assertEquals((String) row[0], row[1], component.getClass());
        }
        assertNull(ComponentFactory.getComponent(activity, "NoSuchType", "1", 100, 100));
    }
}
