/*
 * Starts navigation to a location through MainActivity when the data object's class is exactly
 * TdomLoc; the class comparison rejects subclasses, other types and null, and for these nothing
 * happens.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;
import com.talmevo.models.TdomLoc;

public class NavigationToHere extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        if(dataObject != null && dataObject.getClass() == TdomLoc.class) // TODO: Wird es übergeben, wenn es direkt aufgerufen wird?
            ((MainActivity)view.getContext()).navigationToHere((TdomLoc)dataObject);
    }
}
