/*
 * Drives the app's list, detail and grid screens through Robolectric the way a user would. Most
 * tests start the main activity, open a screen by tapping a row or picking an options-menu item,
 * then call settle so background loaders finish and the window is laid out before the shown texts
 * are read. The private helpers share the activity field, which open or the test itself sets, and
 * they look for their targets inside android.R.id.content, so a test needs an activity before any
 * tap, select or search. A few tests bypass the UI and call DKDataArray, CoreData, IGComparator or
 * the DAO session directly, checking results against raw SQL counts. The @Before step clears the
 * favourites preferences that DKDataObject holds in a static field.
 */
package com.talmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.dataKit.IGComparator;
import com.talmevo.app.interfaceKit.FilterPredicate;
import com.talmevo.app.interfaceKit.IKCollectionViewConfig;
import com.talmevo.app.interfaceKit.IKListTableViewConfig;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.interfaceKit.IKSearchConfig;
import com.talmevo.app.listadapters.IGSectionedListAdapter;
import com.talmevo.app.listadapters.SeparatedListAdapter;
import com.talmevo.app.util.CoreData;
import com.talmevo.app.util.QB;
import com.talmevo.models.DaoSession;
import com.talmevo.models.Event;
import com.talmevo.models.Exhibitor;
import com.talmevo.models.Product;

import de.greenrobot.dao.query.LazyList;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Jobs 4-6: detail screens, lists with sort / filter / search / favourites, the search across lists and the grid. */
public class ListsDetailsTest extends AppTestBase {

    /**
     * The screen under test. It is set by open or by startMain in each UI test, and every helper
     * that finds views, builds menus or reads the top fragment uses it.
     */
    private MainActivity activity;

    @Before
    public void freshFavourites() throws Exception {
        // DKDataObject keeps the favourites prefs of the first Application of this JVM; each test has its own.
        Field prefs = DKDataObject.class.getDeclaredField("_sharedPreferences");
        // The field is private, so its access check must be lifted before reflection can write it.
        prefs.setAccessible(true);
        // The target is null because the field is static; the cleared value is what lets the next
        // favourites lookup use this test's Application.
        prefs.set(null, null);
    }

    @Test
    public void sessionsAreSortedFilteredAndSearched() {
        // By default the list is grouped by day, so a date header comes before the first session
        // of that day.
        open("Sessions");
        List<String> shown = shown();
        assertEquals(Arrays.asList("2027-05-12", "Opening Keynote"), shown.subList(0, 2));
        assertTrue(shown.contains("2027-05-13"));
        assertFalse("child sessions are left out", shown.contains("Q&A: Energy"));

        // Title order removes the day headers. Only positions 0 and 2 are compared, so the text
        // between them is not checked.
        select("By title");
        shown = shown();
        assertFalse(shown.contains("2027-05-12"));
        assertEquals(Arrays.asList("Audio Workshop (new time)", "Closing Talk"), Arrays.asList(shown.get(0), shown.get(2)));

        // The filter keeps only talks. titles() takes just the first text of each row, so
        // subtitles and headers do not appear in the comparison.
        select("Talks");
        assertEquals(Arrays.asList("Closing Talk", "Opening Keynote", "Panel: Energy", "Robotics in Practice"), titles());

        // The filter goes back to All before searching, so the talks filter does not narrow the
        // search results.
        select("All");
        search("robot");
        assertEquals(Collections.singletonList("Robotics in Practice"), titles());
        // The default scope searches titles only, so a word that appears only in descriptions
        // finds nothing.
        search("utc");  // in the descriptions only
        assertEquals(Collections.emptyList(), titles());
        // Picking the Description scope changes the hint to list name plus field, and the same
        // query then matches through the full-text rows.
        select("Description");
        assertEquals("Sessions: Description", searchView().getQueryHint().toString());
        search("utc");
        assertEquals(8, titles().size());  // the synced Lighting Workshop has no full-text row
        search("x'y");  // a quote in the query is escaped, not an SQL error
        assertEquals(Collections.emptyList(), titles());
        // An empty query restores the full list of 9 rows: the 8 description hits plus the synced
        // session that has no full-text row.
        search("");
        assertEquals(9, titles().size());
    }

