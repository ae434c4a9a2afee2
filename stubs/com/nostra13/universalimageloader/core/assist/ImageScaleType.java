// Stand-in for Universal Image Loader 1.7: how a decoded image is fitted to its target size.
package com.nostra13.universalimageloader.core.assist;

public enum ImageScaleType {
	/** Scaled to fit the target size exactly, enlarged too when smaller. */
	EXACTLY_STRETCHED
}
