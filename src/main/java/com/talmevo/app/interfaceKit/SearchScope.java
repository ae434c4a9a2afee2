/*
 * A key path and title pair; the copy constructor and deepCopy give a new instance holding the
 * same two string references.
 */
package com.talmevo.app.interfaceKit;

public class SearchScope implements DeepCopyable<SearchScope> {

    public String keyPath = null, title = null;

    public SearchScope() {
        super();
    }

    public SearchScope (SearchScope other) {
        this.keyPath = other.keyPath;
        this.title = other.title;
    }

    public SearchScope deepCopy() {
        return new SearchScope(this);
    }

}