    @Test
    public void aSearchOfSpacesOnlyShowsAllSessions() {
        // The row count is taken before the search and compared afterwards, so a query of only
        // spaces must leave the list exactly as it was.
        open("Sessions");
        int all = titles().size();
        search("   ");
        assertEquals(all, titles().size());
    }

    /**
     * Exercises DKDataArray without any screen. A raw SQL predicate on the table alias T is
     * applied first, then the favourite account property is added, which narrows the results
     * further to the identifiers stored in favorites.prefs.
     */
    @Test
    public void filterAndSearchReachAnArrayWithoutPredicateAndTheFavourites() {
        FilterPredicate acme = new FilterPredicate();
        // The predicate is plain SQL against alias T. LIKE with a trailing % matches every
        // identifier that starts with ex-acme, which here is two exhibitors.
        acme.predicateFormat = "T.IDENTIFIER LIKE 'ex-acme%'";
        DKDataArray exhibitors = new DKDataArray();
        exhibitors.entityName = "Exhibitor";
        exhibitors.setFilterPredicate(acme);
        assertEquals(Arrays.asList("Acme Robotics", "Acme Service Point"), titlesOf(exhibitors.fetch()));

        // Each favourite is stored with the identifier as its key and the entity name as its
        // value; commit writes it before the fetch.
        RuntimeEnvironment.getApplication().getSharedPreferences("favorites.prefs", 0).edit()
                .putString("ex-acme", "Exhibitor").putString("ex-nordlicht", "Exhibitor").commit();
        DKDataArray favourites = new DKDataArray();
        favourites.entityName = "Exhibitor";
        favourites.accountProperty = "favorite";
        favourites.setFilterPredicate(acme);
        // Only one exhibitor passes both tests. ex-acme matches the LIKE and is a favourite; the
        // second ex-acme… exhibitor is not a favourite; ex-nordlicht is a favourite but fails the
        // LIKE.
        assertEquals(Collections.singletonList("Acme Robotics"), titlesOf(favourites.fetch()));
        // With the predicate cleared, the full-text search still runs only within the favourites,
        // so just the one favourite that matches nord comes back.
        favourites.setFilterPredicate(null);
        favourites.fullTextSearch("nord");
        assertEquals(Collections.singletonList("Nordlicht Software"), titlesOf(favourites.fetch()));
    }

    @Test
    public void predicatesWithComparisonsNullTestsThroughARelationAndInsideIdsBecomeSqlThatRuns() throws Exception {
        // The SQL that CoreData produces is appended right after "FROM EVENT T", so it must be
        // valid SQL continuing from that alias. Its count is compared with a hand-written query.
        assertEquals(count("SELECT COUNT(*) FROM EVENT WHERE SORT_ORDER > 3"), count("SELECT COUNT(*) FROM EVENT T" + new CoreData("SELF.sort_order > 3", EventPredicates.class).getSQLQuery()));
        // A key path through eventGroup needs the join and alias that CoreData looks up on
        // EventPredicates. != NIL corresponds to IS NOT NULL in the reference query.
        assertEquals(count("SELECT COUNT(*) FROM EVENT T JOIN EVENT_GROUP G ON G._id = T.EVENT_GROUP_ID WHERE G.SHORT_TITLE IS NOT NULL"),
                count("SELECT COUNT(*) FROM EVENT T" + new CoreData("SELF.eventGroup.short_title != NIL", EventPredicates.class).getSQLQuery()));
        // inside_id is compared with a quoted string literal, and exactly one event in the seeded
        // data has that value.
        assertEquals(1, count("SELECT COUNT(*) FROM EVENT T" + new CoreData("SELF.inside_id == 'ev-ui-workshop'", EventPredicates.class).getSQLQuery()));
    }

