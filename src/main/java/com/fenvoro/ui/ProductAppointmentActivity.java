/*
 * Collects a name and phone number to book the fund named in the launch intent, checks them
 * locally, and posts them to "fund/v1/booking". The fund extras are read once in onCreate, while
 * the typed values are kept in fields by onClick because onResponseSuccess forwards them. On a
 * successful result it opens AppointmentSuccessActivity with those details and closes this form. A
 * progress dialog is shown before the request and dismissed when it finishes.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

public class ProductAppointmentActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request id carried by the RequestInfo for the booking call; the callbacks here do not branch
	 * on it.
	 */
	private final int PRODUCTAPPOINTMENT = 1;
	private EditText name, phone;
	private Button btnNext;
	private int productPageTag; // 记录当前进入页面产品的pageTag
	private String strName, strPhone;
	private int fundClass;
	private String fundCode;
	private String fundName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_product_appointment);
		Intent intent = getIntent();
		// Defaults to -1 when the extra is absent; it is only passed through to the success
		// screen.
		productPageTag = intent.getIntExtra("productPageTag", -1);
		// fundClass defaults to 0 when absent; both are sent as they are.
		fundClass = intent.getIntExtra("fundClass", 0);
		// Either may be null if the caller left the extra out; fundName is only forwarded on
		// success.
		fundCode = intent.getStringExtra("fundCode");
		fundName = intent.getStringExtra("fundName");
		initView();
	}

	private void initView() {
		name = (EditText) findViewById(R.id.txt_personname);
		phone = (EditText) findViewById(R.id.txt_phonenumber);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps that Utils.isFastDoubleClick reports as too quick are dropped, so a double tap
		// cannot send two bookings.
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_next:
				// Kept in fields rather than locals because onResponseSuccess puts them into the
				// success screen's intent.
				strName = name.getText().toString().trim();
				strPhone = phone.getText().toString().trim();
				// The checks run in a fixed order: empty name, empty phone, name format, phone
				// format. Only the first failure shows a toast, and the request goes out only when
				// all four pass.
				if (TextUtils.isEmpty(strName)) { // 姓名为空时和格式不正确时判断
					CommonFunction.ShowToast(this,
							getResources().getString(R.string.txt_name_empty));
				} else if (StringUtil.isEmpty(strPhone)) {
					CommonFunction.ShowToast(this,
							getResources().getString(R.string.txt_phone_empty));
				} else if (!Utils.isChineseName(strName)) {
					CommonFunction.ShowToast(this,
							getResources().getString(R.string.txt_name_hint));
				} else if (!Utils.isPhoneNumberValid(strPhone)) {
					CommonFunction.ShowToast(this, getResources().getString(
							R.string.txt_check_phone));
				} else {
					productAppointmentRequest(strName, strPhone, fundClass,
							fundCode);
				}
				break;
			default:
				break;
			}
		}
	}

	// 预约接口
	private void productAppointmentRequest(String strName,
			String strPhone, int fundClass, String fundCode) {
		// The class number and code go out as strings alongside the trimmed name and phone.
		RequestParams params = new RequestParams();
		params.put("name", strName);
		params.put("phone", strPhone);
		params.put("fundClass", String.valueOf(fundClass));
		params.put("fundCode", String.valueOf(fundCode));
		RequestInfo request = new RequestInfo(PRODUCTAPPOINTMENT,
				"fund/v1/booking", params, new BasePaser(),
				this);
		HttpUtils.requestPostData(this, params, request);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Stored in the inherited dialog field so onFinishRequest can close it.
		dialog = CommonFunction.ShowProgressDialog(this);
		dialog.show();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// A reply can arrive but carry a failed result; then the server's message is toasted and
		// the user stays on the form.
		if (parser.getResultSuccess()) {
			Intent it = new Intent(this, AppointmentSuccessActivity.class);
			it.putExtra("productPageTag", productPageTag);
			it.putExtra("fundName", fundName);
			it.putExtra("appointmentName", strName);
			it.putExtra("appointmentPhone", strPhone);
			startActivity(it);
			// Finishing removes the form, so Back from the success screen does not return to a
			// filled-in booking.
			finish();
		} else {
			CommonFunction.ShowToast(this, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable errorMsge, String responseString,
			int requestId) {
		return super.onResponseError(errorMsge, responseString, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// The guard covers a dialog that was never created or has already been closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
}
