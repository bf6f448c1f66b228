/*
 * Registration screen that collects a phone number, password and SMS code, and sends them to the
 * server through HttpUtils. Each request carries a request id, and every reply comes back through
 * onResponseSuccess, which picks its branch by that id. When the phone field loses focus, the
 * number is checked locally and then with a verifyUser request. Tapping the code button requests
 * an SMS and starts a one-second countdown. A single-thread scheduler posts ticks to a main-thread
 * Handler, which updates the button. The uniqueCode returned by the SMS request is kept and sent
 * with the final register call.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Log;
import com.fenvoro.common.SizeFactory;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.Inner;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.InnerPaser;
import com.fenvoro.responseparser.LoginInfoPaser;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Ids tag each RequestInfo so onResponseSuccess can tell which request a reply belongs to.
	 */
	private final int REQUEST_ID_GetValidCode = 1, REQUEST_ID_verifyUser = 3, REQUEST_ID_Register = 2,REQUEST_ID_Allowtest=4;
	/**
	 * Extra key set to true when the user goes back to log in instead; it is returned with result
	 * code 50.
	 */
	public static final String INTENT_PARAMETER_GOLogin="Gologin";

	private Button lblTime;
	
	
	private TextView txtsendValidCode,txt_user_server_protocol;
	private EditText txtPhone, txtPassword,txtValidCode;
	private Button btnRegister;
	private CheckBox check_box1;
	
	
	/**
	 * Holds the value returned by a successful SMS code request and is passed to Register. It
	 * stays null until such a request succeeds.
	 */
	private String uniqueCode;
	
	/**
	 * Handler message codes: START_SEND_SMS is one countdown tick, and SMS_RETURN_SUCCESS ends the
	 * countdown.
	 */
	private final int START_SEND_SMS = 0, SMS_RETURN_SUCCESS = 1;
	/**
	 * Seconds left on the countdown. GetValidCode resets it, and only the handler decrements it,
	 * on the main thread.
	 */
	protected int secondTime;
	
	/**
	 * A new executor is made on each startTask call; stopTask sets the field back to null.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		txtsendValidCode = (TextView) findViewById(R.id.txtsendValidCode);
		txt_user_server_protocol = (TextView) findViewById(R.id.txt_user_server_protocol);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtValidCode = (EditText) findViewById(R.id.txtValidCode);
		lblTime = (Button) findViewById(R.id.lblTime);
		btnRegister=(Button)findViewById(R.id.btnRegister);
		check_box1 = (CheckBox)findViewById(R.id.check_box1);
		
		txt_user_server_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		txt_user_server_protocol.getPaint().setAntiAlias(true);
		
		findViewById(R.id.btnRegistered).setOnClickListener(this);
		findViewById(R.id.lay_belowbtnNext).setOnClickListener(this);
		txt_user_server_protocol.setOnClickListener(this);
		btnRegister.setTextColor(getResources().getColor(R.color.gray));
		lblTime.setOnClickListener(this);
		// The three fields share one watcher, so the button state always reflects all three.
		txtPhone.addTextChangedListener(AccountEdit);
		txtPassword.addTextChangedListener(AccountEdit);
		txtValidCode.addTextChangedListener(AccountEdit);
		txtPhone.setOnFocusChangeListener(mChange);
		// Runs on every creation of the screen; its reply may open a popup.
		AllowtestAction();
	}

	TextWatcher AccountEdit = new TextWatcher() {

		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String straccount = txtPhone.getText().toString().trim();
			String strpassword = txtPassword.getText().toString().trim();
			String strValidCode = txtValidCode.getText().toString().trim();
			// The click listener is attached only once all three trimmed fields are non-empty.
			// Once attached, it stays even if a field is cleared later: only the text colour goes
			// back to gray, and onClick repeats its own checks.
			if (!TextUtils.isEmpty(straccount) && !TextUtils.isEmpty(strpassword) && !TextUtils.isEmpty(strValidCode)) {
				btnRegister.setTextColor(getResources().getColor(R.color.white));
				btnRegister.setOnClickListener(RegisterActivity.this);
			} else {
				btnRegister.setTextColor(getResources().getColor(R.color.gray));
			}
		}

	};

	View.OnFocusChangeListener mChange = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			String straccount = txtPhone.getText().toString().trim();
			// Checks only when focus leaves a non-empty field. An invalid number is cleared with a
			// toast. A valid one goes to the server, and if the server rejects it,
			// onResponseSuccess clears the field and focuses it again.
			if (!hasFocus&& !TextUtils.isEmpty(straccount)) {
				if (!Utils.isPhoneNumberValid(straccount)) {
					txtPhone.setText("");
					CommonFunction.ShowToast(
							RegisterActivity.this,
							getResources().getString(
									R.string.MSG_ERRORMESSAGE_005));
				}else{
					CheckValidCode(straccount);
				}
			}
		}
	};

	private void CheckValidCode(String mobile) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", mobile);
		// The same type value, "1", is sent with the SMS code request.
		requestParams.put("type", "1");
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_verifyUser,
				"account/v1/verifyUser", requestParams, new BasePaser(),
				RegisterActivity.this);
		HttpUtils.requestGetData(RegisterActivity.this, requestParams,
				requestInfo);
	}
	
	private void GetValidCode(String mobile) {
		// The countdown is reset before the request so the countdown started right after it runs
		// its full length.
		secondTime=Utils.getCheckNoTimes;
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", mobile);
		requestParams.put("type", "1");
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetValidCode,
				"sms/v1/queryMobileCode", requestParams, new BasePaser(),
				RegisterActivity.this);
		HttpUtils.requestGetData(RegisterActivity.this, requestParams,
				requestInfo);
	}
	
	/**
	 * 测试环境使用
	 */
	private void AllowtestAction() {

		RequestParams requestParams = new RequestParams();
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_Allowtest,
				"allowtest/v1/allowTest", requestParams, new InnerPaser(),
				RegisterActivity.this);
		HttpUtils.requestGetData(RegisterActivity.this, requestParams,
				requestInfo);
	}

	private void Register(String mobile,String password,String uniqueCode,String mobileCode) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", mobile);
		requestParams.put("password", password);
		requestParams.put("uniqueCode", uniqueCode);
		requestParams.put("mobileCode", mobileCode);
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_Register,
				"account/v1/register", requestParams, new LoginInfoPaser(),
				RegisterActivity.this);
		HttpUtils.requestPostData(RegisterActivity.this, requestParams,
				requestInfo);
	}
	@Override
	public void onClick(View v) {
		// Taps that come too quickly after one another are dropped for every button handled here.
		if(!Utils.isFastDoubleClick()){
		switch (v.getId()) {
		case R.id.txt_user_server_protocol:

			Intent intent = new Intent(RegisterActivity.this, PromotionH5Activity.class);
			intent.putExtra("URL", Utils.UserServerProtocol);
			intent.putExtra("Title", "用户服务协议");
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
			
		case R.id.lblTime:
			String moblieNum = txtPhone.getText().toString().trim();
			if(TextUtils.isEmpty(moblieNum)){
				CommonFunction.ShowToast(RegisterActivity.this, getResources().getString(R.string.login_usernam_hint));
				return;
			}
			String spassword = txtPassword.getText().toString();
			if(TextUtils.isEmpty(spassword)){
				CommonFunction.ShowToast(RegisterActivity.this, getResources().getString(R.string.hint_loginpassword));
				return;
			}
			// The countdown starts at once, without waiting for the SMS reply.
			GetValidCode(moblieNum);
			startTask();
			break;
		case R.id.btnRegister:
			String StrPhone=txtPhone.getText().toString().trim();
			String StrPassword=txtPassword.getText().toString().trim();
			// Checks run in order: phone format, password format, non-empty code, then the
			// agreement box. The first failure shows a toast and returns before any request is
			// sent.
			if(!Utils.isPhoneNumberValid(StrPhone)){
				CommonFunction.ShowToast(RegisterActivity.this,
						getResources().getString(R.string.MSG_ERRORMESSAGE_005));
				return;
			}
			if(!Utils.isPasswordFormat(StrPassword)){
				CommonFunction.ShowToast(RegisterActivity.this,getResources().getString(R.string.MSG_ERRORMESSAGE_004));
				return;
			}
			if(TextUtils.isEmpty(txtValidCode.getText().toString())){
				CommonFunction.ShowToast(RegisterActivity.this, getResources().getString(R.string.txt_validCode_hint));
				return;
			}
			if(!check_box1.isChecked()){
				CommonFunction.ShowToast(context, getResources().getString(R.string.MSG_ERRORMESSAGE_018));
				return;
			}
			Register(StrPhone, StrPassword, uniqueCode, txtValidCode.getText().toString().trim());
			// The progress dialog is dismissed in onResponseSuccess or onFinishRequest.
			dialog = CommonFunction.ShowProgressDialog(RegisterActivity.this);
			dialog.show();
			break;
		case R.id.btnRegistered:
			Intent intent0 = new Intent();
			intent0.putExtra(INTENT_PARAMETER_GOLogin, true);
			setResult(50, intent0);
			finish();
			overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			break;
		default:
			break;
		}
		}
	}

	private void startTask() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// With an initial delay of 0 the first tick fires at once. Every later tick fires one
		// second apart, and each one only posts a message, so all view changes happen on the main
		// thread.
		scheduledExecutorService.scheduleAtFixedRate(new TimeTask(), 0, 1, TimeUnit.SECONDS);
	}
	
	/**
	 * Shuts down any running countdown, restores the button label and clears the field. When no
	 * executor exists, it only sets the field to null.
	 */
	private void stopTask() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();// 取消定时器
			lblTime.setEnabled(true);
			lblTime.setText(R.string.getValidCode);
		}
		scheduledExecutorService = null;
	}
	
	private class TimeTask implements Runnable {
		@Override
		public void run() {
			// Runs on the scheduler thread and only reads the counter. With a start of 3, the
			// ticks show 3, 2 and 1; the next tick sees 0 and sends the end message.
			if (secondTime <= 0) {
				handler.sendEmptyMessage(SMS_RETURN_SUCCESS);
				return;
			}
			handler.sendEmptyMessage(START_SEND_SMS);
		}
	}
	
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity,
	 * and messages are handled on the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_SEND_SMS:
				setSendCodeBtnStyle(
						false,
						String.format(
								getResources().getString(
										R.string.SendedRegisterValidCode_V1,
										secondTime)));
				secondTime--;
				break;
			case SMS_RETURN_SUCCESS:
				setSendCodeBtnStyle(true,"获取验证码");
				// Stops further ticks. The field keeps the shut-down executor until startTask
				// replaces it.
				scheduledExecutorService.shutdown();// 取消定时器
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Enabled state and colour go together: blue while the button can be tapped, the sending
	 * colour while the countdown runs. Any exception is printed and not rethrown.
	 */
	private void setSendCodeBtnStyle(boolean isActive, String hitText) {
		try {
			lblTime.setEnabled(isActive);
			lblTime.setText(hitText);
			lblTime.setTextColor(isActive ? getResources().getColor(R.color.blue)
					: getResources().getColor(R.color.sending_code_txt_color));
			lblTime.setTextSize(SizeFactory.px2Sp(12));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// Dismissed here for every request id, before the result is checked.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (parser.getResultSuccess()) {
			if (requestId == REQUEST_ID_GetValidCode) {
				txtsendValidCode
						.setText(String
								.format(getResources()
										.getString(
												R.string.SendedValidCode_Title,
												txtPhone.getText().toString().trim())));
				// The reply body is parsed as JSON for uniqueCode. If parsing fails, the previous
				// uniqueCode is kept.
				String obj=parser.getobj();
				try {
					JSONObject jsonObj=new JSONObject(obj);
					Log.i("wx",">>JsonData>>>"+jsonObj.getString(("uniqueCode")));
					uniqueCode=jsonObj.getString(("uniqueCode"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (requestId == REQUEST_ID_Register) {
				LoginInfoPaser infoPaser=(LoginInfoPaser) parser;
				infoPaser.getResulte();
				// The registered phone is cached under DEFAULT_ACCOUNT before the success dialog
				// is shown.
				CacheManager.setStringValue("DEFAULT_ACCOUNT",
						txtPhone.getText().toString().trim());
				RegSuccess();
			}else if(requestId == REQUEST_ID_Allowtest){
				InnerPaser paser1=(InnerPaser) parser;
				Inner inner=paser1.getResulte();
				// The popup opens only when the reply's androidAllowTest is exactly "1".
				if(inner!=null&&!TextUtils.isEmpty(inner.androidAllowTest)&&inner.androidAllowTest.equals("1")){
					CommonFunction.showPopupForEditAollwTest(this,
							inner);
				}
			}
		} else {
			// Any failed request shows the server message in a dialog when that message is
			// non-empty.
			if (!TextUtils.isEmpty(parser.getResponseMsg())) {
				CommonFunction.ShowDialog(RegisterActivity.this,
						parser.getResponseMsg());
			}
			// Only a failed verifyUser clears the phone field and moves focus back to it.
			if(requestId == REQUEST_ID_verifyUser){
				txtPhone.setText("");
				txtPhone.requestFocus();
			}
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
		// Dismissing here as well closes the dialog when a request ends without calling
		// onResponseSuccess.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
	
	private void RegSuccess(){
		
		// Confirming the success dialog opens OpenAccountActivity and closes this screen, so back
		// navigation does not return to registration.
		CommonFunction.ShowDialogWithFinishAndAction(context, "注册成功", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  if(!Utils.isFastDoubleClick()){
					Intent intent=new Intent(RegisterActivity.this,OpenAccountActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
					finish();
				  }
			}
		});
    }
}
