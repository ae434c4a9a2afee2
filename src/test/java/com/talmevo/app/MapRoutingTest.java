/*
 * Tests the venue map and routing with the native engine shadowed. Engine turns each bridge call
 * into a line of text in one shared list, and the tests call the engine's Java callbacks
 * themselves to play the engine's part. A typical test shows the map tab, calls frame to draw once
 * and collect the bridge calls, then triggers taps, label updates or pathfinder results and checks
 * the next batch of calls and the texts on screen. Engine.calls is cleared before each test and
 * again inside each frame, so every assertion sees only the calls made since the previous frame.
 * tap and pick work on the activity's content or on the routing dialog's window.
 */
package com.talmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.fragments.MapViewController;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.TextToImage;
import com.talmevo.models.DaoMaster;
import com.talmevo.models.DaoSession;
import com.talmevo.models.Exhibitor;
import com.talmevo.models.TdomLoc;
import com.talmevo.tdom.TDOMGLSurfaceView;
import com.talmevo.tdom.TDOMJNILib;
import com.talmevo.tdom.TDOMRenderer;
import com.talmevo.tdom.TDOMView;
import com.talmevo.tdom.data.TDOMNavigationNodeData;
import com.talmevo.tdom.data.TDOMNavigationPath;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 11 and 12: the venue map and routing; the test makes the engine's callbacks, as the engine would. */
@Config(shadows = MapRoutingTest.Engine.class)
public class MapRoutingTest extends AppTestBase {

    /** The engine's side of the bridge: records the calls that reach it when a frame is drawn. */
    @Implements(TDOMJNILib.class)
    public static class Engine {
        /**
         * The log is static, so the shadow instances and the test share one list; its entries are
         * in the order the bridge was called.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * Records the booth's path, mesh and colour to two decimals. Position, polygon and type
         * are not recorded.
         */
        @Implementation protected void JNIcreateBooth(String path, float x, float y, float z, String poly, int mesh, int type, float r, float g, float b) {
            calls.add(String.format("booth %s mesh%d %.2f,%.2f,%.2f", path, mesh, r, g, b));
        }
        @Implementation protected void JNIregisterNavigationGraphData(Object nodes) {
            // Each node is written as its controller id, then its connections: the first after a
            // colon, the rest after commas.
            StringBuilder s = new StringBuilder("graph");
            for (TDOMNavigationNodeData n : (List<TDOMNavigationNodeData>) nodes) {
                s.append(' ').append(n.controllerID);
                for (int i = 0; i < n.connectionsCount; i++) s.append(i == 0 ? ':' : ',').append(n.connections[i]);
            }
            calls.add(s.toString());
        }
        /**
         * The remaining bridge calls each log a short verb with the values the assertions check.
         */
        @Implementation protected void JNIsetHighlightStateOnContentWithPath(String path, int state) { calls.add("highlight " + path); }
        @Implementation protected void JNIselectLowestControllerContainingHighlightedContent() { calls.add("select highlighted"); }
        @Implementation protected void JNIfindAndDisplayPathBetweenControllers(String from, String to) { calls.add("route " + from + " " + to); }
        @Implementation protected void JNIsetTwoDMode(boolean on, boolean all) { calls.add("2d " + on); }
        @Implementation protected void JNIselectControllerWithPath(String path, boolean all) { calls.add("select " + path); }
        @Implementation protected void JNIfocusNavigationStep(int step) { calls.add("step " + step); }
        @Implementation protected void JNIregisterLabel(String path) { calls.add("label " + path); }
        @Implementation protected void JNIcreateContent(String path, float x, float y, float z, int mesh, int type) { calls.add("content " + path + " mesh" + mesh); }
        @Implementation protected void JNIloadGLTextureForContentFromFile(String path, String file) { calls.add("texture " + path); }
        @Implementation protected void JNIshiftLabelOnControllerToScreenPoint(String path, float x, float y) { calls.add("shift " + path); }
        /**
         * The rates are written as raw floats, so non-finite values show up in the text as
         * Infinity or NaN.
         */
        @Implementation protected void JNIdragOccurred(float x, float y) { calls.add("drag " + x + "," + y); }
        @Implementation protected void JNItwoFingerDragOccurred(float x, float y) { calls.add("two-finger drag " + x + "," + y); }
        @Implementation protected void JNItwistOccurred(float radians) { calls.add("twist " + radians); }
        @Implementation protected void JNIengineRelease() { calls.add("release"); }
    }

