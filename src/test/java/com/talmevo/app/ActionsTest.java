/*
 * Robolectric tests of the actions on detail screens: notes, photos, the address book, the
 * calendar, favourites, sharing, contact links, the radial menu and the map. Most tests open an
 * exhibitor's detail through the Exhibitors tab, tap a row by its text, and then check one of
 * three things: the Intent the activity tried to start, the SharedPreferences the action wrote, or
 * the fragment now on top. Other tests build an Action by hand, with a method name and fields, and
 * call process on a model object. layout measures the window at a fixed size wherever list rows or
 * positions on screen are needed.
 */
package com.talmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.IKMediaViewController;
import com.talmevo.app.fragments.MapViewController;
import com.talmevo.app.fragments.NoteDetailsViewController;
import com.talmevo.app.fragments.base.IKDetails;
import com.talmevo.app.interfaceKit.Action;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.models.Event;
import com.talmevo.models.Exhibitor;
import com.talmevo.models.TdomLoc;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts MainActivity through startMain and works on the activity and the detail object
 * kept in the fields.
 */
public class ActionsTest extends AppTestBase {

    /**
     * Set by startMain in each test, directly or through openExhibitor.
     */
    private MainActivity activity;
    /**
     * The list item that openExhibitor clicked. Tests read and reset its favourite flag through
     * it.
     */
    private DKDataObject shown;

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    /** Taps the row that shows text, as the user would. */
    private void tap(String text) {
        tap(content(), text, false);
    }

