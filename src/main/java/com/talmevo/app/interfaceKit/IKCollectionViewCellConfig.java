/*
 * Row config for a collection cell that adds no fields, so deepCopy reproduces only what
 * IKRowConfig's copy constructor copies.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKCollectionViewCellConfig extends IKRowConfig {

	@Override
	public IKCollectionViewCellConfig deepCopy() {
		return new IKCollectionViewCellConfig(this); 
	}

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
		return null;
	}

	public IKCollectionViewCellConfig(IKCollectionViewCellConfig copyConfig) {
		super(copyConfig);
	}

}
