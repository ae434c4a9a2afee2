/*
 * Turns touches on the 3D view into engine input and callback events. As the view's touch
 * listener, it feeds each MotionEvent to a tap detector, then to scale, rotate and move detectors.
 * Taps reach the callback with coordinates normalized to [-1, 1]. Pinch, rotate and move deltas
 * are divided by the elapsed time to give per-second rates for the JNI library, then
 * transformGestureOccurred reports the finger count.
 */
package com.talmevo.tdom;

import android.graphics.PointF;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;

public class TDOMGesture implements 
	View.OnTouchListener,
	GestureDetector.OnGestureListener,
	GestureDetector.OnDoubleTapListener {
	
	private View mTDOMView; 
	private TDOMConfig mConfig;
	private GestureDetectorCompat mDetector; 
	private ScaleGestureDetector mScaleDetector;
	private RotateGestureDetector mRotateDetector;
	private MoveGestureDetector mMoveDetector;
	
	public TDOMGesture(View tdomView, TDOMConfig config) {
		mTDOMView = tdomView;
		mConfig = config;
		// Replaces any touch listener already set on the view.
		tdomView.setOnTouchListener(this);
		mDetector = new GestureDetectorCompat(tdomView.getContext(),this);
		mDetector.setOnDoubleTapListener(this);
		mScaleDetector = new ScaleGestureDetector(mTDOMView.getContext(), new ScaleListener());
		mRotateDetector = new RotateGestureDetector(mTDOMView.getContext(), new RotateListener());
		mMoveDetector = new MoveGestureDetector(mTDOMView.getContext(), new MoveListener());
	}
	
	@Override
	public boolean onTouch(View tdomView, MotionEvent event) {
		return onTouchEvent(event);
	}
	
	public boolean onTouchEvent(MotionEvent event){
		// Pass motion events to touch gesture recognizers.
		
		mDetector.onTouchEvent(event);
	    // Every detector sees every event and none stops the others, so a two-finger gesture can
	    // drive scale, rotate and move on the same event.
	    mScaleDetector.onTouchEvent(event);
	    mRotateDetector.onTouchEvent(event);
	    mMoveDetector.onTouchEvent(event);
	    // Always consumes the event, so the view's own onTouchEvent never runs.
	    return true;
	}
	
	/**
	 * On an 800-pixel-high view, y=200 gives 0.25, then -0.5, then 0.5; the top edge maps to +1
	 * and the bottom edge to -1.
	 */
	private float getTDOMY(float y) {
		float height = mTDOMView.getHeight();
		//normalized
		y /= height;
		//[0,1] -> [1, -1]
		y *= -2;
		y += 1;
		return y;
	}
	
	/**
	 * On a 1000-pixel-wide view, x=750 gives 0.75, then 1.5, then 0.5.
	 */
	private float getTDOMX(float x) {
		float width = mTDOMView.getWidth();
		//normalized
		x /= width;
		//[0,1] -> [-1, 1]
		x *= 2;
		x += -1;
		return x;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		mConfig.getCallback().onDoubleTap(getTDOMX(e.getX()), getTDOMY(e.getY()));
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return true;
	}

	/**
	 * GestureDetector fires this only once the double-tap timeout passes without a second tap, so
	 * a double tap does not also report a single tap.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		mConfig.getCallback().onSingleTap(getTDOMX(e.getX()), getTDOMY(e.getY()));
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Flings are left unhandled; panning comes from MoveListener.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {	
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The scale factor is a span ratio since the previous event, so subtracting 1 gives
			// the relative change; a factor of 1.02 over 16 ms gives 0.02 / 0.016 = 1.25 per
			// second.
			float scaleFactor = detector.getScaleFactor();    		
			scaleFactor -= 1;
			
			long milliDelta = detector.getTimeDelta();
			float delta = milliDelta / 1000.0f;
			// no time has passed, so no rate can be computed
			if(delta == 0.f) {
				return false;
			}
			scaleFactor /= delta;
			mConfig.getJNILib().onPinch(scaleFactor);
			mConfig.getCallback().transformGestureOccurred(2);
			return true;
		}
	}
	
	private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
		
		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			
			float rotationDegrees = detector.getRotationDegreesDelta();
			// Degrees to radians; for example, 90 becomes about 1.571.
			rotationDegrees = (float) ((rotationDegrees * Math.PI) / 180);
			
			long milliDelta = detector.getTimeDelta();
			float delta = milliDelta / 1000.0f;
			
			// The sign is flipped, so the engine receives the opposite direction from the
			// detector's delta.
			rotationDegrees *=  -1.0f; 
			// no time has passed, so no rate can be computed
			if(delta == 0.f) {
				return false;
			}
			// For example, -0.05 rad over 20 ms gives -2.5 rad per second.
			rotationDegrees /= (delta);
			
			mConfig.getJNILib().onRotate(rotationDegrees);
			mConfig.getCallback().transformGestureOccurred(2);
			return true;
		}

	}
	
	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF focusDelta = detector.getFocusDelta();
			
			long milliDelta = detector.getTimeDelta();
			float delta = milliDelta / 1000.0f;
			// no time has passed, so no rate can be computed
			if(delta == 0.f) {
				return false;
			}

			// The rate is the focus movement as a fraction of the view size per second; 50 px on a
			// 1000-px-wide view over 25 ms gives 0.05 / 0.025 = 2.
			float dx = focusDelta.x / mTDOMView.getWidth() / delta;
			float dy = focusDelta.y / mTDOMView.getHeight() / delta;
			
			// Flipped so that upward movement is positive, as getTDOMY also makes it.
			dy *= -1.f;
			// One pointer is a drag and more than one is a two-finger drag; the finger count sent
			// to the callback follows the same split.
			if(detector.isSingleTouch()) {
				mConfig.getJNILib().onDrag(dx, dy);
				mConfig.getCallback().transformGestureOccurred(1);
			} else {
				mConfig.getJNILib().onTwoFingerDrag(dx, dy);
				mConfig.getCallback().transformGestureOccurred(2);
			}
			return true;
		}
	}
}
