package com.talmevo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that moves its sync partner along, e.g. the column headers with the
 * schedule below them.
 */
public class IGHorizontalScrollView extends HorizontalScrollView {
    private IGHorizontalScrollView syncPartner;

    public IGHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set it on both views for two-way sync; a one-way link moves only the partner.
     */
    public void setSyncPartner(IGHorizontalScrollView syncPartner) {
        this.syncPartner = syncPartner;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The partner's own onScrollChanged comes back here only if its position changed, so the
        // two don't call each other endlessly.
        if (syncPartner != null) {
            // Only x follows; the partner keeps its own vertical scroll.
            syncPartner.scrollTo(l, syncPartner.getScrollY());
        }
    }
}
