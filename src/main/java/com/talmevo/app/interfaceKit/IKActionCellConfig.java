/*
 * A navigation cell config whose theme comes from the action button keys. getThemeObject reads the
 * normal, selected and disabled text colours, the font size and the font family from the
 * Configurator.
 */
package com.talmevo.app.interfaceKit;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.util.BaseViewHolder;

public class IKActionCellConfig extends IKNavigationCellConfig {
    private static int RESOURCE_ID = R.layout.cell_navigation_cell;

    public IKActionCellConfig() {

    }

    @Override
    public IKActionCellConfig deepCopy() {
        return new IKActionCellConfig(this);
    }

    /**
     * Deep copying is handled entirely by the IKNavigationCellConfig copy constructor, since this
     * class adds no fields.
     */
    protected IKActionCellConfig(final IKActionCellConfig other) {
        super(other);
    }

    private static class ViewHolder extends BaseViewHolder {
        TextView title;
        LinearLayout mainBox;
    }


    @Override
    protected ThemeObject getThemeObject(int textResourceID) {
        ThemeObject themeObject = new ThemeObject();

        themeObject.textColor = Configurator.getInstance()
                .getThemeColorValueForKey("action_button_title_color_for_text_normal");
        themeObject.textColorSelected = Configurator.getInstance()
                .getThemeColorValueForKey("action_button_title_color_for_text_selected");
        themeObject.textColorDisabled = Configurator.getInstance()
                .getThemeColorValueForKey("action_button_title_color_for_text_disabled");

        themeObject.textSizeString = Configurator.getInstance()
                .getThemeStringValueForKey("action_button_title_font_size");
        // The size stays 0.0f when the configured string is empty; otherwise it is parsed, so "16"
        // becomes 16.0f, and a non-numeric value makes parseFloat throw NumberFormatException.
        themeObject.textSize = 0.0f;
        if (themeObject.textSizeString.length() != 0) {
            themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
        }

        themeObject.typeface = Configurator.getInstance()
                .getThemeStringValueForKey("action_button_title_font_family");

        return themeObject;
    }
}
