/*
 * Robolectric tests that drive MainActivity through its tabs, dialogs and rows while the app talks
 * to the HTTP backend at SERVER, and that check the backend's state directly over HTTP. Each UI
 * step is done by a tap, a typed text or performClick, and the test then calls waitFor, which
 * sleeps and idles the main looper until the app's answer has landed. register and server bypass
 * the app: register makes an account, and server sends requests with the app's stored credentials
 * or with another user's. The backend keeps its state between tests, so every test uses a fresh
 * e-mail, and cancelReservation frees the UI Workshop seat after each test. restart re-runs the
 * Application's onCreate in the same process to check what survives a new start.
 */
package com.talmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;
import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.Account.LocalAccount;
import com.talmevo.app.Account.RemoteAccount;
import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshCalendarEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.dataKit.DKLoginApiClient;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 (account), 16 (reservations) and 18 (data sync) against the backend stand-in. */
public class AccountReservationSyncTest extends AppTestBase {

    /**
     * register and server send their requests to this address themselves, without going through
     * the app.
     */
    private static final String SERVER = "http://127.0.0.1:8765";

    /**
     * First sends a sign-up whose confirmation differs from the password and expects the error
     * list. Then a matching sign-up logs in, which adds the Profile tab and the VIP theme, and
     * logging out takes both away again.
     */
    @Test
    public void signUpLogsInWithTheLoggedInConfigAndLogOutRemovesIt() throws Exception {
        MainActivity activity = startMain();
        View login = openLoginDialog(activity);
        login.findViewById(R.id.signUp).performClick();
        idle();
        // The sign-up dialog is looked up by its fragment tag after idle has let the fragment
        // transaction run.
        View form = dialog(activity, "SignUpDialogFragment");
        // A fresh address on every run, since the backend keeps the accounts of earlier runs.
        String email = uniqueEmail();
        type(form, R.id.firstName, "Ada");
        type(form, R.id.lastName, "Lovelace");
        type(form, R.id.email, email);
        type(form, R.id.password, "secret1");
        // The confirmation does not match the password, so this first sign-up must fail with the
        // error asserted below.
        type(form, R.id.passwordConfirmation, "secret2");
        form.findViewById(R.id.signUp).performClick();
        TextView errors = form.findViewById(R.id.errors);
        // The errors view is only shown once the answer has come back, so the looper is pumped
        // until it becomes visible.
        waitFor(() -> errors.getVisibility() == View.VISIBLE);
        // Each error is written as a line that starts with "- " and ends with a newline.
        assertEquals("- Password confirmation doesn't match Password\n", errors.getText().toString());

        type(form, R.id.passwordConfirmation, "secret1");
        form.findViewById(R.id.signUp).performClick();
        waitFor(() -> ACAccountCentral.getInstance().isLoggedIn());
        // The activity is fetched from the controller again, because the login may have replaced
        // the instance held before.
        activity = controller.get();
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(tabTitles(activity.getActionBar()).contains("Profile"));
        assertEquals(com.talmevo.app.showguide.R.style.Theme_AppVip, activity.getThemeResId());

        // While logged in, openLoginDialog taps the "Log out" row, and the dialog shows its
        // logged-in container.
        View logout = openLoginDialog(activity);
        assertEquals(View.VISIBLE, logout.findViewById(R.id.containerLoggedIn).getVisibility());
        logout.findViewById(R.id.logOut).performClick();
        idle();
        activity = controller.get();
        assertFalse(ACAccountCentral.getInstance().isLoggedIn());
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        assertFalse(tabTitles(activity.getActionBar()).contains("Profile"));
        assertEquals(com.talmevo.app.showguide.R.style.Theme_App, activity.getThemeResId());
    }

    /**
     * The account is registered over HTTP with the password "secret" before the app starts. A
     * wrong password must show the server's message and leave the app logged out, and after the
     * right one the login must still hold after a restart.
     */
    @Test
    public void aWrongPasswordShowsTheServersErrorAndALoginOutlivesARestart() throws Exception {
        String email = register();
        MainActivity activity = startMain();
        View login = openLoginDialog(activity);
        type(login, R.id.userName, email);
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.logIn).performClick();
        TextView errors = login.findViewById(R.id.errors);
        waitFor(() -> errors.getVisibility() == View.VISIBLE);
        assertEquals("- Invalid e-mail or password\n", errors.getText().toString());
        assertFalse(ACAccountCentral.getInstance().isLoggedIn());

