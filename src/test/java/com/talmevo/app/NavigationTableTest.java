/*
 * Robolectric tests that drive MainActivity through its action-bar tabs, back presses, permalinks
 * and pushed table screens, then check the bar title, the collected texts and view state. Most
 * tests start the main activity, act on the view found under R.id.content_view_container, and read
 * the outcome back from the title or the visible texts. Screens under test are built from JSON
 * table configs that App.gson turns into IKConfigTableViewConfig or IKRowConfig objects. Two tests
 * change shared state: the video test restores the exhibitor row in a finally block, and the theme
 * test rewrites the stored theme.
 */
package com.talmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.activities.ShowGuideTest;
import com.talmevo.app.activities.TestActivity;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.interfaceKit.IKConfigTableViewConfig;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.widget.HorizontalListView;
import com.talmevo.app.widget.SeparatorView;
import com.talmevo.models.DaoSession;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

/** Jobs 2, 3, 19 and 20: navigation, the table screen, the single-screen activities, texts and theme. */
public class NavigationTableTest extends AppTestBase {

    /**
     * Tests call this again after every navigation instead of keeping an earlier result, so each
     * query reads the view found at that moment.
     */
    private static View screen(Activity activity) {
        return activity.findViewById(R.id.content_view_container);
    }

    /** Pushes the table screen that the JSON configures, as presentViewController would. */
    private static void push(MainActivity activity, String tableConfig) {
        // Gson picks the config from the JSON, instantiate(activity) builds its screen, and
        // pushFragment places it on the activity; idle() follows so the caller queries the pushed
        // screen.
        activity.pushFragment(App.gson.fromJson(tableConfig, IKConfigTableViewConfig.class).instantiate(activity));
        idle();
    }

    /**
     * Selecting the tab that is already selected is how the tests trigger a reselect.
     */
    private static void select(ActionBar bar, int index) {
        bar.selectTab(bar.getTabAt(index));
        idle();
    }

    @Test
    public void tabsKeepTheirOwnBackStacksBackPopsAndReselectingATabPopsToItsRoot() {
        // Tab indexes as the assertions use them: 0 is Home, 2 lists exhibitors such as Bluewave
        // Audio, 3 is the map, 4 is the menu tab titled More.
        MainActivity activity = startMain();
        ActionBar bar = activity.getActionBar();
        tap(screen(activity), "Highlights", false);                           // presentViewController
        assertEquals("Highlights", bar.getTitle().toString());
        // Leaving Home for tab 2 and coming back checks that the Highlights screen pushed on Home
        // is still on top.
        select(bar, 2);
        assertTrue(texts(screen(activity)).contains("Bluewave Audio"));
        select(bar, 0);                                                       // Home keeps its pushed screen
        assertEquals("Highlights", bar.getTitle().toString());

        tap(screen(activity), "All", false);                                  // showInMenu: into the menu tab
        // The All row is configured with showInMenu, so the tap moves the selection to index 4 and
        // shows Sessions there; one back press then returns to that tab's root, More.
        assertEquals(4, bar.getSelectedNavigationIndex());
        assertEquals("Sessions", bar.getTitle().toString());
        activity.onBackPressed();
        idle();
        assertEquals("More", bar.getTitle().toString());

        // The first select of tab 0 only switches to it and shows Highlights; the second select of
        // the same tab pops it back to Home.
        select(bar, 0);
        assertEquals("Highlights", bar.getTitle().toString());
        select(bar, 0);                                                       // reselect: back to the root
        assertEquals("Home", bar.getTitle().toString());
        assertTrue(texts(screen(activity)).contains("Show Guide 2027"));

        // Back on the root of tab 3 does not finish the activity but selects index 4.
        select(bar, 3);                                                       // back on the map: the menu tab
        activity.onBackPressed();
        idle();
        assertEquals(4, bar.getSelectedNavigationIndex());
        // On Home's root there is nothing to pop, so back finishes the activity.
        select(bar, 0);
        activity.onBackPressed();                                             // back on a root leaves the app
        assertTrue(activity.isFinishing());
    }

