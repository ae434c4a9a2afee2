package com.talmevo.app.listadapters;

import android.widget.BaseAdapter;

/** Abstract BaseAdapter entity
 * 
 *
 */
public abstract class IGBaseAdapter extends BaseAdapter {
	/**
	 * Stays null until setParent is called; nothing in this class reads it.
	 */
	protected BaseAdapter parent = null;
	
	/** Method is used to set the parent property of a IGBaseAdapter entity.
	 */
	public void setParent(BaseAdapter parent){
		this.parent = parent;
	}
	
	/** Method is used to remove an entity from the data store.
	 */
	public abstract void remove(Object object);
}
