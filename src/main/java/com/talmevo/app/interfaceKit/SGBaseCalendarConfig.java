/*
 * Shared base for calendar view configs: it holds the day being shown, picks that day and its
 * paging neighbours from the stored single-day events, rounds the span of the shown events to
 * whole hours, and orders result columns by sort order. A subclass's resultsArrayForDate first
 * calls getDateToShow, which sets currentDisplayedDate, datePrevious, dateNext and
 * pullToRefreshMode. It then fetches that day's events and passes their earliest start and latest
 * end to normalizeBeginAndEndDate, which sets beginDate and endDate. instantiate hands the whole
 * config to a day calendar fragment as its "config" argument.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.fragments.IGDayCalendarViewController;
import com.talmevo.models.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;

/**
 * This is the abstract base class for all the calendar config classes. It provides methods common to all
 * types of calendar views.
 *
 **/
public abstract class SGBaseCalendarConfig extends IKViewConfig {

    /**
     * Set to 60 by the no-argument constructor.
     */
    protected int hourHeight;
    /**
     * Lazily set to the current time by getCurrentDisplayedDate and replaced on each getDateToShow
     * call, so paging moves on from the last day shown.
     */
    public Date currentDisplayedDate;
    public Date beginDate;
    public Date endDate;
    /**
     * Nearest earlier and later event days for paging; each getDateToShow call first resets them
     * to null, and they stay null when there is no such day.
     */
    public Date datePrevious;
    public Date dateNext;
    public PullToRefreshBase.Mode pullToRefreshMode;

    public SGBaseCalendarConfig() {
        super();
        setHourHeight(60);
    }

    protected SGBaseCalendarConfig(SGBaseCalendarConfig other) {
        super(other);
        setHourHeight(other.getHourHeight());
    }

    /**
     * Always creates the day view fragment and passes this config as a Parcelable under the
     * "config" key, so the fragment reads these settings from its arguments.
     */
    public Fragment instantiate(Context context) {
        Fragment fragment = new IGDayCalendarViewController(); //TODO instantiate right view controlelr based on calendar configuration
        Bundle bundle = new Bundle();
        bundle.putParcelable("config", this);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The first call with no date stores the current time, so later calls return that same instant
     * rather than a fresh now.
     */
    public Date getCurrentDisplayedDate() {
        if(currentDisplayedDate== null)
            currentDisplayedDate = Calendar.getInstance().getTime();
        return currentDisplayedDate;
    }

    public void updateCurrentDisplayedDate(Calendar cal) {
        currentDisplayedDate = cal.getTime();
    }

    public int getHourHeight() {
        return hourHeight;
    }

    public void setHourHeight(int hourHeight) {
        this.hourHeight = hourHeight;
    }

    /**
     * Normalize begin and end dates of array of events. Rounds each date into a 60 minute interval
     * based on whether it is begin date or end date.
     */
    protected void normalizeBeginAndEndDate(Date beginDate, Date endDate) {
        this.beginDate = roundDateToSixtyMinuteInterval(beginDate, true);
        this.endDate = roundDateToSixtyMinuteInterval(endDate, false);
    }

    /**
     * Rounding down clears the minutes. Rounding up sets MINUTE to 60, which the lenient Calendar
     * carries into the next hour. Seconds and milliseconds are left unchanged. For example, 09:25
     * becomes 09:00 when rounded down and 10:00 when rounded up, and an exact 09:00 still rounds
     * up to 10:00.
     */
    protected Date roundDateToSixtyMinuteInterval(Date rawDate, boolean roundDown) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(rawDate);

        if (cal.get(Calendar.MINUTE) < 60) {
            if (roundDown) {
                cal.set(Calendar.MINUTE, 0);
            } else {
                cal.set(Calendar.MINUTE, 60);
            }
        } else {
            if (roundDown) {
                cal.set(Calendar.MINUTE, 60);
            } else {
                cal.set(Calendar.MINUTE, 0);
                cal.add(Calendar.HOUR, 1);
            }
        }
        return cal.getTime();
    }

