/*
 * Receives a view together with its old and new width and height.
 */
package com.galberia.library.listener;

import android.view.View;

public interface OnSizeChangedListener {

    public void sizeChanged(View view, int oldW, int oldH, int w, int h);
    
}
