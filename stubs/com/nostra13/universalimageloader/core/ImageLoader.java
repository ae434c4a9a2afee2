// Stand-in for Universal Image Loader 1.7: loads images (http(s) URLs, file URIs and paths) on a
// small thread pool, caches them in memory and on disc, and hands them to ImageViews and
// listeners on the main thread.
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader {

	private static ImageLoader instance;

	private ImageLoaderConfiguration configuration;
	private ExecutorService executor;
	private Handler handler;
	/** The load each view waits for; an older one that finishes later is cancelled. */
	private final Map<ImageView, LoadTask> pendingViews = Collections.synchronizedMap(new WeakHashMap<ImageView, LoadTask>());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	protected ImageLoader() {
	}

	/** A later call replaces the configuration (and drops the loads still queued). */
	public synchronized void init(final ImageLoaderConfiguration configuration) {
		if (executor != null) {
			executor.shutdownNow();
		}
		this.configuration = configuration;
		handler = new Handler(Looper.getMainLooper());
		executor = Executors.newFixedThreadPool(configuration.threadPoolSize, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "uil-loader");
				thread.setPriority(configuration.threadPriority);
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public UnlimitedDiscCache getDiscCache() {
		checkConfiguration();
		return configuration.discCache;
	}

	public void displayImage(String uri, ImageView imageView) {
		displayImage(uri, imageView, null);
	}

	/** Shows the image in imageView, then tells the listener (if any). */
	public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
		checkConfiguration();
		DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int width = imageView.getWidth() > 0 ? imageView.getWidth()
				: params != null && params.width > 0 ? params.width : metrics.widthPixels;
		int height = imageView.getHeight() > 0 ? imageView.getHeight()
				: params != null && params.height > 0 ? params.height : metrics.heightPixels;
		load(new LoadTask(uri, width, height, imageView, listener));
	}

	/** Loads the image at screen size and hands it to the listener only. */
	public void loadImage(Context context, String uri, ImageLoadingListener listener) {
		checkConfiguration();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		load(new LoadTask(uri, metrics.widthPixels, metrics.heightPixels, null, listener));
	}

	private void checkConfiguration() {
		if (configuration == null) {
			throw new IllegalStateException("ImageLoader must be init with configuration before using");
		}
	}

	private void load(LoadTask task) {
		if (task.listener != null) {
			task.listener.onLoadingStarted();
		}
		if (task.imageView != null) {
			pendingViews.put(task.imageView, task);
		}
		Bitmap cached = task.options.cacheInMemory ? configuration.memoryCache.get(task.memoryKey) : null;
		if (cached != null) {
			task.deliver(cached, null);
		} else {
			executor.execute(task);
		}
	}

	private class LoadTask implements Runnable {
		final String uri;
		final String memoryKey;
		final int targetWidth;
		final int targetHeight;
		final ImageView imageView;
		final ImageLoadingListener listener;
		final DisplayImageOptions options = configuration.defaultDisplayImageOptions;
		final ImageLoaderConfiguration config = configuration;
		final Handler mainHandler = handler;

		LoadTask(String uri, int targetWidth, int targetHeight, ImageView imageView, ImageLoadingListener listener) {
			this.uri = uri;
			this.targetWidth = targetWidth;
			this.targetHeight = targetHeight;
			this.imageView = imageView;
			this.listener = listener;
			memoryKey = uri + "_" + targetWidth + "x" + targetHeight;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			FailReason failReason = null;
			try {
				byte[] data = readData();
				try {
					bitmap = decode(data);
				} catch (OutOfMemoryError e) {
					if (!config.handleOutOfMemory) {
						throw e;
					}
					config.memoryCache.clear();
					bitmap = decode(data);
				}
				if (bitmap == null) {
					failReason = FailReason.DECODING_ERROR;
				} else if (options.cacheInMemory) {
					if (config.denyCacheImageMultipleSizesInMemory) {
						for (String key : config.memoryCache.keys()) {
							if (key.startsWith(uri + "_")) {
								config.memoryCache.remove(key);
							}
						}
					}
					config.memoryCache.put(memoryKey, bitmap);
				}
			} catch (IOException e) {
				failReason = FailReason.IO_ERROR;
			} catch (OutOfMemoryError e) {
				failReason = FailReason.OUT_OF_MEMORY;
			}
			final Bitmap result = bitmap;
			final FailReason reason = failReason;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(result, reason);
				}
			});
		}

		/** On the main thread. */
		void deliver(Bitmap bitmap, FailReason failReason) {
			if (imageView != null && pendingViews.get(imageView) != this) {
				if (listener != null) {
					listener.onLoadingCancelled();
				}
				return;
			}
			if (imageView != null) {
				pendingViews.remove(imageView);
			}
			if (bitmap == null) {
				if (listener != null) {
					listener.onLoadingFailed(failReason);
				}
				return;
			}
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
			if (listener != null) {
				listener.onLoadingComplete(bitmap);
			}
		}

		/** The image bytes from the disc cache, else from their source (then stored on disc). */
		private byte[] readData() throws IOException {
			if (uri == null || uri.length() == 0) {
				throw new IOException("No image URI");
			}
			File cacheFile = options.cacheOnDisc ? config.discCache.get(uri) : null;
			if (cacheFile != null && cacheFile.exists()) {
				return readFully(new FileInputStream(cacheFile));
			}
			URI source;
			try {
				source = uri.startsWith("/") ? new File(uri).toURI() : new URI(uri);
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
			byte[] data = readFully(config.downloader.getStream(source));
			if (cacheFile != null) {
				File tmp = new File(cacheFile.getPath() + ".tmp");
				FileOutputStream out = new FileOutputStream(tmp);
				try {
					out.write(data);
				} finally {
					out.close();
				}
				tmp.renameTo(cacheFile);
				trimDiscCache(cacheFile.getParentFile());
			}
			return data;
		}

		private Bitmap decode(byte[] data) {
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			int sampleSize = 1;
			while (decodeOptions.outWidth / (sampleSize * 2) >= targetWidth
					&& decodeOptions.outHeight / (sampleSize * 2) >= targetHeight) {
				sampleSize *= 2;
			}
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = sampleSize;
			decodeOptions.inPreferredConfig = options.bitmapConfig;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			if (bitmap == null || options.imageScaleType != ImageScaleType.EXACTLY_STRETCHED
					|| bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
				return bitmap;
			}
			// fitted into the target size, keeping its proportions
			float scale = Math.min((float) targetWidth / bitmap.getWidth(), (float) targetHeight / bitmap.getHeight());
			int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
			if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
				return bitmap;
			}
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			return scaled;
		}

		/** Deletes the oldest files while the cache is above its size or file count limit. */
		private void trimDiscCache(File dir) {
			if (config.discCacheSize <= 0 && config.discCacheFileCount <= 0) {
				return;
			}
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			long total = 0;
			for (File file : files) {
				total += file.length();
			}
			int count = files.length;
			for (int i = 0; i < files.length - 1
					&& ((config.discCacheSize > 0 && total > config.discCacheSize)
					|| (config.discCacheFileCount > 0 && count > config.discCacheFileCount)); i++) {
				total -= files[i].length();
				count--;
				files[i].delete();
			}
		}
	}

	private static byte[] readFully(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8 * 1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
