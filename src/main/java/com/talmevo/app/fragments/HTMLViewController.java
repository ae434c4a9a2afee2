/*
 * Displays HTML described by a parcelable view config in a web view. It picks one source in fixed
 * priority: a URL (PDFs go through an online viewer), an HTML snippet merged into an asset
 * template, a language-specific asset file, or a raw HTML string. Config values can be method keys
 * resolved against the config's data object. On resume it sets the action bar title in the theme's
 * bar font.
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
import com.talmevo.app.fragments.webview.WebViewFragment;
import com.talmevo.app.interfaceKit.IKHtmlViewConfig;
import com.talmevo.app.util.TypefaceSpan;

import de.bellavo.android.util.FileUtil;

import java.util.Map;

public class HTMLViewController extends WebViewFragment {


    private IKHtmlViewConfig config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config must be in the arguments under "config"; every load method and onResume
        // dereference it.
        config = getArguments().getParcelable("config");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initWebView(container);
    }

    protected void loadUrl() {
        loadUrl(null);
    }

    protected void loadUrl(Map<String, String> headers) {
        String url = getFromDataObject(config.htmlUrl);
        // URLs ending in .pdf go to the viewer. Other URLs load with the given headers, which are
        // null when called through the no-argument overload.
        if (url.endsWith(".pdf")) {
            loadPdf(url);
        } else {
            mWebView.loadUrl(url, headers);
        }
    }

    private void loadPdf(String url) {
        // PDFs are shown through the Google Docs viewer
        final String googlePdfPrefix = "https://docs.google.com/gview?embedded=true&url=";
        // The viewer gets the value resolved from the data object, encoded as one query value.
        mWebView.loadUrl(googlePdfPrefix + Uri.encode(url));
    }


    private String getFromDataObject(String key) {
        // Without a data object the key itself is returned, so config fields act as literal
        // values. With a data object they are treated as method keys on it.
        String value = key;
        if (config.internDataObject != null) {
            value = config.internDataObject.getValueForMethod(key);
        }
        return value;
    }

    private void loadSnippet() {
        String snippet = getFromDataObject(config.htmlSnippet);

        String template = "template.html";

        String htmlTemplate = FileUtil.readFileFromAssets(template, getActivity());
        // Placeholders in template.html are replaced literally: the device-class marker becomes
        // "mobile" and the content comment marker becomes the snippet.
        htmlTemplate = htmlTemplate.replace("%%DEVICECLASS%%", "mobile");
        htmlTemplate = htmlTemplate.replace("<!-- %%CONTENT%% -->", snippet);

        String baseUrl = "file:///android_asset/";
        mWebView.loadDataWithBaseURL(baseUrl, htmlTemplate, "text/html" , "UTF-8", null);
    }

    private void loadFile() {
        mWebView.loadUrl("file:///android_asset/" + FileUtil.getAssetFolderForCurrentLanguage(getActivity()) +  "/" + config.htmlFile);
    }

    private void loadString() {
        String baseUrl = "file:///android_asset/";
        mWebView.loadDataWithBaseURL(baseUrl, getFromDataObject(config.htmlString), "text/html" , "UTF-8", null);
    }

    public void loadWebViewContent() {

        // A web content type together with a data object overwrites any configured htmlUrl, so it
        // takes priority over every other source.
        if (config.webContentType != null && config.internDataObject != null) {
            config.htmlUrl = config.internDataObject.urlForWebContentType(config.webContentType);
        }

        if (config.htmlUrl != null) {
            loadUrl();
        } else if (config.htmlSnippet != null) {
            loadSnippet();
        } else if (config.htmlFile != null) {
            loadFile();
        } else if (config.htmlString != null) {
            loadString();
        }

    }


    public void onResume () {
        super.onResume();
        // A single space keeps the action bar title non-empty when no title is configured.
        String title = " ";
        if (config.title != null) {
            title = getFromDataObject(config.title);
        }
        Context context = getActivity().getApplicationContext();
        SpannableString s = new SpannableString(title);

        ActionBar actionBar = getActivity().getActionBar();

        String typeface = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
        if (typeface != null) {
            // ".otf" is appended to the configured family name to form the font file name passed
            // to TypefaceSpan.
            s.setSpan(new TypefaceSpan(context, typeface + ".otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A title that still begins with the @dataObject marker is not shown, and the action bar
        // keeps its previous title.
        if (!title.startsWith("@dataObject")) {
            actionBar.setTitle(s);
        }
    }
}
