/*
 * Settings screen configuration with no fields of its own; copying delegates to the parent, and
 * instantiate always throws a RuntimeException naming the runtime class.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;

public class IKSettingsViewConfig extends IKViewConfig {
	public IKSettingsViewConfig(){
		
	}
	
	public IKSettingsViewConfig(IKSettingsViewConfig initialConfig){
		super(initialConfig);
		
	}
	
	public IKSettingsViewConfig deepCopy(){
		return new IKSettingsViewConfig(this);
	}
	
	public Fragment instantiate(Context context){
		throw new RuntimeException("Missing instantiate() implementation for "+this.getClass().getName());
	}
}
