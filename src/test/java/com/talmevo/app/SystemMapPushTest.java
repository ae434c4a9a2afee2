/*
 * Drives the system map of geo locations and the push and deep-link paths through MainActivity.
 * Static helpers find and tap rows by their text, select tabs, look up the visible fragment of a
 * type, and read markers and the camera of a map from private fields by reflection. push sends the
 * push broadcast to the app and returns the saved intent behind the notification's tap, and open
 * hands that intent to the activity already running. Tests that change shared data, such as
 * category ids, undo the change in a finally block.
 */
package com.talmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.fragments.IGAbgreifalarm;
import com.talmevo.app.fragments.IKSystemMapViewController;
import com.talmevo.app.fragments.MapViewController;
import com.talmevo.app.fragments.ParcoursViewController;
import com.talmevo.app.fragments.webview.WebViewFragment;
import com.talmevo.app.interfaceKit.IKSystemMapViewConfig;
import com.talmevo.models.GeoLoc;
import com.talmevo.models.TdomLoc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 13 (the system map of geo locations) and job 17 (push messages and deep links). */
public class SystemMapPushTest extends AppTestBase {

    /** Taps the row showing the text: its click listener, or its list's item click. */
    static void tap(Activity a, String text) {
        // Searches only the activity's content view, so the action bar's tab titles cannot match.
        View content = a.findViewById(android.R.id.content);
        View v = find(content, text);
        if (v == null) {
            // The text may sit in an adapter row that is not laid out yet, so each position's row
            // is built fresh with getView and, on a match, clicked through the list so its item
            // click listener runs.
            AbsListView list = list(content);
            for (int p = 0; list != null && p < list.getCount(); p++) {
                View row = list.getAdapter().getView(p, null, list);
                if (find(row, text) != null) {
                    list.performItemClick(row, p, list.getItemIdAtPosition(p));
                    idle();
                    return;
                }
            }
            // The message lists the texts on screen, which shows what was there instead.
            throw new AssertionError("no " + text + " in " + shown(a));
        }
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        // The walk above ends either at the nearest ancestor with its own click listener or at the
        // row that is a direct child of a list; the first gets a plain click, the second an item
        // click at its adapter position.
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AbsListView list = (AbsListView) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        idle();
    }

