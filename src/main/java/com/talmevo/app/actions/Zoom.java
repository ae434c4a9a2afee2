/*
 * Opens a zoomable image detail screen for the data object's default image. It posts a new
 * IKImageDetailsViewController on the event bus, configured with that image's URL at size 10000.
 * The object must be non-null and have a default image attachment.
 */
package com.talmevo.app.actions;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.IKImageDetailsViewController;
import com.talmevo.app.interfaceKit.Action;
import com.talmevo.app.interfaceKit.IKImageDetailsViewConfig;

public class Zoom extends IAction {

    @Override
    public void process(Action action, View sender, DKDataObject object, DKDataArray dataArray) {
        Fragment imageDetails = new IKImageDetailsViewController();
        Bundle bundle = new Bundle();
        IKImageDetailsViewConfig config = new IKImageDetailsViewConfig();
        config.imageUrl = object.defaultImageAttachment().urlForSize(10000);
        bundle.putParcelable("config", config);
        imageDetails.setArguments(bundle);
        // The fragment is not shown here; whichever bus subscriber handles PushEvent presents it.
        BusProvider.getInstance().post(new PushEvent(imageDetails));
    }
}
