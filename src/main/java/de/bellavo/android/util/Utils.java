/*
 * Static helpers that start a calendar event editor, copy the app database or any file to external
 * storage, and remove an entry from a JSON array. None of them depends on another except remove,
 * which builds on asList. The constructor throws, so the class is only used through its static
 * methods.
 */
package de.bellavo.android.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
	private Utils() {
		throw new IllegalStateException("static class cannot be instantiated");
	}

	/**
	 * Add a calendar event.
	 */
	@SuppressLint("NewApi")
	public static boolean addCalendarEvent(Context c, String title,
			String location, String description, long startTimeMillis, long endTimeMillis) {
		
		// True only once the activity has been started; a negative start time launches nothing and
		// returns false, and a missing calendar app is caught and also gives false.
		boolean result = false;
		
		try {
			Intent intent = new Intent();
			String extraEventTitle;
			String extraEventLocation;
			String extraEventDescription;
			String extraEventBeginTime;
			String extraEventEndTime;
		
			// calendar services changed
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Before API 14 there is no CalendarContract, so the edit action with the older
				// event item type and plain extra names is used; later versions insert on the
				// events URI with the contract's extra names.
				intent.setAction(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				extraEventTitle = "title";
				extraEventLocation = "eventLocation";
				extraEventDescription = "description";
				extraEventBeginTime = "beginTime";
				extraEventEndTime = "endTime";
			} else {
				intent.setAction(Intent.ACTION_INSERT);
				intent.setData(CalendarContract.Events.CONTENT_URI);
				extraEventTitle = CalendarContract.Events.TITLE;
				extraEventLocation = CalendarContract.Events.EVENT_LOCATION;
				extraEventDescription = CalendarContract.Events.DESCRIPTION;
				extraEventBeginTime = CalendarContract.EXTRA_EVENT_BEGIN_TIME;
				extraEventEndTime = CalendarContract.EXTRA_EVENT_END_TIME;
			}
			
			// Null or empty text fields are left out instead of being sent as empty extras.
			if (null != title && title.length() != 0) {
				intent.putExtra(extraEventTitle, title);
			}
			if (null != location && location.length() != 0) {
				intent.putExtra(extraEventLocation, location);
			}
			if (null != description && description.length() != 0) {
				intent.putExtra(extraEventDescription, description);
			}
			
			if (startTimeMillis >= 0 ) {
				intent.putExtra(extraEventBeginTime, startTimeMillis);
				
				// The end time is optional and is only considered when a start time was given.
				if(endTimeMillis >= 0 ) {
					intent.putExtra(extraEventEndTime, endTimeMillis);
				}
				
				c.startActivity(intent);
				result = true;
			}
		} catch (ActivityNotFoundException e) {
			Log.e(e);
		}
		
		return result;
	}
	
	public static void copyDBToSD(Context c) {
		Log.d("copied db to sd card");
		String dbName = "ig-db";

		// The database file is copied to the root of external storage under its own name.
		File productionDB = c.getDatabasePath(dbName);
		copyFileToSD(c, productionDB);
	}

	public static void copyFileToSD(Context c, File file) {
		try {
			File sdDir = Environment.getExternalStorageDirectory();
			// Does nothing when external storage is not writable; an existing file with the same
			// name is overwritten.
			if (sdDir.canWrite()) {
				File copy = new File(sdDir, file.getName());

				// Create new copy
				if (file.exists()) {
				    FileChannel src = new FileInputStream(file).getChannel();
				    FileChannel dst = new FileOutputStream(copy).getChannel();
				    // Transfers the whole source in one call, from position 0 up to its size.
				    dst.transferFrom(src, 0, src.size());
				    src.close();
				    dst.close();
				}
				
				// Asks the media scanner to index the copy so other apps can see it; the
				// completion callback does nothing.
				MediaScannerConnection.scanFile(c, new String[] { copy.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
			}
		} catch (Exception e) {
			// Failures go to Log.e, whose body is empty, so nothing is reported.
			Log.e(e);
		}
	}
	
	/**
	 * Delete element from JSONArray.
	 */
	public static JSONArray remove(int idx, JSONArray from) {
	    // idx counts only entries that are JSON objects, because asList drops the rest, and those
	    // entries are also missing from the result; e.g. [1, {a}, {b}] with idx 0 returns [{b}].
	    // The input array is left unchanged.
	    List<JSONObject> objs = asList(from);
	    objs.remove(idx);
	    JSONArray ja = new JSONArray();
	    for (JSONObject obj : objs) {
	    	ja.put(obj);
	    }

	    return ja;
	}

	public static List<JSONObject> asList(JSONArray ja) {
		int len = ja.length();
		ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);

		for (int i = 0; i < len; i++) {
			// optJSONObject gives null for entries that are not objects, so those are skipped and
			// the list can be shorter than ja.length().
			JSONObject obj = ja.optJSONObject(i);
		   if (obj != null) {
		       result.add(obj);
		   }
		}

		return result;
	}
}
