package com.talmevo.app.listadapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKRowConfig;

import java.util.ArrayList;

/**
 * List of data objects in which each row is drawn by its own cell prototype: itemToViewType maps
 * a row position to the index of its prototype, which is also the row's view type, so recycled
 * views always come from the same prototype.
 */
public class CellPrototypesAdapter extends BaseAdapter {
    private ArrayList<IKRowConfig> cellPrototypes;
    private ArrayList<DKDataObject> items;
    private SparseIntArray itemToViewType;
    private LayoutInflater mInflater;

    public CellPrototypesAdapter(Context context, ArrayList<IKRowConfig> cellPrototypes, ArrayList<DKDataObject> items, SparseIntArray itemToViewType) {
        this.cellPrototypes = cellPrototypes;
        this.items = items;
        this.itemToViewType = itemToViewType;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // items and itemToViewType must describe the same positions.
        return items.size();
    }

    @Override
    public DKDataObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value getItemViewType returns to be below this count.
        return cellPrototypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position missing from the map yields 0, the first prototype.
        return itemToViewType.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IKRowConfig cellPrototype = cellPrototypes.get(getItemViewType(position));

        View view = convertView;
        // A recycled view has the same view type, so the same prototype created it and can fill
        // it.
        if (view == null)
            view = cellPrototype.createView(mInflater, parent);

        cellPrototype.populateView(view, getItem(position));
        return view;
    }
}
