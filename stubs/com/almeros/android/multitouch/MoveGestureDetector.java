// Stand-in for the almeros android-gesture-detectors MoveGestureDetector (not served by a registry), written from its callers.
package com.almeros.android.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focus point (the centroid of all pointers) moved since the last reported
 * event, and in how many milliseconds.
 */
public class MoveGestureDetector {

	public interface OnMoveGestureListener {
		public boolean onMove(MoveGestureDetector detector);
	}

	public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
		public boolean onMove(MoveGestureDetector detector) {
			return false;
		}
	}

	private final OnMoveGestureListener mListener;
	private final PointF mPrevFocus = new PointF();
	private final PointF mFocusDelta = new PointF();
	private long mPrevTime;
	private long mTimeDelta;
	private int mPointerCount;
	private boolean mRestart = true;

	public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float x = 0, y = 0;
				int count = event.getPointerCount();
				for (int i = 0; i < count; i++) {
					x += event.getX(i);
					y += event.getY(i);
				}
				x /= count;
				y /= count;
				// the first move after a finger went down or up only sets the reference, so the
				// jump of the centroid is not reported as a move
				if (!mRestart) {
					mFocusDelta.set(x - mPrevFocus.x, y - mPrevFocus.y);
					mTimeDelta = event.getEventTime() - mPrevTime;
					mPointerCount = count;
					if (!mListener.onMove(this)) {
						return true;
					}
				}
				mRestart = false;
				mPrevFocus.set(x, y);
				mPrevTime = event.getEventTime();
				return true;
			default:
				// down, pointer down / up, up and cancel
				mRestart = true;
				return true;
		}
	}

	public PointF getFocusDelta() {
		return mFocusDelta;
	}

	public long getTimeDelta() {
		return mTimeDelta;
	}

	public boolean isSingleTouch() {
		return mPointerCount == 1;
	}
}
