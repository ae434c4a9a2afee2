/*
 * Opens the link stored through setLink with a matching app. It tests the link in a fixed order:
 * email address, phone number, web URL, a path starting with "/p/", and otherwise a postal address
 * shown on a map. A string can match more than one pattern and the first test that matches wins,
 * so reordering the checks changes which app opens. Nothing happens when no link was set.
 */
package com.talmevo.app.actions;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Patterns;
import android.view.View;

import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;

import de.bellavo.android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HandleLink extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        if(link != null) {
            if (isEmail(link)) {
                sendMail(view, link);
            } else if (isPhone(link)) {
                // When checkFax is "F" phone links are ignored.
                if(!"F".equals(action.checkFax))
                    callPhone(view, link);
            } else if (isUrl(link)) { // Web Url
                openBrowser(view, link);
            } else if (isPermalink(link)) {
                // Show Permalink
                ((AppDelegate)view.getContext()).showPermalink(link);
            } else { // Address
                // Html.fromHtml strips tags and decodes entities, so "Main St<br>Town" becomes
                // plain text with a line break before it is encoded into the map query.
                String linkText = Html.fromHtml(link).toString();
                openAddressInBrowser(view, linkText);
            }
        }
    }

    public boolean isEmail(String string) {
        return Patterns.EMAIL_ADDRESS.matcher(string).matches();
    }
    public boolean isPhone(String string) {
        return Patterns.PHONE.matcher(string).matches();
    }
    public boolean isUrl(String string) {
        return Patterns.WEB_URL.matcher(string).matches();
    }
    public boolean isPermalink(String string) {
        // Only a leading "/p/" counts, which is the same path form Share builds for shared links.
        return string.startsWith("/p/");
    }

    private void sendMail(View view, String string) {
        try {
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setType("text/plain");
            string = "mailto:" + URLEncoder.encode(string, "UTF-8");
            Uri data = Uri.parse(string);
            i.setData(data);
            view.getContext().startActivity(i);
        } catch (UnsupportedEncodingException e) {
            Log.e(e);
        }
    }

    private void openBrowser(View view, String string) {
        if(!string.startsWith("http://") && !string.startsWith("https://")) string = "http://" + string;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(string));
        view.getContext().startActivity(i);
    }

    private void openAddressInBrowser(View view, String string) {
        // The address is encoded, so a '#', '&' or line break stays part of the query.
        String url = "https://maps.google.de/maps?q=" + Uri.encode(string);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        view.getContext().startActivity(i);
    }

    private void callPhone(View view, String string) {
        Intent dial = new Intent();
        dial.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills the dialer with the number and the user still places the call, so
        // no call permission is needed.
        dial.setData(Uri.parse("tel:" + string));
        view.getContext().startActivity(dial);
    }
}
