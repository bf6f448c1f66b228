/*
 * Contract for layouts that report size changes to a registered OnSizeChangedListener.
 */
package com.galberia.library.interfaces;

import com.galberia.library.listener.OnSizeChangedListener;

/**
 * 布局大小发生改变事件接口
 * 
 * 
 */
public interface ResizeChangeInterface {
    void setOnSizeChangedListener(final OnSizeChangedListener onSizeChangedListener);
}
