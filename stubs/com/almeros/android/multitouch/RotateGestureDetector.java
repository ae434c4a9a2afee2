// Stand-in for the almeros android-gesture-detectors RotateGestureDetector (not served by a registry), written from its callers.
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how many degrees the line through the first two pointers turned since the last
 * reported event (positive counter-clockwise on screen), and in how many milliseconds.
 */
public class RotateGestureDetector {

	public interface OnRotateGestureListener {
		public boolean onRotate(RotateGestureDetector detector);
	}

	public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
		public boolean onRotate(RotateGestureDetector detector) {
			return false;
		}
	}

	private final OnRotateGestureListener mListener;
	private float mPrevAngle;
	private float mAngleDelta;
	private long mPrevTime;
	private long mTimeDelta;
	private boolean mRestart = true;

	public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() != MotionEvent.ACTION_MOVE || event.getPointerCount() < 2) {
			// a finger went down or up: the next two-finger move sets a new reference
			mRestart = true;
			return true;
		}
		// screen y points down, so the sign is flipped to count counter-clockwise as positive
		float angle = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(1) - event.getX(0)));
		if (!mRestart) {
			float delta = angle - mPrevAngle;
			// keep the turn within -180..180 when the angle wraps around
			if (delta > 180) {
				delta -= 360;
			} else if (delta < -180) {
				delta += 360;
			}
			mAngleDelta = delta;
			mTimeDelta = event.getEventTime() - mPrevTime;
			if (!mListener.onRotate(this)) {
				return true;
			}
		}
		mRestart = false;
		mPrevAngle = angle;
		mPrevTime = event.getEventTime();
		return true;
	}

	public float getRotationDegreesDelta() {
		return mAngleDelta;
	}

	public long getTimeDelta() {
		return mTimeDelta;
	}
}
