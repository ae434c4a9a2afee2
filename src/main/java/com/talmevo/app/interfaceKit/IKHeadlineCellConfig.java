/*
 * Headline variant of the large-text cell that keeps the parent's behaviour but replaces its
 * theme. getThemeObject ignores the resource id and reads colors, font size and font family from
 * Configurator under fixed headline keys. deepCopy goes through the copy constructor, so the
 * parent copies all state.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;

public class IKHeadlineCellConfig extends IKLargeTextCellConfig {

    private static int RESOURCE_ID = R.layout.cell_large_text_cell;

    public IKHeadlineCellConfig() {
    }

    public IKHeadlineCellConfig(IKHeadlineCellConfig otherConfig) {
        super(otherConfig);
    }

    @Override
    public IKLargeTextCellConfig deepCopy() {
        return new IKHeadlineCellConfig(this);
    }

    @Override
    protected ThemeObject getThemeObject(int resId) {
        //this will set the values for the headline cell
        ThemeObject themeObject = new ThemeObject();

        themeObject.textColor =  Configurator.getInstance().getThemeColorValueForKey("headline_button_title_color_for_text_normal");
        themeObject.textColorSelected =  Configurator.getInstance().getThemeColorValueForKey("headline_button_title_color_for_text_selected");
        // No disabled text color is defined for headlines.
        themeObject.textColorDisabled = null;


        themeObject.textSizeString =  Configurator.getInstance().getThemeStringValueForKey("headline_button_title_font_size");
        // An empty size string leaves textSize at 0; otherwise the string is parsed, so "18" gives
        // 18f, and a non-numeric value throws NumberFormatException.
        themeObject.textSize = 0f;
        if (themeObject.textSizeString.length() != 0) {
            themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
        }

        themeObject.typeface =  Configurator.getInstance().getThemeStringValueForKey("headline_button_title_font_family");
        return  themeObject;
    }


}
