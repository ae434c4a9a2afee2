/*
 * Describes one sort by key path, direction and optional selector name. It has a constructor for
 * each combination, and deepCopy uses the copy constructor to copy all three fields.
 */
package com.talmevo.app.interfaceKit;

public class SortDescriptor implements DeepCopyable<SortDescriptor> {

    public String sortKeyPath, sortSelector;
    /**
     * Stays true unless a constructor takes ascending explicitly; the key-path-and-selector
     * constructor keeps the initializer's value. sortSelector stays null when not given.
     */
    public boolean ascending = true;

    public SortDescriptor() {
        super();
        ascending = true;
    }

    public SortDescriptor (SortDescriptor other) {
        sortKeyPath = other.sortKeyPath;
        ascending = other.ascending;
        sortSelector = other.sortSelector;
    }

    public SortDescriptor(String sortKeyPath) {
        super();
        this.sortKeyPath = sortKeyPath;
        this.ascending = true;
    }

    public SortDescriptor(String sortKeyPath, boolean ascending) {
        super();
        this.sortKeyPath = sortKeyPath;
        this.ascending = ascending;
    }

    public SortDescriptor(String sortKeyPath, String sortSelector) {
        super();
        this.sortKeyPath = sortKeyPath;
        this.sortSelector = sortSelector;
    }

    public SortDescriptor(String sortKeyPath, boolean ascending, String sortSelector) {
        super();
        this.sortKeyPath = sortKeyPath;
        this.ascending = ascending;
        this.sortSelector = sortSelector;
    }

    public SortDescriptor deepCopy() {
        return new SortDescriptor(this);
    }

    public String getSortKeyPath() {
        return sortKeyPath;
    }

    public boolean isAscending() {
        return ascending;
    }

    public String getSortSelector() {
        return sortSelector;
    }

}
