/*
 * Sign-in screen configuration with no fields of its own; copying delegates to the parent, and
 * instantiate returns null instead of a fragment.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;

public class IKSignInViewConfig extends IKViewConfig {
	public IKSignInViewConfig(){
		
	}
	
	public IKSignInViewConfig(IKSignInViewConfig initialConfig) {
		super(initialConfig);
	}
	
	public IKViewConfig deepCopy(){
		return new IKSignInViewConfig(this);
	}
	
	@Override
	public Fragment instantiate(Context context) {
		return null;
	}
}
