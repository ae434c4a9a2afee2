/*
 * Drives the day calendar through MainActivity under Robolectric. Each test starts the app through
 * the base class and reaches a calendar screen by tab or menu row. It then reads back column
 * headers, hour labels, date indicators and event tiles by their texts and view ids. The helpers
 * all read the activity field, so a test must set it, directly or through openProgram, before
 * using them. Tests that change shared state (backend reservations over HTTP, rows of the app's
 * event tables, theme preferences, the default time zone) undo the change in a finally block, so
 * later tests see the seeded data again.
 */
package com.talmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.bus.RefreshCalendarEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.fragments.IKSystemMapViewController;
import com.talmevo.app.interfaceKit.IKColumnConfig;
import com.talmevo.app.interfaceKit.IKSystemMapViewConfig;
import com.talmevo.app.interfaceKit.SGCalendarConfig;
import com.talmevo.app.interfaceKit.SZTCalendarConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.Helper;
import com.talmevo.models.Event;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.lang.time.DateUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the day calendar (Program tab = SZTCalendarConfig, More → Sessions by room = SGCalendarConfig). */
public class CalendarTest extends AppTestBase {

    /**
     * Set by each test once MainActivity is up; content, headers, tile, top and pull all look
     * views up in it.
     */
    private MainActivity activity;

