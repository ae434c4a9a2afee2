/*
 * Split view configuration holding a list of view controllers; the copy constructor deep-copies
 * each one, and instantiate always throws a RuntimeException naming the runtime class.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;

import java.util.ArrayList;

public class IKSplitViewConfig extends IKViewConfig {
	public ArrayList<ViewController> viewControllers = null;
	
	
	public IKSplitViewConfig(){
		
	}
	
	public IKSplitViewConfig(IKSplitViewConfig initialConfig){
		super(initialConfig);
		
		if(initialConfig.viewControllers!=null){
			this.viewControllers = new ArrayList<ViewController>();
			for(ViewController viewController: initialConfig.viewControllers){
				this.viewControllers.add(viewController.deepCopy());
			}
		}
	}
	
	public IKSplitViewConfig deepCopy(){
		return new IKSplitViewConfig(this);
	}
	
	public Fragment instantiate(Context context){
		throw new RuntimeException("Missing instantiate() implementation for "+this.getClass().getName());
	}
}
