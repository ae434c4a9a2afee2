/*
 * Reads its config in onCreate and may open a login dialog there; onCreateView then builds the
 * WebView through initWebView, which calls loadWebViewContent right away. The config therefore has
 * to be set in onCreate, before any content loads.
 */
package com.talmevo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.fragments.webview.WebViewFragment;
import com.talmevo.app.interfaceKit.IKLoginViewConfig;

import de.bellavo.android.util.FileUtil;

/**
 * Login screen: shows the config's HTML content (the first of URL, snippet, file and string, as
 * HTMLViewController does) and, while nobody is logged in, opens the login dialog over it.
 */
public class IKLoginViewController extends WebViewFragment {

	private IKLoginViewConfig config;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a parcelable under "config"; loadWebViewContent reads it
		// without a null check.
		config = getArguments().getParcelable("config");

		// The login state is checked only when the fragment is created, and the dialog goes on top
		// under the tag "LoginDialogFragment".
		if (!ACAccountCentral.getInstance().isLoggedIn()) {
			new LoginDialogFragment().show(getFragmentManager(), "LoginDialogFragment");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initWebView(container);
	}

	@Override
	public void loadWebViewContent() {
		// Used as the base for the snippet and string branches, so relative links and resources in
		// that HTML resolve inside the app's assets.
		String baseUrl = "file:///android_asset/";

		if (config.htmlUrl != null) {
			mWebView.loadUrl(config.htmlUrl);
		} else if (config.htmlSnippet != null) {
			String htmlTemplate = FileUtil.readFileFromAssets("template.html", getActivity());
			// The device class is fixed to "mobile". A placeholder missing from the template
			// leaves the template unchanged at that spot.
			htmlTemplate = htmlTemplate.replace("%%DEVICECLASS%%", "mobile");
			htmlTemplate = htmlTemplate.replace("<!-- %%CONTENT%% -->", config.htmlSnippet);
			mWebView.loadDataWithBaseURL(baseUrl, htmlTemplate, "text/html", "UTF-8", null);
		} else if (config.htmlFile != null) {
			mWebView.loadUrl(baseUrl + FileUtil.getAssetFolderForCurrentLanguage(getActivity()) + "/" + config.htmlFile);
		} else if (config.htmlString != null) {
			// When all four fields are null, nothing is loaded and the WebView stays blank.
			mWebView.loadDataWithBaseURL(baseUrl, config.htmlString, "text/html", "UTF-8", null);
		}
	}
}
