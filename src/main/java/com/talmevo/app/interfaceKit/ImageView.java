/*
 * Describes an image that is shown inside a pop-up, together with an optional tap action. init()
 * resolves the DataObject description into internDataObject. createAndAddView adds an android
 * ImageView to the parent. It fills that view from a named bitmap scaled to the screen width, or
 * from the data object's first attachment in imageAttachmentsGroup. If there is neither, it
 * removes the view again and returns null. isEnabled reports whether either source is available.
 */
package com.talmevo.app.interfaceKit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.bellavo.android.util.FileUtil;

public class ImageView extends IKConfig {

  /**
   * Run with the view and the resolved data object when the image is tapped.
   */
  public Action action = null;

  public DataObject dataObject = null;

  public String stretchInsets;
  public String imageName;
  public String imageAttachmentsGroup;
  public String contentMode = "Center";

  private boolean isInitialized = false;

  public ImageView() {
    super();
    internDataObject = null;
    init();
  }

  public ImageView(ImageView other) {
    this.stretchInsets = other.stretchInsets;
    this.imageName = other.imageName;
    this.imageAttachmentsGroup = other.imageAttachmentsGroup;
    this.contentMode = other.contentMode;

    if (other.action != null) {
      this.action = other.action.deepCopy();
    }

    if (other.dataObject != null) {
      this.dataObject = other.dataObject.deepCopy();
    }

    init();
  }

  @Override
  public ImageView deepCopy() {
    return new ImageView(this);
  }

  @Override
  public void setDataObject(DKDataObject dataObject) {
    // The parent call stores the object first, and then resolution is forced to run again against
    // it.
    super.setDataObject(dataObject);
    isInitialized = false;
    init();
  }

  /**
   * Unlike the IKViewConfig version, a relation that needs a parent object which is not yet set
   * leaves isInitialized false, so the next init() tries again.
   */
  protected void init() {
    if (isInitialized) {
      return;
    }

    if (dataObject != null) {
      if ((dataObject.entityName == null || dataObject.entityName.isEmpty()) && dataObject.relation != null && !dataObject.relation.isEmpty()) {
        if (internDataObject != null) {
          internDataObject = (DKDataObject) internDataObject.valueForKeyPath(dataObject.relation);
        } else {
          isInitialized = false;
          return;
        }
      } else {
        internDataObject = dataObject.getDKDataObject();
      }
    }
    isInitialized = true;
  }

  public View createAndAddView(LayoutInflater inflater, ViewGroup parent, DKDataObject item) {
    setDataObject(item);
    // Written out in full because this config class is itself named ImageView.
    final android.widget.ImageView imageView = new android.widget.ImageView(parent.getContext());
    // The view is added before the source is known and is removed again in the else branch below.
    parent.addView(imageView);
    WindowManager wm = (WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    if (imageName != null) {
      Bitmap bitmap = FileUtil.getResolutionResolvedBitmap(imageName);
      if (bitmap != null) {
        imageView.setImageBitmap(bitmap);
        // The bitmap fills the screen width at its own aspect ratio. For example, on a
        // 1080-pixel-wide screen a 540 x 300 bitmap scales by 2.0, giving a height of 600.
        double bitmapSizeToViewSize = (double) size.x / (double) bitmap.getWidth();
        double newHeight = bitmap.getHeight() * bitmapSizeToViewSize;
        LinearLayout.LayoutParams hvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)newHeight);
        imageView.setLayoutParams(hvParam);
      }
    } else if (internDataObject != null && imageAttachmentsGroup != null && imageAttachmentsGroup.length() > 0) {
      IGAttachment iga = internDataObject.firstImageAttachment(imageAttachmentsGroup);
      if (iga != null) {
        String url = iga.url();
        if (url != null) {
          ImageLoader imageLoader = ImageLoader.getInstance();
          // url() only serves as a presence check; the image actually loaded is the 600-size
          // variant, which the image loader fetches in the background.
          imageLoader.displayImage(iga.urlForSize(600), imageView);
        }
      }
    } else {
      parent.removeView(imageView);
      return null;
    }
    imageView.setPadding(-1, 0, -1, 0);
    imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
    imageView.setAdjustViewBounds(true);

    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The action is read when the tap happens, so a later change to action applies to views
        // that already exist.
        if (action != null) {
          action.process(view, internDataObject, null);
        }
      }
    });

    return imageView;
  }

  public boolean isEnabled() {
    // A non-empty attachment group with a matching attachment enables the image even when
    // imageName is unset.
    if (internDataObject != null && imageAttachmentsGroup != null && imageAttachmentsGroup.length() > 0) {
      IGAttachment iga = internDataObject.firstImageAttachment(imageAttachmentsGroup);
      if (iga != null) {
        return true;
      }
    }

    return imageName != null && imageName.length() > 0;
  }
}
