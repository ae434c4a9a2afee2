// Stand-in for Universal Image Loader 1.7: names a disc cache file after the hash code of its URI.
package com.nostra13.universalimageloader.cache.disc.naming;

public class HashCodeFileNameGenerator {

	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}
}