    /**
     * Created at most once per test by showMapTab, or set by the test itself.
     */
    MainActivity activity;
    /**
     * The map fragment on screen, refreshed by every frame call.
     */
    MapViewController map;
    /**
     * The bridge object of the map's engine view, also refreshed by frame.
     */
    TDOMJNILib engine;

    @Before
    public void clearCalls() {
        // The call log is static, so it must be emptied before each test.
        Engine.calls.clear();
    }

    void showMapTab() {
        // The activity is started only if the test has none yet; tab index 3 is the map.
        if (activity == null) activity = startMain();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(3));
        settle();
    }

    /** Runs the main looper until the engine's view of the shown map exists, and draws one frame. */
    List<String> frame() {
        settle();
        // The map fragment is looked up by its tag, Map0.
        map = (MapViewController) activity.getFragmentManager().findFragmentByTag("Map0");
        engine = engineView(map.getView()).getTdomJNI();
        // One frame is drawn, so the bridge calls it makes are recorded by the shadow.
        engine.onDrawFrame();
        // The log is copied and then cleared, so the next frame returns only new calls.
        List<String> calls = new ArrayList<>(Engine.calls);
        Engine.calls.clear();
        return calls;
    }

    static void settle() {
        // Ten rounds of looper idling with 20 ms pauses; an interrupt is ignored. No layout
        // happens here, because tap lays out its own window.
        for (int i = 0; i < 10; i++) {
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    static TDOMView engineView(View v) {
        // The search is depth-first and returns the first engine view found, or null.
        if (v instanceof TDOMView) return (TDOMView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TDOMView t = engineView(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    protected static View find(View v, String text) {
        // Invisible subtrees are skipped, and EditText is never matched, so text typed into a
        // search field is not mistaken for a result row.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the row or button showing the text, as a user would. */
    static void tap(View root, String text) {
        // Works from the root view, so a tap inside a dialog lays out and searches the dialog's
        // own window at the same 480 x 2400.
        root = root.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        View v = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), v);
        // Climbs from the text towards the root. At the first ancestor that is a direct child of a
        // list, the tap clicks it as that list's item.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof AbsListView) {
                AbsListView l = (AbsListView) p.getParent();
                int pos = l.getPositionForView(p);
                l.performItemClick(p, pos, l.getItemIdAtPosition(pos));
                settle();
                return;
            }
        }
        // Otherwise climbs to the nearest ancestor that has a click listener or is a
        // CompoundButton, whose performClick toggles it.
        while (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton)) {
            // Reaching the root without a tappable view fails with the text and its parent.
            if (!(v.getParent() instanceof View)) throw new AssertionError("not tappable: " + text + " " + find(root, text).getParent());
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    View content() {
        return activity.findViewById(android.R.id.content);
    }

    View routingDialog() {
        DialogFragment d = (DialogFragment) activity.getFragmentManager().findFragmentByTag("routingDialog");
        // Null when the fragment, its dialog, or the showing state is missing, so a null result
        // means the dialog is not on screen.
        return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? null : d.getDialog().getWindow().getDecorView();
    }

    /**
     * Focuses the field before setting its text, lets settle fill the result list, then taps the
     * row showing the given text.
     */
    void pick(View dialog, int field, String search, String row) {
        ((EditText) dialog.findViewById(field)).requestFocus();
        ((EditText) dialog.findViewById(field)).setText(search);
        settle();
        tap(dialog, row);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBoothTextOfTwoLinesThatFitsKeepsBothLines() {
        // as the map draws a booth's text: 256 x 256 pixels, 40-pixel type
        Bitmap label = TextToImage.drawTextToBitmap("Hall one booth twelve", 256, 256, null, 40);
        // Counts the text lines by scanning pixel rows. A line starts at a row with any non-white
        // pixel that follows a row with none.
        int lines = 0;
        boolean inked = false;
        for (int y = 0; y < label.getHeight(); y++) {
            boolean ink = false;
            for (int x = 0; x < label.getWidth() && !ink; x++) {
                ink = label.getPixel(x, y) != Color.WHITE;
            }
            lines += ink && !inked ? 1 : 0;
            inked = ink;
        }
        // The text wraps onto two lines, and both fit in the 256-pixel height.
        assertEquals(2, lines);
    }

    @Test
    public void mapShowsTheBoothsOfAMapWithLabelsAndTheExtendedLabelOfABooth() {
        showMapTab();
        List<String> calls = frame();
        assertTrue(texts(content()).containsAll(Arrays.asList("2D", "Stage", "Route")));
        // nodes 1-5 (hall1) and 6-8 (hall2) as one chain, neighbours by list index
        assertEquals("graph Hall1:1 Hall1:0,2 Hall1:1,3 Hall1:2,4 Hall1:3,5 Hall2:4,6 Hall2:5,7 Hall2:6", calls.get(0));

        // Plays the engine reporting that it loaded, selected Hall1 and finished animating to the
        // hall and to its first booth.
        map.didLoadEngine();
        engine.didSelectController("Venue/Hall1", "Venue");
        engine.selectedControllerFinishedAnimation("Hall1", 0);
        engine.visibleControllerFinishedAnimation("Hall1", 0);
        engine.visibleControllerFinishedAnimation("Hall1#A01-tl-a01", 0);
        calls = frame();
        // Every booth of Hall1 is created with mesh 0 in its own colour; B01 also comes after the
        // A booths. Labels follow for the hall and for the booth whose animation finished.
        assertEquals(Arrays.asList("booth Hall1#A01-tl-a01 mesh0 0.23,0.48,0.84", "booth Hall1#A02-tl-a02 mesh0 0.09,0.63,0.52",
                "booth Hall1#A03-tl-a03 mesh0 1.00,1.00,1.00", "booth Hall1#B01-tl-b01 mesh0 0.90,0.49,0.13",
                "booth Hall1#S1-tl-s1 mesh0 0.75,0.22,0.17", "label Hall1", "label Hall1#A01-tl-a01"), calls);
        // A back control for the hall appears, headed by "<".
        assertTrue(texts(content()).contains("< hall1"));

        // the engine places the booth's label: shown at its point, hidden behind the camera
        String labelText = "Acme Robotics, Acme Service Point\nA01";
        assertNull(find(content(), labelText));
        // A positive third value shows the label at its point. At -1 it lies behind the camera and
        // is hidden, then it is shown again before the tap.
        engine.updateLabelPosition("Hall1#A01-tl-a01", 0.5f, 0.5f, 0.5f, 0.5f, 1f);
        settle();
        View label = find(content(), labelText);
        assertNotNull(texts(content()).toString(), label);
        engine.updateLabelPosition("Hall1#A01-tl-a01", 0.5f, 0.5f, -1f, 0.5f, 1f);
        settle();
        assertNull(find(content(), labelText));
        engine.updateLabelPosition("Hall1#A01-tl-a01", 0.5f, 0.5f, 0.5f, 0.5f, 1f);
        settle();

        // a tap on the label opens its extended label with the booth's details and exhibitors
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        map.onSingleTap(0f, 0f);
        assertEquals(Arrays.asList("shift Hall1#A01-tl-a01"), frame());
        List<String> shown = texts(content());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("hall1, booth A01", "Route from here", "Route to here", "Acme Robotics", "Acme Service Point")));
        // Route to here opens the routing dialog with this booth already filled in as the
        // destination.
        tap(content(), "Route to here");
        assertNotNull(routingDialog());
        assertEquals("hall1, booth A01", ((EditText) routingDialog().findViewById(R.id.endPosition)).getText().toString());
        pick(routingDialog(), R.id.startPosition, "C02", "hall2, booth C02");
        tap(routingDialog(), "Route");
        // with the route on screen, the label's route from here opens the dialog again
        tap(content(), "Route from here");
        assertNotNull(routingDialog());
        assertEquals("hall1, booth A01", ((EditText) routingDialog().findViewById(R.id.startPosition)).getText().toString());
        tap(routingDialog(), "Cancel");
        // Tapping an exhibitor in the extended label shows that exhibitor's description.
        tap(content(), "Acme Service Point");
        assertTrue(texts(content()).toString(), texts(content()).contains("Repairs and spare parts."));
    }

    @Test
    public void twoDToggleAndTheContentStage() {
        showMapTab();
        frame();
        tap(content(), "2D");
        // The 2D toggle switches the engine's two-dimensional mode on.
        assertEquals(Arrays.asList("2d true"), frame());

        // the stage turns 2D off and disables 2D and routing
        tap(content(), "Stage");
        // Stage turns 2D off first, then selects the ContentStage controller; routing is disabled
        // while the stage is shown.
        assertEquals(Arrays.asList("2d false", "select ContentStage"), frame());
        assertFalse(find(content(), "Route").isEnabled());
        engine.didSelectController("Venue/ContentStage", "Venue/Hall1");
        // After this callback, five content items numbered 0 to 4 are created on the stage, each
        // with mesh 2.
        engine.selectedControllerFinishedAnimation("ContentStage", 5);
        List<String> calls = frame();
        assertEquals(Arrays.asList("content ContentStage#0 mesh2", "content ContentStage#1 mesh2", "content ContentStage#2 mesh2",
                "content ContentStage#3 mesh2", "content ContentStage#4 mesh2"), calls.subList(0, 5));

        // tapping an exhibitor on the stage shows its booth; leaving the stage enables 2D and routing again
        engine.selectedControllerFinishedAnimation("ContentStage#1", 0);
        calls = frame();
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("highlight Hall1#B01-tl-b01", "select highlighted")));
        // Selecting Hall1 with ContentStage as the previous controller is what counts as leaving
        // the stage.
        engine.didSelectController("Venue/Hall1", "Venue/ContentStage");
        settle();
        assertTrue(find(content(), "Route").isEnabled());
        assertTrue(find(content(), "2D").isEnabled());
    }

    @Test
    public void theStageOpenedFromHomeChecksItsToggleAndLeavingItEnablesTwoDAndRoute() {
        activity = startMain();
        // The home row opens the map directly on the stage, so the Stage toggle starts checked and
        // 2D starts disabled.
        tap(content(), "Show exhibitors on the map");
        frame();
        map.didLoadEngine();
        assertTrue(frame().contains("select ContentStage"));
        assertTrue(((android.widget.ToggleButton) find(content(), "Stage")).isChecked());
        assertFalse(find(content(), "2D").isEnabled());
        engine.didSelectController("Venue/Hall1", "Venue/ContentStage");
        settle();
        assertTrue(find(content(), "Route").isEnabled());
        assertTrue(find(content(), "2D").isEnabled());
    }

    @Test
    public void showOnMapFromAnExhibitorHighlightsItsBooths() {
        activity = startMain();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(2));
        settle();
        tap(content(), "Acme Robotics");
        tap(content(), "Show on map");
        // Show on map switches to tab index 3, the map.
        assertEquals(3, activity.getActionBar().getSelectedNavigationIndex());
        frame();
        map.didLoadEngine();
        List<String> calls = frame();
        // The exhibitor's booth is created, highlighted, and its controller selected.
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("booth Hall1#A01-tl-a01 mesh0 0.23,0.48,0.84", "highlight Hall1#A01-tl-a01", "select highlighted")));
        // the map holding it shows the count of highlighted booths
        engine.visibleControllerFinishedAnimation("Hall1", 1);
        engine.updateLabelPosition("Hall1", 0f, 0f, 0.5f, 0.5f, 1f);
        settle();
        assertTrue(texts(content()).toString(), texts(content()).contains("1 result"));
    }

    @Test
    public void boothsWithAPolygonGetTheirLogoOrTheirTextAsTexture() {
        showMapTab();
        frame();
        TdomLoc a01 = ((com.talmevo.models.TdomLocDao) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class)).load(1L);
        TdomLoc a02 = ((com.talmevo.models.TdomLocDao) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class)).load(2L);
        // A square polygon gives the booth mesh 1 instead of mesh 0.
        a01.setPolygon("0,0;4,0;4,4;0,4");
        // A01 gets a logo URL in FLOORPLAN_LOGO, while A02 has no logo, so its texture comes from
        // its text.
        a01.setData("{\"FLOORPLAN_LOGO\": [{\"type\": \"png\", \"url\": \"http://127.0.0.1:8765/files/tdomloc/1/FLOORPLAN_LOGO/0/images_small@2x.png\"}]}");
        a02.setPolygon("0,0;4,0;4,4;0,4");
        map.selectedControllerFinishedAnimation("Hall1", 0);
        List<String> calls = new ArrayList<>();
        // Frames are drawn up to 20 times, collecting calls, until the A02 texture call appears.
        for (int i = 0; i < 20 && !calls.contains("texture Hall1#A02-tl-a02"); i++) calls.addAll(frame());
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("booth Hall1#A01-tl-a01 mesh1 0.23,0.48,0.84", "texture Hall1#A01-tl-a01",
                "booth Hall1#A02-tl-a02 mesh1 0.09,0.63,0.52", "texture Hall1#A02-tl-a02")));
        // A03 has no polygon, so it gets no texture.
        assertFalse(calls.contains("texture Hall1#A03-tl-a03"));
    }

    @Test
    public void routingSearchesStartAndEndAndStepsThroughThePath() {
        showMapTab();
        frame();
        tap(content(), "Route");
        View dialog = routingDialog();
        assertNotNull(dialog);
        // a booth of two exhibitors is listed once
        ((EditText) dialog.findViewById(R.id.startPosition)).setText("A01");
        settle();
        assertEquals(1, ((ListView) dialog.findViewById(R.id.listView)).getAdapter().getCount());
        // The start is found by an exhibitor's name, and the end below by its booth label.
        pick(dialog, R.id.startPosition, "Service", "hall1, booth A01");   // by exhibitor
        pick(dialog, R.id.endPosition, "C02", "hall2, booth C02");         // by booth
        tap(dialog, "Route");
        // Tapping Route closes the dialog.
        assertNull(routingDialog());
        List<String> calls = frame();
        // The route call, the last one in the frame, goes from the start booth's path to the end
        // booth's path.
        assertEquals("route Hall1#A01-tl-a01 Hall2#C02-tl-c02", calls.get(calls.size() - 1));

        // the engine found a path of three steps: 10 m then right, 20 m, then the destination
        engine.pathfinderFinished(false, 3, 42f, new float[]{90f, 0f, 0f}, new float[]{10f, 20f, 12f});
        settle();
        List<String> shown = texts(content());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("From hall1, booth A01", "To hall2, booth C02", "Start")));
        tap(content(), "Start");
        shown = texts(content());
        // A 90-degree angle reads as turn right, and each distance is shown in meters.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Step 1 of 3", "Go 10 meters\nthen turn right")));
        View next = map.getView().findViewById(R.id.rightButton);
        View previous = map.getView().findViewById(R.id.leftButton);
        // Previous is disabled on the first step, and next is disabled on the last.
        assertFalse(previous.isEnabled());
        next.performClick();
        assertTrue(texts(content()).containsAll(Arrays.asList("Step 2 of 3", "Go 20 meters\nto your destination")));
        next.performClick();
        shown = texts(content());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Step 3 of 3", "You have arrived at:", "hall2, booth C02\nSonnenfeld Energy")));
        assertFalse(next.isEnabled());
        previous.performClick();
        assertTrue(texts(content()).contains("Step 2 of 3"));
        // Each step shown focuses the engine on it, counting from zero: steps 1, 2, 3, then back
        // to 2 give step 0, 1, 2, 1.
        assertEquals(Arrays.asList("step 0", "step 1", "step 2", "step 1"), frame());
    }

    @Test
    public void noPathAndTheSameStartAndEndAreReported() {
        showMapTab();
        frame();
        // start and end the same booth
        tap(content(), "Route");
        // Both fields end up on booth A02: the start is found through its exhibitor and the end
        // through its label.
        pick(routingDialog(), R.id.startPosition, "Nordlicht", "hall1, booth A02");
        pick(routingDialog(), R.id.endPosition, "A02", "hall1, booth A02");
        tap(routingDialog(), "Route");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert names the problem, the Route toggle is unchecked, and no route call reaches
        // the engine.
        assertEquals("Start and destination are the same.", shadowOf(alert).getTitle().toString());
        assertFalse(((android.widget.ToggleButton) find(content(), "Route")).isChecked());
        assertFalse(frame().toString().contains("route "));
        alert.dismiss();

        tap(content(), "Route");
        pick(routingDialog(), R.id.startPosition, "A02", "hall1, booth A02");
        pick(routingDialog(), R.id.endPosition, "Room", "hall2, booth R2");
        tap(routingDialog(), "Route");
        assertTrue(frame().contains("route Hall1#A02-tl-a02 Hall2#R2-tl-r2"));
        // the engine's search failed
        engine.pathfinderFinished(true, 0, 0f, new float[0], new float[0]);
        settle();
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No route found.", shadowOf(alert).getTitle().toString());
        assertFalse(((android.widget.ToggleButton) find(content(), "Route")).isChecked());
        // With no path, the Start button is not shown.
        assertNull(find(content(), "Start"));
        // a path that was not found has no step to go to
        TDOMNavigationPath none = new TDOMNavigationPath(false, 0, 0f, new float[0], new float[0]);
        // With zero steps, advancing must still leave no current step instead of moving to a step
        // that does not exist.
        none.setNextStepCurrent();
        assertNull(none.getCurrentStep());
    }

    /** A pointer event: the pointers' x, y pairs. */
    static MotionEvent touch(int action, long time, float... xy) {
        // Each pointer takes two values, so the pointer count is half the number of arguments;
        // pointer ids follow their index.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event is sent from the touchscreen with finger tool types, so the view treats it as
        // real touch input.
        return MotionEvent.obtain(0, time, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void dragsAndTwistsSendFiniteRatesAlsoForEventsAtTheSameTime() {
        showMapTab();
        frame();
        TDOMView view = engineView(map.getView());
        // The view is given a size of 480 x 800, so its touch handling has bounds to work in.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // one finger, then two; each second move comes at the same time as the one before it
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 100));
        // The two moves at time 10 give a time step of zero between them, which must still not
        // reach the engine as Infinity or NaN.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 100, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 120, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 140, 100));
        // The second finger comes down with pointer index 1 packed into the action's upper bits.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 140, 100, 240, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 140, 100, 240, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 140, 100, 240, 120));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 140, 100, 240, 140));
        List<String> calls = frame();
        for (String kind : Arrays.asList("drag ", "two-finger drag ", "twist ")) {
            assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith(kind)));
        }
        // The string form of every recorded rate is checked for non-finite values.
        assertFalse(calls.toString(), calls.toString().contains("Infinity") || calls.toString().contains("NaN"));
    }

    @Test
    public void theEngineIsReleasedOnceWhenItsSurfaceGoesAndTheSurfaceIsLeftUnlocked() {
        showMapTab();
        frame();
        // The renderer of the map's GL surface view, sized once before the surface goes away.
        TDOMRenderer renderer = (TDOMRenderer) find(map.getView(), TDOMGLSurfaceView.class).getRenderer();
        renderer.onSurfaceChanged(null, 480, 800);
        // A real Surface behind a proxy SurfaceHolder. Only getSurface, lockCanvas and
        // unlockCanvasAndPost do anything; every other method returns null.
        Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getSurface": return surface;
                case "lockCanvas": return surface.lockCanvas(null);
                case "unlockCanvasAndPost": surface.unlockCanvasAndPost((Canvas) args[0]); return null;
                default: return null;
            }
        });
        // the app goes to the background and comes back
        renderer.onSurfaceDestroying(holder);
        // Locking and posting once more checks that the renderer left the surface unlocked.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        // A size change after the surface was destroyed must not release the engine a second time,
        // so exactly one release is logged.
        renderer.onSurfaceChanged(null, 480, 800);
        assertEquals(1, Collections.frequency(Engine.calls, "release"));

        // a view whose scene is missing has no surface; deleting content on it does not throw
        TDOMView missing = new TDOMView(activity, "/no/such/folder", "venue.scene", map, false, null);
        missing.deleteAllContentOnController("Hall1", true);
    }

    @Test
    public void locationTitlesFallBackWhenTheBoothLabelOrTheShortTitleIsNotSet() {
        DaoSession session = (DaoSession) DKDataSource.getInstance().daoSession;
        TdomLoc r2 = session.getTdomLocDao().load(8L);   // a room: no exhibitor, no point of interest
        TdomLoc a02 = session.getTdomLocDao().load(2L);   // Nordlicht Software's only booth
        Exhibitor nordlicht = session.getExhibitorDao().load(2L);
        // The labels and the short title are cleared to reach the fallbacks, and finally puts them
        // back.
        r2.setBooth_label(null);
        a02.setBooth_label(null);
        nordlicht.setShort_title(null);
        try {
            // A room with no label, no exhibitor and no point of interest gives R2.
            assertEquals("R2", r2.mainExhibitorsTitle());
            // A booth with no label and an exhibitor with no short title falls back to the
            // exhibitor's full title.
            assertEquals("Nordlicht Software", a02.locationTitle());
        } finally {
            r2.setBooth_label("Room 2");
            // A02's label is restored as an empty string, not as null.
            a02.setBooth_label("");
            nordlicht.setShort_title("Nordlicht");
        }
    }

    @Test
    public void aSchemaUpgradeDropsEveryTableWithItsFullTextTableAndMakesThemAgain() {
        // An in-memory database with every table created. The helper is used only for its
        // onUpgrade, which must drop every table with its full-text table and recreate them
        // without error.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DaoMaster.createAllTables(db, false);
        // The upgrade goes from the current schema version to the next one.
        new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null, null).onUpgrade(db, DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);
        db.close();
    }

    @Test
    public void routeFromAndToHereOfABoothOpenTheRoutingWithThatBooth() {
        activity = startMain();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(4));
        settle();
        tap(content(), "Booths");
        tap(content(), "hall1, booth B01");
        tap(content(), "Route from here");
        // Route from here on a booth's detail switches to the map tab, index 3, and opens the
        // routing dialog with that booth as the start.
        assertEquals(3, activity.getActionBar().getSelectedNavigationIndex());
        View dialog = routingDialog();
        assertNotNull(dialog);
        assertEquals("hall1, booth B01", ((EditText) dialog.findViewById(R.id.startPosition)).getText().toString());
        pick(dialog, R.id.endPosition, "Sonnenfeld", "hall2, booth C01");
        tap(dialog, "Route");
        List<String> calls = frame();
        assertEquals("route Hall1#B01-tl-b01 Hall2#C01-tl-c01", calls.get(calls.size() - 1));

        // back in the booth's details on the More tab
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(4));
        settle();
        tap(content(), "Route to here");
        assertEquals("hall1, booth B01", ((EditText) routingDialog().findViewById(R.id.endPosition)).getText().toString());
        // Route to here fills only the destination and leaves the start empty.
        assertEquals("", ((EditText) routingDialog().findViewById(R.id.startPosition)).getText().toString());
    }
}
