/*
 * Describes a collection screen: its row height, one or several row prototypes and its data array.
 * The copy constructor copies the prototypes and the data array through their own deepCopy instead
 * of sharing references. instantiate attaches this config as the "config" parcelable argument of a
 * new IKCollectionViewController fragment.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.fragments.base.IKCollectionViewController;

import java.util.ArrayList;

public class IKCollectionViewConfig extends IKViewConfig  {
	
	public int rowHeight = 44;
	public IKRowConfig cellPrototype;
	public ArrayList<IKRowConfig> cellPrototypes;
	public DKDataArray dataArray;
	
	public IKCollectionViewConfig() {
		super();
		cellPrototype = null;
		cellPrototypes = null;
		dataArray = null;
	}

	protected IKCollectionViewConfig(IKCollectionViewConfig copyConfig) {
		super(copyConfig);

		rowHeight = copyConfig.rowHeight;
		
		if (copyConfig.cellPrototype != null) {
			cellPrototype = copyConfig.cellPrototype.deepCopy();
		}
		
		// A null list stays null rather than becoming empty, so code that reads it must keep its
		// null checks.
		if (copyConfig.cellPrototypes != null) {
			cellPrototypes = new ArrayList<IKRowConfig>();
			for (IKRowConfig c : copyConfig.cellPrototypes) {
				cellPrototypes.add(c.deepCopy());
			}
		}
		
		if (copyConfig.dataArray != null) {
			dataArray = copyConfig.dataArray.deepCopy();
		}

	}
	
	@Override
	public Fragment instantiate(Context context) {
		Fragment fragment = new IKCollectionViewController();
		Bundle args = new Bundle();
		args.putParcelable("config", this);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public IKCollectionViewConfig deepCopy() {
		return new IKCollectionViewConfig(this); 
	}
	
}
