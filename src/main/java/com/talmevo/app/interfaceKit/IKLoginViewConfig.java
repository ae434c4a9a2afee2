/*
 * Configures the login screen: how HTTP links open and where its HTML comes from, whether a URL,
 * snippet, file name or string. instantiate creates IKLoginViewController directly and passes this
 * config as a parcelable under "config". deepCopy copies every field through the protected copy
 * constructor.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.fragments.IKLoginViewController;

/**
 * Configuration object for an IKLoginViewController.
 *
 * @see IKLoginViewController
 */
public class IKLoginViewConfig extends IKViewConfig {

    // Parameters which determine how http-links are handled

    public boolean internalBrowser = true;
    public boolean loadHttpLinksInternally = false;
    public String htmlUrl = null;

    public String htmlSnippet = null;
    public String htmlFile = null;
    public String htmlString = null;

    /**
     * Creates a IKLoginViewConfig with default values.
     */
    public IKLoginViewConfig() {
        super();
        // These repeat the field initializers: by default, links open in the internal browser and
        // are not loaded internally.
        internalBrowser = true;
        loadHttpLinksInternally = false;
    }

    /**
     * Because this is protected, code outside the package and its subclasses must call deepCopy to
     * get a copy.
     */
    protected IKLoginViewConfig(IKLoginViewConfig source) {
        super(source);
        this.internalBrowser = source.internalBrowser;
        this.loadHttpLinksInternally = source.loadHttpLinksInternally;
        this.htmlUrl = source.htmlUrl;
        this.htmlSnippet = source.htmlSnippet;
        this.htmlFile = source.htmlFile;
        this.htmlString = source.htmlString;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Fragment instantiate(Context activity) {
        Fragment fragment = new IKLoginViewController();
        Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);
        return fragment;
    }

    public IKLoginViewConfig deepCopy() {
        return new IKLoginViewConfig(this);
    }

}
