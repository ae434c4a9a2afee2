/*
 * Shows one day's schedule as a grid. Each key of the config's result map becomes a column header,
 * and its events are placed in that column by start time and duration, measured in hours from
 * config.beginDate. The grid also has hourly labels and separator lines, plus a current-time line
 * that a minute-tick broadcast repositions. onCreate reads the parcelable config and onCreateView
 * only inflates the layout. onResume, a RefreshCalendarEvent from the bus, and each pull all call
 * init, which fetches the data, looks up the views, clears them and refills them. Pulling down or
 * up shifts the displayed date by 24 hours in the config and rebuilds.
 */
package com.talmevo.app.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshCalendarEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.SGBaseCalendarConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.Helper;
import com.talmevo.app.widget.IGHorizontalScrollView;
import com.talmevo.models.Event;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.commons.lang.time.DateUtils;

public class IGDayCalendarViewController extends IKBaseFragment
{
   // get the data
   private LinkedHashMap<DKDataObject, DKDataArray> columnsData;

   /**
    * Parcelable settings from the "config" argument, read in onCreate. They supply the data and
    * the begin, end, displayed and next dates, the hour height and the pull mode, and a pull
    * updates the displayed date in place.
    */
   SGBaseCalendarConfig                     config;

   private LinearLayout                     columnHeaderContainer;
   private FrameLayout                      scheduleContainer;
   /**
    * Root view inflated once; every child lookup in initViews goes through it.
    */
   private View                             fragmentViewContainer;
   /**
    * Thin line marking the current time; shown only when the displayed day is today.
    */
   private View                             timeIndicator;
   private TextView                         dateIndicatorCurrent;
   private TextView                         dateIndicatorNext;
   /**
    * Vertical stack of hour labels, each one hour tall.
    */
   private LinearLayout                     timeContainer;

   /**
    * Holds the one-pixel hour lines, each placed by its top margin.
    */
   private FrameLayout                      timeSeparatorContainer;
   public PullToRefreshScrollView           pullToRefreshView;
   /**
    * Created during construction; it reads config and the views only when a pull happens, so it is
    * safe to build before onCreate.
    */
   PullToRefreshBase.OnRefreshListener2<ScrollView> pullToRefreshListener = initializePullToRefreshListener();
   /**
    * Kept so it can be unregistered before re-registering and again in onDestroyView.
    */
   private BroadcastReceiver timeTickReceiver;

   private IGHorizontalScrollView               scheduleScrollViewHorizontal;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      // Only inflates the layout; filling it waits for onResume, which runs again after every
      // pause.
      fragmentViewContainer = inflater.inflate(R.layout.fragment_calview, container, false);

