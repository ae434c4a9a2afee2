/*
 * Detail-label cell whose only change from its parent is the layout: setResourceID writes
 * cell_detail_label_left_cell into the inherited resourceID. deepCopy goes through the copy
 * constructor, which leaves all state copying to the parent.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.appkit.R;

public class IKDetailLabelLeftCellConfig extends IKCellDetailLabelConfig {

    private static int RESOURCE_ID = R.layout.cell_detail_label_left_cell;

    public IKDetailLabelLeftCellConfig() {
    }

    protected IKDetailLabelLeftCellConfig(IKDetailLabelLeftCellConfig otherConfig) {
        super(otherConfig);
    }

    @Override
    public IKDetailLabelLeftCellConfig deepCopy() {
        return new IKDetailLabelLeftCellConfig(this);
    }

    @Override
    public void setResourceID()
    {
        super.resourceID = RESOURCE_ID;
    }

}
