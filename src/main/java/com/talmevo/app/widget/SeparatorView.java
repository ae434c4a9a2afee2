package com.talmevo.app.widget;

import android.content.Context;
import android.view.View;

/**
 * The line between rows; its own class so that rows can tell a separator from a row.
 */
public class SeparatorView extends View {
    /**
     * Code-only constructor; inflating from XML needs a (Context, AttributeSet) one.
     */
    public SeparatorView(Context context) {
        super(context);
    }
}
