/*
 * Turns an incoming push broadcast into a status-bar notification. onReceive parses the JSON
 * string under the "com.parse.Data" extra, reads the message, app argument and type through
 * getJsonString, and passes them to generateNotification, which posts a notification opening
 * MainActivity with the argument and type as extras. Missing extras and parse failures are only
 * logged, so no notification appears.
 */
package com.talmevo.app.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.showguide.R;

import de.bellavo.android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class IGGCMBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * Short JSON keys for the message text, the app argument and the type.
	 */
	static final String EXTRA_MESSAGE = "m";
	static final String EXTRA_APP_ARGUMENT = "a";
	static final String EXTRA_TYPE = "t";

	@Override
	public void onReceive(Context context, Intent intent)
	{
        try
        {
            // With no extras getExtras() returns null, and the resulting NullPointerException,
            // like one from a null data string, is caught below.
            String data = intent.getExtras().getString("com.parse.Data");
            JSONObject json = new JSONObject(data);

            String message = getJsonString(json,EXTRA_MESSAGE);
            String payload = getJsonString(json,EXTRA_APP_ARGUMENT);
            String type = getJsonString(json,EXTRA_TYPE);
            IGGCMBroadcastReceiver.generateNotification(context, message, payload, type);
        }
        catch (JSONException e) { Log.e(e); }
        catch (NullPointerException e) { Log.e(e); }
	}

    /**
     * Returns "" for an absent key or a JSONException on lookup, so a push missing any key still
     * produces a notification.
     */
    private String getJsonString(JSONObject json, String key)
    {
        String value="";
        if(json.has(key))
        {
            try {
                value = json.getString(key);
            } catch (JSONException e) { /* keep the empty default */ }
        }
        return value;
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
		
		// Request code 0 is shared by every push, so FLAG_UPDATE_CURRENT rewrites the one
		// PendingIntent's extras with the newest payload and type.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The fixed id 0 makes each push replace the previous notification instead of stacking.
		notificationManager.notify(0, notification);
	}
}
