/*
 * Starts the camera so a photo is saved into a temporary file made for the data object's database
 * id. The file is created first. Its file URI is set as the capture intent's output target, and
 * the intent is posted on the event bus with the code 1256 for a listener to start.
 */
package com.talmevo.app.actions;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.StartActivityForResultEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.IKMediaViewController;
import com.talmevo.app.interfaceKit.Action;

import de.bellavo.android.util.Log;

import java.io.File;
import java.io.IOException;

public class AddMedia extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        File photoFile = null;
        try {
            photoFile = IKMediaViewController.createTempPhotoFile(dataObject._db_id());
        } catch (IOException e) {
            Log.d(e);
        }
        // If creating the file threw, the error has only been logged and photoFile is still null,
        // so no camera intent is posted at all.
        if (photoFile != null) {
            // Camera
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            BusProvider.getInstance().post(new StartActivityForResultEvent(takePictureIntent, 1256));
        }
    }
}
