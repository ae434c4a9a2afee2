// Stand-in for Universal Image Loader 1.7: memory cache of bitmaps up to a size limit in bytes;
// when full, the least often used bitmap goes first.
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UsingFreqLimitedMemoryCache {

	private final int sizeLimit;
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final Map<String, Integer> usage = new HashMap<String, Integer>();
	private int size;

	public UsingFreqLimitedMemoryCache(int sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	public synchronized Bitmap get(String key) {
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap != null) {
			usage.put(key, usage.get(key) + 1);
		}
		return bitmap;
	}

	public synchronized void put(String key, Bitmap bitmap) {
		int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
		if (bitmapSize > sizeLimit) {
			return;
		}
		remove(key);
		while (size + bitmapSize > sizeLimit) {
			String leastUsed = null;
			for (Map.Entry<String, Integer> entry : usage.entrySet()) {
				if (leastUsed == null || entry.getValue() < usage.get(leastUsed)) {
					leastUsed = entry.getKey();
				}
			}
			remove(leastUsed);
		}
		bitmaps.put(key, bitmap);
		usage.put(key, 0);
		size += bitmapSize;
	}

	public synchronized void remove(String key) {
		Bitmap bitmap = bitmaps.remove(key);
		if (bitmap != null) {
			usage.remove(key);
			size -= bitmap.getRowBytes() * bitmap.getHeight();
		}
	}

	public synchronized Collection<String> keys() {
		return new ArrayList<String>(bitmaps.keySet());
	}

	public synchronized void clear() {
		bitmaps.clear();
		usage.clear();
		size = 0;
	}
}
