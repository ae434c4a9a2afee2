/*
 * Builds a clickable header cell for one calendar column from a data object. The cell is a
 * TextView inflated from a layout and titled with the object's column title. Its background is a
 * half-transparent gradient derived from the theme's content background color. A click opens the
 * object on either the system map or the in-app map, depending on its entity name.
 */
package com.talmevo.app.fragments;

import android.graphics.drawable.GradientDrawable;
import android.util.StateSet;
import android.view.View;
import android.widget.TextView;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.Helper;

import java.util.ArrayList;

public class CalendarHeaderItem extends AbstractCalendarItem {

    protected DKDataObject dataObject;
    /**
     * Theme background color in RGBA form, read once in the constructor and shared by both state
     * builders.
     */
    private String colorString;

    private TextView view;

    public CalendarHeaderItem(MainActivity act, DKDataObject dataItem) {
        super(act);

        dataObject = dataItem;
        view = (TextView) activity.getLayoutInflater().inflate(R.layout.location_item, null);

        // Must be set before init(), because the state methods read it to compute their gradients.
        colorString = Configurator.getInstance().getThemeStringValueForKey("content_color_for_background");

        init();
    }

    public TextView getView() {
        return view;
    }

    private void init() {

        setStyleForItem(view);
        // The pressed state is added before the wildcard state. StateListDrawable uses the first
        // entry that matches, and WILD_CARD matches everything, so reversing the order would hide
        // the pressed look.
        setPressedState();
        setNormalState();
        setOnClickListener();
        setProperties();
    }

    private void setProperties() {
        view.setBackgroundDrawable(stateListDrawable);
        view.setMaxLines(3);
        view.setText(dataObject.getColumnTitle());
    }

    private void setPressedState() {

        // Pressed colors are darker than the normal ones (factors 0.7/0.6/0.5 against
        // 0.9/0.8/0.7), all at alpha 127, which is about half opacity.
        int mainColor = Helper.applyAlphaToColor(getColor(colorString, 0.7f), 127);
        int secondaryColor = Helper.applyAlphaToColor(getColor(colorString, 0.6f), 127);
        int borderColor = Helper.applyAlphaToColor(getColor(colorString, 0.5f), 127);

        int[] pressedColors = {mainColor, secondaryColor};
        GradientDrawable bgPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pressedColors);
        bgPressed.setCornerRadius(Helper.dipToPx(AbstractCalendarItem.CORNER_RADIUS));
        bgPressed.setStroke(Helper.dipToPx(1), borderColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, bgPressed);
    }

    private void setNormalState() {

        int mainColor = Helper.applyAlphaToColor(getColor(colorString, 0.9f), 127);
        int secondaryColor = Helper.applyAlphaToColor(getColor(colorString, 0.8f), 127);
        int borderColor = Helper.applyAlphaToColor(getColor(colorString, 0.7f), 127);

        int[] defaultColors = {mainColor, secondaryColor};
        GradientDrawable bgDefault = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, defaultColors);
        bgDefault.setCornerRadius(Helper.dipToPx(AbstractCalendarItem.CORNER_RADIUS));
        bgDefault.setStroke(Helper.dipToPx(1), borderColor);
        stateListDrawable.addState(StateSet.WILD_CARD, bgDefault);
    }

    private void setOnClickListener() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<DKDataObject> headers = new ArrayList<DKDataObject>();
                headers.add(dataObject);
                // Only GeoLoc and TdomLoc entities react; any other entity name makes the click do
                // nothing. The header is wrapped in a one-element list because both map methods
                // take a list.
                if(dataObject.getEntityName().equals("GeoLoc")){
                    activity.showOnSystemMap(headers);
                } else if(dataObject.getEntityName().equals("TdomLoc")){
                    activity.showOnMap(headers);
                }
            }
        });
    }
}
