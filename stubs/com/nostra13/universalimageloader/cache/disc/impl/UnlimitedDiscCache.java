// Stand-in for Universal Image Loader 1.7: disc cache of downloaded images, one file per URI in
// the cache directory.
package com.nostra13.universalimageloader.cache.disc.impl;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;

public class UnlimitedDiscCache {

	private final File cacheDir;
	private final HashCodeFileNameGenerator fileNameGenerator;

	public UnlimitedDiscCache(File cacheDir) {
		this(cacheDir, new HashCodeFileNameGenerator());
	}

	public UnlimitedDiscCache(File cacheDir, HashCodeFileNameGenerator fileNameGenerator) {
		this.cacheDir = cacheDir;
		this.fileNameGenerator = fileNameGenerator;
	}

	/** The file for key; it exists only once something was stored there. */
	public File get(String key) {
		cacheDir.mkdirs();
		return new File(cacheDir, fileNameGenerator.generate(key));
	}
}
