/*
 * Test activity that runs the base class start-up, swaps in a test layout and adds the fragment
 * built from the "RootCategoriesList" view config to its container.
 */
package com.talmevo.app.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.talmevo.app.App;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.showguide.R;

import de.bellavo.android.util.Log;

/**
 * Testing
 *
 */
public class ShowGuideTest extends AppDelegate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TestActivity entered");
    }

    /** Runs once start-up work (the first run's asset copy included) is done, as in MainActivity. */
    @Override
    protected void startApp() {
        // The superclass start-up runs first; setContentView below then replaces whatever layout
        // it set.
        super.startApp();
        setContentView(R.layout.test_activity);

        App appContext = (App) getApplication();
        IKViewConfig viewConfig = appContext.getViewConfig("RootCategoriesList");

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The "TEST" tag lets the fragment be found later with findFragmentByTag.
        fragmentTransaction.add(R.id.fragment_container, viewConfig.instantiate(this), "TEST");
        fragmentTransaction.commit();
    }

}
