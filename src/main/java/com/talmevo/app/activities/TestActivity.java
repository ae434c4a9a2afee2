/*
 * Minimal activity with no base class start-up: it logs entry, shows the test_activity layout from
 * the appkit resources, unlike ShowGuideTest, and commits a fragment transaction to which nothing
 * has been added.
 */
package com.talmevo.app.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.talmevo.app.appkit.R;

import de.bellavo.android.util.Log;

/**
 * Testing
 *
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TestActivity entered");

        setContentView(R.layout.test_activity);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.commit();
    }

}
