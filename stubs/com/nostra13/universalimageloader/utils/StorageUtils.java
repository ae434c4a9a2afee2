// Stand-in for Universal Image Loader 1.7: where the image cache lives.
package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

	private StorageUtils() {
	}

	/** The app's external cache directory when storage is mounted, else its internal one. */
	public static File getCacheDirectory(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}
}
