/*
 * The adapter keeps the caller's list, not a copy, so remove edits that list too. getView fills
 * every row from the same row config. A recycled row is always populated again, because it still
 * shows its previous item.
 */
package com.talmevo.app.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKRowConfig;

import java.util.List;

/**
 * Plain list of data objects, each drawn by the same row config; the unsectioned twin of
 * IGSectionedListAdapter.
 */
public class IGListAdapter extends IGBaseAdapter {
    private List<DKDataObject> items;
    private LayoutInflater mInflater;
    private IKRowConfig mConfig;

    public IGListAdapter(Context context, IKRowConfig config, List<DKDataObject> items) {
        // Other changes the caller makes to this list show up only after notifyDataSetChanged.
        this.items = items;
        mConfig = config;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DKDataObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id shifts after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // There is only one view type, so any convertView was built by this same config.
        if (view == null)
            view = mConfig.createView(mInflater, parent);

        mConfig.populateView(view, getItem(position));
        return view;
    }

    @Override
    public void remove(Object object) {
        // Only the first element equal to the object is removed, and nothing changes if none
        // matches. The list is told to redraw either way.
        items.remove(object);
        notifyDataSetChanged();
    }
}
