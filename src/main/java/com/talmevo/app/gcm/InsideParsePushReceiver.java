/*
 * Takes over push handling from the Parse push receiver and posts its own notification.
 * onPushReceive parses the JSON under the "com.parse.Data" extra and passes message, app argument
 * and type to generateNotification, which posts a notification opening MainActivity with the
 * argument and type as extras. Pushes it cannot read fall back to the library's default handling.
 */
package com.talmevo.app.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.showguide.R;
import com.parse.ParsePushBroadcastReceiver;

import de.bellavo.android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class InsideParsePushReceiver extends ParsePushBroadcastReceiver
{
    static final String EXTRA_MESSAGE = "m";
    static final String EXTRA_APP_ARGUMENT = "a";
    static final String EXTRA_TYPE = "t";

    @Override
    protected void onPushReceive(Context context, Intent intent)
    {
        Log.d("INSIDE onPushReceive");

        try
        {
            String data = intent.getExtras().getString("com.parse.Data");
            JSONObject json = new JSONObject(data);

            // getString throws JSONException when "m" or "a" is missing, which sends the push to
            // the fallback below.
            String message = json.getString(EXTRA_MESSAGE);
            String payload = json.getString(EXTRA_APP_ARGUMENT);
            // optString gives "" for a missing type, so only "t" may be absent.
            String type = json.optString(EXTRA_TYPE);
            generateNotification(context, message, payload, type);
        }
        catch (JSONException | NullPointerException e) {
            Log.e(e);
            // On a parse failure or missing extras, the library's own push handling runs instead.
            super.onPushReceive(context,intent);
        }
    }

    private static void generateNotification(Context context, String message, String payload, String type)
    {
        int icon = R.drawable.icon;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        String title = LanguageManager.getInstance().getString("App Title");

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("payload", payload);
        notificationIntent.putExtra("type", type);

        // set intent so it does not start a new activity
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, message, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Request code 0 with FLAG_UPDATE_CURRENT and the fixed id 0 mean each push replaces the
        // previous notification and its extras.
        notificationManager.notify(0, notification);
    }
}
