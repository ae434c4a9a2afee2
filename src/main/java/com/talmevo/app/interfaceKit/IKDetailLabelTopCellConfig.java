/*
 * Detail-label cell whose only change from its parent is the layout: setResourceID writes
 * cell_detail_label_top_cell into the inherited resourceID. deepCopy goes through the copy
 * constructor, which leaves all state copying to the parent.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.appkit.R;

public class IKDetailLabelTopCellConfig extends IKCellDetailLabelConfig {

    private static int RESOURCE_ID = R.layout.cell_detail_label_top_cell;

    public IKDetailLabelTopCellConfig() {
    }

    protected IKDetailLabelTopCellConfig(IKDetailLabelTopCellConfig otherConfig) {
        super(otherConfig);
    }

    @Override
    public IKDetailLabelTopCellConfig deepCopy() {
        return new IKDetailLabelTopCellConfig(this);
    }

    @Override
    public void setResourceID()
    {
        super.resourceID = RESOURCE_ID;
    }

}
