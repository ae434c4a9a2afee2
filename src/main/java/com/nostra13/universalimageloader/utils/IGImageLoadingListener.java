/*
 * Shows placeholder bitmaps in one ImageView while an image loads: the view gets the default
 * bitmap on construction, the loaded bitmap on completion, and the no-product bitmap on failure or
 * cancellation. Both placeholders are decoded once, when the class initializes, and shared by
 * every listener.
 */
package com.nostra13.universalimageloader.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import de.bellavo.android.util.FileUtil;

public class IGImageLoadingListener implements ImageLoadingListener {
	
	private static Bitmap bitmapDefault = FileUtil.getBitmapDrawableFromExternalStorage("DefaultProduct.png");
	private static Bitmap bitmapNoProduct = FileUtil.getBitmapDrawableFromExternalStorage("NoProduct.png");
	
	private ImageView iv;
	
	public IGImageLoadingListener(ImageView iv) {
		this.iv = iv;
		iv.setImageBitmap(bitmapDefault);
	}

	@Override
	public void onLoadingStarted() {
		
	}

	@Override
	public void onLoadingFailed(FailReason failReason) {
		iv.setImageBitmap(bitmapNoProduct);
	}

	@Override
	public void onLoadingComplete(Bitmap loadedImage) {
		iv.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled() {
		iv.setImageBitmap(bitmapNoProduct);
	}

}
