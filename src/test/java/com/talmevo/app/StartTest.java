package com.talmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talmevo.app.activities.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheTabsOfAppconfigAndTheFirstTabsRows() {
        MainActivity activity = startMain();
        assertEquals(Arrays.asList("Home", "Program", "Exhibitors", "Map", "More"), tabTitles(activity.getActionBar()));
        List<String> shown = texts(activity.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Show Guide 2027", "Highlights", "Sessions", "Log in")));
    }

    @Test
    public void aSecondStartInTheSameProcessShowsTheSameScreen() {
        MainActivity activity = startMain();
        assertEquals(5, activity.getActionBar().getTabCount());
        assertTrue(texts(activity.findViewById(android.R.id.content)).contains("Show Guide 2027"));
    }
}
