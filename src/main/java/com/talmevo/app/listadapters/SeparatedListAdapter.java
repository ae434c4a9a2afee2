/*
 * Stitches several child adapters into one list, each shown under a header row carrying its
 * translated name, and hides both the header and the rows of any child with no items. addSection
 * fills the sections map and the headers adapter together, so the n-th key in map order and the
 * n-th header line up, and getView picks headers by that index. Every position method walks the
 * children in insertion order, subtracting each non-empty child's count plus one until the
 * position lands in a child, then hands position minus one to that child. Searching and removal
 * are passed down to the children.
 */
package com.talmevo.app.listadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.themeKit.TKThemeManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatedListAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Keys are translated names; a name added twice replaces the adapter here but adds a second
     * header, so names must differ for headers to stay aligned with sections.
     */
    public final Map<String,FilterAdapter> sections = new LinkedHashMap<>();
    public final ArrayAdapter<String> headers;
    public final static int TYPE_SECTION_HEADER = 0;

    public SeparatedListAdapter(Context context) {
        super();
        // The section header layout: its title shows the name, and applyThemeToSectionHeader
        // styles it and its action button.
        headers = new ArrayAdapter<>(context,R.layout.section_header,R.id.title);
    }

    /**
     * Sets this adapter as the child's parent before storing it; since the key is the translated
     * name, getSections and getSectionNameForPosition give that translated text.
     */
    public void addSection(String _section, FilterAdapter _adapter) {

        _adapter.setParent(this);

        String section = LanguageManager.getInstance().getString(_section);

        headers.add(section);
        sections.put(section, _adapter);
    }

    /**
     * Returns the section name for a header row, the child's item for a content row, and null past
     * the end. With A holding 2 items and C 1, position 3 is C's header and position 4 gives C's
     * item 0.
     */
    @Override
    public Object getItem(int position) {
        for(Object key : sections.keySet()) {
            Adapter _adapter = sections.get(key);
            int _size = _adapter.getCount() + 1;

            if(_adapter.getCount() == 0) // if empty section
                continue;

            if(position == 0)
                return key;
            if(position < _size)
                return _adapter.getItem(position - 1);

            // otherwise jump into next section
            position -= _size;
        }
        return null;
    }

    @Override
    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        for(Adapter _adapter : sections.values())
            if(_adapter.getCount() > 0)
                total += _adapter.getCount() + 1;

        return total;
    }

    /**
     * One type is reserved for headers (0); each child's types are shifted past the types of the
     * children before it, empty or not, so the count and every child's types stay the same while
     * sections empty and fill.
     */
    @Override
    public int getViewTypeCount() {
        // assume that headers count as one, then total all sections
        int total = 1;
        for(Adapter _adapter : sections.values())
            total += _adapter.getViewTypeCount();

        return total;
    }

    /**
     * With A using 1 type and B using 2, the count is 4: A's rows get 1 and B's rows get 2 or 3,
     * since type starts past the header's 0 and grows by each child's type count, empty children
     * included. Each child must keep its own types between 0 and its count minus one.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for(Object key : sections.keySet()) {
            Adapter _adapter = sections.get(key);
            int _size = _adapter.getCount() + 1;

            if(_adapter.getCount() == 0) { // if empty section
                type += _adapter.getViewTypeCount();
                continue;
            }

            if(position == 0)  //section header
                return TYPE_SECTION_HEADER;
            if(position < _size)  //in this section
                return type + _adapter.getItemViewType(position - 1);

            // otherwise jump into next section
            position -= _size;
            type += _adapter.getViewTypeCount();
        }
        return -1;
    }

    public boolean areAllItemsSelectable() { return false; }

    /**
     * Header rows can't be clicked; a position past the end gives -1 and so counts as enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for(Object key : sections.keySet()) {
            Adapter _adapter = sections.get(key);
            int _size = _adapter.getCount() + 1;

            if(_adapter.getCount() == 0) { // if empty section
                sectionnum++;
                continue;
            }

            if(position == 0) {
                // sectionnum counts empty children too, so it indexes headers in the order they
                // were added. The same convertView goes to headers and children; the offset view
                // types keep ListView from offering a child's view to a header.
                View view = headers.getView(sectionnum, convertView, parent);
                TKThemeManager.applyThemeToSectionHeader(view, false);
                return view;
            }

            if(position < _size)
                return _adapter.getView(position - 1, convertView, parent);

            // otherwise jump into next section
            position -= _size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Turns a list position into an index over content rows alone by subtracting the headers up to
     * and including its section: with A of 2 and C of 1, position 4 becomes 4-2=2. A position past
     * the end comes back unchanged.
     */
    public int getPositionWithoutSectionHeaders(int position){
        int new_position = position;
        int total = 0;
        for(Object key : sections.keySet()) {
            Adapter _adapter = sections.get(key);
            int _size = _adapter.getCount()+1;

            if(_adapter.getCount() == 0) // if empty section
                continue;

            total ++;

            if(position < _size){
                new_position -= total;
                break;
            }

            // otherwise jump into next section
            position -= _size;
        }

        return new_position;
    }

    /**
     * A header row gives the name of the section it heads; past the end gives null.
     */
    public String getSectionNameForPosition(int position){
        for(String key : sections.keySet()) {
            Adapter _adapter = sections.get(key);
            int _size = _adapter.getCount()+1;

            if(_adapter.getCount() == 0) // if empty section
                continue;

            if(position < _size)
                return key;

            // otherwise jump into next section
            position -= _size;
        }

        return null;
    }

    /**
     * Counts non-empty children only, as getSectionForPosition does; section 1 with A of 2 and C
     * of 1 gives 3, C's header row.
     */
    public int getPositionForSection(int section) {
        int index = 0;
        int sIndex = 0;

        for(Object key : sections.keySet()) {
            if(sIndex == section) {
                break;
            }

            Adapter _adapter = sections.get(key);
            int _size = _adapter.getCount()+1;

            if(_adapter.getCount() == 0) // if empty section
                continue;

            // otherwise jump into next section
            index+=_size;
            sIndex++;
        }
        return index;
    }

    @Override
    public int getSectionForPosition(int position) {
        int count = 0;
        for(Object key : sections.keySet()) {
            Adapter _adapter = sections.get(key);
            int _size = _adapter.getCount()+1;

            if(_adapter.getCount() == 0) // if empty section
                continue;

            if(position < _size)
                return count;

            // otherwise jump into next section
            position -= _size;
            count ++;
        }
        return count;
    }

    @Override
    public Object[] getSections() {
        // Lists every added name in insertion order, empty sections included.
        return sections.keySet().toArray();
    }

    /**
     * Each child filters on its own, so filterListener is called once per child as each finishes.
     */
    public void filter(CharSequence charSequence, Filter.FilterListener filterListener){

        for(String key : sections.keySet()) {
            Filterable _adapter = sections.get(key);

            _adapter.getFilter().filter(charSequence, filterListener);
        }
    }

    /**
     * position must be a content row: for a header getItem gives the section name, which the cast
     * rejects. The item is removed through the child adapter found by its section name.
     */
    public void removePosition(int position){
        String sectionKey = getSectionNameForPosition(position);
        DKDataObject item = (DKDataObject)getItem(position);
        FilterAdapter filterAdapter = sections.get(sectionKey);
        filterAdapter.remove(item);
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
