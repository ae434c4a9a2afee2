/*
 * Describes a map screen: initial center, span deltas and zoom, plus a data array, coordinate key
 * paths and an annotation prototype. instantiate prepares and fetches the data array, then passes
 * the whole config to an IKSystemMapViewController as its parcelable config argument.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.fragments.IKSystemMapViewController;

public class IKSystemMapViewConfig extends IKViewConfig {
	public float latitude;
	public float longitude;
	public float latitudeDelta;
	public float longitudeDelta;
	
	public float zoom;
	
	public DKDataArray dataArray = null;
	public String longitudeKeyPath = null;
	public String latitudeKeyPath = null;
	public AnnotationPrototype annotationPrototype = null;
	
	public IKSystemMapViewConfig(){
		
	}
	
	/**
	 * Deep-copies the data array and the annotation prototype so each copy can be bound and
	 * fetched on its own; coordinates and key paths are plain values.
	 */
	public IKSystemMapViewConfig(IKSystemMapViewConfig initialConfig){
		super(initialConfig);

		
		this.latitude = initialConfig.latitude;
		this.longitude = initialConfig.longitude;
		
		this.latitudeDelta = initialConfig.latitudeDelta;
		this.longitudeDelta = initialConfig.longitudeDelta;
		
		this.zoom = initialConfig.zoom;
		if(initialConfig.dataArray!=null){
			this.dataArray = initialConfig.dataArray.deepCopy();
		}
		this.longitudeKeyPath = initialConfig.longitudeKeyPath;
		this.latitudeKeyPath = initialConfig.latitudeKeyPath;
		
		if(initialConfig.annotationPrototype!=null){
			this.annotationPrototype = initialConfig.annotationPrototype.deepCopy();
		}
				
		
	}
	
	public IKSystemMapViewConfig deepCopy(){
		return new IKSystemMapViewConfig(this);
		
	}
	
	public Fragment instantiate(Context context){
		
		Fragment fragment = new IKSystemMapViewController();
		/*
		 * Forward the data object to the data array before this config is put into the arguments Bundle.
		 */
		if(this.internDataObject!=null){
			// With a bound data object, the inherited internDataArray replaces the configured
			// array before binding.
			this.dataArray = this.internDataArray;				
		}
		if(this.internDataObject!=null){
			this.dataArray.setDataObject(this.internDataObject);
		}
		// dataArray must be non-null here, whether it was configured or taken from
		// internDataArray; the fetch runs before the config is parcelled.
		this.dataArray.fetch();
		
		Bundle arguments = new Bundle();
		arguments.putParcelable("config", this);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	private class IKAnnotationConfig {
		
	}
}