    /** The static lookups CoreData makes on a model class. */
    public static class EventPredicates {
        /**
         * Gives the JOIN clause for the eventGroup relation: event groups, aliased G, joined on
         * the event's EVENT_GROUP_ID.
         */
        public static void eventGroupJoin(QB qb) {
            qb.join("EVENT_GROUP G ON G._id = T.EVENT_GROUP_ID");
        }

        /**
         * Returns the alias used in the join above, so that columns of the relation are qualified
         * as G.column.
         */
        public static String eventGroupTable() {
            return "G";
        }
    }

    @Test
    public void emptyValuesAndGroupsOfADataObjectAndADescendingComparator() {
        Exhibitor exhibitor = new Exhibitor();
        exhibitor.setTitle("");
        exhibitor.setRemote_id("101");
        exhibitor.setData("{}");
        // An empty title gives an empty first character rather than throwing.
        assertEquals("", exhibitor.valueForKeyPath("title.firstChar"));
        // An empty attachment group gives the same URL as profile_image with the "/profile_image"
        // segment removed.
        assertEquals(exhibitor.urlForAttachment("profile_image", 0).replace("/profile_image", ""), exhibitor.urlForAttachment("", 0));
        // Data of {} has no photos group, so null is returned instead of an attachment.
        assertNull(exhibitor.randomAttachmentOfGroup("photos"));

        List<Event> events = new ArrayList<>();
        for (String title : new String[]{"Closing Talk", "Opening Keynote", "Audio Workshop"}) {
            Event event = new Event();
            event.setTitle(title);
            events.add(event);
        }
        // Sorted on title in DIRECTION_DSC order, so the alphabetically first title ends up last.
        events.sort(new IGComparator<Event>(false, IGComparator.DIRECTION_DSC, "title"));
        // The events are copied into a list typed as DKDataObject because titlesOf takes that
        // element type.
        assertEquals(Arrays.asList("Opening Keynote", "Closing Talk", "Audio Workshop"), titlesOf(new ArrayList<DKDataObject>(events)));
    }

    @Test
    public void searchAcrossListsShowsOneHeaderPerListAndSwitchesLists() {
        open("Search");
        // The search screen opens on the exhibitors list; its hint is the list name followed by
        // the searched field.
        assertEquals("Exhibitors: Name", searchView().getQueryHint().toString());
        // Two queries in a row check that the second one replaces the results of the first. The
        // map header must therefore appear exactly once, not once per query.
        search("nord");
        search("nordl");
        List<String> shown = shown();
        assertEquals(1, Collections.frequency(shown, "Show exhibitors on the map"));
        assertTrue(shown.contains("Nordlicht Software"));
        assertFalse(shown.contains("Acme Robotics"));

        // Choosing another list from the menu switches both the list being searched and the hint.
        select("Speakers");
        assertEquals("Speakers: Name", searchView().getQueryHint().toString());
        search("okafor");
        shown = shown();
        assertFalse("the exhibitors' header goes with its list", shown.contains("Show exhibitors on the map"));
        // The whole screen now holds one letter header, the two name parts of the single speaker
        // found, and one more line in that row.
        assertEquals(Arrays.asList("O", "Ben", "Okafor", "Nordlicht Software"), shown);
    }

    @Test
    public void longPressAddsAnExhibitorToTheFavouritesList() {
        activity = startMain();
        // Tab index 2 shows the exhibitor list.
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(2));
        settle();
        AbsListView list = list(content());
        View row = find(list, "Bluewave Audio");
        // find returns the text view. Climbing up to the list's direct child gives the row view,
        // which is what getPositionForView accepts.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // The long-click listener is called directly, with the row's position passed as both the
        // position and the id.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        settle();
        // A long press stores the exhibitor's identifier in favorites.prefs, with the entity name
        // as its value.
        assertEquals("Exhibitor", activity.getSharedPreferences("favorites.prefs", 0).getString("ex-bluewave", null));

