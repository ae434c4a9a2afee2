/*
 * Builds the clickable cell for one event in a calendar schedule. It inflates a layout, colors the
 * background from the event's categories and fills a status line and the title. On click it pushes
 * a detail fragment through the app's event bus. The background gradient is built only when the
 * event has at least one category. The detail screen is the event group's view when the event
 * belongs to a group, and the event's own view otherwise.
 */
package com.talmevo.app.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.Helper;
import com.talmevo.models.Category;
import com.talmevo.models.Event;

import java.util.List;

public class CalendarScheduleItem extends AbstractCalendarItem {

    private LinearLayout view;
    private Event dataObject;

    public CalendarScheduleItem(MainActivity act, Event dataItem) {
        super(act);

        dataObject = dataItem;
        init();
    }

    public LinearLayout getView() {
        return view;
    }

    private void init() {

        view = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.schedule_item, null);
        List<Category> categories = dataObject.getCategories();
        // Without categories no state is added, so the empty StateListDrawable gives the item no
        // visible background.
        if (categories != null && categories.size() >= 1) {
            String colorString = getBackgroundColorForEvent(dataObject);

            ////////////////////
            // Pressed state  //
            ////////////////////

            int mainColor = Helper.applyAlphaToColor(getColor(colorString, 0.9f), 204);
            // The pressed gradient runs from factor 0.9 to 0.76 at alpha 204 (80% opaque). The
            // border uses the darker factor without an alpha override, so it keeps the category
            // color's own alpha.
            int borderColor = getColor(colorString, 0.76f);
            int secondaryColor = Helper.applyAlphaToColor(getColor(colorString, 0.76f), 204);

            int[] pressedColors = {mainColor, secondaryColor};
            // Requests a 32-bit RGBA window surface for drawing the translucent gradients.
            activity.getWindow().setFormat(PixelFormat.RGBA_8888);
            GradientDrawable bgPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pressedColors);
            bgPressed.setCornerRadius(Helper.dipToPx(AbstractCalendarItem.CORNER_RADIUS));
            bgPressed.setStroke(Helper.dipToPx(1), borderColor);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, bgPressed);

            //////////////////////
            // Normal state     //
            //////////////////////

            mainColor = Helper.applyAlphaToColor(getColor(colorString, 1f), 204);
            // The normal state is brighter than the pressed one (factor 1 down to 0.86). It is
            // added last as WILD_CARD so that the pressed entry is matched first.
            borderColor = getColor(colorString, 0.86f);
            secondaryColor = Helper.applyAlphaToColor(getColor(colorString, 0.86f), 204);

            int[] defaultColors = {mainColor, secondaryColor};
            GradientDrawable bgDefault = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, defaultColors);
            bgDefault.setCornerRadius(Helper.dipToPx(AbstractCalendarItem.CORNER_RADIUS));
            bgDefault.setStroke(Helper.dipToPx(1), borderColor);
            stateListDrawable.addState(StateSet.WILD_CARD, bgDefault);
        }
        view.setBackgroundDrawable(stateListDrawable);

        view.setClickable(true);
        TextView topLabel = view.findViewById(R.id.topLabel);
        TextView titleLabel = view.findViewById(R.id.titleLabel);

        setStyleForItem(topLabel);
        setStyleForItem(titleLabel);

        setOnClickListener();

        String topText = dataObject.reservationState().stateText();
        String availability = dataObject.availabilityString();

        // With unknown availability, the status line shows the translated reservation state text
        // on up to two lines. Otherwise, if there is state text, it shows the translated
        // availability. With no state text the line is removed with GONE. The comparison uses the
        // untranslated English string.
        if (topText.length() > 0 && availability.equals("Availability unknown")) {
            topText = LanguageManager.getInstance().getString(topText);
            topLabel.setMaxLines(2);
            topLabel.setText(topText);
        } else if (topText.length() > 0) {
            availability = LanguageManager.getInstance().getString(availability);
            topLabel.setText(availability);
        } else {
            topLabel.setVisibility(View.GONE);
        }

        // The state color is applied even when the label is hidden. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        topLabel.setTextColor(Color.parseColor(dataObject.reservationState().stateColor()));
        titleLabel.setText(dataObject.getTitle());

        view.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Picks the last category, in list order, that has a non-empty color, so later categories
     * override earlier ones. For example, colors ["#FF0000FF", null, "#00FF00FF"] give
     * "#00FF00FF". Falls back to a fixed gray RGBA when no category has a color.
     */
    private String getBackgroundColorForEvent(Event event) {
        String colorString = "";
        List<Category> categories = event.getCategories();
        for(Category category : categories) {
            String color = category.getColor();
            if (!(color == null || color.isEmpty())) {

                colorString = color;
            }
        }

        if (colorString.isEmpty()) {
            colorString = "#C0C0C0FF";
        }

        return colorString;
    }

    protected void setOnClickListener() {

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                App app = (App)App.getContext();
                // This local dataObject shadows the field. It holds the event group when one
                // exists, or else the event itself. The route id "event" or "event_group" picks
                // the matching view config.
                DKDataObject dataObject = CalendarScheduleItem.this.dataObject.getEvent_group();
                IKViewConfig viewConfig;
                if (dataObject == null) {
                    dataObject = CalendarScheduleItem.this.dataObject;
                    String eventControllerId = app.getRouteId("event");
                    viewConfig = app.getViewConfig(eventControllerId);
                } else {
                    String eventControllerId = app.getRouteId("event_group");
                    viewConfig = app.getViewConfig(eventControllerId);
                }
                viewConfig.setDataObject(dataObject);

                // The fragment is not shown here; a PushEvent on the shared bus carries it to
                // whichever subscriber performs the navigation.
                Fragment fragment = viewConfig.instantiate(activity);
                BusProvider.getInstance().post(new PushEvent(fragment));
            }
        });
    }
}
