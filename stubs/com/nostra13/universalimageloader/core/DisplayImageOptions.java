// Stand-in for Universal Image Loader 1.7: how images are cached and decoded for display.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class DisplayImageOptions {

	final boolean cacheInMemory;
	final boolean cacheOnDisc;
	/** null: the image is only subsampled by powers of two towards the target size */
	final ImageScaleType imageScaleType;
	final Bitmap.Config bitmapConfig;

	private DisplayImageOptions(Builder builder) {
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisc = builder.cacheOnDisc;
		imageScaleType = builder.imageScaleType;
		bitmapConfig = builder.bitmapConfig;
	}

	public static class Builder {
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		private ImageScaleType imageScaleType;
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			this.imageScaleType = imageScaleType;
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			this.bitmapConfig = bitmapConfig;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
