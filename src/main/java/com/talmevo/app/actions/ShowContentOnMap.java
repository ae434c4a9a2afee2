/*
 * Asks the MainActivity hosting the view to show content on its map; the action, data object and
 * data array are not used.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;

public class ShowContentOnMap extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        ((MainActivity)view.getContext()).showContentOnMap();
    }
}
