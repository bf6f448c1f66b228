/*
 * Shows the user's fixed-income holdings: two summary totals plus a paged list of assets that
 * loads more as the user pulls up. onCreate sends one summary request and one first-page request,
 * and both answers come back through onResponseSuccess, told apart by request id. The first page
 * replaces the shared listProduct and later pages append to it, while pageIndex counts pages
 * across these calls. Pull-to-load is switched off once a page comes back short.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.adapter.GuShouAssetsListAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.GuShouAssetInfoItem;
import com.fenvoro.entity.GuShouAssetInfoList;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.GuShouAssetInfoListParser;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.IXListViewLoadMore;
import com.fenvoro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuShouAssetsActivity extends BaseActivity implements IXListViewLoadMore {
	

	private ActionBar actionBar;
	private TextView text_leiji,text_total;
	private XListView list_view;
	private GuShouAssetsListAdapter adapter;
	GuShouAssetInfoList info;
	private double totalBalance,totalIncome;
	
	/**
	 * These ids come back as requestId in onResponseSuccess. The first page and later pages use
	 * different ids so the handler knows whether to replace the list or append to it.
	 */
	private final int REQUEST_GETDETAIL_DATA=1;
	private final int REQUEST_GETTOTAL_DATA=2;
	private final int REQUEST_GETDETAIL_MORE=3;
	
	
	/**
	 * Backing list handed to the adapter. The first-page response clears it, and each load-more
	 * response adds to its end.
	 */
	private List<GuShouAssetInfoItem> listProduct=new ArrayList<GuShouAssetInfoItem>();
	
	
	/**
	 * pageIndex is the next page to request. It starts at 1 and goes up by one after every
	 * successful detail response, even an empty one.
	 */
	private int pageIndex=1,pageSize=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gs_assets_detail);
		initView();
		getTotalData();
		getDetailData(REQUEST_GETDETAIL_DATA,pageIndex);
	}
	
	/**
	 * flag is passed through RequestInfo and returns as requestId, so the same request code serves
	 * both the first load and load-more.
	 */
	private void getDetailData(int flag,int page){
		RequestParams params = new RequestParams();
		params.put("pageIndex", page + "");
		params.put("pageSize", pageSize+"");
		HttpUtils.requestPostData(GuShouAssetsActivity.this, params, new RequestInfo(flag,	"fixedIncome/v1/assetSummaryDetails", params, new GuShouAssetInfoListParser(), this));
	}
	/**
	 * A plain BasePaser is used, so the body reaches onResponseSuccess as a raw string from
	 * getobj() and is parsed there.
	 */
	private void getTotalData(){
		RequestParams params = new RequestParams();
		HttpUtils.requestPostData(GuShouAssetsActivity.this, params, new RequestInfo(REQUEST_GETTOTAL_DATA,	"fixedIncome/v1/assetSummary", params, new BasePaser(), this));
	}

	private void initView() {
		text_total = (TextView) findViewById(R.id.text_total);
		text_leiji = (TextView) findViewById(R.id.text_leiji);
		actionBar = (ActionBar)findViewById(R.id.actionBar);
		list_view = (XListView)findViewById(R.id.list_view);
		
		actionBar.setOnClickActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(GuShouAssetsActivity.this, GuShouQueryTransactionActivity.class);
					startActivity(intent);
				}
				
			}
		});
		GuShouAssetInfoItem tem=new GuShouAssetInfoItem();
		adapter=new GuShouAssetsListAdapter(this, listProduct);
		
		 list_view.setAdapter(adapter);
		 // Registers this activity's onLoadMore as the pull-up callback.
		 list_view.setPullLoadEnable(this);
		 
		 list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
		        });
		
	}

	@Override
	public void onLoadMore() {
		// After the first response pageIndex already points past the last loaded page, so this
		// asks for the next one.
		getDetailData(REQUEST_GETDETAIL_MORE,this.pageIndex);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		if(parser.getResultSuccess()){
			
			switch (requestId) {
			case REQUEST_GETTOTAL_DATA:
				String str = parser.getobj();
				JSONObject obj = null;
				try {
					obj = str == null ? null : new JSONObject(str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A null or unparsable body leaves both totals as they were.
				if (obj == null)
					break;
				totalBalance = obj.optDouble("totalBalance");
				totalIncome = obj.optDouble("totalIncome");
				
				// optDouble returns NaN for a missing key, and NaN > 0 is false. Zero, negative or
				// missing values therefore keep the layout's default text.
				if (totalBalance > 0)
					text_total.setText(String.format("%.2f", totalBalance));
				if (totalIncome > 0)
					text_leiji.setText(String.format("%.2f", totalIncome));
				
				break;
			case REQUEST_GETDETAIL_DATA:
				info = ((GuShouAssetInfoListParser) parser).getResulte();
				listProduct.clear();
				if(info != null && info.items != null && info.items.size()>0)
					listProduct.addAll(info.items);

				// Example: the first page returns 10 items, so pageIndex becomes 2. Because 10 is
				// not below pageSize, pull-to-load stays on.
				pageIndex++;
				adapter.SetData(listProduct);
				// A first page shorter than pageSize is taken as the only page. For example, 7
				// items turns pull-to-load off.
				if(listProduct == null || listProduct.size()<pageSize){
					list_view.disablePullLoad();
				}
				
				break;
			case REQUEST_GETDETAIL_MORE:
				
				info = ((GuShouAssetInfoListParser) parser).getResulte();
				
				if(info != null && info.items != null && info.items.size()>0){
					listProduct.addAll(info.items);
					adapter.SetData(listProduct);
				}

				pageIndex++;
				// pageIndex 已指向下一页，已加载页数为 pageIndex-1
				if(listProduct == null || listProduct.size()<pageSize*(pageIndex-1)){
					list_view.disablePullLoad();
				}
				break;	

			}
			
		} else {
			// On a failed result no list or total changes, and only the server's message is shown.
			showToast(parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}
}