        // Tab index 4 holds the menu that leads to the favourites list.
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(4));
        settle();
        tap("My favourite exhibitors");
        // The favourites list has a single row: the exhibitor's title and its booth.
        assertEquals(Arrays.asList("Bluewave Audio", "hall1, booth B01"), shown());
    }

    @Test
    public void boothsTakeTheFirstPrototypeThatHasRelatedObjects() {
        activity = startMain();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(4));
        settle();
        tap("Booths");
        List<String> shown = shown();
        // The first booth row shows its location title, then its exhibitors joined by a comma and
        // a space.
        assertEquals(Arrays.asList("hall1, booth A01", "Acme Robotics, Acme Service Point"), shown.subList(0, 2));
        // A booth with no exhibitors shows another kind of related object as its second line
        // instead.
        assertEquals("Stage", shown.get(shown.indexOf("hall1, booth S1") + 1));
        tap("hall1, booth S1");
        // Tapping the booth opens a generic location screen, whose title bar reads Location.
        assertEquals("Location", activity.getActionBar().getTitle().toString());
        shown = shown();
        // The location lists the sessions held there, child sessions included.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Sessions", "Opening Keynote", "Q&A: Energy")));
    }

    @Test
    public void sessionDetailLeadsToItsTrackWhoseSeatsComeFromTheDataApi() {
        open("Sessions");
        tap("Opening Keynote");
        List<String> shown = shown();
        assertEquals("Opening Keynote", activity.getActionBar().getTitle().toString());
        // The detail shows the time range formatted in the event's time zone, the location, the
        // track and a speaker.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("5/12/27, 10:00-11:00 Europe/Berlin", "hall1, booth S1", "Main Stage Talks", "Anna")));

        tap("Main Stage Talks");
        // The seat numbers load from the data API in the background. settle is repeated up to 50
        // times, stopping as soon as the placeholder text is gone.
        for (int i = 0; i < 50 && shown().contains("Availability unknown"); i++) {
            settle();
        }
        shown = shown();
        assertEquals("Main Stage Talks", activity.getActionBar().getTitle().toString());
        // The third text is remaining seats over total seats. Only the total of 200 is fixed, so
        // the remaining count is matched as any digits.
        assertTrue(shown.toString(), Pattern.matches("\\d+ / 200", shown.get(2)));
        assertTrue(shown.containsAll(Arrays.asList("Opening Keynote", "Robotics in Practice", "Panel: Energy", "Closing Talk")));

        tap("Robotics in Practice");
        assertEquals("Robotics in Practice", activity.getActionBar().getTitle().toString());
        tap("Anna");
        // Tapping a speaker row opens that speaker's detail, whose title is the full name with its
        // prefix.
        assertEquals("Dr. Anna Berger", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void productGridZoomsInToOneColumnAndOutAgain() {
        open("Products");
        GridView grid = (GridView) list(content());
        // Four products shown in eight columns: the grid starts at its smallest cell size.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(8, grid.getNumColumns());
        // At this cell size the cells show only images, so no text is found.
        assertEquals(Collections.emptyList(), shown());  // images only

        // Each step halves the column count from eight. One column is reached after three steps,
        // and the fourth step checks that it does not go below one.
        for (int i = 0; i < 4; i++) {
            select("Zoom in");  // 4, 2, 1, and stays at 1
        }
        assertEquals(1, grid.getNumColumns());
        // With one column, each cell shows the product name with a year below it.
        assertEquals(Arrays.asList("Nordlicht Studio", "2026", "RoboArm X2", "2027"), shown().subList(0, 4));
        // Zoom out doubles the columns again, from 1 to 2.
        select("Zoom out");
        assertEquals(2, grid.getNumColumns());
        // Zooms back to one column before tapping a product by its name.
        select("Zoom in");
        tap("RoboArm X2");
        assertEquals("RoboArm X2", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void theGridKeepsItsZoomedCellSizeWhenItsDataChanges() {
        open("Products");
        select("Zoom in");  // 8 to 4 columns
        // The config is read from the top fragment's arguments to reach the same data array the
        // grid is showing.
        IKCollectionViewConfig config = top().getArguments().getParcelable("config");
        // Refreshing the data reloads the grid's content. The cells must keep the width of the
        // zoomed four-column layout, not go back to the starting size.
        config.dataArray.refreshContent();
        settle();
        GridView grid = (GridView) list(content());
        // At four columns, each cell is the grid's width divided by 4, using integer division.
        assertEquals(grid.getWidth() / 4, grid.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void aDetailScreenShownAgainFromItsCacheTakesARefresh() throws Exception {
        open("Sessions");
        tap("Opening Keynote");
        tap("Main Stage Talks");
        for (int i = 0; i < 50 && shown().contains("Availability unknown"); i++) {
            settle();
        }
        // the seats' refresh rebuilds the track on the first return; the second shows it from the cache
        for (int i = 0; i < 2; i++) {
            tap("Robotics in Practice");
            // Back returns to the track screen, and settle lets it redraw before the next round.
            activity.onBackPressed();
            settle();
        }
        // the track's seats change, as a reply of the data API gives them
        DKDataObject track = DKDataObject.getDataObject(top().getArguments().getLong("dataObjectId"), top().getArguments().getString("dataObjectEntity"));
        // The object is given new seat numbers, with the second argument set to true. The cached
        // screen must show 7 / 200 in its third text once settled.
        track.refreshWithData(new JSONObject().put("remaining_seats", "7").put("total_seats", "200"), true);
        settle();
        assertEquals("7 / 200", shown().get(2));
    }

    @Test
    public void aListWithoutSearchScopesOrSortOptionsIsFiltered() {
        activity = startMain();
        IKListTableViewConfig config = (IKListTableViewConfig) ((App) activity.getApplication()).getViewConfig("EventList");
        // With no search scopes and no sort options, the menu must still offer the filters.
        config.searchScopes = null;
        config.sortOptions = null;
        // The fragment built from the changed config is pushed onto the screen through the bus.
        BusProvider.getInstance().post(new PushEvent(config.instantiate(activity)));
        settle();
        select("Workshops");
        List<String> titles = titles();
        assertTrue(titles.toString(), titles.contains("UI Workshop") && !titles.contains("Opening Keynote"));
    }

    @Test
    public void searchStartsOnItsFirstEnabledList() {
        activity = startMain();
        IKSearchConfig config = (IKSearchConfig) ((App) activity.getApplication()).getViewConfig("Search");
        // Disabling the first list makes the search screen start on the next enabled list, which
        // is speakers, as the hint shows.
        config.viewControllers.get(0).enabled = false;
        BusProvider.getInstance().post(new PushEvent(config.instantiate(activity)));
        settle();
        assertEquals("Speakers: Name", searchView().getQueryHint().toString());
        search("okafor");
        assertEquals(Arrays.asList("O", "Ben", "Okafor", "Nordlicht Software"), shown());
    }

    @Test
    public void profileAndItsEditScreenShowWhenLoggedIn() {
        // Fake credentials in the login prefs. The configurations are loaded again so that the
        // tabs are built for a signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putString("client_id", "c").putString("token", "t").commit();
        ((App) RuntimeEnvironment.getApplication()).loadConfigurations();
        activity = startMain();
        List<String> tabs = tabTitles(activity.getActionBar());
        // The Profile tab's position is looked up by its title rather than by a fixed index.
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(tabs.indexOf("Profile")));
        settle();
        List<String> shown = shown();
        assertEquals("Profile", activity.getActionBar().getTitle().toString());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Signed in as", "Edit profile", "My reservations")));
        tap("Edit profile");
        assertEquals("Edit profile", activity.getActionBar().getTitle().toString());
        // The edit screen holds exactly three text inputs.
        assertEquals(3, editTexts(content()));
    }

    @Test
    public void linkedObjectsPartlyReadLeaveNoCursorOpen() {
        DaoSession session = (DaoSession) DKDataSource.getInstance().daoSession;
        Exhibitor sonnenfeld = session.getExhibitorDao().load(4L);   // two booths
        Product wave = session.getProductDao().load(3L);
        Event first = session.getEventDao().load(1L);
        // The single-location accessor must still return a booth for an exhibitor that has two.
        assertNotNull(sonnenfeld.tdom_loc());
        for (List<?> links : Arrays.asList(sonnenfeld.getTdom_locs(), wave.getCategories(), wave.getPoint_of_interests(),
                wave.getTdom_locs(), first.getTdom_locs())) {
            links.size();   // as the event comparators do
            // A LazyList that is still open would be holding a database cursor; lists of any other
            // type pass.
            assertFalse(links instanceof LazyList && !((LazyList<?>) links).isClosed());
        }
    }

    private static List<String> titlesOf(List<DKDataObject> objects) {
        List<String> out = new ArrayList<>();
        for (DKDataObject object : objects) {
            // Each title is read through the key path @dataObject.title, the same form the row
            // configs in these tests use.
            out.add(object.getValueForMethod("@dataObject.title"));
        }
        return out;
    }

    /**
     * Runs a query that yields one value and returns the first column of its first row. A query
     * with no rows would fail on getInt.
     */
    private static int count(String sql) {
        SQLiteDatabase db = (SQLiteDatabase) DKDataSource.getInstance().daoSession.getDatabase();
        // try-with-resources closes the cursor even when the assertion's caller throws.
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void aFilteredSessionListHeadsItsRowsWithTheirOwnDay() {
        open("Sessions");
        ListAdapter adapter = list(content()).getAdapter();
        // A list with header views wraps its adapter, so the wrapped adapter is the one that can
        // be filtered.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        ((Filterable) adapter).getFilter().filter("closing");   // the first day's section is left empty
        settle();
        // The remaining row is headed by its own day, the second one, not by the first day's
        // header that is now empty.
        assertEquals(Arrays.asList("2027-05-13", "Closing Talk"), shown().subList(0, 2));
    }

    @Test
    public void separatedSectionsKeepTheirViewTypesWhileOneFillsLater() {
        activity = startMain();
        List<Event> events = DKDataSource.getInstance().daoSession.loadAll(Event.class);
        // Two row configs are built from JSON, a name cell and a navigation cell, so the two
        // sections use different view types.
        IKRowConfig name = App.gson.fromJson("{\"class\":\"IKNameCellConfig\",\"firstName\":\"@dataObject.title\"}", IKRowConfig.class);
        IKRowConfig row = App.gson.fromJson("{\"class\":\"IKNavigationCellConfig\",\"title\":\"@dataObject.title\"}", IKRowConfig.class);
        // The first section starts empty and only gets a row after the first layout, so the
        // positions of the Now rows move.
        LinkedHashMap<String, List<DKDataObject>> later = new LinkedHashMap<>();
        LinkedHashMap<String, List<DKDataObject>> now = new LinkedHashMap<>();
        now.put("Day 2", Collections.singletonList(events.get(1)));
        SeparatedListAdapter adapter = new SeparatedListAdapter(activity);
        // Sections are added in the order Later, then Now; each map key becomes an inner day
        // header.
        adapter.addSection("Later", new IGSectionedListAdapter(activity, name, later, new Object[0]));
        adapter.addSection("Now", new IGSectionedListAdapter(activity, row, now, new Object[0]));
        ListView list = new ListView(activity);
        ((ViewGroup) content()).addView(list);
        list.setAdapter(adapter);
        settle();
        // Filling the first section and notifying shifts every later position. Recycled rows must
        // keep the view type of the section they now show.
        later.put("Day 1", Collections.singletonList(events.get(0)));
        adapter.notifyDataSetChanged();
        settle();
        settle();                                        // the rows laid out before are recycled
        // For each section: its header, its day header, then its row's title.
        assertEquals(Arrays.asList("Later", "Day 1", events.get(0).getTitle(), "Now", "Day 2", events.get(1).getTitle()), texts(list));
    }

    // --- taps, as a user would

    private void open(String homeRow) {
        // A new activity is started for every screen opened, and the home row is then tapped by
        // its text.
        activity = startMain();
        tap(homeRow);
    }

    private Fragment top() {
        // The fragment shown in the app's content container, which is the screen on top.
        return activity.getFragmentManager().findFragmentById(com.talmevo.app.showguide.R.id.content_view_container);
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    private List<String> shown() {
        // Every text in the content view, in view-tree order, which covers rows, headers and
        // buttons.
        return texts(content());
    }

    /** The first line of each row: the list's shown texts without the section headers and subtitles. */
    private List<String> titles() {
        AbsListView list = list(content());
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i));
            // Child i is at adapter position firstVisible + i. Positions with a null item, such as
            // section headers, and rows without text are skipped.
            if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) != null && !row.isEmpty()) {
                out.add(row.get(0));
            }
        }
        return out;
    }

    private void tap(String text) {
        View view = find(content(), text);
        // The failure message lists everything shown, so a missing text is easy to diagnose.
        assertNotNull("no " + text + " in " + shown(), view);
        AbsListView list = list(content());
        // list is null on screens without one, which sends the tap straight to the click-listener
        // path.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                // The row's adapter position is its child index plus the first visible position,
                // and performItemClick runs the list's own item listener.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        // Otherwise the tap climbs from the text view to the nearest ancestor that has a click
        // listener and clicks that.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private Menu menu() {
        // A new RoboMenu is built for every call, and the activity creates and prepares it as the
        // framework would before showing it, so each menu reflects the current screen.
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    private void select(String title) {
        MenuItem item = item(menu(), title);
        assertNotNull(title, item);
        // The item is handed back to the activity as an options-panel selection, the same path a
        // user's pick takes.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        settle();
    }

    private SearchView searchView() {
        // The search field is the action view of the menu item titled Search.
        return (SearchView) item(menu(), "Search").getActionView();
    }

    private void search(String text) {
        // submit is false, so only the change of query text is delivered before settle.
        searchView().setQuery(text, false);
        settle();
    }

    private static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The search is depth-first: an item matching the title is returned, otherwise its
            // submenu is searched, and the first match found wins.
            MenuItem found = title.contentEquals(item.getTitle()) ? item : item.hasSubMenu() ? item(item.getSubMenu(), title) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the loaders' background work and lays the screen out, as a device would before the user looks. */
    private void settle() {
        // Fifteen rounds of idling the main looper, with a 20 ms pause between them, give
        // background loaders time to post their results.
        for (int i = 0; i < 15; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than cutting the wait short without notice.
                throw new RuntimeException(e);
            }
        }
        View root = activity.getWindow().getDecorView();
        // The window is measured and laid out at a fixed 480 x 2400 pixels, so list rows exist and
        // their texts can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        // A last idle runs anything that the layout posted.
        idle();
    }

    private static int editTexts(View view) {
        // Counts this view if it is an EditText, then adds the counts of all its children,
        // recursively.
        int count = view instanceof EditText ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += editTexts(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    private static AbsListView list(View view) {
        // The search is depth-first and returns the first visible list. An invisible list is
        // skipped, but its children are still searched.
        if (view instanceof AbsListView && view.getVisibility() == View.VISIBLE) {
            return (AbsListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AbsListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
