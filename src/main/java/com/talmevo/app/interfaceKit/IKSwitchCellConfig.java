/*
 * Row configuration whose view factory and deepCopy both return null.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKSwitchCellConfig extends IKRowConfig {

	@Override
	protected View createViewIntern(LayoutInflater layoutInflater,
			ViewGroup parentView) {
		return null;
	}

	@Override
	public IKRowConfig deepCopy() {
		return null;
	}

}
