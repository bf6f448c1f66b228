/*
 * Shows the fixed-income investment history as a paged list with pull-to-refresh and load-more.
 * initViews wires both listeners and requests page 1 as a refresh. reload resets pageIndex to 1
 * for header refreshes, while onLoadMore asks for the current pageIndex. Each successful reply, of
 * either kind, advances pageIndex by one, so after a success it names the next page to fetch.
 * onRequestFinish shows an empty view when the adapter holds no items and ends both list
 * indicators.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.interfaces.Refreshable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.widget.ReFreshListView;
import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.widget.EmptyView;
import com.loopj.android.http.RequestParams;

/**
 * 固收历史投资记录
 */
public class GuShouHistoryActivity extends BaseActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener {
    private RelativeLayout container;
    private Button actionButton;
    private ReFreshListView listView;
    private com.fenvoro.adapter.GuShouHistoryAdapter adapter;

    private final int REQUEST_REFRESH = 1;
    private final int REQUEST_LOAD_MORE = 2;

    /**
     * The next page to request; e.g. after a successful refresh of page 1 it is 2.
     */
    private int pageIndex =1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gushou_lishitouzi_activity);
        initViews();
    }

    private void initViews() {
        container = (RelativeLayout) findViewById(R.id.rl_gs_ac);
        listView = (ReFreshListView) findViewById(R.id.lv_gs_ac);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setBlankFooterHeight(0);
        listView.setBlankHeaderHeight(0);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // The request goes out before the adapter is created, so the reply must arrive after
        // initViews has set adapter.
        loadPage(REQUEST_REFRESH, pageIndex);
        adapter = new com.fenvoro.adapter.GuShouHistoryAdapter(this);
        listView.setAdapter(adapter);
    }

    private void loadPage(int action,int index){
        RequestParams params = new RequestParams();
        params.put("pageIndex", ""+index);
        params.put("pageSize", ""+pageSize);
        NetworkManager.execute(this, params, new RequestTask(action, "assets/v101/fi/hisInvest", params, new com.fenvoro.response.GuShouHistoryResponse(), this));
    }

    public void reload(){
        pageIndex = 1;
        loadPage(REQUEST_REFRESH,pageIndex);
    }

    @Override
    public boolean onRequestStart(int requestCode) {
        return super.onRequestStart(requestCode);
    }

    @Override
    public boolean onResponse(BaseResponse response, int requestCode) {
        if (response.isSuccess()) {
            switch (requestCode) {
                case REQUEST_REFRESH:
                    // The counter advances on any successful refresh, even when the list is null
                    // and the adapter keeps its items.
                    pageIndex++;
                    com.fenvoro.response.GuShouHistoryResponse historyResponse = (com.fenvoro.response.GuShouHistoryResponse) response;
                    // An empty refresh result replaces the items already shown, clearing
                    // them.
                    if (historyResponse.getList()!= null) {
                        adapter.setItems(historyResponse.getList());
                    }
                    // The response's hasMore decides whether the list can fire onLoadMore again.
                    listView.setHasMore(historyResponse.hasMore());
                    break;
                case REQUEST_LOAD_MORE:
                    pageIndex++;
                    com.fenvoro.response.GuShouHistoryResponse historyMoreResponse = (com.fenvoro.response.GuShouHistoryResponse) response;
                    // Only non-empty pages are appended, but an empty successful page still
                    // advances pageIndex.
                    if (historyMoreResponse.getList()!= null && historyMoreResponse.getList().size()>0) {
                        adapter.addItems(historyMoreResponse.getList());
                    }
                    listView.setHasMore(historyMoreResponse.hasMore());
                    break;
            }
        } else {
            // On failure pageIndex is unchanged, so the next load-more asks for the same page
            // again.
            CommonFunction.ShowDialog(this, response.getMessage());
        }
        return super.onResponse(response, requestCode);
    }

    private void showEmptyState() {
        container.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public boolean onRequestError(Throwable error, String content, int requestCode) {
        return super.onRequestError(error, content, requestCode);
    }

    @Override
    public boolean onRequestFinish(int requestCode) {
        // Treats a null item list the same as an empty one.
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            EmptyView emptyView = new EmptyView(GuShouHistoryActivity.this);
            emptyView.setTitle("暂无数据");
            listView.setEmptyView(emptyView);
        } else {
            listView.setEmptyView(null);
        }
        // Both states are reset after every request, since finish does not tell refresh from
        // load-more.
        listView.refreshComplete();
        listView.loadMoreComplete();
        return super.onRequestFinish(requestCode);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onLoadMore(LoadMoreable loadMoreable) {
        loadPage(REQUEST_LOAD_MORE,pageIndex);
    }

    @Override
    public void onHeaderRefresh(Refreshable refreshable) {
        // A header pull restarts paging from page 1 through reload.
        reload();
    }
}