    /**
     * This method check set of events begin date and end date and determines pull to refresh mode
     * and previous and next date for it.
     */
    protected Date getDateToShow() {

        // Cleared on every call, so neighbours and mode from a previous day never carry over.
        pullToRefreshMode = PullToRefreshBase.Mode.DISABLED;
        dateNext = null;
        datePrevious = null;


        // Top-level events that start and end on the same UTC date, since SQLite's date() on
        // 'unixepoch' seconds works in UTC. Rows are grouped so that one row stands for each start
        // day, in ascending day order; SQLite decides which event represents a group.
        List<Event> beginDatesEvents = (List<Event>) DKDataSource.getInstance().daoSession.getDao(Event.class).queryRaw(
                "WHERE date(begin_date/1000,  'unixepoch') = date(end_date/1000,  'unixepoch') AND T.PARENT_ID IS NULL " +
                " group by date(begin_date/1000, 'unixepoch') " +
                "order by date(begin_date/1000,  'unixepoch') asc ");

        // Same filter, grouped by end day; because each event's begin and end share a date, both
        // lists cover the same days.
        List<Event> endDatesEvents = (List<Event>) DKDataSource.getInstance().daoSession.getDao(Event.class).queryRaw(
                "WHERE date(begin_date/1000,  'unixepoch') = date(end_date/1000,  'unixepoch') AND T.PARENT_ID IS NULL " +
                        " group by date(end_date/1000, 'unixepoch') " +
                        "order by date(end_date/1000,  'unixepoch') asc ");
        
        ArrayList<Date> beginDates = new ArrayList<>();
        for (Event event : beginDatesEvents) {
            beginDates.add(event.getBegin_date());
        }


        ArrayList<Date> endDates = new ArrayList<>();
        for (Event event : endDatesEvents) {
            endDates.add(event.getEnd_date());
        }

        Date dateToShow = getCurrentDisplayedDate();

        // Without qualifying events the current date stays, with nothing to page to; otherwise
        // both lists are read at index 0 and at the last index.
        if (beginDates.isEmpty()) {
            return dateToShow;
        }
        // The shown date is before the first event day. With event days D1, D2 and D3 it jumps to
        // D1 and, because a second day exists, offers D2 by pulling from the end; with a single
        // event day, paging stays disabled.
        if (dateToShow.before(beginDates.get(0))) {

            //enable pull from end

            //the event beyond the range of displayed date
            dateToShow = beginDates.get(0);

            if (beginDates.size() > 1) {
                dateNext = beginDates.get(1);
                pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_END;
            }

        } else if (currentDisplayedDate.after(endDates.get(endDates.size() - 1))) {

            //enable pull from start.

            dateToShow = endDates.get(endDates.size() - 1);
            //the event is beyond the range of displayed date
            //show last event
            if (endDates.size() - 2 >= 0) {
                // Mirror of the case above for a date after the last event day: the last day is
                // shown and the one before it is offered by pulling from the start. The check
                // above reads the field, which getCurrentDisplayedDate has already made non-null,
                // so it holds the same value as dateToShow.
                datePrevious = endDates.get(endDates.size() - 2);
                pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
            }

        } else {

            //enable both pull from start and end - normal case
            for (Date d : beginDates) {

                // Both sides are cut to local midnight, so only the day counts. Every earlier day
                // overwrites datePrevious, leaving the latest day before the shown one. The first
                // later day becomes dateNext and ends the loop, and a day equal to the shown day
                // is skipped. With days D1, D3 and D5 and D3 shown, datePrevious is D1 and
                // dateNext is D5.
                d = getDateWithoutTime(d);
                Date date = getDateWithoutTime(dateToShow);

                if (d.before(date)) {
                    datePrevious = d;
                } else if (d.after(date)) {
                    dateNext = d;
                    break;
                }
            }

            if (dateNext != null && datePrevious != null) {
                pullToRefreshMode = PullToRefreshBase.Mode.BOTH;
            } else if (datePrevious != null) {
                pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
            } else if (dateNext != null) {
                pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_END;
            }
        }

        // Groups are formed by UTC date, while isSameDay uses the default local time zone, so a
        // neighbour can fall on the shown local day. When no neighbour is a different day, paging
        // is turned off.
        if ((datePrevious == null || DateUtils.isSameDay(dateToShow, datePrevious))
                && (dateNext == null || DateUtils.isSameDay(dateToShow, dateNext))) {
            pullToRefreshMode = PullToRefreshBase.Mode.DISABLED;
        }

        // Stored so the next call starts from the day now on screen.
        currentDisplayedDate = dateToShow;
        return currentDisplayedDate;
    }

    protected Date getDateWithoutTime(Date targetDate) {
        return org.apache.commons.lang.time.DateUtils.truncate(targetDate, Calendar.DATE);
    }

    /**
     * Sorts the keys in ascending getSort_order and inserts them in that order into a
     * LinkedHashMap, whose iteration keeps that order. Each key keeps its original data array.
     */
    protected LinkedHashMap<DKDataObject, DKDataArray> sortResultsBySortOrder(HashMap<DKDataObject, DKDataArray> columnDataMap) {
        LinkedList<DKDataObject> headerList = new LinkedList(columnDataMap.keySet());

        Comparator<DKDataObject> sortOrderComparator = new Comparator<DKDataObject>() {
            @Override
            public int compare(DKDataObject lhs, DKDataObject rhs) {
                return lhs.getSort_order().compareTo(rhs.getSort_order());
            }
        };

        // Sort
        LinkedHashMap sortedColumns = new LinkedHashMap();
        Collections.sort(headerList, sortOrderComparator);
        for (DKDataObject location : headerList) {
            sortedColumns.put(location, columnDataMap.get(location));
        }
        return sortedColumns;
    }

    /**
     * Implementations build the columns for the shown day, keyed by header object in sort order,
     * and set beginDate and endDate from that day's events.
     */
    public abstract LinkedHashMap<DKDataObject, DKDataArray> resultsArrayForDate();
}
