package com.talmevo.app.interfaceKit;

import de.bellavo.android.util.GlobalParcelable;

/**
 * Has no state, so a copy is just a new empty instance.
 */
public class ContentDataController extends GlobalParcelable implements DeepCopyable<ContentDataController> {

    public ContentDataController() {}

    /**
     * Copy constructor that performs a shallow copy.
     * @param other: The object to be copied.
     */
    public ContentDataController(ContentDataController other) {}

    /**
     * Do a deepCopy copy of this object.
     * @return A new object that has the same structure as this object.
     */
    @Override
    public ContentDataController deepCopy() {
        return new ContentDataController(this);
    }

}
