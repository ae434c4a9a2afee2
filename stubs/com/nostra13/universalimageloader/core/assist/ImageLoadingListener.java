// Stand-in for Universal Image Loader 1.7: callbacks of one image load, run on the main thread.
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

public interface ImageLoadingListener {

	void onLoadingStarted();

	void onLoadingFailed(FailReason failReason);

	void onLoadingComplete(Bitmap loadedImage);

	/** The view was given another image before this one arrived. */
	void onLoadingCancelled();
}
