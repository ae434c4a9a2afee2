/*
 * Opens the note detail screen for the data object by building a NoteDetailsViewController
 * fragment, giving it the object's id and its fully qualified entity name as arguments, and
 * posting it as a push event on the bus.
 */
package com.talmevo.app.actions;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.NoteDetailsViewController;
import com.talmevo.app.interfaceKit.Action;

public class AddNote extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        Bundle args = new Bundle();
        // Renaming the "_id" or "entity" keys here alone changes what the note fragment receives.
        args.putLong("_id", dataObject.getId());
        args.putString("entity", dataObject.getEntityNameWithPackage());
        Fragment fragment = Fragment.instantiate(
                view.getContext(), NoteDetailsViewController.class.getName());
        fragment.setArguments(args);
        BusProvider.getInstance().post(new PushEvent(fragment));
    }
}
