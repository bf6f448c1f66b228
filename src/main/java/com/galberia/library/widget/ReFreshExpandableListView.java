/*
 * Exposes ReFreshOverScrollExpandableListView under this name as a final class; each constructor
 * only forwards to the matching superclass one.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.util.AttributeSet;

public final class ReFreshExpandableListView extends ReFreshOverScrollExpandableListView {
    public ReFreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReFreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReFreshExpandableListView(Context context) {
        super(context);
    }
}
