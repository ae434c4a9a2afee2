package com.talmevo.app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes a stretchable drawable from a plain bitmap and cap insets, like a resizable image with
 * cap insets: the corners keep their size, the edges and the middle stretch.
 */
public class NinePatchBitmapFactory {
	// Res_png_9patch: the "no color" hint for a region that has to be drawn from the bitmap.
	private static final int NO_COLOR = 0x00000001;

	public static NinePatchDrawable createNinePatchWithCapInsets(Resources res, Bitmap bitmap, int top, int left, int bottom, int right, String srcName) {
		// Rect takes left, top, right, bottom, so the arguments are reordered from top, left,
		// bottom, right.
		Rect padding = new Rect(left, top, right, bottom);
		return new NinePatchDrawable(res, bitmap, getChunk(bitmap, padding), padding, srcName);
	}

	/**
	 * The serialized nine-patch chunk: one stretch span per axis, between the caps, and nine
	 * regions.
	 */
	private static byte[] getChunk(Bitmap bitmap, Rect insets) {
		// 32-byte header, two x and two y divs (4 ints), nine colours: 32 + 16 + 36 = 84 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
		buffer.put((byte) 0); // wasDeserialized
		buffer.put((byte) 2); // numXDivs
		buffer.put((byte) 2); // numYDivs
		buffer.put((byte) 9); // numColors
		buffer.putInt(32); // xDivs follow the header
		buffer.putInt(32 + 2 * 4); // yDivs
		// The header's padding fields, in the order left, right, top, bottom.
		buffer.putInt(insets.left);
		buffer.putInt(insets.right);
		buffer.putInt(insets.top);
		buffer.putInt(insets.bottom);
		buffer.putInt(32 + 4 * 4); // colors
		// E.g. width 100 with left 10 and right 20 stretches x from 10 to 80.
		buffer.putInt(insets.left);
		buffer.putInt(bitmap.getWidth() - insets.right);
		buffer.putInt(insets.top);
		buffer.putInt(bitmap.getHeight() - insets.bottom);
		// Two divs per axis give 3 columns times 3 rows.
		for (int i = 0; i < 9; i++) {
			buffer.putInt(NO_COLOR);
		}
		return buffer.array();
	}
}
