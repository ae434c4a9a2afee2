/*
 * Shows a PDF in the inherited web view by loading it through Google's embedded document viewer.
 * The IGPdfViewConfig parceled under "config" decides the address. A localized template comes
 * first, then the first attachment of a named group on the config's data object, and otherwise the
 * pdfUrl the config already holds. onResume sets the action bar title from the config, resolving
 * it through the data object and applying the theme's bar font.
 */
package com.talmevo.app.fragments;

import android.app.ActionBar;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.fragments.webview.WebViewFragment;
import com.talmevo.app.interfaceKit.IGPdfViewConfig;
import com.talmevo.app.util.TypefaceSpan;

import java.util.List;
import java.util.Locale;

public class PDFViewController extends WebViewFragment {

	

	private IGPdfViewConfig config;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		config = getArguments().getParcelable("config");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return initWebView(container);
	}

	private void loadPdf() {
		String googlePdfPrefix = "https://docs.google.com/gview?embedded=true&url=";
		// The address is encoded as one query value, so its own query and reserved characters
		// reach the viewer whole.
		this.mWebView.loadUrl(googlePdfPrefix + Uri.encode(config.pdfUrl));
	}

	private String getFromDataObject(String key) {

		// Without a data object the key itself is the result, so a plain-text title is shown as
		// given.
		String result = key;

		if (config.internDataObject != null) {
			return config.internDataObject.getValueForMethod(key);
		}

		return result;

	}

	@Override
	public void loadWebViewContent() {

		if (config.localizedPdfUrl != null && !config.localizedPdfUrl.isEmpty()) {
			String language = Locale.getDefault().getLanguage();
			// For example, a template ending in "manual_%@.pdf" on a device whose language is "fr"
			// becomes "manual_fr.pdf"; every "%@" is replaced.
			config.pdfUrl = config.localizedPdfUrl.replace("%@", language);

		} else if (config.pdfAttachmentsGroup != null
				&& config.internDataObject != null) {

			List<IGAttachment> attachments = config.internDataObject
					.attachmentsOfGroup(config.pdfAttachmentsGroup);

			// An empty group leaves pdfUrl as it was.
			if (!attachments.isEmpty()) {
				config.pdfUrl = attachments.get(0).url();
			}

		}

		if (config.pdfUrl != null) {
			loadPdf();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		String titleText = " ";

		if (config.title != null) {
			titleText = getFromDataObject(config.title);
		}
		Context context = getActivity().getApplicationContext();
		SpannableString s = new SpannableString(titleText);

		Configurator configurator = Configurator.getInstance();

		String fontFamily = configurator
				.getThemeStringValueForKey("bar_font_family");

		if (fontFamily != null) {
			// The font file name is the theme value plus ".otf", spanning the whole title.
			s.setSpan(new TypefaceSpan(context, fontFamily + ".otf"), 0,
					s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		ActionBar actionBar = this.getActivity().getActionBar();

		// A title still starting with "@dataObject", which happens when there is no data object to
		// resolve it, is not set; the bar keeps its current title.
		if (actionBar != null && !titleText.startsWith("@dataObject")) {
			actionBar.setTitle(s);
		}

	}

}
