/*
 * Opens the media screen for the data object by creating an IKMediaViewController with the
 * object's "_db_id" in its arguments and posting it as a push event on the bus.
 */
package com.talmevo.app.actions;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.IKMediaViewController;
import com.talmevo.app.interfaceKit.Action;

public class DisplayMedia extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        Fragment fragment = new IKMediaViewController();
        Bundle bundle = new Bundle();
        // This is the same database id that AddMedia passes when it creates a temporary photo
        // file.
        bundle.putString("_db_id", dataObject._db_id());
        fragment.setArguments(bundle);
        BusProvider.getInstance().post(new PushEvent(fragment));
    }
}
