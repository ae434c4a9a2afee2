/*
 * Column config holding a category id, a predicate format and an account property; the copy
 * constructor can share these strings because strings are immutable.
 */
package com.talmevo.app.interfaceKit;

public class IKColumnConfig extends IKConfig {
	
	public String categoryId;
	public String predicateFormat;
	public String accountProperty;
	
	public IKColumnConfig() {
		super();
		categoryId = null;
		predicateFormat = null;
		accountProperty = null;
	}

	public IKColumnConfig(IKColumnConfig copyConfig) {
		super(copyConfig);
		categoryId = copyConfig.categoryId ;
		predicateFormat = copyConfig.predicateFormat ;
		accountProperty = copyConfig.accountProperty ;
	}

	@Override
	public IKColumnConfig deepCopy() {
		return new IKColumnConfig(this);
	}

}
