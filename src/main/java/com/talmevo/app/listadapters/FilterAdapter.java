package com.talmevo.app.listadapters;

import android.widget.Filterable;

/** Abstract IGBaseAdapter whose entries can be filtered, as the sections of a SeparatedListAdapter.
 */
public abstract class FilterAdapter extends IGBaseAdapter implements Filterable {
}
