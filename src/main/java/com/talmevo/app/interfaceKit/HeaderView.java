/*
 * Builds a header as a LinearLayout: the image view adds itself first, then the navigation
 * button's view is appended. deepCopy goes through the protected copy constructor, and
 * setDataArray stores the array and passes it on to the navigation button.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

public class HeaderView implements DeepCopyable<HeaderView> {
    public ImageView imageView = null;
    public CarouselView carouselView = null;
    public GridView gridView = null;
    public NavigationButton navigationButton = null;
    public boolean separatorLine = true;

    /**
     * Not copied by the copy constructor; it is supplied through setDataArray.
     */
    public transient DKDataArray dataArray;

    public HeaderView() {
        separatorLine = true;
    }

    public View createView(final LayoutInflater inflater) {
        return createView(inflater, null);
    }

    public View createView(final LayoutInflater inflater,
                           final DKDataObject item) {

        LinearLayout view = null;

        view = new LinearLayout(inflater.getContext());

        // The image is added before the button, so it comes first in the layout.
        if (this.imageView != null) {
            this.imageView.createAndAddView(inflater, view, item);
        }


        if (this.navigationButton != null) {
            View v = this.navigationButton.createView(inflater, view, item);
            view.addView(v);
        }

        return view;
    }

    @Override
    public HeaderView deepCopy() {
        return new HeaderView(this);
    }

    /**
     * Non-null members are deep copied and separatorLine is copied as a value. dataArray is not
     * carried over.
     */
    protected HeaderView(final HeaderView other) {
        if (other.imageView != null) {
            this.imageView = other.imageView.deepCopy();
        }

        if (other.carouselView != null) {
            this.carouselView = other.carouselView.deepCopy();
        }

        if (other.gridView != null) {
            this.gridView = other.gridView.deepCopy();
        }

        if (other.navigationButton != null) {
            this.navigationButton = other.navigationButton.deepCopy();
        }

        this.separatorLine = other.separatorLine;
    }

    public void setDataArray(DKDataArray dataArray) {
        this.dataArray = dataArray;
        if (this.navigationButton != null) {
            this.navigationButton.setDataArray(dataArray);
        }
    }
}