        type(login, R.id.password, "secret");
        login.findViewById(R.id.logIn).performClick();
        waitFor(() -> ACAccountCentral.getInstance().isLoggedIn());
        // restart runs the Application's onCreate and a new activity, so the login state has to
        // come back from what the app stored.
        activity = restart();
        assertTrue(ACAccountCentral.getInstance().isLoggedIn());
        assertTrue(tabTitles(activity.getActionBar()).contains("Profile"));
    }

    /**
     * Two failure paths. LocalAccount refuses the login at once through onLoginFailed, and a
     * DKLoginApiClient whose connection fails reports that in the same JSON error shape the server
     * uses.
     */
    @Test
    public void aLoginThatFailsLocallyOrOnTheWayToTheServerIsReported() throws Exception {
        List<String> failures = new ArrayList<>();
        new LocalAccount().logIn("ada", "wrong", new ACAccountCentral.LoginListener() {
            public void onLoggedIn() {
                failures.add("logged in");
            }

            public void onLoginFailed(String errorMessage) {
                failures.add(errorMessage);
            }
        });
        // A one-element list shows that the listener was called exactly once, and never through
        // onLoggedIn.
        assertEquals(Collections.singletonList("Log in failed"), failures);

        // the device is offline: the request goes nowhere
        DKLoginApiClient client = new DKLoginApiClient();
        // The client's private OkHttpClient is taken by reflection, so that its proxy can be
        // changed.
        Field http = DKLoginApiClient.class.getDeclaredField("client");
        http.setAccessible(true);
        int closed;
        // Binding to port 0 on loopback gets a free port, and the socket is closed right away.
        // That port then has no listener, and the proxy set to it makes every request fail to
        // connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        ((OkHttpClient) http.get(client)).setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closed)));
        List<JSONObject> answers = new ArrayList<>();
        // The answer comes as a Message on the main looper, and the Handler callback collects its
        // obj. ApiCredentials is an inner class, so it needs a RemoteAccount instance to be
        // created.
        client.logIn(new RemoteAccount().new ApiCredentials("ada@example.com", "secret"), new Handler(Looper.getMainLooper(), m -> answers.add((JSONObject) m.obj)));
        waitFor(() -> !answers.isEmpty());
        // The connection failure comes back as errors[0].detail, just like an error sent by the
        // server.
        assertEquals("Couldn't reach the server", answers.get(0).getJSONArray("errors").getJSONObject(0).getString("detail"));
    }

    /**
     * Tab 4 holds the Account row. Its screen loads HTML into a WebView, which the shadow reports
     * as its last loadDataWithBaseURL data. The login dialog must open along with it.
     */
    @Test
    public void theAccountScreenShowsItsTextAndTheLoginDialog() throws Exception {
        MainActivity activity = startMain();
        activity.getActionBar().getTabAt(4).select();
        idle();
        tap(activity, "Account");
        String page = shadowOf(find(content(activity), WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2>Your account</h2><p>Log in to reserve seats for the workshops.</p>"));
        assertTrue(((DialogFragment) activity.getFragmentManager().findFragmentByTag("LoginDialogFragment")).getDialog().isShowing());
    }

    /**
     * Reserves the UI Workshop from its detail row and cancels it again, checking the server's
     * state and the seat count shown in the row after each step.
     */
    @Test
    public void theReservationRowReservesAndCancelsThroughTheDataApi() throws Exception {
        // Java evaluates the arguments from left to right, so startMain runs before register.
        MainActivity activity = logIn(startMain(), register());
        tap(activity, "Sessions");
        tap(activity, "UI Workshop");
        assertEquals("Reserve a seat", reservationButton(activity).getText().toString());
        // reserve returns once the button label has changed, meaning the answer has come back and
        // the row has been drawn again.
        reserve(activity, "Cancel reservation");
        JSONObject state = server("GET", "/data/events/ev-ui-workshop/reservation").getJSONObject("data");
        assertEquals("reserved", state.getString("state"));
        // The remaining seats are taken from the server, so the test holds whatever other users
        // have reserved. The row shows them against the total of 12.
        assertTrue(texts(content(activity)).contains(state.getString("remaining_seats") + " / 12"));

        reserve(activity, "Reserve a seat");
        state = server("GET", "/data/events/ev-ui-workshop/reservation").getJSONObject("data");
        assertEquals("reservable", state.getString("state"));
        assertTrue(texts(content(activity)).contains(state.getString("remaining_seats") + " / 12"));
    }

    /**
     * Once the UI Workshop is reserved, the detail rows of other sessions must show why they can
     * or cannot be reserved. A session of the same group shows "Track reserved", an overlapping
     * one shows "Clashes with a reservation", and the keynote can still be reserved.
     */
    @Test
    public void aReservationBlocksItsGroupAndOverlappingEventsButNotTouchingOnes() throws Exception {
        MainActivity activity = logIn(startMain(), register());
        tap(activity, "Sessions");
        tap(activity, "UI Workshop");
        reserve(activity, "Cancel reservation");
        // Both titles are offered because the sync test may already have renamed the audio
        // workshop in this JVM's database. buttonOf opens whichever of them is listed.
        assertEquals("Track reserved", buttonOf(activity, "Audio Workshop (new time)", "Audio Workshop"));
        assertEquals("Clashes with a reservation", buttonOf(activity, "Robotics in Practice"));
        assertEquals("Reserve a seat", buttonOf(activity, "Opening Keynote"));
    }

    @Test
    public void aSeatTakenMeanwhileIsRefusedAndTheRowShowsFullyBooked() throws Exception {
        MainActivity activity = logIn(startMain(), register());
        tap(activity, "Sessions");
        // The same renaming can happen here, so whichever title is listed gets tapped.
        tap(activity, find(content(activity), "Audio Workshop") != null ? "Audio Workshop" : "Audio Workshop (new time)");
        // another user takes the workshop's one seat
        JSONObject other = server("POST", "/login/tokens", null, "{\"email\":\"" + register() + "\",\"password\":\"secret\"}");
        // The other user takes the one seat before the app tries to reserve.
        server("POST", "/data/events/ev-audio-workshop/reservation", other, "{}");
        try {
            // The app's attempt is refused, and the button ends up reading "Fully booked".
            reserve(activity, "Fully booked");
            assertEquals("fully_booked", server("GET", "/data/events/ev-audio-workshop/reservation").getJSONObject("data").getString("state"));
        } finally {
            // The other user's seat is freed even if an assertion fails, because later tests find
            // the same backend state.
            server("DELETE", "/data/events/ev-audio-workshop/reservation", other, null);
        }
    }

    /**
     * Clears the locally stored reservations, restarts the app and expects the sync at start to
     * fetch them from the server again and post a RefreshCalendarEvent. The reservation must then
     * show under My reservations and as a second tile in the calendar.
     */
    @Test
    public void reservationsComeBackFromTheServerAtTheNextStartAndRefreshTheCalendar() throws Exception {
        MainActivity activity = logIn(startMain(), register());
        tap(activity, "Sessions");
        tap(activity, "UI Workshop");
        reserve(activity, "Cancel reservation");

        SharedPreferences reservations = ACAccountCentral.getInstance().getReservationPrefs();
        // After this only the server can refill the prefs, so anything found in them afterwards
        // comes from the start-up sync.
        reservations.edit().clear().commit();
        List<RefreshCalendarEvent> refreshes = new ArrayList<>();
        // Otto finds the @Subscribe method on the registered object's class, so an anonymous
        // object is enough to catch the event.
        Object listener = new Object() {
            @Subscribe
            public void onRefresh(RefreshCalendarEvent event) {
                refreshes.add(event);
            }
        };
        // The listener is registered before the restart so it catches the event posted during
        // start-up. It is unregistered in the finally block so it doesn't catch events from later
        // tests.
        BusProvider.getInstance().register(listener);
        try {
            activity = restart();
            waitFor(() -> !refreshes.isEmpty());
        } finally {
            BusProvider.getInstance().unregister(listener);
        }
        // The prefs map each reserved identifier to its entity name.
        assertEquals(Collections.singletonMap("ev-ui-workshop", "Event"), reservations.getAll());
        activity.getActionBar().getTabAt(4).select();
        idle();
        tap(activity, "My reservations");
        assertTrue(texts(content(activity)).contains("UI Workshop"));
        activity.getActionBar().getTabAt(1).select();
        idle();
        // the workshops column shows the workshop's own tile and, from the reservations, a second one
        assertEquals(2, Collections.frequency(texts(content(activity)), "UI Workshop"));
    }

    /**
     * Resets two rows, then starts the app and waits for the start-up sync. The sync must rename
     * the audio workshop and add the lighting workshop with its begin date, group and category,
     * and the new row must then be listed under Sessions.
     */
    @Test
    public void theSyncAtStartImportsTheServersRowsIntoTheDatabase() throws Exception {
        SQLiteDatabase db = (SQLiteDatabase) DKDataSource.getInstance().daoSession.getDatabase();
        // back to the shipped rows, in case an earlier start in this JVM synced them already
        db.execSQL("DELETE FROM EVENT WHERE IDENTIFIER = 'ev-lighting-workshop'");
        // Removing and renaming these rows makes the test pass or fail the same way, whether or
        // not an earlier start in this JVM has already synced.
        db.execSQL("UPDATE EVENT SET TITLE = 'Audio Workshop' WHERE IDENTIFIER = 'ev-audio-workshop'");
        MainActivity activity = startMain();
        // The sync runs after start and in the background, so the test polls the database until
        // the new row has arrived.
        waitFor(() -> query(db, "SELECT COUNT(*) FROM EVENT WHERE IDENTIFIER = 'ev-lighting-workshop'").equals("1"));
        assertEquals("Audio Workshop (new time)", query(db, "SELECT TITLE FROM EVENT WHERE IDENTIFIER = 'ev-audio-workshop'"));
        // SQLite returns the stored number as text, so it is compared as a string.
        assertEquals("1810198800000", query(db, "SELECT BEGIN_DATE FROM EVENT WHERE IDENTIFIER = 'ev-lighting-workshop'"));
        // Both joins check that the sync linked the new event to its group and to its category.
        assertEquals("eg-workshops", query(db, "SELECT G.IDENTIFIER FROM EVENT E JOIN EVENT_GROUP G ON G._id = E.EVENT_GROUP_ID WHERE E.IDENTIFIER = 'ev-lighting-workshop'"));
        assertEquals("workshops", query(db, "SELECT C.IDENTIFIER FROM EVENT E JOIN EVENT_CATEGORY J ON J.EVENT_ID = E._id JOIN CATEGORY C ON C._id = J.CATEGORY_ID WHERE E.IDENTIFIER = 'ev-lighting-workshop'"));
        tap(activity, "Sessions");
        // listed builds every adapter row, so the new session counts even when it is scrolled out
        // of view.
        assertTrue(listed(activity).contains("Lighting Workshop"));
    }

    /**
     * Adds an event with a category link, then serves a sync file that marks the event as deleted.
     * After start, the event must be gone and no EVENT_CATEGORY row may point to a missing event.
     */
    @Test
    public void aRowDeletedByTheSyncGoesWithItsRelations() throws Exception {
        SQLiteDatabase db = (SQLiteDatabase) DKDataSource.getInstance().daoSession.getDatabase();
        db.execSQL("INSERT INTO EVENT (IDENTIFIER, TITLE) VALUES ('ev-cancelled', 'Cancelled Talk')");
        // The link copies the new event's _id and uses category 1.
        db.execSQL("INSERT INTO EVENT_CATEGORY (EVENT_ID, CATEGORY_ID) SELECT _id, 1 FROM EVENT WHERE IDENTIFIER = 'ev-cancelled'");
        // a sync file that deletes the event
        HttpServer sync = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same answer, whatever query the app adds to it.
        sync.createContext("/", exchange -> {
            byte[] body = "{\"rows\":[{\"id\":\"ev-cancelled\",\"value\":{\"entity\":\"Event\",\"id\":\"ev-cancelled\",\"deleted\":true}}]}".getBytes(StandardCharsets.UTF_8);
            // The length is given before the body is written, so the response is sent with a fixed
            // length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        sync.start();
        try {
            // The sync URL is set to point at this local server before startMain, so the sync at
            // start reads it.
            Configurator.getInstance().setConfigurationValueForKey("SyncAPI", "http://127.0.0.1:" + sync.getAddress().getPort() + "/sync?since=");
            startMain();
            waitFor(() -> query(db, "SELECT COUNT(*) FROM EVENT WHERE IDENTIFIER = 'ev-cancelled'").equals("0")
                    && query(db, "SELECT COUNT(*) FROM EVENT_CATEGORY WHERE EVENT_ID NOT IN (SELECT _id FROM EVENT)").equals("0"));
        } finally {
            // stop(0) shuts the server down without waiting for any open exchange.
            sync.stop(0);
        }
    }

    /** Frees the seat a test took, as the backend's state is shared. */
    @After
    public void cancelReservation() throws Exception {
        // server(method, path) sends the app's stored credentials, so the seat is only released
        // while someone is logged in.
        if (ACAccountCentral.getInstance().isLoggedIn()) {
            server("DELETE", "/data/events/ev-ui-workshop/reservation");
        }
    }

    // helpers

    private static String uniqueEmail() {
        // A random UUID makes the address unique on every call.
        return "u" + UUID.randomUUID() + "@example.com";
    }

    /** Registers a new account with the password "secret" at the backend and returns its e-mail. */
    private static String register() throws Exception {
        String email = uniqueEmail();
        // HttpURLConnection switches to POST once output is enabled.
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + "/login/registrations").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"secret\",\"password_confirmation\":\"secret\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 201 fails the calling test at once.
        assertEquals(201, connection.getResponseCode());
        return email;
    }

    /** The backend's answer to a request with the app's stored credentials. */
    private static JSONObject server(String method, String path) throws Exception {
        // The app's stored credentials are used, so the request acts for the user who is logged in
        // right now.
        return server(method, path, ACAccountCentral.getInstance().credentials(), null);
    }

    /** The backend's answer to a request with the credentials (or none) and the body (or none). */
    private static JSONObject server(String method, String path, JSONObject credentials, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        // The method has to be set before the body is opened.
        connection.setRequestMethod(method);
        if (credentials != null) {
            connection.setRequestProperty("Authentication-Client", credentials.getString("client_id"));
            connection.setRequestProperty("Authentication-Token", credentials.getString("token"));
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for error statuses, so a failed request makes the test fail
        // instead of parsing an error body.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Fills the login dialog with the password that register uses and waits until the app is
     * logged in. It then returns the activity the controller holds, which may be a new instance.
     */
    private MainActivity logIn(MainActivity activity, String email) throws Exception {
        View login = openLoginDialog(activity);
        type(login, R.id.userName, email);
        type(login, R.id.password, "secret");
        login.findViewById(R.id.logIn).performClick();
        waitFor(() -> ACAccountCentral.getInstance().isLoggedIn());
        return controller.get();
    }

    /** A new start of the app in the same process: the Application's onCreate, then the launcher's activity. */
    private MainActivity restart() throws Exception {
        // The old activity is taken through pause, stop and destroy, and its controller is dropped
        // before the new start.
        controller.pause().stop().destroy();
        controller = null;
        closeActivity();
        // Calling onCreate again reruns the app's start-up inside this process, without a new JVM.
        RuntimeEnvironment.getApplication().onCreate();
        return startMain();
    }

    /**
     * The login row sits on tab 0, and its label depends on the login state.
     */
    private static View openLoginDialog(MainActivity activity) {
        activity.getActionBar().getTabAt(0).select();
        idle();
        tap(activity, ACAccountCentral.getInstance().isLoggedIn() ? "Log out" : "Log in");
        return dialog(activity, "LoginDialogFragment");
    }

    private static View dialog(MainActivity activity, String tag) {
        // The dialog's decor view is returned, so findViewById reaches the fields of the dialog's
        // own window.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static View content(MainActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Opens the session from the Sessions list, reads its reservation button and goes back. */
    private static String buttonOf(MainActivity activity, String... titles) {
        // It first goes back from the detail shown to the list. The first listed title is then
        // opened, and the button of that detail is read and left on screen.
        activity.onBackPressed();
        idle();
        for (String title : titles) {
            if (find(content(activity), title) != null) {
                tap(activity, title);
                break;
            }
        }
        return reservationButton(activity).getText().toString();
    }

    private static TextView reservationButton(MainActivity activity) {
        return activity.findViewById(R.id.reservationButton);
    }

    /** Taps the reservation button and waits for the answer (the row is drawn anew then). */
    private static void reserve(MainActivity activity, String then) throws InterruptedException {
        reservationButton(activity).performClick();
        // getText returns a CharSequence, so contentEquals compares it without converting it.
        waitFor(() -> then.contentEquals(reservationButton(activity).getText()));
    }

    /** The texts of every row of the shown list, scrolled into view or not. */
    private static List<String> listed(MainActivity activity) {
        List<String> out = new ArrayList<>();
        ListView list = find(content(activity), ListView.class);
        // getView with a null convertView builds a new row for each position, including rows that
        // are off screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Taps the shown row that carries the text, as a finger would. */
    private static void tap(MainActivity activity, String text) {
        tap(content(activity), text, true);
    }

    private static String query(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            // Returns the first column of the first row, or null when the query finds no rows.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Lets the main looper run the answers of the backend until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 50 ms, about 15 seconds. The sleep lets background calls finish, and
        // idle runs what they posted to the main looper.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The condition is checked once more, so a timeout fails with the message "timed out".
        assertTrue("timed out", condition.getAsBoolean());
        // A last idle runs whatever the final callback posted, such as redrawing the views.
        idle();
    }
}
