/*
 * A titled sort choice made of section and scroll-index key paths and a list of sort descriptors.
 * deepCopy duplicates each descriptor, and a null list stays null.
 */
package com.talmevo.app.interfaceKit;

import java.util.ArrayList;
import java.util.List;

public class SortOption implements DeepCopyable<SortOption> {

    public String title, sectionKeyPath, scrollIndexKeyPath;
    public List<SortDescriptor> sortDescriptors;

    public SortOption() {
        super();
    }

    public SortOption (SortOption other) {
        title = other.title;

        if (other.sortDescriptors != null) {
            sortDescriptors = new ArrayList<>();
            for (SortDescriptor sortDescriptor : other.sortDescriptors) {
                this.sortDescriptors.add(sortDescriptor.deepCopy());
            }
        }

        sectionKeyPath = other.sectionKeyPath;
        scrollIndexKeyPath = other.scrollIndexKeyPath;
    }

    /**
     * Enabled only when the section key path and every descriptor key path contain no "."
     * character. Section "name" with descriptor "date" is enabled; section "owner.name" is not.
     * Both kinds of key path must be non-null, since contains is called on them.
     */
    public boolean isEnabled() {
        boolean isEnabled = false;

        if (!sectionKeyPath.contains(".")) isEnabled = true;

        if (sortDescriptors != null) {
            for (SortDescriptor sortDescriptor : sortDescriptors) {
                if (sortDescriptor.getSortKeyPath().contains(".")) {
                    isEnabled = false;
                }
            }
        }

        return isEnabled;
    }

    public SortOption deepCopy() {
        return new SortOption(this);
    }

}