    /**
     * Permalinks take the form p/<entity>/<identifier>; the entity chooses the screen and the
     * identifier the data object.
     */
    @Test
    public void aPermalinkRoutesTheDataObjectToItsScreenOnTheFirstTab() {
        MainActivity activity = startMain();
        ActionBar bar = activity.getActionBar();
        // Starting from tab 2 shows that the permalink switches the selection to index 0.
        select(bar, 2);
        activity.showPermalink("p/event/ev-opening");                         // RoutingIDs "event"
        idle();
        assertEquals(0, bar.getSelectedNavigationIndex());
        assertEquals("Opening Keynote", bar.getTitle().toString());
        // The value right after the Seats label must be either Availability unknown or two numbers
        // such as 12 / 40.
        List<String> shown = texts(screen(activity));
        // the availability row (it threw a ClassCastException before)
        assertTrue(shown.get(shown.indexOf("Seats") + 1).matches("Availability unknown|\\d+ / \\d+"));

        // selecting the first tab again pops it to its root before the event group is pushed
        activity.showPermalink("p/event_group/eg-mainstage");                 // RoutingIDs "eventgroup"
        idle();
        assertEquals("Main Stage Talks", bar.getTitle().toString());
        // An entity with no route leaves the shown screen and title unchanged.
        activity.showPermalink("p/nosuch/1");                                 // unknown entity: ignored
        idle();
        assertEquals("Main Stage Talks", bar.getTitle().toString());
        // One back press from the event group reaches Home, which shows the second permalink did
        // not stack on the first event screen.
        activity.onBackPressed();
        idle();
        assertEquals("Home", bar.getTitle().toString());
    }

