// Stand-in for Universal Image Loader 1.7: a stream whose skip() really skips, also where the
// wrapped network stream skips nothing before its end (which breaks BitmapFactory.decodeStream).
package com.nostra13.universalimageloader.core.assist;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FlushedInputStream extends FilterInputStream {

	public FlushedInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			long step = in.skip(n - skipped);
			if (step == 0) {
				// nothing skipped: read one byte to tell a slow stream from its end
				if (read() < 0) {
					break;
				}
				step = 1;
			}
			skipped += step;
		}
		return skipped;
	}
}
