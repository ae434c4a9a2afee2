/*
 * Base config that is parcelable through GlobalParcelable and deep-copyable. It records the data
 * object it refers to by entity name and id, and can carry an internal data array and data object.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

import de.bellavo.android.util.GlobalParcelable;

public class IKConfig extends GlobalParcelable implements DeepCopyable<IKConfig> {
	
	public IKConfig parentConfig;
	public String dataObjectEntity;
	public long dataObjectId;
	public DKDataArray internDataArray;
	public DKDataObject internDataObject;

	
	public IKConfig () {
		super();
	}
	
	/**
	 * Copies the entity name, the id and a deep copy of internDataArray; parentConfig and
	 * internDataObject start out null in the copy.
	 */
	protected IKConfig (IKConfig copyConfig) {
		super();
		dataObjectEntity = copyConfig.dataObjectEntity;
		dataObjectId = copyConfig.dataObjectId;
		if (copyConfig.internDataArray != null) {
			internDataArray = copyConfig.internDataArray.deepCopy();
		}
	}

	/**
	 * A null argument leaves all three fields unchanged.
	 */
	public void setDataObject(DKDataObject dataObject) {
		if (dataObject != null) {
			dataObjectId = dataObject.getId();
			dataObjectEntity = dataObject.getEntityNameWithPackage();
			internDataObject = dataObject;
		}

	}

	@Override
	public IKConfig deepCopy() {
		return new IKConfig(this);
	}

	public void setInternDataArray(DKDataArray internDataArray) {
		this.internDataArray = internDataArray.deepCopy();
	}

}
