/*
 * Shows the signed-in customer's bound bank cards and lets them open a card's details or start
 * binding another. On every resume the customer's clientId is posted to the card list endpoint.
 * onResponseSuccess then swaps the listBank field, which the inner adapter reads directly,
 * rebuilds the list and adds or removes a single footer view. The action bar's action button opens
 * a bank chooser unless three or more cards are already bound, and the chosen bank goes on to the
 * add-card screen.
 */
package com.fenvoro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.LoginInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BankListPaser;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ContractBankCardListActivity extends BaseActivity{

	/**
	 * Replaced wholesale by each successful response; the adapter keeps no copy of its own, so
	 * after a swap the list view must be re-adapted or notified to show the new contents.
	 */
	private List<BankInfo> listBank;
	private ContractBankAdapter adapter;
	private XListView list_view;
	/**
	 * The footer currently attached to list_view, or null; kept so the old one can be removed
	 * before a new one is added.
	 */
	private View FooterView;
	private LayoutInflater mInflater;
	private ActionBar actionBar;
	private LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractbankcard_list);
		// Also set again by the adapter's constructor from the same context; used to inflate both
		// rows and the footer.
		mInflater = LayoutInflater.from(context);
		init();
	}

	private void init() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		list_view = (XListView) findViewById(R.id.list_view);
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		actionBar.setOnClickHomeListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports RESULT_OK to the caller before closing, whatever happened on this
				// screen.
				setResult(RESULT_OK);
				finish();
			}
		});
		actionBar.setOnClickActionListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()){
					// Three or more bound cards shows the limit dialog instead of the chooser; a
					// null list, as before any reply, lets the chooser open.
					if (listBank != null && listBank.size() >= 3) {
						CommonFunction.ShowDialog(context, "目前只支持最多绑定三种银行卡请咨询客服：400-000-0000");
					}else{
						chooseCard();
					}
				}
			}
		});
		// Starts empty so the list draws no rows before the first response arrives.
		listBank = new ArrayList<BankInfo>();
		adapter = new ContractBankAdapter(context);
		loadingView.setOnHandlerListener(new LoadHandler(this) {

			@Override
			public void onTryAgain() {
				getBankCardList();
			}
		});
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 银行卡详情; the footer row carries no card
				Object bank = parent.getItemAtPosition(position);
				if (bank instanceof BankInfo && !Utils.isFastDoubleClick()) {
					Intent intent = new Intent(context, BankCardDetailActivity.class);
					intent.putExtra(BankCardDetailActivity.INTENT_PARAMETER_BANK, (BankInfo) bank);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, so a card bound in AddBankcardActivity appears when the user
		// comes back here.
		getBankCardList();
		super.onResume();
	}

	/**
	 * Removing any existing footer first means repeated successful loads leave one footer instead
	 * of stacking several.
	 */
	private void FooterView() {
		if (FooterView != null)
			list_view.removeFooterView(FooterView);
		FooterView = mInflater.inflate(R.layout.layout_bottom_sun,null);
		list_view.addFooterView(FooterView);
	}

	private void chooseCard() {
		// The chooser hands back the selected bank, which is forwarded to the add-card screen
		// under the "bankInfo" extra.
		ChooseBankFragment.GetInstance(new ChooseBankFragment.GetBankListener() {
			@Override
			public void GetBank(BankInfo data) {
				Intent intent = new Intent(ContractBankCardListActivity.this, AddBankcardActivity.class);
				intent.putExtra("bankInfo", data);
				startActivity(intent);
			}
		}).show(fm, null);
	}

	private void getBankCardList(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("clientId", LoginInfo.GetInstance().clientId);
		// The BankListPaser given here is what onResponseSuccess later casts the parser back to.
		RequestInfo info = new RequestInfo("bank/v1/get/customer/signBank/list", requestParams, new BankListPaser(), this);
		HttpUtils.requestPostData(this, requestParams, info);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			BankListPaser bankpaser = (BankListPaser) parser;
			listBank = bankpaser.getList();
			// A non-empty list re-sets the adapter so rows are rebuilt from the new listBank, then
			// re-adds the footer; an empty or null list only notifies the adapter, which then
			// counts zero rows, and drops the footer.
			if (listBank != null && listBank.size() > 0){
				list_view.setAdapter(adapter);
				FooterView();
			}else{
				adapter.notifyDataSetChanged();
				if (FooterView != null)
					list_view.removeFooterView(FooterView);
			}
		}else{
			// A failed result shows the server's message and leaves the previous list on screen.
			CommonFunction.ShowDialog(context, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}
	
	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		// A transport failure switches the loading view to its failed state, whose retry handler
		// calls getBankCardList again.
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Runs after success and error alike, so the loading indicator is dismissed on both paths.
		loadingView.finished();
		return super.onFinishRequest(requestId);
	}
	
	public class ContractBankAdapter extends BaseAdapter{
		public ContractBankAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return (listBank == null ? 0 : listBank.size());
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end return null rather than throwing.
			return (listBank != null && listBank.size() > position ? listBank.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row carries its ViewContent in its tag, so findViewById runs only when a
			// row is first inflated.
			ViewContent content; 
	        if (convertView == null) {
	        	content = new ViewContent();
	        	convertView = mInflater.inflate(R.layout.contractbanklist_item,null);
	        	content.img_bank = (ImageView) convertView.findViewById(R.id.img_bank);
	        	content.txt_bankName = (TextView) convertView.findViewById(R.id.txt_bankName);
	        	content.txt_sub_account = (TextView) convertView.findViewById(R.id.txt_sub_account);
	        	convertView.setTag(content);
	        }else{
	        	content = (ViewContent) convertView.getTag();
	        }
	        BankInfo info = listBank.get(position);
	        // The bank icon is resolved from bankCode each time a row is bound.
	        content.img_bank.setImageDrawable(Utils.getBankForPayResource(info.bankCode, context));
	        content.txt_bankName.setText(info.bankName);
	        content.txt_sub_account.setText(info.subAccount);
			return convertView;
		}
		public class ViewContent {
			private ImageView img_bank;
			private TextView txt_bankName;
			private TextView txt_sub_account;
		}
	}
}
