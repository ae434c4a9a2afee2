/*
 * An HTML view whose page request carries the account's client id and token as authentication
 * headers while the user is logged in, and no extra headers otherwise.
 */
package com.talmevo.app.fragments;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.interfaceKit.IKWebAppViewConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IKWebAppViewController extends HTMLViewController {

	private IKWebAppViewConfig config;

	@Override
	protected void loadUrl() {
		Map<String, String> headers = new HashMap<String, String>();

		if (ACAccountCentral.getInstance().isLoggedIn()) {
			JSONObject credentials = ACAccountCentral.getInstance().credentials();
			// optString yields an empty string for a missing key, so both headers are set whenever
			// the user is logged in.
			String clientID = credentials.optString("client_id");
			String token = credentials.optString("token");

			headers.put("authentication-client", clientID);
			headers.put("authentication-token", token);
		}
		
		loadUrl(headers);
	}
}
