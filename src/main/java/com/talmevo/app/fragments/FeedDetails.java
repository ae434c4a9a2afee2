/*
 * Shows a feed entry in a web view. It loads the entry's link directly when one is given, and
 * otherwise wraps the entry's HTML content in a page styled by the bundled feed stylesheet.
 */
package com.talmevo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.fragments.webview.WebViewFragment;

public class FeedDetails extends WebViewFragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initWebView(container);	
	}

	public void loadWebViewContent() {

		String content = getArguments().getString("content");
		String link = getArguments().getString("link");

		if (link != null && link.length() > 0) {
			mWebView.loadUrl(link);
		} else {
			String baseUrl = "";
			// Missing content becomes an empty page rather than the text "null" inside the
			// template.
			if (content == null) {
				content = "";
			}

		    String css = "file:///android_asset/feed.css";
		    String template = "<html><head><link rel='stylesheet' href='" + css + "' type='text/css'/></head><body style='overflow:auto!important; padding:10px!important; font-size:13px!important;'>" + content + "</body></html>";
		    
		    mWebView.loadDataWithBaseURL(baseUrl, template, "text/html" , "UTF-8", null);
		}
	}
}
