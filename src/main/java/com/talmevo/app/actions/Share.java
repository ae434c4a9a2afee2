/*
 * Opens the system share chooser with a localized message whose placeholder is filled with the
 * localized app title, followed by a link built from the configured share server, the entity name
 * and the object's identifier. The message alone is also set as the subject.
 */
package com.talmevo.app.actions;

import android.content.Intent;
import android.view.View;

import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;

public class Share extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        String subject = LanguageManager.getInstance().getString("Check out this event on the #%@ smartphone app.", LanguageManager.getInstance().getString("App Title"));

        String shareUrl = "http://" + Configurator.getInstance().getConfigurationValueStringForKey("ShareServer");
        shareUrl += "/p/" + dataObject.getEntityName() + "/" + dataObject.valueForKeyPath("identifier");

        String shareText = subject + " " + shareUrl;
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        view.getContext().startActivity(Intent.createChooser(shareIntent, LanguageManager.getInstance().getString("Share")));
    }
}