      return fragmentViewContainer;
   }

   /**
    * Order matters: data comes before the views are filled, the views must be looked up before
    * they are cleared, and clearing before filling keeps rebuilds from duplicating children.
    */
   private View init()
   {
      initData();
      initViews();
      clearViews();
      configureViews();

      return fragmentViewContainer;
   }

   private void initData()
   {
      // Keys are column headers and values hold that column's events; a LinkedHashMap iterates in
      // insertion order, so the columns appear in the order the config supplies them.
      columnsData = config.resultsArrayForDate();
   }

   private void initViews()
   {
      pullToRefreshView = fragmentViewContainer.findViewById(R.id.vertical_scroller);
      pullToRefreshView.setOnRefreshListener(pullToRefreshListener);

      timeIndicator = fragmentViewContainer.findViewById(R.id.time_indicator);

      scheduleContainer = fragmentViewContainer.findViewById(R.id.schedule_item_container);
      timeContainer = fragmentViewContainer.findViewById(R.id.time_column);
      columnHeaderContainer = fragmentViewContainer.findViewById(R.id.location_container);
      timeSeparatorContainer = fragmentViewContainer.findViewById(R.id.time_separator_container);

      IGHorizontalScrollView headerScroller = fragmentViewContainer.findViewById(R.id.location_scroller);
      scheduleScrollViewHorizontal = fragmentViewContainer.findViewById(R.id.schedule_scroller);
      
      dateIndicatorCurrent = fragmentViewContainer.findViewById(R.id.date_indicator_current);
      dateIndicatorNext = fragmentViewContainer.findViewById(R.id.date_indicator_next);

      // The header and schedule scrollers are registered as each other's partners in both
      // directions.
      headerScroller.setSyncPartner(scheduleScrollViewHorizontal);
      scheduleScrollViewHorizontal.setSyncPartner(headerScroller);
   }

   private void clearViews()
   {
      scheduleContainer.removeAllViews();
      timeContainer.removeAllViews();
      columnHeaderContainer.removeAllViews();
      timeSeparatorContainer.removeAllViews();
   }

   private void configureViews()
   {
      setDateIndicators(dateIndicatorCurrent, dateIndicatorNext);
      addColumnData(columnHeaderContainer, scheduleContainer);
      addTimeColumnItems(timeContainer, timeSeparatorContainer);
      setTimeIndicator();
      
      // Pull directions come from the config; the horizontal scroller is passed to the pull view
      // as its outer scroll view.
      pullToRefreshView.setMode(config.pullToRefreshMode);
      pullToRefreshView.setOuterScrollView(scheduleScrollViewHorizontal);

   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {

      super.onCreate(savedInstanceState);
      // Arguments must contain a "config" parcelable; every other step reads it.
      config = getArguments().getParcelable("config");
   }

   @Override
   public void onResume()
   {

      super.onResume();
      // Rebuilds on every resume, so returning to the fragment shows current data and time.
      fragmentViewContainer = init();
      startTimeIndicatorUpdater();
   }

   @Override
   public void onDestroyView()
   {

      // Unregisters the minute receiver while the activity is still reachable.
      super.onDestroyView();
      if (timeTickReceiver != null)
      {
         getActivity().unregisterReceiver(timeTickReceiver);
         timeTickReceiver = null;
      }
   }

   @Override
   public void onAttach(Activity activity)
   {
      super.onAttach(activity);
      // Bus registration spans attach to detach, so events can arrive while there is no view;
      // onRefresh checks for this.
      BusProvider.getInstance().register(this);
   }

   @Override
   public void onDetach()
   {
      super.onDetach();
      BusProvider.getInstance().unregister(this);
   }

   @Subscribe
   public void onRefresh(RefreshCalendarEvent event)
   {
      // A fragment without a view (not yet built, or detached) has nothing to rebuild; onResume
      // builds it from the refreshed data.
      if (getView() != null)
      {
         fragmentViewContainer = init();
      }
   }

   private int hourHeight()
   {
      // Pixel height of one hour; every vertical position is a number of hours times this value.
      return Helper.dipToPx(config.getHourHeight());
   }

   private void setDateIndicators(TextView dateIndicatorCurrent, TextView dateIndicatorNext)
   {
      // Full weekday name, standalone full month name, day of month and four-digit year, in the
      // default locale.
      SimpleDateFormat sdfDateIndicator = new SimpleDateFormat("EEEE, LLLL d, yyyy", Locale.getDefault());
      String dateStringCurrent = sdfDateIndicator.format(config.getCurrentDisplayedDate());
      String dateStringNext = "";
      // With no next date, the second indicator shows empty text.
      if (config.dateNext != null)
      {
         dateStringNext  = sdfDateIndicator.format(config.dateNext);
      }
      setDateIndicatorCurrent(dateIndicatorCurrent, dateStringCurrent);
      setDateIndicatorNext(dateIndicatorNext, dateStringNext);
   }

   private void addTimeColumnItems(LinearLayout timeContainer, FrameLayout timeSeparatorContainer)
   {
      int timeColumnWidth = (int) getResources().getDimension(R.dimen.time_column_width);

      // Without both dates, no labels or separators are drawn.
      if ((config.beginDate != null) && (config.endDate != null))
      {
         long difference = config.endDate.getTime() - config.beginDate.getTime();
         // The span in hours is truncated: 09:00 to 17:30 is 8.5, which gives 8 rows labelled
         // 09:00 through 16:00.
         int countTimeSeparators = (int) convertMillisecondsToRows(difference);

         SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
         Calendar cal = Calendar.getInstance();
         cal.setTime(config.beginDate);

         for (int i = 0; i < countTimeSeparators; i++)
         {
            View separator = new View(getActivity());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Line i sits i hours down; with a 60 px hour, the third line (i = 2) is at 120 px.
            lp.setMargins(0, hourHeight() * i, 0, 0);

            separator.setLayoutParams(lp);
            separator.setBackgroundResource(R.color.time_separator);
            timeSeparatorContainer.addView(separator);

            TextView timeColumnItem = (TextView) getActivity().getLayoutInflater().inflate(R.layout.time_column_item, null);
            // Each label is exactly one hour tall, so the stacked labels line up with the
            // separator lines.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(timeColumnWidth, hourHeight());
            timeColumnItem.setText(sdf.format(cal.getTime()));
            timeContainer.addView(timeColumnItem, llp);

            // Advances the label time by one hour for the next row.
            cal.add(Calendar.MINUTE, 60);
         }
      }
   }

   private void addColumnData(LinearLayout columnHeaderContainer, FrameLayout scheduleContainer)
   {
      int column = 0;
      // column counts the keys in iteration order, so the events of the nth header go into column
      // n.
      for (DKDataObject columnHeader : columnsData.keySet())
      {
         addColumnHeader(columnHeaderContainer, columnHeader);

         for (DKDataObject content : columnsData.get(columnHeader).getResults())
         {
            // Every result must be an Event, or the cast throws ClassCastException.
            addScheduleItem(scheduleContainer, (Event) content, column);
         }
         column++;
      }
   }

   private void addColumnHeader(LinearLayout columnHeaderContainer, DKDataObject header)
   {
      // Each header is a column width plus a margin on each side; positionScheduleItem uses the
      // same spacing for events.
      int columnWidth = (int) getResources().getDimension(R.dimen.column_width);
      int columnMargin = (int) getResources().getDimension(R.dimen.column_margin);

      TextView headerItem = new CalendarHeaderItem((MainActivity) getActivity(), header).getView();
      LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
      llp.setMargins(columnMargin, columnMargin, columnMargin, columnMargin);

      columnHeaderContainer.addView(headerItem, llp);
   }

   private void addScheduleItem(FrameLayout scheduleContainer, Event event, int column)
   {
      // The host activity must be a MainActivity for the item views to be built.
      LinearLayout scheduleItem = new CalendarScheduleItem((MainActivity) getActivity(), event).getView();
      FrameLayout.LayoutParams lp = positionScheduleItem(event, column);
      scheduleContainer.addView(scheduleItem, lp);
      
      // animate the schedule item
      ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(scheduleItem, "scaleX", 0.7f, 1f);
      ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(scheduleItem, "scaleY", 0.7f, 1f);
      ObjectAnimator fadeIn = ObjectAnimator.ofFloat(scheduleItem, "alpha", 0f, 1f);
      
      AnimatorSet set = new AnimatorSet();
      // All three animations run together for 500 ms, and the 1.1 overshoot pushes the scale just
      // past full size before it settles; each rebuild replays them.
      set.setInterpolator(new OvershootInterpolator(1.1f));
      set.play(scaleXIn).with(scaleYIn).with(fadeIn);
      set.setDuration(500);
      set.start();
   }

   private void setTimeIndicator()
   {
      Date currentTime = Calendar.getInstance().getTime();
      // The indicator is shown only when today is the displayed day's begin date; without a begin
      // date (no events that day) it is hidden.
      if (config.beginDate != null && DateUtils.isSameDay(currentTime, config.beginDate))
      {
         showTime(currentTime);
      }
      else
      {
         hideTime();
      }
   }

   private float convertMillisecondsToRows(long difference)
   {
      // Milliseconds to hours as a float: 5,400,000 ms is 90 minutes, which is 1.5 rows.
      return difference / 60000f / 60f;
   }

   private void setDateIndicatorCurrent(TextView v, String dateString)
   {
      v.setText(dateString);
   }

   private void setDateIndicatorNext(TextView v, String dateString)
   {
      v.setText(dateString);
   }

   private FrameLayout.LayoutParams positionScheduleItem(Event event, int column)
   {
      // Needs config.beginDate to be set. An event from 10:30 to 11:15 on a day beginning at 09:00
      // gives row 1.5 and a height of 0.75 rows.
      float row = convertMillisecondsToRows(event.getBegin_date().getTime() - config.beginDate.getTime());
      float heightInRows = convertMillisecondsToRows(event.getEnd_date().getTime() - event.getBegin_date().getTime());

      int width = (int) getResources().getDimension(R.dimen.column_width);
      int height = (int) (hourHeight() * heightInRows);

      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);

      int columnMargin = (int) getResources().getDimension(R.dimen.column_margin);
      int columnWidth = (int) getResources().getDimension(R.dimen.column_width);

      // Each column takes its width plus two margins. Column 2 with a width of 100 and a margin of
      // 4 gives left 216, and the margin added below moves it to 220.
      int left = column * ((columnMargin * 2) + columnWidth);
      int top = (int) (hourHeight() * row);

      // The top is hours times hourHeight: row 1.5 with a 60 px hour gives 90 px.
      lp.setMargins(left + columnMargin, top, 0, 0);

      return lp;
   }

   private void showTime(Date currentTime)
   {
      timeIndicator.setVisibility(View.VISIBLE);

      // Uses the same scale as the events: at 13:15 on a day beginning at 09:00, that is 4.25
      // hours, or 255 px with a 60 px hour.
      long difference = currentTime.getTime() - config.beginDate.getTime();
      int position = (int) (convertMillisecondsToRows(difference) * hourHeight());
      // The indicator is always 2 px tall and spans the full width.
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
      lp.setMargins(0, position, 0, 0);
      timeIndicator.setLayoutParams(lp);
   }

   private void hideTime()
   {
      timeIndicator.setVisibility(View.GONE);
   }

   
   private void startTimeIndicatorUpdater()
   {
      // onResume can run many times, so the old receiver is removed first to keep only one active.
      if (timeTickReceiver != null)
      {
         getActivity().unregisterReceiver(timeTickReceiver);
      }
      timeTickReceiver = new BroadcastReceiver()
      {
         @Override
         public void onReceive(Context context, Intent intent)
         {
            setTimeIndicator();
         }
      };
      // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, so
      // the line moves every minute.
      getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

   }
   
   private PullToRefreshBase.OnRefreshListener2<ScrollView> initializePullToRefreshListener()
   {
      return new PullToRefreshBase.OnRefreshListener2<ScrollView>()
      {
         // Offsets in hours that are added to the displayed date: one day back for a pull down,
         // one day forward for a pull up.
         private final static int PREVIOUS_DAY = -24;
         private final static int NEXT_DAY = 24;

         @Override
         public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView)
         {
            pullToRefresh(PREVIOUS_DAY);
         }

         @Override
         public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView)
         {
            pullToRefresh(NEXT_DAY);
         }
         
         // Moves the config's displayed date by the offset and rebuilds at once, then closes the
         // refresh indicator and scrolls both scrollers back to the top-left of the new day.
         private void pullToRefresh(int hoursOffset)
         {
            Calendar cal = Calendar.getInstance();
            cal.setTime(config.getCurrentDisplayedDate());
            cal.add(Calendar.HOUR, hoursOffset);
            config.updateCurrentDisplayedDate(cal);
            
           init();
           pullToRefreshView.onRefreshComplete();
           pullToRefreshView.getRefreshableView().scrollTo(0, 0);
           scheduleScrollViewHorizontal.scrollTo(0, 0);
         }

      };
   }
}
