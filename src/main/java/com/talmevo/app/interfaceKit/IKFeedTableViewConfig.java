/*
 * Settings for a feed list screen: the feed URL and whether an RSS link is shown. Copying copies
 * both fields directly, and instantiate creates an IKFeedTableViewController that carries this
 * config as its "config" argument.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.fragments.IKFeedTableViewController;

public class IKFeedTableViewConfig extends IKViewConfig {

    public String feedURL;
    public boolean showsRssLink;

    public IKFeedTableViewConfig() {
        super();
        feedURL = null;
        showsRssLink = false;
    }

    protected IKFeedTableViewConfig(IKFeedTableViewConfig otherConfig) {
        super(otherConfig);
        feedURL = otherConfig.feedURL;
        showsRssLink = otherConfig.showsRssLink;
    }

    public Fragment instantiate(Context context) {
        // The fragment is created with new rather than Fragment.instantiate, and only the config
        // is passed.
        IKFeedTableViewController fragment = new IKFeedTableViewController();
        final Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IKFeedTableViewConfig deepCopy() {
        return new IKFeedTableViewConfig(this);
    }
}
