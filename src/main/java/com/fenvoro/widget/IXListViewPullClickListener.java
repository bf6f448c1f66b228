/*
 * Callback for a search tap, passed the view that was tapped.
 */
package com.fenvoro.widget;

import android.view.View;

public interface IXListViewPullClickListener {
    void onSearchClick(View view);
}
