/*
 * Resets the trade password in two requests that share the uniqueCode field. The code button reads
 * the mobile number cached under "DEFAULT_ACCOUNT", requests an SMS code (request id 1) and starts
 * a one-second timer. Each timer tick posts to the handler, which counts down on the button and
 * restores it at zero; a successful code response stores the returned uniqueCode. Confirm
 * validates the inputs, then posts them with the cached mobile and the stored uniqueCode (request
 * id 2), toasting the result and closing on success.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.SizeFactory;
import com.fenvoro.common.Utils;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改交易密码界面
 * 
 */

public class ModifyPayPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText idNo;
	private EditText authCode;
	private EditText newPassword;
	private EditText affirmPassword;
	private Button affirm;
	private Button authCodeTime;
	/**
	 * Set only by a successful code response; if confirm is pressed before one arrives, it is
	 * still null and is passed to the reset request as is.
	 */
	private String uniqueCode;

	/**
	 * These are handler message codes, kept apart from the request ids below even though the value
	 * 1 appears in both.
	 */
	private final int START_SEND_SMS = 0;
	private final int SMS_RETURN_SUCCESS = 1;
	private final int REQUEST_ID_GetValidCode = 1;
	private final int REQUEST_ID_RESET = 2;

	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Seconds left in the countdown; GetValidCode resets it and the handler decrements it once per
	 * tick.
	 */
	private int secondTime;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_modify_paypassword);
		initView();
	}

	TextWatcher AccountEdit = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		// A lowercase "x" in the ID text sends it through Utils.ChangeIDxToX and writes it back;
		// setText fires this watcher again, so the loop ends only once the returned text has no
		// "x".
		public void afterTextChanged(Editable s) {
			String strID = idNo.getText().toString();
			if (!TextUtils.isEmpty(strID)) {
				if (strID.contains("x")) {
					strID = Utils.ChangeIDxToX(strID);
					idNo.setText(strID);
				}
			}
		}
	};

	/**
	 * Created during construction with no Looper argument, so it binds to the main thread; the
	 * timer thread only sends message codes, and all button updates happen here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_SEND_SMS:
				// secondTime-- shows the current value, then decrements it. Starting from N the
				// button shows N, N-1 … 1, and the tick after that finds 0 and sends
				// SMS_RETURN_SUCCESS.
				setSendCodeBtnStyle(
						false,
						String.format(
								getResources().getString(
										R.string.SendedRegisterValidCode_V1,
										secondTime--)));
				break;
			case SMS_RETURN_SUCCESS:
				setSendCodeBtnStyle(true, "获取验证码");
				// Shutting down the executor stops the fixed-rate task; a later tap creates a
				// fresh executor in startTask.
				scheduledExecutorService.shutdown();
				break;
			}
		}
	};

	private void initView() {
		idNo = (EditText) this.findViewById(R.id.id_no);
		authCode = (EditText) this.findViewById(R.id.auth_code);
		newPassword = (EditText) this.findViewById(R.id.new_password);
		affirmPassword = (EditText) this.findViewById(R.id.affirm_password);
		affirm = (Button) this.findViewById(R.id.btn_affirm);
		authCodeTime = (Button) findViewById(R.id.lblTime);

		affirm.setOnClickListener(this);
		authCodeTime.setOnClickListener(this);
		idNo.addTextChangedListener(AccountEdit);
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.lblTime:
				String iphoneNo = CacheManager.getStringValue(
						"DEFAULT_ACCOUNT", "");
				// Nothing happens without a cached mobile number. Otherwise the countdown starts
				// right after the request is issued, whether or not it succeeds.
				if (!Utils.isEmpty(iphoneNo)) {
					GetValidCode(iphoneNo);
					startTask();
				}
				break;
			case R.id.btn_affirm:
				String idno = idNo.getText().toString().trim();
				String authcode = authCode.getText().toString().trim();
				String newpassword = newPassword.getText().toString().trim();
				String affirmpassword = affirmPassword.getText().toString()
						.trim();
				// Checks stop at the first failure: empty ID, code, new password or confirmation.
				// Then the new password must pass Utils.isSmsVerifyCode and equal the
				// confirmation.
				if (TextUtils.isEmpty(idno)) {
					CommonFunction
							.ShowToast(ModifyPayPasswordActivity.this,
									getResources().getString(
											R.string.txt_id_number));
					return;
				}
				if (TextUtils.isEmpty(authcode)) {
					CommonFunction.ShowToast(ModifyPayPasswordActivity.this,
							getResources()
									.getString(R.string.txt_validCode_hint));
					return;
				}
				if (TextUtils.isEmpty(newpassword)) {
					CommonFunction.ShowToast(ModifyPayPasswordActivity.this,
							getResources().getString(
									R.string.txt_input_newpassword));
					return;
				}
				if (TextUtils.isEmpty(affirmpassword)) {
					CommonFunction.ShowToast(ModifyPayPasswordActivity.this,
							getResources().getString(
									R.string.txt_input_oldpassword));
					return;
				}
				if (!Utils.isSmsVerifyCode(newpassword)) {
					CommonFunction.ShowToast(ModifyPayPasswordActivity.this,
							getResources().getString(
									R.string.txt_input_six_number));
					return;
				}
				if (!newpassword.equals(affirmpassword)) {
					CommonFunction.ShowToast(ModifyPayPasswordActivity.this,
							getResources().getString(R.string.txt_toast_hint));
					return;
				}
				resetPassword(idno, newpassword, CacheManager.getStringValue(
						"DEFAULT_ACCOUNT", ""), authcode,
						uniqueCode);
				break;
			default:
				break;
			}
		}
	}

	private void resetPassword(final String idno, final String newpassword,
			final String iphoneNo, final String authcode, String uniqueCode) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", iphoneNo);
		requestParams.put("idCard", idno);
		requestParams.put("password", newpassword);
		requestParams.put("uniqueCode", uniqueCode);
		requestParams.put("mobileCode", authcode);
		RequestInfo info = new RequestInfo(REQUEST_ID_RESET,
				"account/v1/resetTradePwd", requestParams, new BasePaser(), this);
		HttpUtils.requestPostData(ModifyPayPasswordActivity.this,
				requestParams, info);

	}

	/*
	 * 获取验证码
	 */
	private void GetValidCode(final String mobile) {
		// Reset before startTask, so the first tick sees the full count.
		secondTime = Utils.getCheckNoTimes;
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", mobile);
		requestParams.put("type", "3");
		RequestInfo info = new RequestInfo(REQUEST_ID_GetValidCode,
				"sms/v1/queryMobileCode", requestParams, new BasePaser(), this);
		HttpUtils.requestGetData(ModifyPayPasswordActivity.this, requestParams,
				info);
	}

	private class TimeTask implements Runnable {
		@Override
		public void run() {
			if (secondTime <= 0) {
				handler.sendEmptyMessage(SMS_RETURN_SUCCESS);
			} else {
				handler.sendEmptyMessage(START_SEND_SMS);
			}
		}
	}

	private void startTask() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new TimeTask(), 0, 1,
				TimeUnit.SECONDS);
	}

	private void setSendCodeBtnStyle(boolean enable, String showText) {
		try {
			authCodeTime.setEnabled(enable);
			authCodeTime
					.setBackgroundResource(enable ? R.drawable.send_code_btn_enable_bg
							: R.drawable.phone_code_btn_bg);
			authCodeTime.setText(showText);
			authCodeTime.setTextColor(enable ? getResources().getColor(
					R.color.send_code_txt_color) : getResources().getColor(
					R.color.sending_code_txt_color));
			authCodeTime.setTextSize(SizeFactory.px2Sp(12.0F));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// The progress dialog is created once and reused for both requests.
		if (dialog == null) {
			dialog = CommonFunction.ShowProgressDialog(this);
		}
		dialog.show();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			// The literals 1 and 2 must stay equal to REQUEST_ID_GetValidCode and
			// REQUEST_ID_RESET.
			if (requestId == 1) {
				JSONObject obj;
				String obj1 = parser.getobj();
				try {
					obj = new JSONObject(obj1);
					// getString throws when "uniqueCode" is absent; the exception is only printed,
					// and uniqueCode keeps its earlier value.
					uniqueCode = obj.getString("uniqueCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (requestId == 2) {
				// An empty server message falls back to a fixed success text; either way the
				// activity then finishes.
				if (StringUtil.isEmpty(parser.getResponseMsg())) {
					CommonFunction.ShowToast(ModifyPayPasswordActivity.this,
							"交易密码重置成功");
				} else {
					CommonFunction.ShowToast(ModifyPayPasswordActivity.this,
							parser.getResponseMsg());
				}
				finish();
			}
		} else {
			CommonFunction.ShowToast(ModifyPayPasswordActivity.this,
					parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse,
			int requestId) {
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
}
