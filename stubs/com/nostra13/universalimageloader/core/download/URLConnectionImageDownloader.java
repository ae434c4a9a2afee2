// Stand-in for Universal Image Loader 1.7: opens image streams, http(s) through URLConnection and
// file URIs from the file system.
package com.nostra13.universalimageloader.core.download;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;

public class URLConnectionImageDownloader {

	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 20000;
	private static final int BUFFER_SIZE = 8 * 1024;

	public InputStream getStream(URI uri) throws IOException {
		if ("file".equals(uri.getScheme())) {
			return new BufferedInputStream(new FileInputStream(new File(uri)), BUFFER_SIZE);
		}
		return getStreamFromNetwork(uri);
	}

	protected InputStream getStreamFromNetwork(URI uri) throws IOException {
		URLConnection conn = uri.toURL().openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return new FlushedInputStream(new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE));
	}
}
