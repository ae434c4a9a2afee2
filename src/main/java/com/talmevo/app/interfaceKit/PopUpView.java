/*
 * Describes a pop-up that can hold an image, a carousel, a grid or a navigation button, along with
 * separator and timing settings. createView builds only the image part. It returns a LinearLayout
 * that holds the image, or null when no imageView is configured or the image could not be built.
 * The copy constructor deep-copies each part that is present.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

public class PopUpView implements DeepCopyable<PopUpView> {

  public ImageView imageView = null;
  public CarouselView carouselView = null;
  public GridView gridView = null;
  public NavigationButton navigationButton = null;
  public boolean separatorLine = true;
  public float hidesAfter = -1f;
  /**
   * Gson skips transient fields, and the copy constructor does not carry this over either.
   */
  public transient DKDataArray dataArray;

  public PopUpView() {
    super();
    separatorLine = true;
  }

  protected PopUpView(PopUpView other) {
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
    this.hidesAfter = other.hidesAfter;
  }

  public View createView(LayoutInflater inflater) {
    // With no item, the image can only come from its own DataObject description or imageName.
    return createView(inflater, null);
  }

  public View createView(LayoutInflater inflater, DKDataObject item) {
    ViewGroup popUpViewGroup = new LinearLayout(inflater.getContext());
    if (imageView != null) {
      View view = imageView.createAndAddView(inflater, popUpViewGroup, item);

      // A null result tells the caller that there is nothing to show.
      if (view == null) {
        popUpViewGroup = null;
      }
    } else {
      popUpViewGroup = null;
    }

    return popUpViewGroup;
  }

  @Override
  public PopUpView deepCopy() {
    return new PopUpView(this);
  }

  public void setDataArray(DKDataArray dataArray) {
    this.dataArray = dataArray;
  }
}
