package com.fenvoro.widget;

/**
 * Swipe menu creator.
 */
public interface SwipeMenuCreator {

    /**
     * Implementations build the contents of the given swipe menu.
     */
    void create(SwipeMenu menu);
}
