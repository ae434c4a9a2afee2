/*
 * Base class for calendar cells. It holds the owning activity and an empty StateListDrawable that
 * subclasses fill with pressed and default backgrounds. It also styles text from theme settings
 * and turns an RGBA config string into a scaled color int. Subclasses call this constructor first,
 * then add their states to the drawable and set it as a view background.
 */
package com.talmevo.app.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;

public abstract class AbstractCalendarItem {

    protected MainActivity activity;

    // Drawable used for styling views
    protected StateListDrawable stateListDrawable;

    protected static final int CORNER_RADIUS = 2; // dips

    public AbstractCalendarItem(MainActivity act) {
        activity = act;
        stateListDrawable = new StateListDrawable();
    }

    protected void setStyleForItem(TextView item) {

        String typeface = Configurator.getInstance().getThemeStringValueForKey("section_header_font_family");
        Typeface tf = TKThemeManager.getInstance().getTypeface(typeface, activity);
        item.setTypeface(tf);

        String textColor = Configurator.getInstance().getThemeColorValueForKey("section_header_color_for_text");
        String textSizeString = Configurator.getInstance().getThemeStringValueForKey("calendar_item_font_size");
        float textSize = 0;
        // An empty font-size setting leaves textSize at 0, and the check below then keeps the
        // TextView's own size. A non-numeric value throws NumberFormatException.
        if (textSizeString.length() != 0) {
            textSize = Float.parseFloat(textSizeString);
        }
        item.setTextColor(Color.parseColor(textColor));
        if (textSize > 0) {
            item.setTextSize(textSize);
        }
    }

    /**
     * Returns the color parsed from an RGBA color string, multiplied by the given factor.
     *
     * @param colorString color in RGBA format
     * @param factor factor applied to the color
     * @return color
     */
    protected int getColor(String colorString, float factor) {
        // The RGBA string is reordered to ARGB before parsing, because Color.parseColor reads
        // eight hex digits as #AARRGGBB.
        int color = Color.parseColor(Helper.rgbaToargb(colorString));
        color = Helper.multiplyColorBy(color, factor);
        return color;
    }


}
