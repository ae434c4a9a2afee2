/*
 * Covers the web screens and the links inside their pages, the RSS feed list and its ticker, and
 * the image detail and zoom screens. Each test starts MainActivity into the activity field, which
 * the private helpers read to reach the content view, its WebView, tabs and back navigation. Web
 * screens are checked through the WebView shadow's last loaded URL, data or headers, and feeds
 * through list rows built from the adapter. Ticker tests move the main looper's clock by hand and
 * give background feed downloads real time through settleFeed.
 */
package com.talmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.interfaceKit.IGPdfViewConfig;
import com.talmevo.app.interfaceKit.IKFeedTableViewConfig;
import com.talmevo.app.interfaceKit.IKHtmlViewConfig;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.interfaceKit.IKTickerCellConfig;
import com.talmevo.models.Exhibitor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 7 (web screens and their links), 8 (RSS feed and ticker) and 9 (image details, zoom). */
public class WebFeedImageTest extends AppTestBase {

    /**
     * PDF addresses are opened through this document viewer, with the PDF's own address encoded as
     * the value of its url parameter.
     */
    private static final String GVIEW = "https://docs.google.com/gview?embedded=true&url=";
    /**
     * Set by each test at its start; content, webView, back, tab and tap all read it.
     */
    private MainActivity activity;

    @Test
    public void moreTabWebScreensLoadTheirUrlFileSnippetAndPdf() {
        activity = startMain();
        tab("More");
        // About comes from an HTML file in the assets, while the web addresses get the mobile
        // layout parameter added.
        assertEquals("file:///android_asset/language_en/about.html", openedUrl("About"));
        assertEquals("http://127.0.0.1:8765/web/en/info?layout=mobile", openedUrl("Website"));
        assertEquals("http://127.0.0.1:8765/web/en/program?layout=mobile", openedUrl("Program online"));
        // Uri.encode escapes the colon, slashes and dots of the PDF address so it fits as one
        // query value.
        assertEquals(GVIEW + Uri.encode("http://127.0.0.1:8765/files/en/floorplan.pdf"), openedUrl("Floor plan (PDF)"));
        tap("Imprint");
        // Imprint is an HTML snippet passed as data rather than an address, so its page is read
        // from loadDataWithBaseURL, with the asset folder as base so relative links resolve there.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView()).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<body class=\"mobile\">\n<p>Show Guide sample data.</p>\n</body>"));
    }

    @Test
    public void sessionDetailOpensItsTextTrackPageAndAbstractPdf() {
        activity = startMain();
        tap("Sessions");
        tap("Opening Keynote");
        tap("Read more");
        // Read more loads the session's text as data; the times in the text are shown in UTC.
        assertTrue(shadowOf(webView()).getLastLoadDataWithBaseURL().data.contains("<p>Opening Keynote, 2027-05-12 08:00 to 09:00 UTC.</p>"));
        back();
        assertEquals(GVIEW + Uri.encode("http://127.0.0.1:8765/files/event/401/abstract_pdf/0/original.pdf"), openedUrl("Abstract (PDF)"));
        tap("Main Stage Talks");
        // The track's row opens its track screen, and that screen's link goes to the track's page
        // on the web.
        assertEquals("http://127.0.0.1:8765/web/mobile/web-content/EventGroup/eg-mainstage/program", openedUrl("Track on the web"));
    }

