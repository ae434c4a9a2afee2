/*
 * Adds no behavior to IKListTableViewConfig. It provides a separate type whose deepCopy returns
 * that same type through the copy constructor.
 */
package com.talmevo.app.interfaceKit;

public class IKRelationEditTableViewConfig extends IKListTableViewConfig
{

	public IKRelationEditTableViewConfig()
	{
		super();
	}

	public IKRelationEditTableViewConfig(IKRelationEditTableViewConfig source)
	{
		super(source);
	}
	
	public IKRelationEditTableViewConfig deepCopy()
	{
		return new IKRelationEditTableViewConfig(this);
	}
	
	
}
