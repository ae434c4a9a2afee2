// Stand-in for Universal Image Loader 1.7: the loader's threads, caches, downloader and default
// display options.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.URLConnectionImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public final class ImageLoaderConfiguration {

	final Context context;
	final int threadPoolSize;
	final int threadPriority;
	final boolean denyCacheImageMultipleSizesInMemory;
	final boolean handleOutOfMemory;
	final UsingFreqLimitedMemoryCache memoryCache;
	final UnlimitedDiscCache discCache;
	/** 0: no limit */
	final int discCacheSize;
	final int discCacheFileCount;
	final URLConnectionImageDownloader downloader;
	final DisplayImageOptions defaultDisplayImageOptions;

	private ImageLoaderConfiguration(Builder builder) {
		context = builder.context;
		threadPoolSize = builder.threadPoolSize;
		threadPriority = builder.threadPriority;
		denyCacheImageMultipleSizesInMemory = builder.denyCacheImageMultipleSizesInMemory;
		handleOutOfMemory = builder.handleOutOfMemory;
		memoryCache = builder.memoryCache != null ? builder.memoryCache : new UsingFreqLimitedMemoryCache(2 * 1024 * 1024);
		discCache = builder.discCache != null ? builder.discCache
				: new UnlimitedDiscCache(StorageUtils.getCacheDirectory(context), builder.fileNameGenerator);
		discCacheSize = builder.discCacheSize;
		discCacheFileCount = builder.discCacheFileCount;
		downloader = builder.downloader != null ? builder.downloader : new URLConnectionImageDownloader();
		defaultDisplayImageOptions = builder.defaultDisplayImageOptions != null ? builder.defaultDisplayImageOptions
				: new DisplayImageOptions.Builder().build();
	}

	public static class Builder {
		private final Context context;
		private int threadPoolSize = 3;
		private int threadPriority = Thread.NORM_PRIORITY - 1;
		private boolean denyCacheImageMultipleSizesInMemory;
		private boolean handleOutOfMemory = true;
		private UsingFreqLimitedMemoryCache memoryCache;
		private UnlimitedDiscCache discCache;
		private int discCacheSize;
		private int discCacheFileCount;
		private HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
		private URLConnectionImageDownloader downloader;
		private DisplayImageOptions defaultDisplayImageOptions;

		public Builder(Context context) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public Builder threadPoolSize(int threadPoolSize) {
			this.threadPoolSize = threadPoolSize;
			return this;
		}

		public Builder threadPriority(int threadPriority) {
			this.threadPriority = threadPriority;
			return this;
		}

		/** Keeps one decoded size per URI in memory: a new size replaces the others. */
		public Builder denyCacheImageMultipleSizesInMemory() {
			denyCacheImageMultipleSizesInMemory = true;
			return this;
		}

		/** Without this, a load that runs out of memory clears the memory cache and tries once more. */
		public Builder offOutOfMemoryHandling() {
			handleOutOfMemory = false;
			return this;
		}

		public Builder memoryCache(UsingFreqLimitedMemoryCache memoryCache) {
			this.memoryCache = memoryCache;
			return this;
		}

		public Builder discCache(UnlimitedDiscCache discCache) {
			this.discCache = discCache;
			return this;
		}

		/** Upper bound in bytes of the files in the disc cache; the oldest go first. */
		public Builder discCacheSize(int discCacheSize) {
			this.discCacheSize = discCacheSize;
			return this;
		}

		/** Upper bound of the number of files in the disc cache; the oldest go first. */
		public Builder discCacheFileCount(int discCacheFileCount) {
			this.discCacheFileCount = discCacheFileCount;
			return this;
		}

		/** Names the files of the default disc cache (not of one given to discCache). */
		public Builder discCacheFileNameGenerator(HashCodeFileNameGenerator fileNameGenerator) {
			this.fileNameGenerator = fileNameGenerator;
			return this;
		}

		public Builder imageDownloader(URLConnectionImageDownloader downloader) {
			this.downloader = downloader;
			return this;
		}

		/** FIFO is the only order: loads run in the order they were asked for. */
		public Builder tasksProcessingOrder(QueueProcessingType type) {
			return this;
		}

		public Builder defaultDisplayImageOptions(DisplayImageOptions options) {
			defaultDisplayImageOptions = options;
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
