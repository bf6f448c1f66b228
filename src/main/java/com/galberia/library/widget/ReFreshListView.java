/*
 * Exposes LoadMoreReFreshOverScrollListView as a final class; its constructors forward to the
 * superclass, including one that takes a blank head height.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.util.AttributeSet;

public final class ReFreshListView extends LoadMoreReFreshOverScrollListView {
    public ReFreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReFreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReFreshListView(Context context, int blankHeadHeight) {
        super(context, blankHeadHeight);
    }

    public ReFreshListView(Context context) {
        super(context);
    }
}
