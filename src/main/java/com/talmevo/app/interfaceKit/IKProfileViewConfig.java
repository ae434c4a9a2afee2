/*
 * Configures a detail screen that is shown as an IKDetails fragment. Copies are made through the
 * copy constructor. instantiate passes this config, the data object id and the entity name to the
 * new fragment as its arguments.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.fragments.base.IKDetails;

public class IKProfileViewConfig extends IKDetailTableViewConfig
{

	public IKProfileViewConfig()
	{
		super();
	}

	public IKProfileViewConfig(IKProfileViewConfig source)
	{
		super(source);
	}
	
	public IKProfileViewConfig deepCopy()
	{
		return new IKProfileViewConfig(this);
	}

	@Override
	public Fragment instantiate(Context context)
	{
		Fragment fragment = Fragment.instantiate(context, IKDetails.class.getName());
		
        //Passing the arguments to the IKDetails fragment
        Bundle args = new Bundle();
        // putParcelable needs this object to be a Parcelable, which it inherits through its
        // superclass chain. The keys config, dataObjectId and dataObjectEntity are the names the
        // fragment has to read them back under.
        args.putParcelable("config", this);
        args.putLong("dataObjectId", dataObjectId);
        args.putString("dataObjectEntity", dataObjectEntity);
        fragment.setArguments(args);
		
		return fragment;
	}
	
}
