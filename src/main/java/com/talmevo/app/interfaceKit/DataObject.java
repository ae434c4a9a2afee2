package com.talmevo.app.interfaceKit;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

/**
 * The DataObject class defines an object that is used in the interface file to identify
 * DKDataObject
 *
 */
public class DataObject implements DeepCopyable<DataObject> {
    public String entityName;         /* Name of an entity */
    public String predicateFormat;    /* Predicate String */

    /* optional
       If there's more than one object in the array use this relation string to address the
       desired object. */
    public String relation;

    public DataObject() {}

    /**
     * Copy constructor that performs a shallow copy.
     * @param other: The object to be copied.
     */
    protected DataObject(DataObject other) {
        this.entityName = other.entityName;
        this.predicateFormat = other.predicateFormat;
        this.relation = other.relation;
    }

    /**
     * Get the DKDataObject defined by the predicateFormat field. If no object can be identified this
     * function will return null. Please note that the function returns only the first object in an
     * array.
     * @return The data object or null.
     */
    public DKDataObject getDKDataObject() {
        DKDataArray dkDataArray = new DKDataArray();
        dkDataArray.predicateFormat = this.predicateFormat;
        dkDataArray.entityName = this.entityName;
        dkDataArray.fetch();
        DKDataObject dataObject = null;
        if (dkDataArray.size() > 0) {
            dataObject = dkDataArray.get(0);
        }
        return dataObject;
    }

    /**
     * Do a deepCopy copy of this object.
     * @return A new object that has the same structure as this object.
     */
    @Override
    public DataObject deepCopy() { 
        return new DataObject(this);
    }

}
