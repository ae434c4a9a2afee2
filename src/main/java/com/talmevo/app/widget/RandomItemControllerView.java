/*
 * A LinearLayout subclass that adds only the context constructor, with no behaviour of its own.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class RandomItemControllerView extends LinearLayout {
    public RandomItemControllerView(Context context) {
        super(context);
    }
}
