/*
 * Base of every action. Subclasses implement the four-argument process, the three-argument form
 * forwards with a null data array, and setLink stores a string for subclasses that read it.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;

public abstract class IAction {

    protected transient String link;

    abstract public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray);

    public void process(Action action, View view, DKDataObject dataObject) {
        process(action, view, dataObject, null);
    }

    public void setLink(String link) {
        this.link = link;
    }
}
