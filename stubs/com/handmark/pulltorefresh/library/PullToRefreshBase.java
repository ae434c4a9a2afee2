// Stand-in for PullToRefresh (com.handmark, app fork): a layout around a scrolling view that calls
// its listener when the view is pulled past its top or its bottom.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		/** Pulled down past the top. */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** Pulled up past the bottom. */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** A pull refreshes once the content moved this share of the view's height (half the finger's way). */
	private static final float PULL_THRESHOLD = 0.1f;

	private final T refreshableView;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private HorizontalScrollView outerScrollView;
	private boolean refreshing;
	private boolean pulling;
	private boolean pullFromStart;
	private float downX;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first content line. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last content line. */
	protected abstract boolean isReadyForPullEnd();

	/** Children given in a layout go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * A horizontal scroll view inside the refreshable view: drags that it scrolls (mostly
	 * sideways) never start a pull.
	 */
	public final void setOuterScrollView(HorizontalScrollView outerScrollView) {
		this.outerScrollView = outerScrollView;
	}

	/** Ends the refresh the listener started; the view springs back. */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		refreshableView.setTranslationY(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == null || mode == Mode.DISABLED || refreshing) {
			return false;
		}
		return startsPull(event);
	}

	/** Follows the finger until it has moved far enough to tell whether this is a pull. */
	private boolean startsPull(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			pulling = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
					&& (outerScrollView == null || Math.abs(dy) > 2 * Math.abs(dx))) {
				if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
					pulling = true;
					pullFromStart = true;
				} else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
					pulling = true;
					pullFromStart = false;
				}
			}
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == null || mode == Mode.DISABLED || refreshing) {
			return false;
		}
		if (!startsPull(event)) {
			return event.getActionMasked() != MotionEvent.ACTION_UP;
		}
		float distance = (event.getY() - downY) / 2;
		distance = pullFromStart ? Math.max(0, distance) : Math.min(0, distance);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				refreshableView.setTranslationY(distance);
				return true;
			case MotionEvent.ACTION_UP:
				pulling = false;
				if (Math.abs(distance) >= getHeight() * PULL_THRESHOLD && listener != null) {
					refreshing = true;
					if (pullFromStart) {
						listener.onPullDownToRefresh(this);
					} else {
						listener.onPullUpToRefresh(this);
					}
				} else {
					refreshableView.setTranslationY(0);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				refreshableView.setTranslationY(0);
				return true;
			default:
				return true;
		}
	}
}