    @Test
    public void aPdfAddressWithItsOwnQueryReachesTheViewerWholeAlsoFromADataObject() {
        activity = startMain();
        String pdf = "http://127.0.0.1:8765/files/get?id=4&name=plan.pdf";
        IGPdfViewConfig pdfConfig = new IGPdfViewConfig();
        pdfConfig.pdfUrl = pdf;
        BusProvider.getInstance().post(new PushEvent(pdfConfig.instantiate(activity)));
        idle();
        // The PDF address carries its own query, so its question mark, equals signs and ampersand
        // must arrive encoded: "id=4&name=plan.pdf" becomes "id%3D4%26name%3Dplan.pdf", and the
        // viewer does not take them as its own parameters.
        assertEquals(GVIEW + "http%3A%2F%2F127.0.0.1%3A8765%2Ffiles%2Fget%3Fid%3D4%26name%3Dplan.pdf", shadowOf(webView()).getLastLoadedUrl());
        back();
        // an HTML screen whose address is read from its data object
        Exhibitor exhibitor = new Exhibitor();
        exhibitor.setData("{\"plan\": \"" + pdf + "\"}");
        IKHtmlViewConfig htmlConfig = new IKHtmlViewConfig();
        // "@dataObject.plan" makes the screen read the address from the "plan" key of the data
        // JSON of its data object, here the same PDF address.
        htmlConfig.htmlUrl = "@dataObject.plan";
        htmlConfig.internDataObject = exhibitor;
        BusProvider.getInstance().post(new PushEvent(htmlConfig.instantiate(activity)));
        idle();
        assertEquals(GVIEW + Uri.encode(pdf), shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void aVideoShownFullScreenAgainStartsInAnEmptyContainer() {
        activity = startMain();
        tab("More");
        tap("About");
        WebChromeClient chrome = shadowOf(webView()).getWebChromeClient();
        // Shown, hidden and shown again: each time the full screen container must hold only the
        // new video view, so the one before was removed.
        for (int i = 0; i < 2; i++) {
            View video = new View(activity);
            chrome.onShowCustomView(video, () -> { });
            assertEquals(1, ((ViewGroup) video.getParent()).getChildCount());
            chrome.onHideCustomView();
        }
    }

    @Test
    public void webAppPagesCarryTheAccountsCredentialsWhenLoggedIn() throws Exception {
        // The nanoTime suffix makes every sign-up use a new address, so repeated runs do not meet
        // an account that already exists.
        String email = "web-" + System.nanoTime() + "@example.com";
        // A one-element array lets the anonymous listener set the flag from inside; each failure
        // listener throws so the test reports the server's message.
        final boolean[] loggedIn = {false};
        ACAccountCentral.getInstance().signUp(new JSONObject().put("email", email).put("password", "pw1").put("password_confirmation", "pw1")
                .put("first_name", "Web").put("last_name", "Tester"), new ACAccountCentral.SignUpListener() {
            public void onSignUp() {
            }

            public void onSignUpFailed(String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        }, new ACAccountCentral.LoginListener() {
            public void onLoggedIn() {
                loggedIn[0] = true;
            }

            public void onLoginFailed(String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        // Waits until the login that follows the sign-up has finished before the screens are
        // opened.
        waitFor(() -> loggedIn[0]);
        JSONObject credentials = ACAccountCentral.getInstance().credentials();
        activity = startMain();
        tab("More");
        tap("Program online");
        assertEquals("http://127.0.0.1:8765/web/en/program?layout=mobile", shadowOf(webView()).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView()).getLastAdditionalHttpHeaders();
        assertEquals(credentials.getString("client_id"), headers.get("authentication-client"));
        assertEquals(credentials.getString("token"), headers.get("authentication-token"));
        // If both values were null the two equality checks above would still pass, so a non-empty
        // token is demanded as well.
        assertTrue(headers.get("authentication-token").length() > 0);
    }

    @Test
    public void linksInAPageGoToDialerMailNativeScreensOrTheMobileWebApp() {
        activity = startMain();
        tab("More");
        tap("Website");
        WebView web = webView();
        WebViewClient client = shadowOf(web).getWebViewClient();

        // tel links start a dial intent with the number as data, and mailto links an intent with
        // the mail address; both return true, so the page itself loads nothing.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+4930123"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4930123", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@acme.example"));
        assertEquals("mailto:info@acme.example", shadowOf(activity).getNextStartedActivity().getDataString());

        // a share link and a link to an object of the web app open native screens
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/p/event/ev-opening"));
        idle();
        assertTrue(texts(content()).contains("Opening Keynote, 2027-05-12 08:00 to 09:00 UTC."));
        back();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/web/en/exhibitors/ex-acme"));
        idle();
        assertTrue(texts(content()).contains("Industrial robots for small factories."));
        back();
        // no such object: the page itself is loaded, in the mobile layout, once
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/web/en/exhibitors/ex-none"));
        // An unknown object falls back to loading its own page, with the mobile layout parameter
        // added.
        assertEquals("http://127.0.0.1:8765/web/en/exhibitors/ex-none?layout=mobile", shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/web/en/info?layout=mobile&p=2"));
        // This address already carries the mobile layout parameter, so it is loaded unchanged
        // rather than with the parameter twice.
        assertEquals("http://127.0.0.1:8765/web/en/info?layout=mobile&p=2", shadowOf(web).getLastLoadedUrl());
        // other sites load in the page as they are
        assertFalse(client.shouldOverrideUrlLoading(web, "http://example.com/x"));
        // Only external links return false, and no activity may have been started for them.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newsListsTheFeedAndOpensAnItemOrItsPdf() throws Exception {
        activity = startMain();
        tab("More");
        tap("News");
        ListView list = waitForList();
        // The feed has three items; row 1 is built directly from the adapter to check its fields.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // The date is formatted as two-digit day, month and year plus hours and minutes, as the
        // pattern requires.
        assertTrue(text(row, com.talmevo.app.appkit.R.id.pubDate).matches("\\d\\d\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d"));
        assertEquals("New exhibitor: Lumen Standbau", text(row, com.talmevo.app.appkit.R.id.title));
        assertEquals("Lumen Standbau joins the show at booth A03.", text(row, com.talmevo.app.appkit.R.id.description).trim());
        assertEquals(View.VISIBLE, row.findViewById(com.talmevo.app.appkit.R.id.image).getVisibility());
        // Row 1 shows an image and row 0 hides the image view, so rows differ in whether their
        // item has a picture.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(com.talmevo.app.appkit.R.id.image).getVisibility());

        // A feed item opens its link, while an item whose link is a PDF opens through the viewer.
        assertEquals("http://127.0.0.1:8765/feed/1", openedUrl("New exhibitor: Lumen Standbau"));
        assertEquals(GVIEW + Uri.encode("http://127.0.0.1:8765/files/docs/programme.pdf"), openedUrl("Programme published"));
    }

    @Test
    public void feedRowsKeepTheirFieldsWhenRecycledAndAFailedReadIsReported() throws Exception {
        activity = startMain();
        File feed = File.createTempFile("feed", ".rss");
        feed.deleteOnExit();
        // Three items: one with no date but two images in its description, one with a date, and
        // one with only a title.
        Files.write(feed.toPath(), ("<rss version=\"2.0\"><channel><title>t</title>"
                + "<item><title>Undated</title><link>http://127.0.0.1:8765/feed/0</link><description>&lt;p&gt;No date &lt;img src=\"http://127.0.0.1:8765/files/a.png\"&gt; &lt;img src=\"http://127.0.0.1:8765/files/b.png\"&gt;&lt;/p&gt;</description></item>"
                + "<item><title>Dated</title><pubDate>Wed, 12 May 2027 08:00:00 +0000</pubDate><description>x</description></item>"
                + "<item><title>No text</title></item>"
                + "</channel></rss>").getBytes("UTF-8"));
        IKFeedTableViewConfig config = new IKFeedTableViewConfig();
        config.title = "News";
        config.feedURL = feed.toURI().toString();
        BusProvider.getInstance().post(new PushEvent(config.instantiate(activity)));
        idle();
        ListView list = waitForList();
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(com.talmevo.app.appkit.R.id.pubDate).getVisibility());
        // Of the two images in the description, the last one, b.png, is taken as the item's image.
        assertEquals("http://127.0.0.1:8765/files/b.png", ((com.talmevo.app.fragments.IKFeedTableViewController) activity.getFragmentManager()
                .findFragmentById(com.talmevo.app.showguide.R.id.content_view_container)).getImageUrl((nl.matshofman.saxrssreader.RssItem) adapter.getItem(0)));
        // Row 0 is passed back as the view to reuse for item 1, as a list recycles rows; the date
        // hidden for item 0 must be visible again for the dated item.
        row = adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(com.talmevo.app.appkit.R.id.pubDate).getVisibility());
        // The fixed date in the feed shows day, month and year; the hour is matched loosely
        // because the time zone shifts it.
        assertTrue(text(row, com.talmevo.app.appkit.R.id.pubDate).matches("12\\.05\\.27 \\d\\d:00"));
        // an item without a description shows its title and an empty text
        View undescribed = adapter.getView(2, null, list);
        assertEquals("No text", text(undescribed, com.talmevo.app.appkit.R.id.title));
        assertEquals("", text(undescribed, com.talmevo.app.appkit.R.id.description));

        // without showsRssLink the item's text is shown with the feed style, not its link
        list.performItemClick(row, 0, 0);
        idle();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView()).getLastLoadDataWithBaseURL();
        assertNull(shadowOf(webView()).getLastLoadedUrl());
        assertTrue(page.data, page.data.contains("href='file:///android_asset/feed.css'") && page.data.contains("No date"));

        // A file address that does not exist must end in a toast that names the missing file.
        config.feedURL = new File(feed.getParentFile(), "missing-" + feed.getName()).toURI().toString();
        BusProvider.getInstance().post(new PushEvent(config.instantiate(activity)));
        idle();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("missing-"));
        feed.delete();
    }

    @Test
    public void tickerCyclesTheFeedTitlesAndOpensTheNews() throws Exception {
        activity = startMain();
        tap("Highlights");
        TextSwitcher ticker = find(content(), TextSwitcher.class);
        // Moves the clock in 100 ms steps until the ticker holds its first title.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shown(ticker).length() > 0;
        });
        assertEquals("Programme published", shown(ticker));
        String[] next = {"New exhibitor: Lumen Standbau", "Audio Workshop moved", "Programme published"};
        // Every 6 seconds the ticker moves to the next title and after the last wraps round to the
        // first.
        for (String title : next) {
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            assertEquals(title, shown(ticker));
        }
        View row = ticker;
        // Walks up from the ticker to the first ancestor with a click listener, the row that opens
        // the news list.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        assertEquals(3, waitForList().getAdapter().getCount());
    }

    @Test
    public void aTickerBoundAgainRunsOneScrollerAndKeepsGoingWhenItsFeedShrinksOrACellGoesAway() throws Exception {
        activity = startMain();
        File feed = File.createTempFile("feed", ".rss");
        feed.deleteOnExit();
        Files.writeString(feed.toPath(), rss("One", "Two", "Three"));
        // The config is read through Gson as a row config, with the "class" key choosing the
        // ticker subtype.
        IKTickerCellConfig config = (IKTickerCellConfig) App.gson.fromJson("{\"class\":\"IKTickerCellConfig\",\"feedURL\":\"" + feed.toURI() + "\"}", IKRowConfig.class);
        View row = tickerRow(config);
        TextSwitcher ticker = find(row, TextSwitcher.class);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shown(ticker).length() > 0;
        });
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        config.populateView(row);                           // bound again, as a list binds a recycled cell
        settleFeed();
        ShadowLooper.idleMainLooper(5900, TimeUnit.MILLISECONDS);
        // If the first scroller still ran, its next step, about 6 s after the first title, would
        // fall 3 s into this 5.9 s window; the new binding's first step lies just past it, so
        // "One" must still show.
        assertEquals("One", shown(ticker));                 // the earlier scroller no longer changes it

