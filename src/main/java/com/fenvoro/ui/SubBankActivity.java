/*
 * Lets the user pick a bank branch. It loads every branch for the province, bank and city in the
 * StartBankBranchInfo extra, filters them by name as the user types, and returns the tapped branch
 * with result code 100. The full reply is kept in list_bank_backup, while list_bank, the list the
 * adapter was built on, is emptied and refilled in place. Each keystroke starts a SearchThread
 * that filters a copy of the backup off the main thread. The thread then posts itself to mHandler,
 * which applies the result only if its key still equals searchkey.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.adapter.SubBankAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankBranchInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BankBranchInfoParser;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.widget.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubBankActivity extends BaseActivity implements View.OnClickListener {

	AutoCompleteTextView txtKeyWord;
	ListView behind_list_show;
	ImageButton delete_btn;
	ImageView img_back;
	LoadingView loadingView;
	SubBankAdapter subAdapter;
	BankBranchInfo startInfo;
	ListView searchList;

	/**
	 * Passed to setResult instead of RESULT_OK, so the caller has to check for 100.
	 */
	private static final int RESULT_CODE = 100;
	private static final int REQUEST_GETBANKDATA = 0;

	/**
	 * Full server result, kept for resetting the filter. list_bank is what the adapter shows, and
	 * each search thread keeps its own filter output.
	 */
	private List<BankBranchInfo> list_bank_backup = new ArrayList<BankBranchInfo>();
	private List<BankBranchInfo> list_bank = new ArrayList<BankBranchInfo>();

	private List<BankBranchInfo> list_bank_search = new ArrayList<BankBranchInfo>();
	String searchkey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sub_bank);
		startInfo = (BankBranchInfo) this.getIntent().getSerializableExtra(
				"StartBankBranchInfo");
		initView();
		getBankData(startInfo);
	}

	private void initView() {
		behind_list_show = (ListView) findViewById(R.id.behind_list_show);
		searchList = (ListView) findViewById(R.id.searchList);
		txtKeyWord = (AutoCompleteTextView) findViewById(R.id.txtKeyWord);
		txtKeyWord.addTextChangedListener(textWatcher);

		img_back = (ImageView) findViewById(R.id.img_back);
		delete_btn = (ImageButton) findViewById(R.id.delete_btn);

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// The adapter holds list_bank itself, which is why every later update clears and refills
		// that list rather than assigning a new one.
		subAdapter = new SubBankAdapter(context, list_bank);
		behind_list_show.setAdapter(subAdapter);
		behind_list_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String bankCode = list_bank.get(position).bankCode;
				String openBankNo = list_bank.get(position).openBankNo;
				String openBankName = list_bank.get(position).openBankName;
				Intent in = new Intent();
				// The whole BankBranchInfo of the tapped row is returned as the subBank extra.
				in.putExtra("subBank", (Serializable) list_bank.get(position));
				setResult(RESULT_CODE, in);
				finish();
			}
		});
		img_back.setOnClickListener(this);
		delete_btn.setOnClickListener(this);
	}

	// shows the filtered branches once the search thread is done
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				SearchThread done = (SearchThread) msg.obj;
				// A thread whose key no longer equals searchkey is stale. If the user types "A"
				// then "AB" and the "A" thread finishes last, its result is dropped and the "AB"
				// list stays.
				if (!done.searchKey.equals(searchkey)) {
					break;
				}
				list_bank.clear();
				list_bank.addAll(done.result);
				subAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	private void searchText(String key) {
		// The key is recorded before the thread starts so the handler can compare it with the
		// thread's own key.
		searchkey = key;
		SearchThread t = new SearchThread(key);
		t.start();
	}

	class SearchThread extends Thread {

		String searchKey;
		final List<BankBranchInfo> source;
		final List<BankBranchInfo> result = new ArrayList<BankBranchInfo>();

		SearchThread(String key) {
			searchKey = key;
			// The copy is taken on the main thread in the constructor, so the worker filters a
			// snapshot and never reads list_bank_backup while it may change.
			source = new ArrayList<BankBranchInfo>(list_bank_backup);
		}

		@Override
		public void run() {
			super.run();
			for (int i = 0; i < source.size(); i++) {
				// String.contains is case-sensitive and matches anywhere in the name; matches keep
				// their order from the server reply.
				if (source.get(i).openBankName.contains(searchKey)) {
					result.add(source.get(i));
				}
			}
			// Message 0 asks the handler to replace the shown list with this thread's result.
			mHandler.obtainMessage(0, this).sendToTarget();
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			textChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void textChanged() {
		String keyword = txtKeyWord.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			// Resetting the key makes any running search stale, because every thread carries a
			// non-empty key; the full list is then restored from the backup.
			searchkey = "";
			delete_btn.setVisibility(View.GONE);
			list_bank.clear();
			list_bank.addAll(list_bank_backup);
			subAdapter.notifyDataSetChanged();
		} else {
			delete_btn.setVisibility(View.VISIBLE);
			searchText(keyword);
		}
	}

	private void getBankData(BankBranchInfo info) {

		RequestParams requestParams = new RequestParams();
		// info must be non-null; onCreate passes the StartBankBranchInfo extra.
		requestParams.put("provinceCode", info.provinceCode);
		requestParams.put("bankCode", info.bankCode);
		requestParams.put("cityNo", info.cityNo);

		RequestInfo requestInfo = new RequestInfo(REQUEST_GETBANKDATA,
				"bank/v1/get/bankNoList", requestParams,
				new BankBranchInfoParser(), this);
		HttpUtils.requestPostData(this, requestParams, requestInfo);
		loadingView.startLoading();

	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {

		loadingView.finished();
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_GETBANKDATA:
				// Both lists get the same entries: list_bank for display and list_bank_backup as
				// the source for later filtering.
				list_bank.addAll(((BankBranchInfoParser) parser).getList());
				list_bank_backup
						.addAll(((BankBranchInfoParser) parser).getList());
				subAdapter.notifyDataSetChanged();
				// With no branches at all, the screen shows a toast and closes without setting a
				// result.
				if (list_bank_backup.size() == 0) {
					showToast("当前城市无当前银行支行信息");
					finish();
				}
				break;
			default:
				break;
			}
		} else {
			// A failed server result shows the failure view, and adds a dialog only when the
			// server sent a message.
			loadingView.showFaildView();
			if (!StringUtil.isEmpty(parser.getResponseMsg())) {
				CommonFunction.ShowDialog(this, parser.getResponseMsg());
			}
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse,
			int requestId) {
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.delete_btn:
				// Setting empty text runs textChanged through the watcher, which restores the full
				// list and hides this button.
				txtKeyWord.setText("");
				break;
			case R.id.img_back:
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
				break;

			}
		}
	}
}
