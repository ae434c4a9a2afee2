/*
 * Shows a map of named sections of data objects as one flat list, where each non-empty section
 * takes a header row followed by its items and an empty section takes no rows at all. Every
 * position method walks the map's keys in insertion order, skips empty lists and subtracts each
 * section's size plus one until the position falls inside a section, so counts, items, view types
 * and section numbers all agree. The filter swaps the sections map for a filtered copy, keeping
 * the first map it saw as the source for later searches, and getView treats a null item as a
 * header row.
 */
package com.talmevo.app.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.themeKit.TKThemeManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class IGSectionedListAdapter extends FilterAdapter implements SectionIndexer {
    /**
     * Guards only the snapshot and copy of mOriginalValues in the filter, whose performFiltering
     * Android runs on a worker thread.
     */
    private final Object mLock = new Object();
    private ArrayFilter mFilter;
    /**
     * Set on the first filtering pass and never replaced, so every later search runs against the
     * sections as they were then, not against an earlier filtered result.
     */
    private LinkedHashMap<String, List<DKDataObject>> mOriginalValues;
    /**
     * Handed back as is by getSections; filtering leaves it alone, so it does not follow which
     * sections remain.
     */
    private Object[] scrollIndices;
    private LinkedHashMap<String, List<DKDataObject>> sections;
    private LayoutInflater mInflater;
    private IKRowConfig mConfig;

    public final static int TYPE_SECTION_HEADER = 0;
    public final static int TYPE_NORMAL = 1;

    public IGSectionedListAdapter(Context context, IKRowConfig config, LinkedHashMap<String, List<DKDataObject>> dataSections, Object[] indices) {
        super();
        scrollIndices = indices;
        sections = dataSections;
        mConfig = config;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * For sections A with 2 items, B empty and C with 1 item, the total is (2+1)+(1+1)=5 rows: A
     * header, a1, a2, C header, c1.
     */
    public int getCount() {
        int total = 0;

        Collection<List<DKDataObject>> collection = sections.values();

        for (List<DKDataObject> sectionItems : collection) {
            int size = sectionItems.size();
            if(size > 0)
                total += size + 1; // add one for header
        }

        return total;
    }

    /**
     * Returns null for a header row and for a position past the end. In the A/B/C layout, position
     * 4 passes A (4-3=1), skips empty B, and lands on C at index 1-1=0, giving c1.
     */
    @Override
    public DKDataObject getItem(int position) {
        DKDataObject result = null;

        Iterator<String> keys = sections.keySet().iterator();

        while(keys.hasNext()) {
            Object key = keys.next();
            List<DKDataObject> sectionItems = sections.get(key);
            int size = sectionItems.size() + 1;

            if(size == 1) // if empty section
                continue;

            if(position == 0)  //ignore header
                return result;

            if (position < size) {
                result = sectionItems.get(position - 1);
                return result;
            }
            // otherwise jump into next section
            position -= size;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType gives in range, so ListView hands a recycled
        // header view back only for a header row.
        return 2; //assume there is only normal & header
    }

    @Override
    public int getItemViewType(int position){
        // Stays -1 only when the position is past the last row.
        int result = -1;

        Iterator<String> keys = sections.keySet().iterator();

        while(keys.hasNext()) {
            Object key = keys.next();
            List<DKDataObject> sectionItems = sections.get(key);
            int size = sectionItems.size() + 1;

            if(sectionItems.size() == 0) // if empty section
                continue;

            if(position == 0)  //section header
                return TYPE_SECTION_HEADER;

            if(position < size)  //in this section
                return TYPE_NORMAL;

            // otherwise jump into next section
            position -= size;
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift whenever filtering changes the sections.
        return position;
    }

    /**
     * Section numbers count non-empty sections only, since empty ones neither add rows nor advance
     * sIndex. Section 1 in the A/B/C layout gives 3, the row of C's header; a number past the last
     * section gives the total row count.
     */
    public int getPositionForSection(int section) {
        int index = 0;
        int sIndex = 0;

        Iterator<String> iterator = sections.keySet().iterator();
        while (iterator.hasNext()) {
            Object current = iterator.next();

            if(sIndex == section)
                break;

            int size = sections.get(current).size() + 1;
            if(size == 1) // if empty section
                continue;

            // otherwise jump into next section
            index += size;
            sIndex++;

        }
        return index;
    }

    /**
     * A header row belongs to its own section, so position 3 gives 1 and position 2 gives 0; a
     * position past the end gives the number of non-empty sections.
     */
    @Override
    public int getSectionForPosition(int position) {
        int size;
        int count = 0;

        Iterator<String> iterator = sections.keySet().iterator();

        while(iterator.hasNext()) {
            Object key = iterator.next();
            size = sections.get(key).size() + 1;

            if(size == 1) // if empty section
                continue;

            if (position < size) //if correct section
                return count;

            // else jump into next section
            position -= size;
            count++;
        }

        return count;
    }

    public Object[] getSections() {
        return scrollIndices;
    }

    /**
     * The keys of the non-empty sections, the ones that take a header row, so they are indexed
     * like getSectionForPosition counts.
     */
    public Object[] getSectionHeaders() {
        List<String> headers = new ArrayList<>();
        for (String key : sections.keySet())
            if (sections.get(key).size() > 0)
                headers.add(key);
        return headers.toArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        DKDataObject item = getItem(position);

        // A recycled view arrives here only when its type matched, so headers reuse header views
        // and rows reuse row views.
        if(item == null) { //a null value indicates a section header
            if(view == null)
                view = mInflater.inflate(R.layout.section_header, parent, false);

            TextView tv = view.findViewById(R.id.title);
            // The header text is looked up by section index, which counts non-empty sections only,
            // as getSectionHeaders does.
            tv.setText(LanguageManager.getInstance().getString((String)getSectionHeaders()[getSectionForPosition(position)]));
            TKThemeManager.applyThemeToSectionHeader(view, false);

        }else{

            // createView only builds the row; populateView fills it on every bind, so a recycled
            // row shows the new item.
            if(view == null)
                view = mConfig.createView(mInflater, parent);

            mConfig.populateView(view, item);
        }

        return view;
    }

    public Filter getFilter() {
        // Created once and kept, so successive searches all go through one Filter instance.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    @Override
    public void remove(Object object) {

    }

    private class ArrayFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();

            // The copy is shallow: the map is new but its item lists are the ones held in sections
            // at that moment.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new LinkedHashMap<String, List<DKDataObject>>(sections);
                }
            }

            // A null or empty prefix returns a copy of the snapshot, so clearing the search brings
            // every section back; count here is the number of sections, not items.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    LinkedHashMap<String, List<DKDataObject>> list = new LinkedHashMap<String, List<DKDataObject>>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }

            } else {

                // Matching is a case-insensitive substring test on each item's search text, so
                // "ar" matches both "Carrot" and "Artichoke".
                String prefixString = prefix.toString().toLowerCase();

                LinkedHashMap<String, List<DKDataObject>> values = mOriginalValues;

                LinkedHashMap<String, List<DKDataObject>> newValues = new LinkedHashMap<String, List<DKDataObject>>();

                for(String key : values.keySet()){

                    List<DKDataObject> value = values.get(key);
                    List<DKDataObject> newSectionValues = new ArrayList<>();

                    for(DKDataObject item : value){
                        String valueText = item.getValueForMethod("@dataObject.getSearchText").toLowerCase();

                        if(valueText.contains(prefixString)){
                            newSectionValues.add(item);

                        }else {
                            String[] words = valueText.split(" ");
                            for (String word : words) {
                                if (word.contains(prefixString)) {
                                    newSectionValues.add(item);
                                    break;
                                }
                            }
                        }
                        // This put runs once per item after its test, so every section that had
                        // items keeps its key even when none match, with an empty list that then
                        // takes no rows; a section empty in the snapshot is left out.
                        newValues.put(key, newSectionValues);
                    }
                }

                results.values = newValues;
                // count is the number of sections kept, so it stays above zero when no item
                // matches as long as some section had items.
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread; from here every position method reads the new map.
            sections = (LinkedHashMap<String,List<DKDataObject>>)results.values;

            // A zero count comes only from a snapshot with no sections, or none with items while
            // searching, and then the list is invalidated instead of refreshed.
            if (results.count > 0) {
                notifyDataSetChanged();

            } else {
                notifyDataSetInvalidated();
            }

        }
    }
}
