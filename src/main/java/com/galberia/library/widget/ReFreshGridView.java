/*
 * Puts a LoadMoreGridView in as the content of ReFreshOverScrollView and forwards adapter and
 * load-more calls to it. Callers then use the grid through the LoadMoreRefreshable contract.
 */
package com.galberia.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galberia.library.abs.AbsAdapter;
import com.galberia.library.interfaces.LoadMoreRefreshable;
import com.galberia.library.listener.OnLoadMoreListener;

public final class ReFreshGridView extends ReFreshOverScrollView implements LoadMoreRefreshable {

    private LoadMoreGridView gridView;

    public ReFreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ReFreshGridView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // The grid is created and set as content only after the superclass constructor has
        // finished.
        setContentView(gridView = new LoadMoreGridView(getContext()));
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        gridView.setOnLoadMoreListener(onLoadMoreListener);
    }

    @Override
    public AbsAdapter<?> getAbsAdapter() {
        return gridView.getAdapter();
    }

    public void setAdapter(AbsAdapter<?> adapter) {
        gridView.setAdapter(adapter);
    }

    public AbsAdapter<?> getAdapter() {
        return gridView.getAdapter();
    }

    @Override
    public void setHasMore(boolean b) {
        gridView.setHasMore(b);
    }

    public LoadMoreGridView getGridView() {
        return gridView;
    }

    @Override
    public void loadMoreComplete() {
        gridView.loadMoreComplete();
    }
}
