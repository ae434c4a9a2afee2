/*
 * Tab bar configuration: flags for showing tab titles and images, both on by default, and the view
 * controllers behind the tabs. The copy constructor deep-copies each controller; instantiate
 * always throws a RuntimeException naming the runtime class.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;

import java.util.ArrayList;

public class IKTabBarConfig extends IKViewConfig {
	public boolean displaysTabTitles = true;
	public boolean displaysTabImages = true;
	
	public ArrayList<ViewController> viewControllers = null;
	
	public IKTabBarConfig(){
		
	}
	
	public IKTabBarConfig(IKTabBarConfig initialConfig){
		super(initialConfig);
		
		this.displaysTabTitles = initialConfig.displaysTabTitles;
		this.displaysTabImages = initialConfig.displaysTabImages;
		
		if(initialConfig.viewControllers!=null){
			this.viewControllers = new ArrayList<ViewController>();
			for(ViewController viewController: initialConfig.viewControllers){
				this.viewControllers.add(viewController.deepCopy());
			}
		}
	}
	
	public IKTabBarConfig deepCopy(){
		return new IKTabBarConfig(this);
		
	}
	
	public Fragment instantiate(Context context){
		throw new RuntimeException("Missing instantiate() implementation for "+this.getClass().getName());
	}
	

}
