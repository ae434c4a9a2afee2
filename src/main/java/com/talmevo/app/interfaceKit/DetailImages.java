package com.talmevo.app.interfaceKit;

import com.talmevo.app.dataKit.DKDataArray;

/**
 * DetailImages can be used to define sets for images
 *
 */
class DetailImages extends IKConfig {
    public DataObject dataObject;
    public DKDataArray dataArray;
    public String imageAttachmentsGroup;

    private boolean isInitialized = false;

    /**
     * The field set here is internDataObject from IKConfig, not dataObject, which keeps its
     * default of null.
     */
    public DetailImages() {
        super();
        this.internDataObject = null;
        this.dataArray = null;
        this.imageAttachmentsGroup = null;
    }

    /**
     * Copy constructor.
     * @param other: The object to be copied.
     */
    public DetailImages(DetailImages other) {
        super(other);
        // The initialized flag is carried over, so a copy of an initialized instance is not set up
        // again.
        this.isInitialized = other.isInitialized;
        if (other.dataArray != null) {
            this.dataArray = other.dataArray.deepCopy();
        }
        this.imageAttachmentsGroup = other.imageAttachmentsGroup;

        if (other.dataObject != null) {
            this.dataObject = other.dataObject.deepCopy();
        }
    }

    /**
     * Do a deepCopy copy of this object.
     * @return A new object that has the same structure as this object.
     */
    @Override
    public DetailImages deepCopy() {
        return new DetailImages(this);
    }

}
