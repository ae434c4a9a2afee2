/*
 * Starts navigation from a location by handing the data object to MainActivity, but only when its
 * class is exactly TdomLoc; subclasses, other types and null do nothing.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;
import com.talmevo.models.TdomLoc;

public class NavigationFromHere extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        if(dataObject != null && dataObject.getClass() == TdomLoc.class)
            ((MainActivity)view.getContext()).navigationFromHere((TdomLoc) dataObject);
    }
}
