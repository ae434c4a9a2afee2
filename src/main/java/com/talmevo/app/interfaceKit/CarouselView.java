package com.talmevo.app.interfaceKit;

import com.talmevo.app.dataKit.DKDataArray;

/**
 * The carousel view object can be used to show instances of a full screen slideshow.
 *
 */

public class CarouselView implements DeepCopyable<CarouselView> {
    /* Prototype of the single pages */
    public ItemPrototype itemPrototype;

    /* Number of pages that should indicate in the page view control that arranges the page view
    * indicators */
    public float numberOfPages;

    /* Can define the page width */
    public int pageWidth;

    /* shows the dots of the page carousel */
    public boolean pageControlEnabled;

    /* allows a scroll page switching */
    public boolean pagingEnabled;

    /* restart showing from first page after finishing */
    public boolean repeatPages;

    /* interval to show the next page */
    public int advancePagesInterval;

    /* true if you want the next page to be shown automatically */
    public boolean autoAdvance;

    /* the action that should be performed when a page is clicked */
    public Action action;

    /* The data array containing the items to be displayed */
    public DKDataArray dataArray;

    public CarouselView() {}

    /**
     * Copy constructor.
     * @param other: The object to be copied.
     */
    protected CarouselView(CarouselView other) {
        if (other.itemPrototype != null)
            this.itemPrototype = other.itemPrototype.deepCopy();
        // numberOfPages is a float; it is copied as is, without rounding.
        this.numberOfPages = other.numberOfPages;
        this.pageWidth = other.pageWidth;
        this.pageControlEnabled = other.pageControlEnabled;
        this.pagingEnabled = other.pagingEnabled;
        this.repeatPages = other.repeatPages;
        this.advancePagesInterval = other.advancePagesInterval;
        this.autoAdvance = other.autoAdvance;
        if (other.action != null) {
            this.action = other.action.deepCopy();
        }
        if (other.dataArray != null) {
            this.dataArray = other.dataArray.deepCopy();
        }
    }

    /**
     * Do a deep copy of this object.
     * @return A new object that has the same structure as this object.
     */
    @Override
    public CarouselView deepCopy() {
        return new CarouselView(this);
    }
}
