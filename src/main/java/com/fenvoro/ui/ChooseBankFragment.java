/*
 * A dialog fragment that lists the signable banks so the user can pick one. initView wires the
 * list and the loading view, sends the POST request and creates the adapter. A successful response
 * fills listBank, attaches the adapter when the list is non-empty and adds a footer row. Tapping a
 * bank row passes its BankInfo to the listener given to GetInstance; any tap closes the dialog.
 * The loading view shows progress, shows a retry view on errors and is finished when the request
 * ends.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseDialogFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BankListPaser;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;

import java.util.List;

public class ChooseBankFragment extends BaseDialogFragment {
	
	private ListView list_view;
	private LoadingView loadingView;
	
	private BankAdapter adapter;
	
	private View FooterView;
	private List<BankInfo> listBank;
	private final int REQUEST_ID_GetBankList = 1;
	private LayoutInflater mInflater;
	/**
	 * Set only through GetInstance, not through fragment arguments, so a fragment built any other
	 * way has a null listener. The click handler checks for null.
	 */
	private GetBankListener listener;
	
	public interface GetBankListener{
		
		public void GetBank(BankInfo bank);
	}
	
	public static ChooseBankFragment GetInstance(GetBankListener listener){
		ChooseBankFragment fragment=new ChooseBankFragment();
		fragment.listener=listener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_banklist, container, false);
		mInflater = inflater;
		initView();
		return view;
	}

	private void initView() {
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		actionBar.setFragment(this);
		list_view = (ListView) view.findViewById(R.id.list_view);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		// Retry sends the same request again.
		loadingView.setOnHandlerListener(new LoadHandler(activity) {
			
			@Override
			public void onTryAgain() {
				GetBankList();
			}
		});
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// the footer row has no bank behind it
				if (listener != null && listBank != null && pos < listBank.size()) {
					listener.GetBank(listBank.get(pos));
				}
				// Every tap closes the dialog, including a tap on the footer or with no listener.
				dismiss();
			}
		});
		
		// The adapter is created here but attached only in onResponseSuccess.
		GetBankList();
		adapter = new BankAdapter();
	}
	
	/**
	 * Any earlier footer is removed first, so repeated successful loads such as a retry keep one
	 * footer. The footer is added even when the list is empty.
	 */
	private void FooterView(){
		if (FooterView != null)
			list_view.removeFooterView(FooterView);
		FooterView = mInflater.inflate(R.layout.layout_bottom_sun, null);
		list_view.addFooterView(FooterView);
	}
	
	private void GetBankList(){
		RequestParams requestParams =new RequestParams();
		RequestInfo info =new RequestInfo(REQUEST_ID_GetBankList, "bank/v1/get/all/signBank/list", requestParams,new BankListPaser(), this);
		HttpUtils.requestPostData(activity, requestParams, info);
	}
	
	@Override
	public boolean onBeforeRequest(int requestId) {
		loadingView.startLoading();
		return super.onBeforeRequest(requestId);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			BankListPaser bankpaser=(BankListPaser)parser;
			listBank=bankpaser.getList();
			// For a null or empty list no adapter is set, and the list stays blank apart from the
			// footer.
			if (listBank!=null && listBank.size()>0) {
				list_view.setAdapter(adapter);
			}
			FooterView();
		} else {
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}
	
	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		// Network errors show the retry view; a failed result with a server message shows a dialog
		// instead.
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}
	
	@Override
	public boolean onFinishRequest(int requestId) {
		loadingView.finished();
		return super.onFinishRequest(requestId);
	}
	public class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until the list has loaded.
			return listBank == null ? 0 : listBank.size();
		}

		@Override
		public Object getItem(int position) {
			return (listBank != null && listBank.size()>position) ? listBank.get(position) :null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewContent content;
			// View-holder pattern: a newly inflated row keeps its child views in its tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				content = new ViewContent();
				convertView = mInflater.inflate(R.layout.banklist_item, null);
				content.img_bank = (ImageView) convertView.findViewById(R.id.img_bank);
				content.txt_bankName = (TextView) convertView.findViewById(R.id.txt_bankName);
				content.txt_limit = (TextView) convertView.findViewById(R.id.txt_limit);
				convertView.setTag(content);
			} else {
				content = (ViewContent) convertView.getTag();
			}
			BankInfo info=listBank.get(position);
			// The bank logo is chosen by bankCode, and the limit text comes from
			// Utils.StrLimitTxt.
			content.img_bank.setImageDrawable(Utils.getBankForPayResource(info.bankCode, activity));
			content.txt_bankName.setText(info.bankName);
			content.txt_limit.setText(Utils.StrLimitTxt(info));
			return convertView;
		}

		public class ViewContent {
			private ImageView img_bank;
			private TextView txt_bankName;
			private TextView txt_limit;
		}
	}
}
