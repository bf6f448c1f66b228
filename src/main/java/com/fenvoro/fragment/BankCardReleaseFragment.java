/*
 * Asks for the trade password and posts a close-account request for the card passed to
 * newInstance. The submit button stays grey and has no click listener until the text watcher sees
 * a non-blank password, so onClick only runs once something is typed. onClick validates the input,
 * then signedOut sends it with the card's trade account id. The request callbacks show a progress
 * dialog, finish the hosting activity on success or show the server's message otherwise, and
 * dismiss the dialog when the request ends.
 */
package com.fenvoro.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

public class BankCardReleaseFragment extends BaseFragment implements OnClickListener {
	private EditText tradePassword;
	private Button btnSubmit;
	private BankInfo bankInfo;// 银行卡解绑

	/**
	 * The card is kept on the field; onClick checks it for null before anything is sent.
	 */
	public static BankCardReleaseFragment newInstance(final BankInfo info) {
		BankCardReleaseFragment bankCardReleaseFragment = new BankCardReleaseFragment();
		bankCardReleaseFragment.bankInfo = info;
		return bankCardReleaseFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_bankcard_release, null);
		init();
		return view;
	}

	@Override
	public boolean onBeforeRequest(int iReqId) {
		// The progress dialog is created on the first request and reused for later ones.
		if (dialog == null) {
			dialog = CommonFunction.ShowProgressDialog(activity);
		}
		dialog.show();
		return super.onBeforeRequest(iReqId);
	}

	@Override
	public boolean onResponseSuccess(final BasePaser iData, int iReqId) {
		if (iData.getResultSuccess()) {
			// Success closes the whole hosting activity, not only this fragment.
			activity.finish();
		} else {
			CommonFunction.ShowDialog(activity, iData.getResponseMsg());
		}
		return super.onResponseSuccess(iData, iReqId);

	}

	@Override
	public boolean onResponseError(Throwable error, String content, int iReqId) {
		return super.onResponseError(error, content, iReqId);

	}

	@Override
	public boolean onFinishRequest(int iReqId) {
		// The isShowing check means a request that ends without a visible dialog leaves nothing to
		// dismiss.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(iReqId);
	}

	private void init() {
		tradePassword = (EditText) view.findViewById(R.id.trade_password);
		tradePassword.addTextChangedListener(textWatcher);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		// Starts grey and without a listener, because no password has been typed yet.
		btnSubmit.setTextColor(activity.getResources().getColor(R.color.gray));
	}

	// enables the submit button only while a password is entered
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Trimming means input made only of spaces keeps the button grey and inactive.
			String strPassword = tradePassword.getText().toString().trim();
			if (!TextUtils.isEmpty(strPassword)) {
				btnSubmit.setTextColor(activity.getResources().getColor(R.color.white));
				btnSubmit.setOnClickListener(BankCardReleaseFragment.this);
			} else {
				btnSubmit.setTextColor(activity.getResources().getColor(R.color.gray));
				// Clearing the listener makes taps on the grey button do nothing.
				btnSubmit.setOnClickListener(null);
			}
		}
	};

	
	//async http post to release card
	private void signedOut(String pwd) {
		RequestParams param = new RequestParams();
		param.put("transactionAccountId", bankInfo.tradeAccount);
		param.put("tradePwd", pwd);

		// Passing this as the callback routes the outcome to the overridden request methods, where
		// BasePaser supplies the success flag and message.
		RequestInfo localRequestInfo = new RequestInfo("account/v1/closeAccount", param, new BasePaser(), this);
		HttpUtils.requestPostData(activity, param, localRequestInfo);
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btnSubmit:
				String passWord = tradePassword.getText().toString().trim();

				if (Utils.isEmpty(passWord)) {
					CommonFunction.ShowDialog(activity, "请输入交易密码");
				} else if (!Utils.isSmsVerifyCode(passWord)) {
					CommonFunction.ShowDialog(activity, "请输入6位数字交易密码");
				} else {
					// If bankInfo is null, no request is sent and no message is shown.
					if (bankInfo != null) {
						signedOut(passWord);
					}
				}
				break;
			default:
				break;
			}
		}
	}

}
