/*
 * Builds the day calendar's columns from locations. Each top-level event of the shown day that has
 * a geo or tdom location is placed under every location it lists. The span from the earliest start
 * to the latest end is rounded to whole hours, and the columns are returned in sort order.
 * getDateToShow runs first, so the day and the paging fields are set before the query.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.models.Event;
import com.talmevo.models.GeoLoc;
import com.talmevo.models.TdomLoc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

public class SGCalendarConfig extends SGBaseCalendarConfig {

    protected SGCalendarConfig(SGCalendarConfig other) {
        super(other);
    }

    public SGCalendarConfig() {
        super();
    }

    @Override
    public SGCalendarConfig deepCopy() {
        return new SGCalendarConfig (this);
    }

    @Override
    public int getHourHeight() {
        return hourHeight;
    }

    @Override
    public void setHourHeight(int hourHeight) {
        this.hourHeight = hourHeight;
    }

    @Override
    public LinkedHashMap<DKDataObject, DKDataArray> resultsArrayForDate() {

        HashMap<DKDataObject, ArrayList<Event>> locToEventsMap = new HashMap<>();
        Date dateToShow = getDateToShow();

        // The shown day runs from its local midnight to the next, in milliseconds as begin_date is
        // stored, so the events are those of the day that paging shows.
        String dayBegin = String.valueOf(getDateWithoutTime(dateToShow).getTime());
        String dayEnd = String.valueOf(DateUtils.addDays(getDateWithoutTime(dateToShow), 1).getTime());
        // Top-level events starting within the shown local day that have at least one geo or tdom
        // location, earliest first, so each column's list is also in start order.
        List<Event> events = (List<Event>) DKDataSource.getInstance().daoSession.getDao(Event.class).queryRaw(
                "WHERE begin_date >= ? AND begin_date < ? AND T.PARENT_ID IS NULL " +
                        " AND (T._id IN (SELECT EVENT_ID FROM EVENT_GEO_LOC ) OR T._id IN (SELECT EVENT_ID FROM EVENT_TDOM_LOC ) ) "
                + " order by begin_date asc", dayBegin, dayEnd);

        // An event with several locations is added to each of their columns. Locations are map
        // keys, so location objects that are equal by equals and hashCode share one column.
        for (Event e : events) {
            for (TdomLoc tdomLoc : e.getTdom_locs()) {
                if(locToEventsMap.containsKey(tdomLoc)) {
                    locToEventsMap.get(tdomLoc).add(e);
                } else {
                    ArrayList<Event> locationEvents = new ArrayList<>();
                    locationEvents.add(e);
                    locToEventsMap.put(tdomLoc, locationEvents);
                }
            }
            for (GeoLoc geoLoc : e.getGeo_locs()) {
                if(locToEventsMap.containsKey(geoLoc)) {
                    locToEventsMap.get(geoLoc).add(e);
                } else {
                    ArrayList<Event> locationEvents = new ArrayList<>();
                    locationEvents.add(e);
                    locToEventsMap.put(geoLoc, locationEvents);
                }
            }
        }

        // The earliest start comes from the first row. The latest end comes from a second query
        // with the same filter ordered by end_date descending, whose first row exists whenever the
        // first query found events. Events at 09:25–10:10 and 11:00–13:40 give a span of 09:00 to
        // 14:00. With no events, beginDate and endDate keep the values from earlier calls.
        if (events.size() > 0) {
            Date beginDate = events.get(0).getBegin_date();

            List<Event> eventsForEndDate = (List<Event>) DKDataSource.getInstance().daoSession.getDao(Event.class).queryRaw(
                    "WHERE begin_date >= ? AND begin_date < ? AND T.PARENT_ID IS NULL " +
                            " AND (T._id IN (SELECT EVENT_ID FROM EVENT_GEO_LOC ) OR T._id IN (SELECT EVENT_ID FROM EVENT_TDOM_LOC ) ) "
                            + " order by end_date desc", dayBegin, dayEnd);
            Date endDate = eventsForEndDate.get(0).getEnd_date();
            normalizeBeginAndEndDate(beginDate, endDate);
        }

        // Each column's events are copied, in the same order, into a list of DKDataObject, the
        // element type that DKDataArray takes.
        HashMap<DKDataObject, DKDataArray> columnDataMap = new HashMap<>();
        for(DKDataObject header:locToEventsMap.keySet()) {
            List<DKDataObject> list = new ArrayList<>();
            for(DKDataObject content:locToEventsMap.get(header)) {
                list.add(content);
            }
            DKDataArray dataArray = new DKDataArray(list);
            columnDataMap.put(header, dataArray);
        }
        return sortResultsBySortOrder(columnDataMap);
    }
}
