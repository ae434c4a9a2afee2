/*
 * Shows the login dialog on the activity that hosts the view, through its fragment manager with
 * the tag "LoginDialogFragment"; the view's context must be an Activity for the cast to succeed.
 */
package com.talmevo.app.actions;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.LoginDialogFragment;
import com.talmevo.app.interfaceKit.Action;

public class PresentLoginWindow extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        DialogFragment fragment = new LoginDialogFragment();
        fragment.show(((Activity)view.getContext()).getFragmentManager(), "LoginDialogFragment");
    }
}
