/*
 * Row config for an edit field whose view is an inflated layout tagged with a bare holder. Copying
 * adds nothing beyond the parent copy constructor, since the class has no fields of its own.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.appkit.R;
import com.talmevo.app.util.BaseViewHolder;

/**
 * Edit-field cell that inflates only its layout, tagged with a plain view holder.
 */
public class IKEditFieldCellConfig extends IKRowConfig {

    private static int RESOURCE_ID = R.layout.cell_edit_field_cell;

    public IKEditFieldCellConfig() {
    }

    public IKEditFieldCellConfig(IKEditFieldCellConfig otherConfig) {
        super(otherConfig);
    }

    @Override
    public IKEditFieldCellConfig deepCopy() {
        return new IKEditFieldCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {

        // Passing the parent with attachToRoot false lets the parent supply layout parameters
        // while the caller stays responsible for adding the view.
        View rowView = inflater.inflate(RESOURCE_ID, parent, false);
        rowView.setTag(new BaseViewHolder());

        return rowView;
    }
}
