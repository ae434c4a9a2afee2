/*
 * Takes the same arguments as every action but does nothing when processed, so triggering it has
 * no visible effect.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;

public class PresentActionSheet extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
    }
}