        Files.writeString(feed.toPath(), rss("Solo"));
        tickerRow(config);                                  // another cell of the config reads the shorter feed
        settleFeed();
        // The config's cells now read a one-item feed; after a step the ticker shows that item
        // instead of failing on a position past the end.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("Solo", shown(ticker));

        // Port 0 takes any free port; the 10 second timeout makes accept fail instead of hanging
        // if the request never comes.
        try (ServerSocket server = new ServerSocket(0)) {   // a feed that answers once the cell has gone away
            server.setSoTimeout(10000);
            config.feedURL = "http://127.0.0.1:" + server.getLocalPort() + "/feed.rss";
            View gone = tickerRow(config);
            ((ViewGroup) content()).removeView(gone);
            idle();
            WeakReference<View> collected = new WeakReference<>(gone);
            gone = null;
            // Up to 50 rounds of 20 ms with a GC each; the cell must be collected although its
            // download is still waiting, so the pending request holds no strong reference to it.
            for (int i = 0; i < 50 && collected.get() != null; i++) {
                System.gc();
                Thread.sleep(20);
            }
            assertNull(collected.get());
            try (Socket socket = server.accept()) {
                // An HTTP/1.0 answer without a length ends when the socket closes, so the late
                // feed is delivered once the block exits; it must reach a cell that no longer
                // exists without failing.
                socket.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + rss("Late")).getBytes(StandardCharsets.UTF_8));
            }
            settleFeed();
        }
    }

    @Test
    public void imageDetailsShowTheImageAndACaptionThatATapHides() throws Exception {
        activity = startMain();
        tab("More");
        tap("Venue plan");
        // A venue plan opened from the More tab must show a loaded drawable.
        assertNotNull(((ImageView) find(content(), ImageView.class)).getDrawable());
        back();
        tab("Exhibitors");
        tap("Acme Robotics");
        tap("RoboArm X2");
        // The second tap on the same name opens the image detail from the product screen the first
        // tap opened.
        tap("RoboArm X2");
        TextView caption = (TextView) content().findViewById(com.talmevo.app.appkit.R.id.textView);
        assertEquals("A six-axis arm for 5 kg loads.", caption.getText().toString());
        ImageView image = (ImageView) content().findViewById(com.talmevo.app.appkit.R.id.imageView);
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0);
        tapOn(image);
        // One tap fades the caption out to alpha 0 and a second brings it back to 1; tapOn waits
        // long enough for each fade.
        assertEquals(0f, caption.getAlpha(), 0f);
        tapOn(image);
        assertEquals(1f, caption.getAlpha(), 0f);
    }

    @Test
    public void zoomOnAnExhibitorsImageOpensItLarge() throws Exception {
        activity = startMain();
        tab("Exhibitors");
        tap("Acme Robotics");
        // The exhibitor screen's rows sit inside the ScrollView's only child; row 1 is the one
        // with the image.
        ViewGroup rows = (ViewGroup) find(content(), ScrollView.class).getChildAt(0);
        rows.getChildAt(1).performClick();
        idle();
        ImageView image = (ImageView) content().findViewById(com.talmevo.app.appkit.R.id.imageView);
        // the attachment's large rendition, loaded from the backend
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0);
        // Zoom shows the image with an empty caption.
        assertEquals(0, ((TextView) content().findViewById(com.talmevo.app.appkit.R.id.textView)).getText().length());
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    private WebView webView() {
        return find(content(), WebView.class);
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    /** Taps the row, reads the URL its web screen asked for and goes back. */
    private String openedUrl(String row) {
        tap(row);
        // Read before going back, because back removes the screen that holds the WebView.
        String url = shadowOf(webView()).getLastLoadedUrl();
        back();
        return url;
    }

    private void tab(String title) {
        ActionBar bar = activity.getActionBar();
        // The tab is looked up by its title, so the tests do not depend on tab positions.
        bar.selectTab(bar.getTabAt(tabTitles(bar).indexOf(title)));
        idle();
    }

    private void tap(String text) {
        tap(content(), text, true);
    }

    /** A finger tap, then the time a single tap and the caption's fade take. */
    private static void tapOn(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart stays far below the long press timeout, so the
        // view sees a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A ticker row of the config, shown on the screen and bound as the table screen binds it; its feed download starts. */
    private View tickerRow(IKRowConfig config) {
        // content is passed as parent so the row gets fitting layout parameters; adding it to the
        // content view puts it on screen.
        View row = config.createView(LayoutInflater.from(activity), (ViewGroup) content());
        ((ViewGroup) content()).addView(row);
        config.populateView(row);
        idle();
        return row;
    }

    /** Lets a started feed download finish and hand its items over, without moving the clock. */
    private static void settleFeed() throws InterruptedException {
        // Ten rounds of 50 ms real sleep let the download thread run, and idle after each hands
        // its result to the main thread.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static String rss(String... titles) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>News</title>");
        for (String title : titles) {
            xml.append("<item><title>").append(title).append("</title></item>");
        }
        return xml.append("</channel></rss>").toString();
    }

    /** The title the ticker set last (Robolectric's switcher keeps the new text in its second child). */
    private static String shown(TextSwitcher ticker) {
        // One child holds the text and the other is empty, so joining both gives the current
        // title; the empty string turns the CharSequences into a String.
        return ((TextView) ticker.getChildAt(0)).getText() + "" + ((TextView) ticker.getChildAt(1)).getText();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ListView waitForList() throws InterruptedException {
        // Waits for a shown list that already has its adapter, because the feed is read in the
        // background.
        waitFor(() -> find(content(), ListView.class) != null && find(content(), ListView.class).getAdapter() != null);
        ListView list = find(content(), ListView.class);
        // Laid out at 480 by 800 so the list has rows to click and views to recycle.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Unlike AppTestBase's, shown views only. */
    protected static <T extends View> T find(View view, Class<T> type) {
        // An INVISIBLE or GONE view returns null and its children are not searched; otherwise the
        // first match found depth-first is returned.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
