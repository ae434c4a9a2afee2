package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

/**
 * Only imageView decides whether a view is created and whether it counts as enabled; the other
 * elements are kept and copied.
 */
public class FloatingView implements DeepCopyable<FloatingView> {

    public ImageView imageView = null;
    public CarouselView carouselView = null;
    public GridView gridView = null;
    public NavigationButton navigationButton = null;
    public boolean separatorLine = true;

    /* transient not to be Serializable */
    public transient DKDataArray dataArray;

    public FloatingView() {
        this.separatorLine = true;
    }

    /**
     * Copy constructor.
     * @param other: The object to be copied.
     */
    protected FloatingView(FloatingView other) {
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

    /**
     * Do a deep copy of this object.
     * @return A new object that has the same structure as this object.
     */
    @Override
    public FloatingView deepCopy() { 
        return new FloatingView(this);
    }

    /**
     * Creates the View.
     * @param inflater.
     * @return View.
     */
    public View createView(LayoutInflater inflater) {
        return this.createView(inflater,null);
    }



    /**
     * Creates the view, or returns null if there is no image view.
     * @param inflater.
     * @param dataObject This data object can define the content of the view.
     * @return View.
     */
    public View createView(LayoutInflater inflater, DKDataObject dataObject) {
        LinearLayout container = null;

        // A container is always created but is dropped when there is no image view, so callers
        // must handle a null result.
        container = new LinearLayout(inflater.getContext());

        if (imageView != null) {
            imageView.createAndAddView(inflater, container, dataObject);
        } else {

            container = null;
        }

        return container;
    }

    /**
     * Sets the DKDataArray.
     * @param dataArray.
     */
    public void setDataArray(DKDataArray dataArray) {
        this.dataArray = dataArray;
    }

    /**
     * Checks if the content is enabled.
     * @return True if the content is enabled, otherwise false.
     */
    public boolean isEnabled() {
        boolean isEnabled = false;
        if (imageView != null && imageView.isEnabled()) {
            isEnabled = true;
        }

        return isEnabled;
    }


}
