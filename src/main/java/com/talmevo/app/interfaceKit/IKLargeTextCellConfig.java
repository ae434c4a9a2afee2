/*
 * A text cell configuration that keeps the IKTextCellConfig behavior and supplies its own theme,
 * taking the title color, size and font from the text_title theme keys. deepCopy uses the copy
 * constructor, which adds no fields.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;

@SuppressWarnings("WeakerAccess")
public class IKLargeTextCellConfig extends IKTextCellConfig {

    private static int RESOURCE_ID = R.layout.cell_large_text_cell;

    public IKLargeTextCellConfig() {}

    public IKLargeTextCellConfig(IKLargeTextCellConfig source) {
        super(source);
    }

    public IKLargeTextCellConfig deepCopy() {
        return new IKLargeTextCellConfig(this);
    }

    protected ThemeObject getThemeObject(int id) {
        IKLargeTextCellConfig.ThemeObject themeObject = new IKLargeTextCellConfig.ThemeObject();
        themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("text_title_color_for_text");
        themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
        themeObject.textColorDisabled = null;
        themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_title_font_size");
        themeObject.textSize = 0;
        // The size is parsed only when the string is non-empty. For example, "18" gives 18.0f,
        // while "" leaves 0. A non-numeric value makes Float.parseFloat throw
        // NumberFormatException.
        if(themeObject.textSizeString.length() != 0) {
            themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
        }
        themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("text_title_font_family");
        return themeObject;
    }

}