    static AbsListView list(View v) {
        // isShown is true only when this view and all its ancestors are visible, so a list on a
        // hidden screen is skipped; the search is depth-first and returns the first match.
        if (v instanceof AbsListView && v.isShown()) return (AbsListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AbsListView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static List<String> shown(Activity a) {
        return texts(a.findViewById(android.R.id.content));
    }

    static void selectTab(MainActivity a, int index) {
        // index counts from 0, so 4 picks the fifth tab.
        a.getActionBar().selectTab(a.getActionBar().getTabAt(index));
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T> T visible(Activity a, Class<T> type) {
        // The first fragment of the type that is currently visible wins; hidden or detached
        // instances of the same class are passed over.
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return (T) f;
        }
        // Throwing here makes each call double as an assertion that such a screen is on display.
        throw new AssertionError("no " + type.getSimpleName() + " shown: " + a.getFragmentManager().getFragments());
    }

    /** The Google Maps stand-in keeps what it is given in private fields. */
    static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only the fields declared by that exact class, private ones
        // included, so the search walks up the superclass chain until one declares the name.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Needed because the fields read this way are private.
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    @SuppressWarnings("unchecked")
    static List<Marker> markers(GoogleMap map) throws Exception {
        // The markers in the order the map received them, which the title assertions rely on.
        return (List<Marker>) field(map, "mMarkers");
    }

    static List<String> titles(GoogleMap map) throws Exception {
        List<String> titles = new ArrayList<>();
        for (Marker m : markers(map)) titles.add((String) field(m, "mTitle"));
        return titles;
    }

    /** Camera target latitude, longitude and zoom. */
    static List<Object> camera(GoogleMap map) throws Exception {
        // The last camera update keeps a target with latitude and longitude plus a zoom; the three
        // values come back boxed as stored, so the zoom has to be compared with a float such as
        // 16f, since 16.0 as a Double would not be equal.
        Object update = field(map, "mCamera");
        Object target = field(update, "target");
        return Arrays.asList(field(target, "latitude"), field(target, "longitude"), field(update, "zoom"));
    }

    static WebView webView(Activity a) {
        // The fragment's root view holds its WebView as child 0.
        return (WebView) ((ViewGroup) visible(a, WebViewFragment.class).getView()).getChildAt(0);
    }

    /** Sends the broadcast the push service sends, and returns the intent of the notification's tap. */
    static Intent push(String data) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage restricts the broadcast to this app's own receivers; the data extra carries
        // the JSON text of the push.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("com.parse.Data", data));
        idle();
        // The notification with id 0 is the one read; its content intent is the PendingIntent that
        // a tap would send, and the shadow gives back the Intent saved inside it.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** The notification's tap reaches the running MainActivity (single top). */
    void open(Intent tap) {
        // Android delivers onNewIntent to a paused activity, so the controller pauses it, hands
        // over the tap's intent and resumes it.
        controller.pause().newIntent(tap).resume();
        idle();
    }

    @Test
    public void venueMapShowsAMarkerPerGeoLocationAndAnInfoWindowTapOpensThePlace() throws Exception {
        MainActivity a = startMain();
        // Index 4 is the More tab, where the venue map row is listed.
        selectTab(a, 4);
        tap(a, "Venue map");
        GoogleMap map = visible(a, IKSystemMapViewController.class).getMap();
        // One marker per geo location, in this order, with the camera set to the shown target and
        // zoom 16.
        assertEquals(Arrays.asList("Garden", "Cafe Lumen", "Main Entrance", "Parking P1"), titles(map));
        assertEquals(Arrays.<Object>asList(52.5163, 13.3777, 16f), camera(map));

        // The listener is taken from the map itself so the tests can fire info window taps
        // directly.
        GoogleMap.OnInfoWindowClickListener infoWindow = (GoogleMap.OnInfoWindowClickListener) field(map, "mInfoWindowClickListener");
        // a place without a point of interest opens nothing
        DKDataSource.getInstance().daoSession.load(GeoLoc.class, 4L).setPoint_of_interest(null);
        // Tapping marker index 3 after clearing the point of interest must leave the system map on
        // screen, which the visible call below asserts.
        infoWindow.onInfoWindowClick(markers(map).get(3));
        idle();
        visible(a, IKSystemMapViewController.class);
        // Marker index 1 has a point of interest, so its tap opens a web detail screen whose HTML
        // holds the place's description.
        infoWindow.onInfoWindowClick(markers(map).get(1));
        idle();
        assertTrue(shadowOf(webView(a)).getLastLoadDataWithBaseURL().data.contains("Coffee, cake and sandwiches"));
    }

    @Test
    public void aMapWithoutLocationsOpensAndAParcoursMarksEachPointOfItsCategoryOnce() throws Exception {
        MainActivity a = startMain();
        IKSystemMapViewConfig config = (IKSystemMapViewConfig) ((App) a.getApplication()).getViewConfig("VenueMap");
        // A predicate that matches no row leaves the map with zero markers; it must still open
        // without failing.
        config.dataArray.predicateFormat = "WHERE 1=0";
        BusProvider.getInstance().post(new PushEvent(config.instantiate(a)));
        idle();
        assertEquals(0, markers(visible(a, IKSystemMapViewController.class).getMap()).size());

        // the points of interest of the food category (an id past 127), however often the map is laid out
        SQLiteDatabase db = DKDataSource.getInstance().daoSession.getDatabase();
        // 207 lies outside the range -128 to 127 that Long.valueOf caches, so equal boxed ids are
        // distinct objects here.
        db.execSQL("UPDATE POINT_OF_INTEREST SET CATEGORY_ID = 207 WHERE CATEGORY_ID = 7");
        try {
            ParcoursViewController parcours = new ParcoursViewController();
            Bundle arguments = new Bundle();
            arguments.putLong("_id", 207);
            parcours.setArguments(arguments);
            BusProvider.getInstance().post(new PushEvent(parcours));
            idle();
            // Two global layout passes stand for the map being laid out more than once; each point
            // of the category must still appear exactly once.
            for (int i = 0; i < 2; i++) {
                parcours.getView().getViewTreeObserver().dispatchOnGlobalLayout();
            }
            assertEquals(Arrays.asList("Cafe Lumen", "Food Truck Court"), titles(parcours.getMap()));
        } finally {
            // Moves the points back to category 7 so other tests see the original data even if an
            // assertion above failed.
            db.execSQL("UPDATE POINT_OF_INTEREST SET CATEGORY_ID = 7 WHERE CATEGORY_ID = 207");
        }
    }

    @Test
    public void showOnMapOfASessionWithGeoLocationsOnlyOpensTheSystemMap() throws Exception {
        MainActivity a = startMain();
        tap(a, "Sessions");
        tap(a, "Guided Tour");
        tap(a, "Show on map");
        // The detail screens live on the first tab, so showing the session on the map stays on tab
        // index 0 rather than switching to the map tab.
        assertEquals(0, a.getActionBar().getSelectedNavigationIndex());
        GoogleMap map = visible(a, IKSystemMapViewController.class).getMap();
        assertEquals(Arrays.asList("Garden", "Main Entrance"), titles(map));
        // Only the session's own two geo locations are marked, and the camera zooms to 18 instead
        // of the venue map's 16.
        assertEquals(Arrays.<Object>asList(52.5163, 13.3777, 18f), camera(map));
    }

    @Test
    public void aPushOpensMainActivityOnItsLinkedObject() throws Exception {
        // The "m" key holds the message and "a" the link; the tap's intent carries the link as its
        // payload extra and targets MainActivity.
        Intent tap = push("{\"m\":\"Visit Acme at booth A01\",\"a\":\"/p/exhibitor/ex-acme\"}");
        assertEquals("/p/exhibitor/ex-acme", tap.getStringExtra("payload"));
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Starting with the tap's intent must land straight on the linked detail screen in tab 0.
        MainActivity a = startMain(tap);
        assertEquals(0, a.getActionBar().getSelectedNavigationIndex());
        assertTrue(shown(a).toString(), shown(a).containsAll(Arrays.asList("Acme Robotics", "Industrial robots for small factories.")));
    }

    @Test
    public void anAbgreifalarmPushShowsItsScreenWhoseTapOpensTheObject() throws Exception {
        MainActivity a = startMain();
        // Starting from tab 4 shows that the alarm switches back to tab 0 by itself.
        selectTab(a, 4);
        // The "t" key selects the alarm screen, which shows just the linked object's title until
        // it is tapped.
        open(push("{\"m\":\"Alarm\",\"a\":\"permalink/exhibitor/ex-acme\",\"t\":\"abgreifalarm\"}"));
        IGAbgreifalarm alarm = visible(a, IGAbgreifalarm.class);
        assertEquals(0, a.getActionBar().getSelectedNavigationIndex());
        assertEquals(Arrays.asList("Acme Robotics"), texts(alarm.getView()));
        alarm.getView().performClick();
        idle();
        assertTrue(shown(a).toString(), shown(a).contains("Industrial robots for small factories."));

        // A payload with a prefix before "permalink" names the same object.
        open(push("{\"m\":\"Alarm\",\"a\":\"http://127.0.0.1:8765/en/permalink/exhibitor/ex-acme\",\"t\":\"abgreifalarm\"}"));
        // The second push arrives while the first alarm's detail is showing and must bring up a
        // new alarm screen with the same title.
        alarm = visible(a, IGAbgreifalarm.class);
        assertEquals(Arrays.asList("Acme Robotics"), texts(alarm.getView()));
        alarm.getView().performClick();
        idle();
        assertTrue(shown(a).toString(), shown(a).contains("Industrial robots for small factories."));
    }

    @Test
    public void aTdomLocPermalinkGoesToTheMapAndAnUnknownEntityIsIgnored() throws Exception {
        MainActivity a = startMain();
        open(push("{\"m\":\"Booth\",\"a\":\"/p/tdom_loc/tl-a01\",\"t\":\"permalink\"}"));
        // A link to a booth location switches to the map tab at index 3, where the map's first
        // startup location is that booth.
        assertEquals(3, a.getActionBar().getSelectedNavigationIndex());
        List<?> highlighted = (List<?>) field(visible(a, MapViewController.class), "startupLocations");
        assertEquals("Booth A01", ((TdomLoc) highlighted.get(0)).getTitle());

        selectTab(a, 2);
        List<String> before = shown(a);
        // The entity name in this link is unknown, so the tab and every text on screen must stay
        // exactly as before.
        open(push("{\"m\":\"Typo\",\"a\":\"/p/exhibitr/ex-acme\",\"t\":\"permalink\"}"));
        assertEquals(2, a.getActionBar().getSelectedNavigationIndex());
        assertEquals(before, shown(a));
    }

    @Test
    public void shareLinksAndWebAppLinksInAPageLeadToTheObject() throws Exception {
        MainActivity a = startMain();
        selectTab(a, 2);
        tap(a, "Acme Robotics");
        tap(a, "Share");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String shareUrl = text.substring(text.indexOf("http://"));
        assertEquals("http://127.0.0.1:8765/p/Exhibitor/ex-acme", shareUrl);

        selectTab(a, 4);
        tap(a, "Program online");
        // Both the share address and the web app's page for the same exhibitor must be caught by
        // the page's WebViewClient, which returns true and opens the native detail in tab 0.
        for (String link : new String[] {shareUrl, "http://127.0.0.1:8765/web/en/exhibitors/ex-acme"}) {
            WebView page = webView(a);
            assertTrue(link, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
            idle();
            assertEquals(0, a.getActionBar().getSelectedNavigationIndex());
            assertTrue(link + " " + shown(a), shown(a).contains("Industrial robots for small factories."));
            // Going back to tab 4 puts the web page on screen again before the next link is tried.
            selectTab(a, 4);
        }
    }
}
