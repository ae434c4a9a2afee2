/*
 * Lays out its children by hand in layoutChildren from one offset, currentX. Drags and flings
 * change that offset through the gesture detector, and smoothScrollTo starts the Scroller, whose
 * steps the animator runnable applies frame by frame. firstPosition links child indexes to adapter
 * positions. Call setConfig before the view is attached, because onAttachedToWindow decides
 * whether auto-advance runs. Without a config the list does not page or repeat, and each item is
 * as wide as the view.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.talmevo.app.interfaceKit.IKCarouselCellConfig;

import java.util.ArrayList;

/**
 * The carousel's horizontal list. Every item is one page wide, the view width divided by the
 * config's numberOfPages. With repeatPages the positions run on endlessly in both directions (the
 * adapter wraps them), with pagingEnabled a scroll ends on a page boundary, and with autoAdvance
 * the list moves on by one page every advancePagesInterval seconds.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private IKCarouselCellConfig config;
    /** Scroll offset in px; position p lies at p * page width. */
    private int currentX;
    /**
     * The adapter position of child 0. Children always hold consecutive positions starting here,
     * which layoutChildren relies on.
     */
    private int firstPosition;
    /**
     * Dropped views are reused last in, first out, and all of them share this one list whatever
     * their view type.
     */
    private final ArrayList<View> scrap = new ArrayList<View>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Applies one scroller step per frame and posts itself again until the scroller finishes. Both
     * flings and smoothScrollTo run through it.
     */
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                currentX = scroller.getCurrX();
                layoutChildren();
                postOnAnimation(this);
            }
        }
    };

    private final Runnable advancer = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0 && scroller.isFinished()) {
                // Example: 3 items and a view 300 px wide with numberOfPages 1 give a page of 300
                // and a max of 600. At 600, next is 900, which is past the end, so the list
                // scrolls back to 0.
                int next = currentX + getPageWidth();
                // Without repeating pages the list starts over after the last page.
                smoothScrollTo(!config.repeatPages && next > getMaxX() ? 0 : next);
            }
            // Posts itself again on every tick, so the timer keeps going until the view is
            // detached. A tick that finds a scroll still running does nothing.
            postDelayed(this, config.advancePagesInterval * 1000L);
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running scroll so a touch catches the list. Returning true lets the
                // detector receive the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // Keeps a parent, such as a vertical list, from taking over a mostly
                    // horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which moves the content
                // forward. layoutChildren clamps the offset when pages don't repeat.
                currentX += (int) distanceX;
                layoutChildren();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (isPaging()) {
                    // A fling moves on to the next page boundary in its direction.
                    int pageWidth = getPageWidth();
                    // Example: with a page of 300 and currentX 450, floorDiv gives 1, so a left
                    // fling goes to 600 and a right fling to 300. floorDiv also keeps negative
                    // offsets correct: -150 gives -1.
                    int page = Math.floorDiv(currentX, pageWidth) + (velocityX < 0 ? 1 : 0);
                    smoothScrollTo(page * pageWidth);
                } else {
                    boolean repeat = config != null && config.repeatPages;
                    // The velocity is negated because the offset grows opposite to the finger's
                    // direction. With repeating pages the fling has no bounds.
                    scroller.fling(currentX, 0, (int) -velocityX, 0, repeat ? Integer.MIN_VALUE : 0,
                            repeat ? Integer.MAX_VALUE : getMaxX(), 0, 0);
                    postOnAnimation(animator);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child i holds position firstPosition + i, and the tap is tested against the
                // child's edges in this view's coordinates. With repeatPages the position passed
                // on may lie outside 0..count-1.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setConfig(IKCarouselCellConfig config) {
        this.config = config;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Old children are removed without going into the scrap, so the new adapter never receives
        // them as convert views.
        removeAllViewsInLayout();
        scrap.clear();
        currentX = 0;
        firstPosition = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Before the first layout the width is 0, so this sets the offset to 0.
        currentX = position * getPageWidth();
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // A drag that ended without a fling settles on the nearest page.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished() && isPaging()) {
            int pageWidth = getPageWidth();
            // Example with a page of 300: an offset of 450 gives 1.5, which rounds to page 2 at
            // 600, while 440 rounds to page 1 at 300.
            smoothScrollTo(Math.round((float) currentX / pageWidth) * pageWidth);
        }
        // The event still goes through the normal dispatch, so children receive touches too.
        return super.dispatchTouchEvent(ev) | handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-advance is checked only on attach, so a config set after attaching takes effect
        // only on the next attach.
        if (config != null && config.autoAdvance && config.advancePagesInterval > 0) {
            postDelayed(advancer, config.advancePagesInterval * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops both the timer and any running animation, so neither runs on a detached view.
        removeCallbacks(advancer);
        removeCallbacks(animator);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutChildren();
    }

    private boolean isPaging() {
        return config != null && config.pagingEnabled && getPageWidth() > 0;
    }

    private int getPageWidth() {
        if (config == null || config.numberOfPages <= 0) {
            return getWidth();
        }
        // Example: a view 1000 px wide with 3 pages gives items 333 px wide.
        return (int) (getWidth() / config.numberOfPages);
    }

    private int getMaxX() {
        // The largest offset puts the last item's right edge at the view's right edge. Example: 5
        // items at 250 px in a 1000 px view give 250. If all items fit, it is 0.
        return adapter == null ? 0 : Math.max(0, adapter.getCount() * getPageWidth() - getWidth());
    }

    private void smoothScrollTo(int x) {
        if (config == null || !config.repeatPages) {
            x = Math.max(0, Math.min(x, getMaxX()));
        }
        // Scrolls from the current offset by the difference, with the Scroller's default duration.
        scroller.startScroll(currentX, 0, x - currentX, 0);
        postOnAnimation(animator);
    }

    /**
     * Shows the positions that lie in view at the current offset: children still in view are
     * kept, the others go to the scrap and are handed to the adapter again as convert views.
     */
    private void layoutChildren() {
        int pageWidth = getPageWidth();
        int first = 0;
        // first 0 and last -1 make an empty array, so with no adapter, no items or zero width
        // every child is dropped.
        int last = -1;
        if (adapter != null && adapter.getCount() > 0 && pageWidth > 0) {
            if (config == null || !config.repeatPages) {
                currentX = Math.max(0, Math.min(currentX, getMaxX()));
            }
            first = Math.floorDiv(currentX, pageWidth);
            // last is the position under the view's last pixel. Example: currentX 450, width 1000
            // and a page of 250 give first 1 and last floorDiv(1449, 250) = 5.
            last = Math.floorDiv(currentX + getWidth() - 1, pageWidth);
            if (config == null || !config.repeatPages) {
                last = Math.min(last, adapter.getCount() - 1);
            }
        }
        View[] children = new View[last - first + 1];
        ArrayList<View> dropped = new ArrayList<View>();
        // Children whose positions are still in range keep their views, in the slot that matches
        // their position.
        for (int i = 0; i < getChildCount(); i++) {
            int position = firstPosition + i;
            if (position >= first && position <= last) {
                children[position - first] = getChildAt(i);
            } else {
                dropped.add(getChildAt(i));
            }
        }
        // Everything is detached and the kept children are reattached in order, so that child
        // index i again matches position first + i.
        detachAllViewsFromParent();
        for (View child : dropped) {
            removeDetachedView(child, false);
            scrap.add(child);
        }
        for (int i = 0; i < children.length; i++) {
            int position = first + i;
            View child = children[i];
            if (child != null) {
                attachViewToParent(child, -1, child.getLayoutParams());
            } else {
                // Only positions without a kept child go to the adapter, reusing the most recently
                // scrapped view.
                child = adapter.getView(position, scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1), this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
            // Every child is forced to exactly one page width and the full view height.
            child.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            // Example: position 2 with a page of 250 at currentX 450 is placed at x = 50.
            int x = position * pageWidth - currentX;
            child.layout(x, 0, x + pageWidth, getHeight());
        }
        // Recorded after the children are reattached, so the next pass maps indexes to the right
        // positions.
        firstPosition = first;
        invalidate();
    }
}
