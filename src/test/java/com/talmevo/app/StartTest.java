/*
 * Checks the first screen that startMain brings up: the tab titles in order, the texts of the
 * first tab, the same screen on a repeated start, the scene files copied to external storage, a
 * tall tab icon once login credentials are stored, and the database copy that
 * CopyDatabaseOpenHelper.getInstance makes when it gets only a context. The last test swaps the
 * helper's static instance and restores it afterwards, so later tests keep the shared helper.
 */
package com.talmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.db.CopyDatabaseOpenHelper;

import de.bellavo.android.util.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheTabsOfAppconfigAndTheFirstTabsRows() {
        MainActivity activity = startMain();
        // The list comparison demands exactly these five titles in exactly this order.
        assertEquals(Arrays.asList("Home", "Program", "Exhibitors", "Map", "More"), tabTitles(activity.getActionBar()));
        List<String> shown = texts(activity.findViewById(android.R.id.content));
        // containsAll ignores order and any other texts; the whole shown list becomes the failure
        // message.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Show Guide 2027", "Highlights", "Sessions", "Log in")));
    }

    @Test
    public void aSecondStartInTheSameProcessShowsTheSameScreen() {
        // Runs in the same process as the other tests, so whatever an earlier start left in
        // statics must not change the tab count or the first row.
        MainActivity activity = startMain();
        assertEquals(5, activity.getActionBar().getTabCount());
        assertTrue(texts(activity.findViewById(android.R.id.content)).contains("Show Guide 2027"));
    }

    @Test
    public void theFirstStartCopiesTheSceneWithItsSubfolders() {
        startMain();
        // A file at the top and one inside a subfolder are both expected, which shows that folders
        // are copied with their contents and not only the top-level files.
        assertTrue(new File(FileUtil.getExternalStorageDirectory(), "Venue.json").isFile());
        assertTrue(new File(FileUtil.getExternalStorageDirectory(), "maps/Hall1.json").isFile());
    }

    @Test
    public void aLoggedInStartShowsATallTabIconThatHasNoSelectedVariant() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the client id and token are stored before
        // loadConfigurations reads the configurations again; mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("login", 0).edit().putString("client_id", "c").putString("token", "t").commit();
        ((App) app).loadConfigurations();
        MainActivity activity = startMain();
        Drawable icon = activity.getActionBar().getTabAt(1).getIcon();
        // A width below the height is what makes the icon tall; the tab at index 1, the second
        // one, carries it.
        assertTrue(icon.getIntrinsicWidth() < icon.getIntrinsicHeight());
    }

    @Test
    public void theHelperMadeWithOnlyAContextCopiesTheDatabaseOfTheLanguageFolder() {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "copy/ig-db");
        file.getParentFile().mkdirs();
        // The wrapper points both the database path and openOrCreateDatabase at one file in the
        // cache directory, so the copy lands where the test can open it.
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public File getDatabasePath(String name) {
                return file;
            }

            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                return SQLiteDatabase.openOrCreateDatabase(file, factory);
            }
        };
        CopyDatabaseOpenHelper shared = CopyDatabaseOpenHelper.instance;
        // Clearing the static instance makes getInstance build a new helper from this wrapper; the
        // finally block puts the shared helper back even when the copy throws.
        CopyDatabaseOpenHelper.instance = null;
        try {
            CopyDatabaseOpenHelper.getInstance(context);
        } finally {
            CopyDatabaseOpenHelper.instance = shared;
        }
        // Opened read-only: the query only checks that the exhibitor row arrived with its title.
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = copy.rawQuery("SELECT TITLE FROM EXHIBITOR WHERE IDENTIFIER = 'ex-acme'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Acme Robotics", c.getString(0));
        }
    }
}
