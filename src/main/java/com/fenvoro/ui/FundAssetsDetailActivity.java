/*
 * Lists one fund's transaction records page by page. onCreate reads the FundItem from "product",
 * shows its short name and its code in parentheses, and requests the first page; onLoadMore
 * requests the pages after it. Both kinds of page request share pageIndex, which advances only
 * when the server reports hasNext, so each request asks for the page after the last one loaded.
 * requestTicket fetches a ticket, and its reply opens a web page built from fundItem and that
 * ticket. onRequestFinish dismisses the progress dialog, swaps an empty view in or out by the
 * adapter's row count, and ends the load-more state.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollListView;
import com.fenvoro.R;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.FundDetailResponse;
import com.fenvoro.widget.EmptyView;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金交易记录列表界面
 */
public class FundAssetsDetailActivity extends BaseActivity implements OnLoadMoreListener{
    private com.fenvoro.entity.FundItem product;
    private com.fenvoro.adapter.FundDetailAdapter adapter;
    private LoadMoreOverScrollListView listView;
    private com.fenvoro.entity.FundDetailPage page;
    private TextView fundNameText;
    private TextView fundCodeText;

    private static final int REQUEST_DETAIL = 1;
    private static final int REQUEST_MORE = 2;
    private final int REQUEST_TICKET=3;

    /**
     * Names the page the next loadPage asks for; it starts at 1.
     */
    private int pageIndex = 1;
    /**
     * 每页条数
     */
    private int pageSize = 10;
    com.fenvoro.entity.FundItem fundItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_assets_detail_activity);
        product = (com.fenvoro.entity.FundItem) getIntent().getSerializableExtra("product");
        initViews();
        if (product != null) {
            fundNameText.setText(product.fundShortName);
            fundCodeText.setText("(" + product.fundCode + ")");
        }
        // The first load uses REQUEST_DETAIL, so its reply replaces the adapter items instead of
        // appending to them.
        loadPage(REQUEST_DETAIL);
    }

    private void initViews() {
        listView = (LoadMoreOverScrollListView) findViewById(R.id.fund_list);
        fundNameText = (TextView) findViewById(R.id.txt_fund_name);
        fundCodeText = (TextView) findViewById(R.id.fund_code);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnLoadMoreListener(this);
        FundDetailRequestListener listener = new FundDetailRequestListener(this);
        adapter = new com.fenvoro.adapter.FundDetailAdapter(listener);
        listView.setAdapter(adapter);
    }

    private void loadPage(int action) {
        RequestParams params = new RequestParams();
        if (product != null) {
            // Without a product no fundCode is sent, but the paging parameters still are.
            params.put("fundCode", product.fundCode);
        }
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        NetworkManager.execute(this, params, new RequestTask(action, "assets/v101/gm/detail", params, new FundDetailResponse(), this, true));
    }

    /**
     * 请求ticket的信息
     */
    final void requestTicket() {
        RequestParams params = new RequestParams();
        NetworkManager.execute(this, params, new RequestTask(REQUEST_TICKET, "security/ticket", params, new BaseResponse(), this, true));
    }

    @Override
    public boolean onRequestStart(int requestCode) {
        // The progress dialog inherited from BaseActivity is created on first use and reused for
        // every later request.
        if (loadingDialog == null) {
            loadingDialog = CommonFunction.ShowProgressDialog(this);
        }
        loadingDialog.show();
        return super.onRequestStart(requestCode);
    }

    @Override
    public boolean onResponse(BaseResponse response, int requestCode) {
        if(response.isSuccess()){
            switch (requestCode){
                case REQUEST_DETAIL:
                    page = ((FundDetailResponse)response).getPage();
                    if(page !=null){
                        adapter.setItems(page.items);
                        // Example: a page-1 reply with hasNext true moves pageIndex to 2, so the
                        // next onLoadMore asks for page 2. A reply with hasNext false leaves
                        // pageIndex as it is and turns load-more off.
                        listView.setHasMore(page.hasNext);
                        if(page.hasNext){
                            pageIndex++;
                        }
                    }
                    break;
                case REQUEST_MORE:
                    // Same paging as REQUEST_DETAIL, but the new items are appended.
                    page = ((FundDetailResponse)response).getPage();
                    if(page !=null){
                        adapter.addItems(page.items);
                        listView.setHasMore(page.hasNext);
                        if(page.hasNext){
                            pageIndex++;
                        }
                    }
                    break;
                case REQUEST_TICKET:
                    String content = response.getContent();
                    String ticket="";
                    // Non-JSON content or a missing "ticket" key is swallowed, so ticket stays
                    // empty and the page still opens with an empty ticket parameter.
                    try{
                        JSONObject json = new JSONObject(content);
                        ticket= json.getString("ticket");
                    }catch (JSONException e){

                    }
                    // The URL takes fundCode and transAccountId from fundItem, not from product,
                    // and ends with the #/sellFund fragment.
                    AppUtils.openWebPage(NetworkManager.webBaseUrl+"customer/fund.html?fundCode="+fundItem.fundCode+"&transAccountId="+fundItem.transAccountId+"&ticket="+ticket+"#/sellFund","",this);
                    break;
            }
        }
        return super.onResponse(response, requestCode);
    }


    @Override
    public boolean onRequestFinish(int requestCode) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The empty check runs after every request, so a first page with no rows shows "暂无数据", and
        // any later rows remove the empty view again.
        if (adapter.getCount() <= 0) {
            EmptyView emptyView = new EmptyView(FundAssetsDetailActivity.this);
            emptyView.setTitle("暂无数据");
            listView.setEmptyView(emptyView);
        } else {
            if (listView.getEmptyView() != null) {
                listView.setEmptyView(null);
            }
        }
        // Runs for every request code, the ticket request included, so the list's load-more state
        // is always reset.
        listView.loadMoreComplete();
        return super.onRequestFinish(requestCode);
    }

    @Override
    public void onLoadMore(LoadMoreable loadMoreable) {
        loadPage(REQUEST_MORE);
    }
}
