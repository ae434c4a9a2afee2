package com.talmevo.app.interfaceKit;

/**
 * Each element in the list of a TableView can be annotated with a prototype. The prototype specifies
 * the title and subtitle of the item and specifies the action to be triggered when the user
 * selects the item.
 *
 */
public class AnnotationPrototype implements DeepCopyable<AnnotationPrototype> {
    public String title = null;                 /* Title of the object. A key path expression can
                                                   be provided to pick the object's title from the
                                                   respective entity */
    public String subtitle = null;              /* Subtitle of the object. A key path expression
                                                   can be provided to pick the object's title from
                                                   the respective entity */
    public Action action = null;                /* The action to be performed when this object is selected */

    public AnnotationPrototype() {}

    /**
     * Copy constructor.
     * @param other: The object to be copied.
     */
    protected AnnotationPrototype(AnnotationPrototype other) {
        this.title = other.title;
        this.subtitle = other.subtitle;
        if (other.action != null) {
            this.action = other.action.deepCopy();
        }
    }

    /**
     * Do a deepCopy copy of this object.
     * @return A new object that has the same structure as this object.
     */
    @Override
    public AnnotationPrototype deepCopy() {
        return new AnnotationPrototype(this);
    }
}