    /**
     * Walks the manager's fragments from the end and returns the last one that is added and not
     * detached, which is the screen shown. Returns null if there is none.
     */
    private Fragment top() {
        List<Fragment> all = activity.getFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isAdded() && !all.get(i).isDetached()) return all.get(i);
        }
        return null;
    }

    /** Exhibitors tab, then the exhibitor's row: its detail screen. */
    private void openExhibitor(String title) {
        activity = startMain();
        // Tab 2 holds the exhibitor list.
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(2));
        idle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The window is laid out before the list is searched and its row is clicked.
        layout();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // The title is read by the key path "@dataObject.title", and null items are skipped.
            if (item != null && title.equals(((DKDataObject) item).getValueForMethod("@dataObject.title"))) {
                shown = (DKDataObject) item;
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        // No row with that title means the test cannot go on.
        throw new AssertionError(title + " not listed");
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private Intent started() {
        // Each call takes the next intent off the shadow's queue and returns null when none was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Three rounds through the note screen: save a note, change it, then empty it. Each round
     * expects the text of the round before in the editor, and an empty note must remove the stored
     * key.
     */
    @Test
    public void noteIsSavedChangedAndDeletedWhenEmptied() throws Exception {
        openExhibitor("Acme Robotics");
        // The note prefs are cleared before the first round, so a note left from an earlier test
        // doesn't show in the editor.
        prefs("notes.prefs").edit().clear().commit();
        String[] inputs = {"Ask for the brochure", "Ask for a demo", ""};
        String before = "";
        for (String input : inputs) {
            tap("Add a note");
            assertTrue(top() instanceof NoteDetailsViewController);
            EditText et = (EditText) top().getView().findViewById(com.talmevo.app.appkit.R.id.et_add_note);
            assertEquals(before, et.getText().toString());
            et.setText(input);
            shadowOf(activity).clickMenuItem(com.talmevo.app.appkit.R.id.accept);
            idle();
            assertTrue(top() instanceof IKDetails);
            // Notes are stored under the object's identifier as JSON holding the text and the
            // entity name.
            String stored = prefs("notes.prefs").getString("ex-acme", null);
            if (input.isEmpty()) {
                assertNull(stored);
            } else {
                assertEquals(input, new JSONObject(stored).getString("note"));
                assertEquals("Exhibitor", new JSONObject(stored).getString("entity"));
            }
            before = input;
        }
    }

    @Test
    public void theNoteScreenClosedAtOnceWithItsActivityLeavesNoCrashBehind() {
        openExhibitor("Acme Robotics");
        View row = find(content(), "Add a note");
        // Walks up from the label to the first ancestor that has a click listener, which is the
        // row itself.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The pending transaction is run now, so the note fragment is added before the activity is
        // torn down.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(top() instanceof NoteDetailsViewController);
        // the activity goes (as on a turn of the device) before the keyboard is asked for
        controller.pause().stop().destroy();
        controller = null;
        // Running the main looper for a second makes any delayed task posted by the note screen
        // run after the activity is gone. The test passes as long as nothing throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Tries the camera twice, first cancelled and then confirmed. Only the confirmed photo may be
     * stored for the exhibitor, and it must be the one listed under My photos.
     */
    @Test
    public void photoFromTheCameraIsStoredForTheObjectAndShownInMyPhotos() throws Exception {
        openExhibitor("Nordlicht Software");
        prefs("photos.prefs").edit().clear().commit();
        // The order matters: the cancelled round must store nothing, and the OK round must then
        // store exactly one photo.
        for (int resultCode : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            tap("Take a photo");
            Intent camera = started();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The app chooses the output file, and the test writes an 8 by 8 JPEG there before
            // returning the result.
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // the camera writes the photo into the file it was handed, then returns
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
            // The result is handed to the activity as if the camera had returned with this code.
            shadowOf(activity).receiveResult(camera, resultCode, null);
            idle();
            // An empty JSON array is the default, so a missing key counts as no photos.
            JSONArray photos = new JSONArray(prefs("photos.prefs").getString("ex-nordlicht", "[]"));
            // a cancelled camera stores nothing
            assertEquals(resultCode == Activity.RESULT_OK ? 1 : 0, photos.length());
            if (photos.length() > 0) {
                assertEquals(output.getPath(), photos.getJSONObject(0).getString("path"));
                assertEquals("Photo saved", ShadowToast.getTextOfLatestToast());
            }
        }
        tap("My photos");
        assertTrue(top() instanceof IKMediaViewController);
        GridView grid = (GridView) top().getView();
        assertEquals(1, grid.getAdapter().getCount());
        // The grid's items are file paths, and a non-zero length shows the written JPEG is the one
        // listed.
        assertTrue(new File((String) grid.getAdapter().getItem(0)).length() > 0);
    }

    /**
     * The insert intent carries the postal address, the e-mail and the company as extras. The
     * phone and the website go as ContentValues in DATA, in that order.
     */
    @Test
    public void addressBookGetsAddressPhonesMailAndWebsite() {
        openExhibitor("Acme Robotics");
        tap("Add to address book");
        Intent insert = started();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
        assertEquals("Hauptstrasse 1, 10115 Berlin", insert.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        assertEquals("info@acme.example", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("Acme Robotics", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        List<ContentValues> data = insert.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals("+49 30 1234567", data.get(0).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals("phone", data.get(0).getAsString(ContactsContract.CommonDataKinds.Phone.LABEL));
        assertEquals("http://acme.example", data.get(1).getAsString(ContactsContract.CommonDataKinds.Website.URL));
    }

    /**
     * An exhibitor with only an address still gets an insert intent. The address is joined as
     * "street, postal code locality".
     */
    @Test
    public void anAddressWithoutMailPhonesAndWebsiteStillStartsTheInsert() {
        activity = startMain();
        Action add = new Action();
        add.method = "addToAddressBook";
        Exhibitor exhibitor = new Exhibitor();
        exhibitor.setData("{\"addresses\": [{\"street\": \"Kade 1\", \"postal_code\": \"1011 AB\", \"locality\": \"Amsterdam\"}]}");
        add.process(content(), exhibitor);
        Intent insert = started();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Kade 1, 1011 AB Amsterdam", insert.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
    }

    /**
     * Opens list position 1 of Sessions, the Opening Keynote, and checks the calendar insert: its
     * title, place, and begin and end times in epoch milliseconds.
     */
    @Test
    public void calendarGetsTitlePlaceAndTimesOfTheSession() {
        activity = startMain();
        tap("Sessions");
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        layout();
        shadowOf(list).performItemClick(1);
        idle();
        tap("Add to calendar");
        Intent insert = started();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Opening Keynote", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Stage 1", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(1810108800000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1810112400000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    /**
     * Built by hand so the dates can be left out. A missing end date drops its extra, and a
     * missing begin date starts no intent at all.
     */
    @Test
    public void aMissingDateIsLeftOutOfTheCalendarIntent() {
        activity = startMain();
        Action add = new Action();
        add.method = "addToCalendar";
        Event event = new Event();
        event.setTitle("Meet-up");
        event.setBegin_date(new Date(1810108800000L));
        add.process(content(), event);
        Intent insert = started();
        assertEquals(1810108800000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // no end: the calendar picks the length, not an end in 1970
        assertFalse(insert.hasExtra(CalendarContract.EXTRA_EVENT_END_TIME));
        // without a begin nothing is sent
        event.setBegin_date(null);
        add.process(content(), event);
        // null means process started no activity for the event without a begin date.
        assertNull(started());
    }

    /**
     * Tapping the favourite row twice sets the flag and then clears it again. After each tap, the
     * radial button must show the cached animation for the new state. A long press on the list row
     * must then set the flag and show the row's marker.
     */
    @Test
    public void favouriteTogglesStateMarkerAndRadialFrames() {
        openExhibitor("Acme Robotics");
        // The flag is reset so that the first tap always sets it to true.
        shown.setFavorite(false);
        for (boolean expected : new boolean[]{true, false}) {
            tap("Add to favourites");
            assertEquals(expected, shown.isFavorite());
            // the detail is rebuilt: the radial menu button shows the frames of the new state
            ImageView button = (ImageView) tagged(content()).findViewById(com.talmevo.app.appkit.R.id.image1);
            // assertSame requires the exact drawable AssetHolder keeps for each state, not just an
            // equal one.
            assertSame(AssetHolder.getRadialMenuAnimation(expected), button.getDrawable());
        }
        assertEquals(2, AssetHolder.getRadialMenuAnimation(true).getNumberOfFrames());
        assertNotSame(AssetHolder.getRadialMenuAnimation(true).getFrame(0), AssetHolder.getRadialMenuAnimation(false).getFrame(0));
        // a long press on the list row marks it as a favourite
        activity.onBackPressed();
        idle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        layout();
        // ListView children are only the rows on screen, so position 2 is mapped to a child index
        // by subtracting the first visible position.
        View row = list.getChildAt(2 - list.getFirstVisiblePosition());
        // The long-click listener is called directly, with position 2 and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 2, 0);
        idle();
        layout();
        assertTrue(shown.isFavorite());
        // The row is fetched again after layout, since the long press had the rows rebuilt.
        assertEquals(View.VISIBLE, list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(com.talmevo.app.appkit.R.id.favorite_indicator).getVisibility());
    }

    /**
     * The shared text holds a permalink of the form /p/<entity>/<identifier> on the backend's
     * host. Opening that path must show Acme Robotics again on tab 0.
     */
    @Test
    public void shareSendsALinkThatOpensTheObjectAgain() {
        openExhibitor("Acme Robotics");
        tap("Share");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        String url = text.substring(text.indexOf("http://"));
        assertEquals("http://127.0.0.1:8765/p/Exhibitor/ex-acme", url);
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        // Only the path of the link is passed, and showPermalink resolves it to the object.
        activity.showPermalink(Uri.parse(url).getPath());
        idle();
        assertTrue(top() instanceof IKDetails);
        assertEquals(0, activity.getActionBar().getSelectedNavigationIndex());
        assertTrue(texts(content()).contains("Acme Robotics"));
    }

    /**
     * Each contact row starts its matching intent: the e-mail opens mailto, the website opens the
     * browser, the address opens a map query and the phone number opens the dialer.
     */
    @Test
    public void contactRowsOpenMailBrowserMapAndDialer() {
        openExhibitor("Acme Robotics");
        tap("info@acme.example");
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // MailTo parses the mailto URI so the recipient can be compared.
        assertEquals("info@acme.example", android.net.MailTo.parse(mail.getData().toString()).getTo());
        tap("http://acme.example");
        assertEquals(Uri.parse("http://acme.example"), started().getData());
        View address = find(content(), "Address");
        while (!address.hasOnClickListeners()) address = (View) address.getParent();
        address.performClick();
        Intent map = started();
        // The address is sent as a q query to a maps host.
        assertEquals("maps.google.de", map.getData().getHost());
        // Runs of whitespace are collapsed, so the comparison ignores how the address lines were
        // joined.
        assertEquals("Hauptstrasse 1 Building 3 10115 Berlin Germany", map.getData().getQueryParameter("q").replaceAll("\\s+", " ").trim());
        tap("+49 30 1234567");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is passed into the tel URI as it is, spaces included.
        assertEquals("tel:+49 30 1234567", dial.getData().toString());
    }

    @Test
    public void linkRulesForFaxBareNumbersHostsAndPermalinks() {
        openExhibitor("Acme Robotics");
        Action link = new Action();
        link.method = "handleLink";
        link.link = "+49 30 1234569";
        link.checkFax = "F";
        link.process(content(), null);
        assertNull("a fax number is not dialled", started());
        link.checkFax = null;
        link.process(content(), null);
        assertEquals(Uri.parse("tel:+49 30 1234569"), started().getData());
        link.link = "www.talmevo.example";
        link.process(content(), null);
        assertEquals(Uri.parse("http://www.talmevo.example"), started().getData());
        // A permalink starts no intent but shows the object's detail, so the check is made on the
        // texts on screen.
        link.link = "/p/exhibitor/ex-bluewave";
        link.process(content(), null);
        idle();
        assertTrue(texts(content()).contains("Bluewave Audio"));
    }

    /**
     * The radial menu opens on a dimmed overlay whose centre button sits level with the tapped
     * button, and a tap on the dimmed area closes it. Each of the six items is then opened in turn
     * and must do its action and close the overlay.
     */
    @Test
    public void radialMenuOverTheDimmedScreenRunsEachItem() {
        openExhibitor("Acme Robotics");
        shown.setFavorite(false);
        // the menu's centre button sits over the tapped button; a tap on the dimmed screen closes it
        layout();
        View button = tagged(content());
        button.performClick();
        idle();
        // The overlay is looked up by its fixed view id on the root view.
        ViewGroup overlay = (ViewGroup) activity.getRootView().findViewById(1000013);
        layout();
        // The menu's first child is the centre button, and the items follow from index 1.
        View centre = ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
        int[] at = new int[2];
        int[] of = new int[2];
        centre.getLocationInWindow(at);
        button.getLocationInWindow(of);
        // The vertical centres of the two buttons must match within one pixel.
        assertEquals(of[1] + button.getHeight() / 2, at[1] + centre.getHeight() / 2, 1);
        // An ACTION_DOWN at (10, 10) lands on the dimmed area outside the menu, and the overlay
        // must then be removed.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        assertNull(activity.getRootView().findViewById(1000013));
        // The order of these names matches the menu children from index 1 on.
        String[] expected = {"note", "camera", "contacts", "favourite", "share", "map"};
        for (int item = 0; item < expected.length; item++) {
            tagged(content()).performClick();
            idle();
            overlay = (ViewGroup) activity.getRootView().findViewById(1000013);
            // The overlay's background colour is checked exactly.
            assertEquals(0xBB000000, ((ColorDrawable) overlay.getBackground()).getColor());
            ViewGroup menu = (ViewGroup) overlay.getChildAt(0);
            // The centre button plus the six items.
            assertEquals(expected.length + 1, menu.getChildCount());
            assertEquals(View.VISIBLE, menu.getChildAt(item + 1).getVisibility());
            menu.getChildAt(item + 1).performClick();
            idle();
            assertNull(activity.getRootView().findViewById(1000013));
            // The intent is taken off the queue in every round, so one round's intent is never
            // read in the next. For the note and the favourite items it is null.
            Intent intent = started();
            switch (expected[item]) {
                // The note item opens a fragment instead of an intent, and going back closes it
                // before the next round.
                case "note": assertTrue(top() instanceof NoteDetailsViewController); activity.onBackPressed(); idle(); break;
                case "camera": assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction()); break;
                case "contacts": assertEquals(Intent.ACTION_INSERT, intent.getAction()); break;
                case "favourite": assertTrue(shown.isFavorite()); break;
                case "share": assertEquals(Intent.ACTION_CHOOSER, intent.getAction()); break;
                // Every other item here is the map, which selects tab 3.
                default: assertEquals(3, activity.getActionBar().getSelectedNavigationIndex());
            }
        }
    }

    /**
     * "Show on map" switches to tab 3 and hands over the exhibitor's location, and the content-map
     * row sets the startup flag of the map fragment.
     */
    @Test
    public void showOnMapAndShowContentOnMapHandOnToTheMapTab() throws Exception {
        openExhibitor("Acme Robotics");
        tap("Show on map");
        assertEquals(3, activity.getActionBar().getSelectedNavigationIndex());
        // The private field is read by reflection, so the cast to List<TdomLoc> is unchecked.
        List<TdomLoc> handed = (List<TdomLoc>) mapField("startupLocations");
        assertEquals("tl-a01", handed.get(0).getIdentifier());
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(0));
        idle();
        tap("Show exhibitors on the map");
        assertEquals(3, activity.getActionBar().getSelectedNavigationIndex());
        assertEquals(true, mapField("startupShowContentMap"));
    }

    /**
     * Reads the named private field from the first MapViewController the fragment manager holds.
     * It fails if there is none.
     */
    private Object mapField(String name) throws Exception {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof MapViewController) {
                Field field = MapViewController.class.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(f);
            }
        }
        throw new AssertionError("no map");
    }

    /**
     * The decor view is laid out at exactly 480 by 1600, which gives the views sizes and positions
     * on screen.
     */
    private void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** The radial menu cell. */
    static View tagged(View v) {
        // Searches depth first and returns the first view carrying a tag under the action_menu
        // key, or null when none has one.
        if (v.getTag(com.talmevo.app.appkit.R.id.action_menu) != null) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tagged(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
