/*
 * Adds the data object's title, event location, content text and begin and end dates to a calendar
 * through Utils.addCalendarEvent, converting each date that is present into epoch milliseconds.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;

import de.bellavo.android.util.Utils;

import java.util.Date;

public class AddToCalendar extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        final String title = dataObject.getValueForMethod("@dataObject.title");
        final String location = dataObject.getValueForMethod("@dataObject.event_location");
        final String description = dataObject.getValueForMethod("@dataObject.content");
        // The value under "begin_date" must be a java.util.Date or null; any other type makes this
        // cast throw.
        final Date begin = (Date)dataObject.valueForKeyPath("begin_date");
        // A missing begin or end date is passed as -1, which addCalendarEvent skips.
        long beginMillis = -1;
        if(begin != null) beginMillis = begin.getTime();
        // The end date gets the same handling, so a missing end_date leaves endMillis at -1.
        final Date end = (Date)dataObject.valueForKeyPath("end_date");
        long endMillis = -1;
        if(end != null) endMillis = end.getTime();
        Utils.addCalendarEvent(view.getContext(), title, location, description, beginMillis, endMillis);
    }
}
