package com.galberia.library.interfaces;

/**
 * 同时可刷新与加载更多
 * 
 *
 */
public interface LoadMoreRefreshable extends Refreshable, LoadMoreable {
}
