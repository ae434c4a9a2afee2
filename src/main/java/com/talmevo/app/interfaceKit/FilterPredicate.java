package com.talmevo.app.interfaceKit;

/**
 * Each dataArray can have a custom filter (IKFilter) that defines different predicates.
 * Different FilterPredicates can be defined here
 *
 */
public class FilterPredicate implements DeepCopyable<FilterPredicate> {
    public String title;                    /* Alternate title of the interface */
    public String predicateFormat;          /* Predicate String */

    public FilterPredicate() {}

    /**
     * Copy constructor that performs a shallow copy.
     * @param other: The object to be copied.
     */
    public FilterPredicate(FilterPredicate other) {
        this.title = other.title;
        this.predicateFormat = other.predicateFormat;
    }

    /**
     * Do a deepCopy copy of this object.
     * @return A new object that has the same structure as this object.
     */
    @Override
    public FilterPredicate deepCopy() {
        return new FilterPredicate(this);
    }

}