    @Test
    public void theTableScreenShowsItsSectionsRowsAndHeaderFooterFloatingAndPopUpViews() throws Exception {
        MainActivity activity = startMain();
        View home = screen(activity);
        // Text sizes are in sp, so expected pixels are sp times scaledDensity; at scaledDensity 2,
        // 12 sp is 24 px, compared within 0.01.
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        // the small text row uses its own (small) layout, the large one the large layout
        assertEquals(12 * density, ((TextView) find(home, "Plan your visit: browse the program, find exhibitors and speakers, "
                + "and find your way through the halls.")).getTextSize(), 0.01);
        assertEquals(18 * density, ((TextView) find(home, "12 and 13 May 2027, Berlin")).getTextSize(), 0.01);
        // the header image opens Highlights
        find(home, android.widget.ImageView.class).performClick();
        idle();
        View screen = screen(activity);
        assertEquals("Highlights", activity.getActionBar().getTitle().toString());

        View dim = activity.findViewById(R.id.dim_view);
        // The dim view and exactly one child in the pop-up container show the pop-up is open.
        assertEquals(View.VISIBLE, dim.getVisibility());                      // pop-up, hides after 3 s
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.pop_up_view_container)).getChildCount());
        // Advancing the main looper by 4 seconds passes the 3-second pop-up time, after which the
        // dim view must be INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.INVISIBLE, dim.getVisibility());
        // Highlights adds one floating view; the same container is checked again after Highlights
        // is left.
        FrameLayout floating = activity.findViewById(R.id.floating_view_container);
        assertEquals(1, floating.getChildCount());

        // The ticker text comes from a feed, so the test waits for it before taking the snapshot
        // of texts.
        waitFor(() -> texts(screen).contains("Programme published"));         // ticker row, from the feed
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("Main exhibitors", "Nordlicht Software", "First day",
                "Opening Keynote", "Panel: Energy", "RoboArm X2", "Wave Speaker", "Acme Robotics")));
        // two cell prototypes: products with a producer get the image-text cell, the others the small text cell
        assertNotNull(((View) find(screen, "RoboArm X2").getParent().getParent()).findViewById(R.id.image1));
        assertEquals(12 * density, ((TextView) find(screen, "Wave Speaker")).getTextSize(), 0.01);
        AdapterView<?> grid = find(screen, android.widget.GridView.class);
        // The test sends the window-visibility change itself and then waits, because the grid's
        // adapter is checked only after that.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);   // as the window manager does
        waitFor(() -> grid.getAdapter() != null);
        // The footer grid holds 4 items.
        assertEquals(4, grid.getAdapter().getCount());                        // footer: exhibitors without parent

        HorizontalListView carousel = find(screen, HorizontalListView.class);
        // A non-zero width for the title in page 1 means the page's texts were laid out, not left
        // at zero size.
        assertTrue(find(carousel.getChildAt(1), "Nordlicht Software").getWidth() > 0);   // a page's texts show with its image
        // The item-click listener is called directly with position 1 and id 1, which opens that
        // exhibitor.
        carousel.getOnItemClickListener().onItemClick(carousel, carousel.getChildAt(1), 1, 1);
        idle();
        assertEquals("Nordlicht Software", activity.getActionBar().getTitle().toString());
        activity.onBackPressed();
        idle();
        // Grid position 0 opens Acme Robotics; the following back press returns to Highlights.
        grid.performItemClick(grid, 0, 0);
        idle();
        assertEquals("Acme Robotics", activity.getActionBar().getTitle().toString());
        activity.onBackPressed();
        idle();
        // This second back press leaves Highlights, so its floating container must now be empty.
        activity.onBackPressed();                                             // leaving Highlights removes its floating view
        idle();
        assertEquals(0, floating.getChildCount());
    }

    @Test
    public void aCarouselWithoutDataRemovesItselfAndAnEditFieldRowDraws() throws Exception {
        MainActivity activity = startMain();
        // The first section pairs a text row with a carousel whose predicate WHERE 1=0 matches no
        // rows; the second section holds a carousel with no dataArray at all.
        push(activity, "{\"class\":\"IKConfigTableViewConfig\",\"title\":\"Empty\",\"sections\":["
                + "{\"rows\":[{\"class\":\"IKLargeTextCellConfig\",\"title\":\"Before\"},{\"class\":\"IKCarouselCellConfig\",\"height\":100,"
                + "\"itemPrototype\":{\"title\":\"@dataObject.title\"},\"dataArray\":{\"entityName\":\"Exhibitor\",\"predicateFormat\":\"WHERE 1=0\"}}]},"
                + "{\"rows\":[{\"class\":\"IKCarouselCellConfig\",\"height\":100,\"itemPrototype\":{\"title\":\"@dataObject.title\"}}]}]}");
        ViewGroup content = screen(activity).findViewById(R.id.content);
        // Both carousel rows, children 1 and 2, must end GONE while the Before row at index 0
        // stays VISIBLE.
        waitFor(() -> content.getChildAt(1).getVisibility() == View.GONE && content.getChildAt(2).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
        // Measuring and laying out the hidden carousel at exactly 480 by 100 px must not throw;
        // the test has no assertion on it.
        View carousel = ((ViewGroup) content.getChildAt(2)).getChildAt(0);        // the next layout pass
        carousel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        carousel.layout(0, 0, 480, 100);

        // The edit field row is built outside any screen: createView, then populateView, and the
        // view returned must itself be an EditText.
        IKRowConfig field = App.gson.fromJson("{\"class\":\"IKEditFieldCellConfig\",\"title\":\"First name\"}", IKRowConfig.class);
        View row = field.createView(LayoutInflater.from(activity), new LinearLayout(activity));
        field.populateView(row);
        assertTrue(row instanceof android.widget.EditText);
    }

    @Test
    public void anEmptyCarouselTakesTheTextBeforeItAndItsOwnSeparatorWithIt() throws Exception {
        MainActivity activity = startMain();
        // One section: Before, an edit-field row titled Its header, a carousel with separatorLine
        // and a predicate that matches nothing, and After.
        push(activity, "{\"class\":\"IKConfigTableViewConfig\",\"title\":\"Empty\",\"sections\":[{\"rows\":["
                + "{\"class\":\"IKLargeTextCellConfig\",\"title\":\"Before\"},{\"class\":\"IKEditFieldCellConfig\",\"title\":\"Its header\"},"
                + "{\"class\":\"IKCarouselCellConfig\",\"height\":100,\"separatorLine\":true,\"itemPrototype\":{\"title\":\"@dataObject.title\"},"
                + "\"dataArray\":{\"entityName\":\"Exhibitor\",\"predicateFormat\":\"WHERE 1=0\"}},{\"class\":\"IKLargeTextCellConfig\",\"title\":\"After\"}]}]}");
        ViewGroup content = screen(activity).findViewById(R.id.content);
        // The wait ends once the content holds fewer than five children.
        waitFor(() -> content.getChildCount() < 5);                             // the carousel found no data
        // Only Before and After remain, so the Its header row before the empty carousel went away
        // with it.
        assertEquals(List.of("Before", "After"), texts(content));
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof SeparatorView);
        }
    }

    @Test
    public void aVideoInTheGridOpensItsObjectWhenTouched() throws Exception {
        MainActivity activity = startMain();
        SQLiteDatabase db = DKDataSource.getInstance().daoSession.getDatabase();
        // The current DATA is read first so the finally block can put it back.
        String data = db.compileStatement("SELECT DATA FROM EXHIBITOR WHERE IDENTIFIER = 'ex-acme'").simpleQueryForString();
        // The row gets one mp4 entry in its videos array.
        db.execSQL("UPDATE EXHIBITOR SET DATA = ? WHERE IDENTIFIER = 'ex-acme'", new Object[]{"{\"videos\": [{\"type\": \"mp4\", \"url\": \"http://127.0.0.1:8765/files/clip.mp4\"}]}"});
        ((DaoSession) DKDataSource.getInstance().daoSession).clear();   // read the row again
        // The restore sits in finally so later tests see the original exhibitor even if an
        // assertion here fails.
        try {
            // No sections; only a footer grid whose item shows the videos attachments of the
            // single exhibitor ex-acme and whose action presents ExhibitorDetails.
            push(activity, "{\"class\":\"IKConfigTableViewConfig\",\"title\":\"Video\",\"sections\":[],"
                    + "\"footerView\":{\"height\":100,\"gridView\":{\"itemPrototype\":{\"imageAttachmentsGroup\":\"videos\"},"
                    + "\"dataArray\":{\"entityName\":\"Exhibitor\",\"predicateFormat\":\"WHERE T.IDENTIFIER = 'ex-acme'\"},"
                    + "\"action\":{\"method\":\"presentViewController\",\"viewControllerId\":\"ExhibitorDetails\"}}}}");
            android.widget.GridView grid = find(screen(activity), android.widget.GridView.class);
            activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
            waitFor(() -> grid.getAdapter() != null);
            // The cell is built straight from the adapter at position 0 instead of waiting for the
            // grid to lay out its children.
            View cell = grid.getAdapter().getView(0, null, grid);
            // A single ACTION_DOWN at (1, 1) on the VideoView must be enough to run the cell's
            // action and open Acme Robotics.
            find(cell, VideoView.class).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            idle();
            assertEquals("Acme Robotics", activity.getActionBar().getTitle().toString());
        } finally {
            // Restores the DATA value saved before the change.
            db.execSQL("UPDATE EXHIBITOR SET DATA = ? WHERE IDENTIFIER = 'ex-acme'", new Object[]{data});
        }
    }

    @Test
    public void nameAndRelatedImagesRowsWithoutADataObjectShowTheDefaultImage() {
        MainActivity activity = startMain();
        // Each loop pass builds one row type, a name row and a related-images row, both with
        // imageAttachmentsGroup profile_image and no data object.
        for (String row : new String[]{"\"IKNameCellConfig\",\"firstName\":\"@dataObject.first_name\"", "\"IKRelatedImagesCellConfig\",\"title\":\"Gallery\""}) {
            IKRowConfig config = App.gson.fromJson("{\"class\":" + row + ",\"imageAttachmentsGroup\":\"profile_image\"}", IKRowConfig.class);
            View view = config.createView(LayoutInflater.from(activity), new LinearLayout(activity));
            config.populateView(view);
            // With no data object the image1 view still has a drawable.
            assertNotNull(((android.widget.ImageView) view.findViewById(R.id.image1)).getDrawable());
        }
    }

    @Test
    public void themeKeysLeftUnsetKeepTheViewsAsTheyAre() throws Exception {
        MainActivity activity = startMain();
        // Reflection reads the private prefs field of the Configurator instance to reach the
        // stored theme.
        Field field = Configurator.class.getDeclaredField("prefs");
        field.setAccessible(true);
        SharedPreferences prefs = (SharedPreferences) field.get(Configurator.getInstance());
        JSONObject theme = new JSONObject(prefs.getString("Theme.json", ""));
        // These three keys are removed from the ThemeKit object.
        for (String key : new String[]{"bar_tab_font_size", "color_for_favorite", "bar_color_for_text"}) {
            theme.getJSONObject("ThemeKit").remove(key);
        }
        // commit() writes synchronously, so the stored theme has changed before the tab is
        // selected.
        prefs.edit().putString("Theme.json", theme.toString()).commit();
        select(activity.getActionBar(), 2);              // header button, rows with favourite markers, search field
        // Building the options menu with a RoboMenu runs the menu code against the reduced theme
        // as well.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(activity));
        List<String> shown = texts(screen(activity));
        // The header button text and an exhibitor row must still show.
        assertTrue(shown.toString(), shown.containsAll(List.of("Show exhibitors on the map", "Bluewave Audio")));
    }

    @Test
    public void showGuideTestShowsRootCategoriesListAloneAndTestActivityStartsEmpty() throws Exception {
        // setup() takes the activity through create, start and resume.
        ShowGuideTest single = Robolectric.buildActivity(ShowGuideTest.class).setup().get();
        // The container may not exist yet, so the wait checks it for null before reading its
        // texts.
        waitFor(() -> single.findViewById(R.id.fragment_container) != null
                && texts(single.findViewById(R.id.fragment_container)).contains("Food & Drinks"));
        assertTrue(texts(single.findViewById(R.id.fragment_container)).containsAll(List.of("Talks", "Software", "Services")));
        // The list runs in a fragment stored under the tag TEST.
        assertNotNull(single.getFragmentManager().findFragmentByTag("TEST"));

        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // TestActivity's container starts with no children.
        assertEquals(0, ((ViewGroup) test.findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void textsComeFromTheLanguageFolderAndColoursFontsImagesFromTheTheme() {
        MainActivity activity = startMain();
        LanguageManager lm = LanguageManager.getInstance();
        // Keys can hold format specifiers: Step %d / %d with 2 and 5 gives Step 2 of 5.
        assertEquals("Step 2 of 5", lm.getString("Step %d / %d", 2, 5));
        assertEquals("Read more", lm.getString("Read More"));
        assertEquals("No such key", lm.getString("No such key"));             // unknown keys show as they are

        // The first tab's custom view holds the TextView whose colour and size come from the
        // theme.
        TextView tab = activity.getActionBar().getTabAt(0).getCustomView().findViewById(R.id.single_tab);
        assertEquals(Color.WHITE, tab.getCurrentTextColor());                 // bar_color_for_text
        // 13 sp times scaledDensity gives the expected pixel size.
        assertEquals(13 * activity.getResources().getDisplayMetrics().scaledDensity, tab.getTextSize(), 0.01);
        TextView header = (TextView) find(screen(activity), "Welcome");
        // The Welcome header takes its text colour from the theme, and its parent's ColorDrawable
        // background must match too.
        assertEquals(Color.parseColor("#1E3A5F"), header.getCurrentTextColor());
        assertEquals(Color.parseColor("#DCE6F2"), ((ColorDrawable) ((View) header.getParent()).getBackground()).getColor());
        assertEquals(TKThemeManager.getInstance().getTypeface("DejaVuSans-Bold", activity), header.getTypeface());
        // The non-null check keeps the previous comparison from passing with two nulls.
        assertNotNull(header.getTypeface());
        assertNull(TKThemeManager.getInstance().getTypeface("NoSuchFont", activity));   // a missing font is skipped
        assertTrue(activity.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);  // Background.png
    }
}
