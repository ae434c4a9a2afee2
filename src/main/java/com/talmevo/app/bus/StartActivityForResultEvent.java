package com.talmevo.app.bus;

import android.content.Intent;

/**
 * Asks the activity to start an intent from the top fragment of the current tab, so that
 * fragment receives the result.
 */
public class StartActivityForResultEvent {
	public Intent	intent;
	public int		requestCode;

	/**
	 * requestCode comes back with the result, so the receiving fragment can tell its own requests
	 * apart.
	 */
	public StartActivityForResultEvent(Intent intent, int requestCode) {
		this.intent = intent;
		this.requestCode = requestCode;
	}
}
