/*
 * Tests whether a touch point lies strictly inside a view's area, with points on the edges
 * counting as outside.
 */
package com.galberia.library.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 判断当前触摸事件在View范围内
 *
 */
public final class MotionEventUtil {

    /**
     * 点击的位置是否在View内
     *
     * @param view
     * @param event
     * @return
     */
    public static boolean inView(View view, MotionEvent event) {

        // The event coordinates are compared with the view's left, top, right and bottom, which
        // are positions in its parent. This suits events given to the parent.
        if (event.getX() > view.getLeft() && event.getX() < view.getRight()
                && event.getY() > view.getTop() && event.getY() < view.getBottom()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 点击的位置本身范围内
     *
     * @param view
     * @param event
     * @return
     */
    public static boolean inSelf(View view, MotionEvent event) {

        // Compares against 0 up to the width and height, which are the view's own coordinates.
        // This suits events given to the view itself.
        if (event.getX() > 0 && event.getX() < view.getWidth()
                && event.getY() > 0 && event.getY() < view.getHeight()) {
            return true;
        } else {
            return false;
        }
    }
}