    /**
     * Tab 1 is the Program tab; idle lets the tab's fragment transaction run before the caller
     * inspects its views.
     */
    private MainActivity openProgram() {
        activity = startMain();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
        idle();
        return activity;
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Headers are the non-empty visible texts in the header row, left to right, so an empty list
     * means no columns.
     */
    private List<String> headers() {
        return texts(activity.findViewById(R.id.location_container));
    }

    /**
     * Hides the base class's find for calls made in this class. It matches on a prefix rather than
     * the whole text and also descends into views that are not visible, so a tile title with extra
     * text after it still matches.
     */
    protected static View find(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).startsWith(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The tile whose title starts with the text (titleLabel sits in the tile). */
    private View tile(String title) {
        // Walks up from the title label to its tile. It throws NullPointerException if no title
        // starts with the text, which fails the test at that point.
        return (View) find(activity.findViewById(R.id.schedule_item_container), title).getParent();
    }

    /**
     * Expects the background to be a StateListDrawable whose last state is a GradientDrawable.
     * That last state is the one used when no pressed or selected state applies, and its first
     * gradient colour is returned.
     */
    private static int normalColor(View view) {
        StateListDrawable states = (StateListDrawable) view.getBackground();
        return ((GradientDrawable) states.getStateDrawable(states.getStateCount() - 1)).getColors()[0];
    }

    private Fragment top() {
        // The fragment currently in the content container, used to tell which screen a tap opened
        // or left in place.
        return activity.getFragmentManager().findFragmentById(com.talmevo.app.appkit.R.id.content_view_container);
    }

    /** Drags the day vertically by dy pixels, as a finger would. */
    private void pull(float dy) {
        View root = activity.getWindow().getDecorView();
        // Measures and lays the window out at 480×800 so the scroller has real sizes; without a
        // layout the touch events would hit zero-sized views.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ViewGroup puller = activity.findViewById(R.id.vertical_scroller);
        ((ViewGroup) puller.getChildAt(0)).scrollTo(0, dy < 0 ? 10000 : 0);
        // A pull only starts at an edge, so the inner scroller is first moved to its end (10000
        // overshoots any content, clamping to the bottom) for an upward drag, or to its top for a
        // downward one.
        long t = SystemClock.uptimeMillis();
        float y = 400;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at y=400, moves a quarter of the way, then the whole way, and lifts
        // there. For dy=-300 that is 400, 325, 100, 100, with the events 50 ms apart.
        float[] ys = {y, y + dy / 4, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            puller.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
        idle();
    }

    @Test
    public void programShowsCategoryColumnsPullsToTheNextDayAndBackAndATileOpensItsEventGroup() {
        openProgram();
        assertEquals(Arrays.asList("Talks", "Workshops", "Networking"), headers());
        // Each hour label is one row of the time column, so seven labels mean the day's events
        // span 08:00 to the 14:00 row.
        assertEquals(Arrays.asList("08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00"), texts(activity.findViewById(R.id.time_column)));
        assertEquals("Wednesday, May 12, 2027", ((TextView) activity.findViewById(R.id.date_indicator_current)).getText().toString());
        assertEquals("Thursday, May 13, 2027", ((TextView) activity.findViewById(R.id.date_indicator_next)).getText().toString());
        // tiles in the column of their category, coloured by it (#3A7BD5FF talks, #E67E22FF workshops; RGBA)
        View keynote = tile("Opening Keynote");
        View workshop = tile("UI Workshop");
        assertTrue(((FrameLayout.LayoutParams) keynote.getLayoutParams()).leftMargin < ((FrameLayout.LayoutParams) workshop.getLayoutParams()).leftMargin);
        // The tile keeps the category's RGB and uses alpha 0xCC, so the category's RGBA alpha does
        // not pass through.
        assertEquals(0xCC3A7BD5, normalColor(keynote));
        assertEquals(0xCCE67E22, normalColor(workshop));
        assertEquals("Reserve a seat", texts(keynote).get(0));

        // Dragging up pulls to the next day and dragging down pulls back, so the last assertion
        // checks the first day returns.
        pull(-300);
        assertEquals("Thursday, May 13, 2027", ((TextView) activity.findViewById(R.id.date_indicator_current)).getText().toString());
        List<String> shown = texts(activity.findViewById(R.id.schedule_item_container));
        assertTrue(shown.toString(), shown.contains("Closing Talk") && !shown.contains("Opening Keynote"));
        pull(300);
        assertEquals("Wednesday, May 12, 2027", ((TextView) activity.findViewById(R.id.date_indicator_current)).getText().toString());

        tile("Opening Keynote").performClick();
        idle();
        // Tapping a tile opens the screen of its event group, found here by that group's title
        // text.
        assertTrue(texts(content()).toString(), texts(content()).contains("Main Stage Talks"));
    }

    @Test
    public void sessionsByRoomShowsLocationColumnsAndItsHeadersAndTilesOpenMapsAndEvents() {
        activity = startMain();
        // Tab 4 is the More list; the Sessions by room row is clicked at its first ancestor with a
        // click listener, as a finger would hit it.
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(4));
        idle();
        View row = find(content(), "Sessions by room");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        // This calendar's columns are locations rather than categories, so the headers are
        // location names.
        assertEquals(Arrays.asList("Garden", "hall1, booth S1", "hall2, booth R2"), headers());

        tile("Networking Lunch").performClick();
        idle();
        assertTrue(texts(content()).toString(), texts(content()).containsAll(Arrays.asList("Networking Lunch", "Garden")));
        activity.onBackPressed();
        idle();

        // A location header opens a map screen for that location when its map is on the calendar
        // itself.
        find(activity.findViewById(R.id.location_container), "Garden").performClick();
        idle();
        assertTrue(top() instanceof IKSystemMapViewController);
        IKSystemMapViewConfig map = top().getArguments().getParcelable("config");
        assertEquals("Garden", map.dataArray.get(0).getColumnTitle());
        activity.onBackPressed();
        idle();

        find(activity.findViewById(R.id.location_container), "hall1, booth S1").performClick();
        idle();
        // Tapping this header switches to the Map tab instead of pushing a map screen.
        assertEquals("Map", tabTitles(activity.getActionBar()).get(activity.getActionBar().getSelectedNavigationIndex()));
    }

    @Test
    public void aReservationReadAtStartRefreshesTheTilesWithStateAndSeats() throws Exception {
        // A fresh address each run keeps the registration from clashing with accounts left by
        // earlier runs against the same backend.
        String email = "cal-" + UUID.randomUUID() + "@example.com";
        call("POST", "login/registrations", "{\"email\":\"" + email + "\",\"password\":\"pw\",\"password_confirmation\":\"pw\"}", null);
        JSONObject login = call("POST", "login/tokens", "{\"email\":\"" + email + "\",\"password\":\"pw\"}", null);
        try {
            // The reservation exists on the backend before the app starts, so only the later
            // explicit update can bring it in.
            call("POST", "data/events/ev-ui-workshop/reservation", "{}", login);
            openProgram();
            // The login is written into the app's preferences after start-up, then the update is
            // asked for by hand. The loop polls for up to 100 × 50 ms until the tile's first text
            // no longer starts with "Reserve".
            RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                    .putString("client_id", login.getString("client_id")).putString("token", login.getString("token")).commit();
            ACAccountCentral.getInstance().updateLocalReservations();
            for (int i = 0; i < 100 && texts(tile("UI Workshop")).get(0).startsWith("Reserve"); i++) {
                Thread.sleep(50);
                idle();
            }
            TextView state = (TextView) tile("UI Workshop").findViewById(R.id.topLabel);
            // A reserved tile's top label shows a count out of 12 in red, in place of the "Reserve
            // a seat" text.
            assertTrue(state.getText().toString(), state.getText().toString().matches("\\d+ / 12"));
            assertEquals(Color.parseColor("#DA202C"), state.getCurrentTextColor());
            assertEquals("Track reserved", texts(tile("Audio Workshop")).get(0));
        } finally {
            // Removing the reservation keeps later tests, which expect "Reserve a seat",
            // independent of this one.
            call("DELETE", "data/events/ev-ui-workshop/reservation", null, login);
        }
    }

    @Test
    public void todaysEventShowsTheNowLineAndACategoryWithoutEventsGetsNoColumn() throws Exception {
        // The event is placed from the start of the current hour for 59 minutes, so the current
        // time falls inside it.
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        activity = startMain();
        SQLiteDatabase db = DKDataSource.getInstance().daoSession.getDatabase();
        // The rows are inserted after start-up but before the Program tab is opened, so the
        // calendar reads them when it builds its day.
        db.execSQL("INSERT INTO EVENT (_id, IDENTIFIER, INSIDE_ID, TITLE, BEGIN_DATE, END_DATE) VALUES (990, 'ev-cal-now', 'ev-cal-now', 'Now', ?, ?)",
                new Object[]{hour.getTimeInMillis(), hour.getTimeInMillis() + 59 * 60000});
        db.execSQL("INSERT INTO EVENT_CATEGORY (_id, EVENT_ID, CATEGORY_ID) VALUES (990, 990, 1)");
        try {
            activity.getActionBar().selectTab(activity.getActionBar().getTabAt(1));
            idle();
            View now = activity.findViewById(R.id.time_indicator);
            assertEquals(View.VISIBLE, now.getVisibility());
            // The now line sits 80 dp per hour below the event's hour. For example, 30 minutes
            // past gives 0.5 × dipToPx(80). The 2-pixel tolerance covers the time passing between
            // the layout and this line.
            int expected = (int) ((System.currentTimeMillis() - hour.getTimeInMillis()) / 3600000f * Helper.dipToPx(80));
            assertEquals(expected, ((FrameLayout.LayoutParams) now.getLayoutParams()).topMargin, 2);
            assertEquals(Arrays.asList("Talks"), headers());

            // a category without events that day gives no column; a category header is no place to tap
            SZTCalendarConfig config = top().getArguments().getParcelable("config");
            IKColumnConfig column = new IKColumnConfig();
            column.categoryId = "software";
            // The column is added to the shown fragment's own config before the refresh, and the
            // headers are checked right after post without idling.
            config.columns.add(column);
            BusProvider.getInstance().post(new RefreshCalendarEvent());
            assertEquals(Arrays.asList("Talks"), headers());
            Fragment shown = top();
            // The fragment and the selected tab must both stay the same, so a category header does
            // nothing when tapped.
            find(activity.findViewById(R.id.location_container), "Talks").performClick();
            idle();
            assertTrue(top() == shown && activity.getActionBar().getSelectedNavigationIndex() == 1);
        } finally {
            db.execSQL("DELETE FROM EVENT_CATEGORY WHERE _id = 990");
            db.execSQL("DELETE FROM EVENT WHERE _id = 990");
        }
    }

    @Test
    public void aDayWithoutEventsInItsColumnsAndARefreshOfACalendarWithoutViewLeaveTheScreensUp() {
        activity = startMain();
        // a program whose only column has no events: no hours and no now line, but the screen
        SZTCalendarConfig config = (SZTCalendarConfig) ((App) activity.getApplication()).getViewConfig("Program");
        IKColumnConfig column = new IKColumnConfig();
        column.categoryId = "software";
        config.columns = new ArrayList<>(Collections.singletonList(column));
        BusProvider.getInstance().post(new PushEvent(config.instantiate(activity)));
        idle();
        assertEquals("Wednesday, May 12, 2027", ((TextView) activity.findViewById(R.id.date_indicator_current)).getText().toString());
        assertEquals(Collections.emptyList(), headers());
        // With no events there are no hour rows, so the now line is hidden even for today.
        assertEquals(View.GONE, activity.findViewById(R.id.time_indicator).getVisibility());

        // a calendar attached without a view (as one restored behind another screen) takes a refresh
        Fragment hidden = ((App) activity.getApplication()).getViewConfig("Program").instantiate(activity);
        // commitNow adds and detaches the fragment at once, so it is attached but never creates a
        // view. The refresh posted next must leave it without a view.
        activity.getFragmentManager().beginTransaction().add(hidden, "hidden").detach(hidden).commitNow();
        BusProvider.getInstance().post(new RefreshCalendarEvent());
        assertNull(hidden.getView());
    }

    @Test
    public void anRgbaThemeColourGivesTheHeadersThatColour() throws Exception {
        // The private prefs field is read by reflection because the theme JSON is only reachable
        // through it.
        Field field = Configurator.class.getDeclaredField("prefs");
        field.setAccessible(true);
        openProgram();
        SharedPreferences prefs = (SharedPreferences) field.get(Configurator.getInstance());
        String theme = prefs.getString("Theme.json", "");
        JSONObject edited = new JSONObject(theme);
        // RGBA notation, so the trailing FF is alpha and #3366CC is the colour.
        edited.getJSONObject("ThemeKit").put("content_color_for_background", "#3366CCFF");
        prefs.edit().putString("Theme.json", edited.toString()).commit();
        try {
            BusProvider.getInstance().post(new RefreshCalendarEvent());
            int header = normalColor(find(activity.findViewById(R.id.location_container), "Talks"));
            // #3366CC at 0.9, half transparent
            assertEquals(Color.argb(127, 0x2E, 0x5C, 0xB8), header);
        } finally {
            // Restoring the saved JSON keeps the edited colour out of later tests.
            prefs.edit().putString("Theme.json", theme).commit();
        }
    }

    @Test
    public void sessionsByRoomTakeTheEventsOfTheLocalDayAndStayOnTodayWithoutEvents() {
        activity = startMain();
        TimeZone zone = TimeZone.getDefault();
        // Calendar.getInstance below follows the new default zone, so the date is built in
        // Auckland time.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));   // UTC+12 in May
        try {
            SGCalendarConfig config = new SGCalendarConfig();
            Calendar shown = Calendar.getInstance();
            shown.clear();
            // 13 May 02:00 in Auckland, so the local day is 13 May even though it is still 12 May
            // in UTC.
            shown.set(2027, Calendar.MAY, 13, 2, 0);                      // 12 May, 14:00 UTC
            config.currentDisplayedDate = shown.getTime();
            List<String> titles = new ArrayList<>();
            for (DKDataArray column : config.resultsArrayForDate().values()) {
                for (DKDataObject event : column.getResults()) {
                    titles.add(((Event) event).getTitle());
                }
            }
            // Only events of the local day count: the 13 May events are in and the 12 May keynote
            // is out.
            assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Panel: Energy", "Closing Talk")) && !titles.contains("Opening Keynote"));
        } finally {
            TimeZone.setDefault(zone);
        }

        SQLiteDatabase db = DKDataSource.getInstance().daoSession.getDatabase();
        // Adding 172800000 ms (48 hours) to every end date makes each event end on a later day
        // than it begins, so no day has an event for this calendar.
        db.execSQL("UPDATE EVENT SET END_DATE = END_DATE + 172800000");    // no event ends on its first day
        try {
            SGCalendarConfig config = new SGCalendarConfig();
            assertTrue(config.resultsArrayForDate().isEmpty());
            // With no events the calendar stays on today and turns pull-to-refresh off, since
            // there is no other day to pull to.
            assertTrue(DateUtils.isSameDay(new Date(), config.currentDisplayedDate));
            assertEquals(PullToRefreshBase.Mode.DISABLED, config.pullToRefreshMode);
        } finally {
            // Subtracts the same amount, returning every end date to its seeded value.
            db.execSQL("UPDATE EVENT SET END_DATE = END_DATE - 172800000");
        }
    }

    /**
     * Sends one JSON request to the local backend and parses its JSON reply. When login is given,
     * its client_id and token go in the authentication headers.
     */
    private static JSONObject call(String method, String path, String body, JSONObject login) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (login != null) {
            connection.setRequestProperty("Authentication-Client", login.getString("client_id"));
            connection.setRequestProperty("Authentication-Token", login.getString("token"));
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and up, getInputStream throws, so the error stream is read and parsed the
        // same way.
        byte[] reply = (connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()).readAllBytes();
        return new JSONObject(new String(reply, StandardCharsets.UTF_8));
    }
}
