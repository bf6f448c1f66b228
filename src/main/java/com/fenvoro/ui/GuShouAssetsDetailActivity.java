/*
 * Shows the invested assets of one fixed-income fund, identified by the fundCode intent extra.
 * initViews sends the detail request before it creates the adapter, so the reply must arrive after
 * initViews returns. A non-empty product list fills the adapter and sets the action bar title from
 * the first product. A failed reply shows the server message in a dialog, and a connection error
 * shows a network toast.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.GuShouDetailResponse;
import com.fenvoro.widget.ActionBar;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 固收 已投资产 界面
 */
public class GuShouAssetsDetailActivity extends BaseActivity {
    String fundCode;
    private ActionBar actionBar;
    private ListView listView;
    private List<com.fenvoro.entity.GuShouProduct> products;
    private com.fenvoro.adapter.GuShouAssetsAdapter adapter;

    private final int REQUEST_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gushouassetsdetail_ac);
        // A missing extra leaves fundCode null, and it is sent in the request as it is.
        fundCode = getIntent().getStringExtra("fundCode");
        initViews();
    }

    private void initViews() {
        actionBar = (ActionBar) findViewById(R.id.actionBar_gsm);
        listView = (ListView) findViewById(R.id.lv_gsasde);
        requestDetail();
        adapter = new com.fenvoro.adapter.GuShouAssetsAdapter(this);
        listView.setAdapter(adapter);
    }

    private void requestDetail() {
        RequestParams params = new RequestParams();
        params.put("fundCode", fundCode);
        NetworkManager.execute(this, params, new RequestTask(REQUEST_DETAIL, "assets/v101/fi/detail", params, new GuShouDetailResponse(), this));
    }


    @Override
    public boolean onRequestStart(int requestCode) {
        return super.onRequestStart(requestCode);
    }

    @Override
    public boolean onResponse(BaseResponse response, int requestCode) {
        if (response.isSuccess()) {
            switch (requestCode) {
                case REQUEST_DETAIL:
                    com.fenvoro.response.GuShouDetailResponse guShouResponse = (com.fenvoro.response.GuShouDetailResponse) response;
                    // A null or empty product list leaves the adapter and the title unchanged.
                    if (guShouResponse.getProducts() != null && guShouResponse.getProducts().size() > 0) {
                        products = guShouResponse.getProducts();
                        adapter.setItems(products);
                        adapter.notifyDataSetChanged();
                        // Only the first product's name is used, e.g. a product named "稳盈" gives
                        // the title "稳盈资产明细".
                        setActionBarTitle(products.get(0).productName);
                    }

                    break;
            }

        } else {
            // Server-side failures show the response message; connection failures are handled
            // separately in onRequestError.
            CommonFunction.ShowDialog(this, response.getMessage());
        }
        return super.onResponse(response, requestCode);
    }

    /**
     * 设置该页面的Title
     * @param productName
     */
    private void setActionBarTitle(String productName){
        actionBar.setTitle(productName + "资产明细");
    }

    @Override
    public boolean onRequestError(Throwable error, String content, int requestCode) {
        CommonFunction.ShowToast(this, "连接似乎有问题,请检查手机网络~");
        return super.onRequestError(error, content, requestCode);
    }

    @Override
    public boolean onRequestFinish(int requestCode) {
        return super.onRequestFinish(requestCode);
    }
}
