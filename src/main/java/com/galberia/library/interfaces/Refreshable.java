/*
 * Contract for refreshable views: register the refresh listener, show or hide progress and signal
 * completion, while exposing the adapter, context and view id.
 */
package com.galberia.library.interfaces;

import android.content.Context;

import com.galberia.library.listener.OnRefreshListener;

/**
 * 可刷新接口
 *
 */
public interface Refreshable {
    void setOnRefreshListener(OnRefreshListener onRefreshListener);

    AdapterInterface<?> getAbsAdapter();

    Context getContext();

    boolean refreshComplete();

    void showProgress();

    void hideProgress();
    
    int getId();
}
