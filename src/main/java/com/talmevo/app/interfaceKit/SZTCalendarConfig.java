/*
 * Builds the day calendar's columns from category settings. For each configured column it fetches
 * the category header and that category's events for the shown day, plus events matched by the
 * column's account property. It then rounds the span of all fetched events to whole hours and
 * returns the columns in sort order.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.models.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SZTCalendarConfig extends SGBaseCalendarConfig {

    /**
     * One entry per column, deep-copied by the copy constructor; resultsArrayForDate iterates it,
     * so it must be set before that call.
     */
    public ArrayList<IKColumnConfig> columns;

    public SZTCalendarConfig() {
        super();
    }

    public SZTCalendarConfig (SZTCalendarConfig other) {
        super(other);

        if (other.columns != null) {
            columns = new ArrayList<>();
            for (IKColumnConfig column : other.columns) {
                columns.add(column.deepCopy());
            }
        }
    }

    public SZTCalendarConfig deepCopy() {
        return  new SZTCalendarConfig(this);
    }

    @Override
    public LinkedHashMap<DKDataObject, DKDataArray> resultsArrayForDate() {
        HashMap<DKDataObject, DKDataArray> columnDataMap = new HashMap<>();
        ArrayList<Event> events = new ArrayList<>();
        Date dateToShow = getDateToShow();

        // Top-level events that start and end on one UTC date equal to the UTC date of the shown
        // instant, whose milliseconds are written into the SQL text; latest start first.
        String query =
                "WHERE date(begin_date/1000,  'unixepoch') = date(end_date/1000,  'unixepoch') AND " +
                "date(begin_date/1000,  'unixepoch') = date(" + dateToShow.getTime() + "/1000" + ", 'unixepoch') AND " +
                "T.PARENT_ID IS NULL  order by begin_date desc";

        for(IKColumnConfig config : columns) {
            DataObject object = new DataObject();
            object.entityName = "Category";
            // The header is the Category whose INSIDE_ID matches the column's categoryId, which is
            // quoted into the predicate.
            object.predicateFormat = "WHERE T.INSIDE_ID = '" + config.categoryId + "'";

            DKDataObject headerObject = object.getDKDataObject();
            DKDataArray dataArray = new DKDataArray();
            dataArray.setDataObject(headerObject);
            dataArray.relation = "events";
            dataArray.predicateFormat = query;


            List<DKDataObject> newArray = new ArrayList<>();
            for(DKDataObject e:dataArray.fetch()) {
                events.add((Event) e);
                newArray.add(e);
            }

            // Events fetched by account property with the same predicate are appended to this
            // column and to the list used for the span.
            if (config.accountProperty != null && !config.accountProperty.isEmpty()) {
                //aggregate all the events whose account properties match
                DKDataArray tmpArray = new DKDataArray();
                tmpArray.entityName = "Event";
                tmpArray.accountProperty = config.accountProperty;
                tmpArray.predicateFormat = query; //same predicate as above

                for (DKDataObject f: tmpArray.fetch()) {
                    events.add((Event) f);
                    newArray.add(f);
                }
            }

            // The column is added only when dataArray.size() is positive. Its content is newArray,
            // which also holds the account-property events.
            if(dataArray.size() > 0) {
                columnDataMap.put(headerObject,new DKDataArray(newArray));
            }

        }

        // The first event after sorting with Event.compare() gives beginDate, and the last event
        // after sorting with Event.sortByEndDate() gives endDate. With no events, both keep their
        // earlier values.
        if (events.size() > 0) {
            Collections.sort(events, Event.compare());
            Date beginDate = events.get(0).getBegin_date();

            Collections.sort(events, Event.sortByEndDate());
            Date endDate = events.get(events.size()-1).getEnd_date();
            normalizeBeginAndEndDate(beginDate, endDate);
        }

        return sortResultsBySortOrder(columnDataMap);
    }
}
