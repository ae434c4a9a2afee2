package com.talmevo.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.backend.BackendServer;

import java.lang.reflect.Method;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the backend stand-in once, and the app as a launcher would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTopLevelAssetList.class)
public abstract class AppTestBase {

    /**
     * One server per sandbox class loader at most. It stays null when the port was already taken,
     * and the tests then talk to whichever server holds the port.
     */
    protected static BackendServer backend;
    protected ActivityController<MainActivity> controller;

    /** Runs in the sandbox before the Application is created. */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            try {
                backend = BackendServer.start(BackendServer.DEFAULT_PORT);
            } catch (BindException e) {
                // already running: started by another sandbox of this JVM, or outside it
            }
        }
    }

    @Before
    public void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // The Application is created anew for every test, so the permission and the mounted
        // storage state are set again before each one.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void closeActivity() throws Exception {
        if (controller != null) {
            // Runs the lifecycle in device order. The controller is null when a test never called
            // startMain.
            controller.pause().stop().destroy();
        }
        // Parse is initialized once a process on a device, but here by every test's Application.
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        // The method is not public, so it is reached by reflection and invoked as static with a
        // null receiver.
        reset.setAccessible(true);
        reset.invoke(null);
    }

    protected MainActivity startMain() {
        return startMain(null);
    }

    /** Starts MainActivity (with a push's intent, or as the launcher would) and returns once its start-up work is done: the tabs are up. */
    protected MainActivity startMain(Intent intent) {
        // setup() drives create, start, resume and visible. The tabs are built later by background
        // work, hence the wait.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        try {
            waitFor(() -> activity.getActionBar().getTabCount() > 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> tabTitles(ActionBar bar) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            View custom = bar.getTabAt(i).getCustomView();
            // Tabs with a custom view hold their title in its single_tab TextView; the others
            // carry it as the tab's own text.
            titles.add(custom != null ? String.valueOf(((TextView) custom.findViewById(com.talmevo.app.showguide.R.id.single_tab)).getText())
                    : String.valueOf(bar.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The texts of every shown TextView below the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree. TextViews with empty text are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown TextView whose text is exactly text, or null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact match; the search is depth-first and the first match in layout order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type below the view, shown or not. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view that shows the text, as a finger would: its clickable parent, or with itemClick its list's item click. */
    protected static void tap(View root, String text, boolean itemClick) {
        View view = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), view);
        // Climbs until a view has a click listener or, with itemClick, is a direct child of an
        // AdapterView. The tapped text must have such an ancestor.
        while (!view.hasOnClickListeners() && !(itemClick && view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (itemClick && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // The position comes from the view, and the id from the position, as a real item click
            // would pass them.
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // Runs what the click posted to the main looper before the caller checks the screen.
        idle();
    }

    /** Idles the main looper until the background work (data, feed, backend answers) has been delivered. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s. Each round idles so that results posted by
        // background threads reach the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checks once more, so a condition met during the last idle still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
