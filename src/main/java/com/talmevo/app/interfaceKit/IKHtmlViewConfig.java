/*
 * Settings for a web content screen: two browser flags, several alternative content sources (URL,
 * snippet, file, string) and a content type. The copy constructor copies each field directly,
 * which gives an independent copy because all fields are primitives or immutable strings.
 * instantiate creates an HTMLViewController and passes this config as its "config" argument.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.fragments.HTMLViewController;

public class IKHtmlViewConfig extends IKViewConfig {

    public boolean internalBrowser;
    public boolean loadHttpLinksInternally;

    public String htmlUrl;
    public String htmlSnippet;
    public String htmlFile;
    public String htmlString;
    public String webContentType;

//#############################################
// life cycle

    public IKHtmlViewConfig() {
        // Defaults are the internal browser on, HTTP links not loaded internally, and no content
        // source set.
        internalBrowser = true;
        loadHttpLinksInternally = false;

        htmlUrl = null;
        htmlSnippet = null;
        htmlFile = null;
        htmlString = null;
        webContentType = null;
    }

    protected IKHtmlViewConfig(IKHtmlViewConfig otherConfig) {
        super(otherConfig);

        internalBrowser = otherConfig.internalBrowser;
        loadHttpLinksInternally = otherConfig.loadHttpLinksInternally;

        htmlUrl = otherConfig.htmlUrl;
        htmlSnippet = otherConfig.htmlSnippet;
        htmlFile = otherConfig.htmlFile;
        htmlString = otherConfig.htmlString;
        webContentType = otherConfig.webContentType;
    }


    public  Fragment instantiate(Context context) {

        final Fragment fragment = new HTMLViewController();

        final Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);
        return fragment;
    }


    public IKHtmlViewConfig deepCopy(){
        return new IKHtmlViewConfig(this);    }
}
