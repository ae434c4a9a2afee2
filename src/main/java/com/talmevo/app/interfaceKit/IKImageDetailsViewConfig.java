/*
 * Holds the image attachment group, image name, image URL and description for an image details
 * screen, and turns them into a Fragment for IKImageDetailsViewController. instantiate creates
 * that fragment by class name and puts this config into its arguments as a parcelable under
 * "config". deepCopy goes through the copy constructor, which copies the four strings after the
 * inherited fields.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.fragments.IKImageDetailsViewController;

public class IKImageDetailsViewConfig extends IKViewConfig {

    //parameters
    public String imageAttachmentsGroup = null;
    public String imageName = null;
    public String imageUrl = null;
    public String description = null;

    public IKImageDetailsViewConfig() {}

    public IKImageDetailsViewConfig(IKImageDetailsViewConfig source) {
        super(source);
        this.imageAttachmentsGroup = source.imageAttachmentsGroup;
        this.imageName = source.imageName;
        this.imageUrl = source.imageUrl;
        this.description = source.description;
    }

    public IKImageDetailsViewConfig deepCopy() {
        return new IKImageDetailsViewConfig(this);
    }

    @SuppressWarnings("rawtypes")
    public Fragment instantiate(Context activity) {
        // Fragment.instantiate creates the controller reflectively from its class name, so the
        // controller needs a public no-argument constructor.
        Fragment fragment = Fragment.instantiate(activity, IKImageDetailsViewController.class.getName());
        Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);
        return fragment;
    }
}
