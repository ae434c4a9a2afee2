/*
 * Holds a segments bar's settings: whether it toggles in the navigation bar, and the view
 * controllers it switches between. The copy constructor deep-copies each controller; instantiate
 * always throws a RuntimeException naming the runtime class, so calling it on this class fails.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;

import java.util.ArrayList;

public class IKSegmentsBarConfig extends IKViewConfig {
	public boolean toggleInNavigationBar = false;
	
	public ArrayList<ViewController> viewControllers = null;
	
	
	public IKSegmentsBarConfig(){
		
	}
	
	public IKSegmentsBarConfig(IKSegmentsBarConfig initialConfig){
		super(initialConfig);
		
		this.toggleInNavigationBar = initialConfig.toggleInNavigationBar;
		
		if(initialConfig.viewControllers!=null){
			this.viewControllers = new ArrayList<ViewController>();
			for(ViewController viewController: initialConfig.viewControllers){
				this.viewControllers.add(viewController.deepCopy());
			}
		}
	}

	public IKSegmentsBarConfig deepCopy(){
		return new IKSegmentsBarConfig(this);
		
	}
	
	public Fragment instantiate(Context context){
		throw new RuntimeException("Missing instantiate() implementation for "+this.getClass().getName());
	}
}
