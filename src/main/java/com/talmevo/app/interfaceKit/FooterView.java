package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.Helper;

/**
 * The footer view is interface element displayed below the table view. It can be used to display
 * some more action items.
 *
 */
public class FooterView implements DeepCopyable<FooterView> {
    public int height = 44;             /* height of the footer view in dip */
    public CarouselView carouselView = null;
    public GridView gridView = null;

    public FooterView() {
        this.height = 44;
        this.carouselView = null;
        this.gridView = null;
    }

    /**
     * Copy constructor.
     * @param other: The object to be copied.
     */
    protected FooterView(FooterView other) {
        this.height = other.height;
        if (other.carouselView != null) {
            this.carouselView = other.carouselView.deepCopy();
        }
        if (other.gridView != null) {
            this.gridView = other.gridView.deepCopy();
        }
    }

    /**
     * Do a deep copy of this object.
     * @return A new object that has the same structure as this object.
     */
    @Override
    public FooterView deepCopy() {
        return new FooterView(this);
    }

    public View createView(LayoutInflater inflater) {
        return this.createView(inflater,null);
    }

    /**
     * Only gridView yields a view; with only a carouselView, or nothing set, the result is null.
     */
    public View createView(LayoutInflater inflater, DKDataObject dataObject) {
        View result = null;

        if (gridView != null) {
            result = gridView.createView(inflater,dataObject);
            // The height is given in dip and converted to pixels, so the default of 44 becomes 88
            // px on a 2x density screen.
            result.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Helper.dipToPx(height)));

        }

        return result;
    }

    public View createViewForList(LayoutInflater inflater) {
        return this.createViewForList(inflater, null);
    }

    public View createViewForList(LayoutInflater inflater, DKDataObject dataObject) {
        View result = null;

        if (gridView != null) {
            result = gridView.createView(inflater,dataObject);
            // AbsListView.LayoutParams are used because this view goes into a list, which expects
            // that type for its children.
            result.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Helper.dipToPx(height)));
        }

        return result;
    }

}
