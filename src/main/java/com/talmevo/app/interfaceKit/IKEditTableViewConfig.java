/*
 * Subtype of the detail table config that adds no fields, so all copying is done by the parent;
 * deepCopy returns this subtype. instantiate builds the same IKDetails fragment with the same
 * config, dataObjectId and dataObjectEntity arguments as the parent.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.fragments.base.IKDetails;

public class IKEditTableViewConfig extends  IKDetailTableViewConfig {

    public IKEditTableViewConfig() {
        super();
    }

    public IKEditTableViewConfig(IKEditTableViewConfig otherConfig) {
        super(otherConfig);
    }

    @Override
    public IKEditTableViewConfig deepCopy() {
        return new IKEditTableViewConfig(this);
    }


    @Override
    public Fragment instantiate(Context context) {

        final Fragment fragment = Fragment.instantiate(context,IKDetails.class.getName());

        final Bundle args = new Bundle();
        // The object stored is this subclass instance rather than a parent-typed copy.
        args.putParcelable("config", this);
        args.putLong("dataObjectId", dataObjectId);
        args.putString("dataObjectEntity", dataObjectEntity);
        fragment.setArguments(args);
        return fragment;
    }
}
