/*
 * Collects a trading password twice and an SMS code to open an account for a bank card whose
 * holder and branch details were passed in, and runs a countdown on the code button. A text
 * watcher enables submit once all three fields hold text, and the submit click checks lengths, the
 * match and the agreement box before posting openAccount. The code button posts verifyBank, whose
 * reply replaces the serialNo that a later openAccount sends. A single-thread scheduler ticks each
 * second and posts to a Handler, which counts secondTime down and shuts the scheduler when it
 * reaches zero. On a successful open the new clientId and token are cached and a success fragment
 * replaces the screen.
 */
package com.fenvoro.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.common.Log;
import com.fenvoro.common.SizeFactory;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankBranchInfo;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.LoginInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.ui.AccountManagerActivity;
import com.fenvoro.ui.PromotionH5Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAccountCheckNumFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Ids passed with each request and used by the request callbacks to tell the two calls apart.
	 */
	private final int REQUEST_ID_GetValidCode = 1;
	private final int REQUEST_ID_OpenAccount = 2;

	private String StrRealName, StrIDCard, StrBankNum, StrBankPhone;
	/**
	 * Starts as the value given to newInstance; a successful verifyBank reply overwrites it, and
	 * openAccount sends whatever value is current.
	 */
	private String serialNo;

	private TextView tip, txt_attorneyprotocol_tips;
	private EditText txtTrading, txtCheckTrading,  txtValidCode;
	private CheckBox check_box1;
	private Button btnSubmit,lblTime;
	
	private BankInfo bank;
	private BankBranchInfo bankBranchInfo;
	
	/*发送短信验证码标志位
	 * */
	private final int START_SEND_SMS = 0;
	/*倒计时结束标志位
	 * */
	private final int SMS_RETURN_SUCCESS = 1;
	/** 发送验证码的时间间隔 */
	private int secondTime;
	/**
	 * Replaced by each startTask call, and shut down by the handler when the count ends or by
	 * onDestroyView.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	
	
	
	
	/**
	 * bank and bankbranch are dereferenced when either button sends a request, so both must be
	 * non-null by then.
	 */
	public static OpenAccountCheckNumFragment newInstance( String StrRealName, String StrIDCard, String StrBankNum,String StrBankPhone,BankInfo bank,String serialNo,BankBranchInfo bankbranch) {
		OpenAccountCheckNumFragment fragment = new OpenAccountCheckNumFragment();
		fragment.bank = bank;
		fragment.StrRealName = StrRealName;
		fragment.StrIDCard = StrIDCard;
		fragment.StrBankNum = StrBankNum;
		fragment.StrBankPhone = StrBankPhone;
		fragment.serialNo = serialNo;
		fragment.bankBranchInfo = bankbranch;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_openaccount_checknum, null);
		init();
		return view;
	}

	
	private void init() {
		tip = (TextView) view.findViewById(R.id.tip);
		txt_attorneyprotocol_tips = (TextView)view.findViewById(R.id.txt_attorneyprotocol_tips);
		check_box1 = (CheckBox)view.findViewById(R.id.check_box1);
		txtTrading = (EditText) view.findViewById(R.id.txtTrading);
		txtCheckTrading = (EditText) view.findViewById(R.id.txtCheckTrading);
		txtValidCode = (EditText) view.findViewById(R.id.txtValidCode);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		lblTime = (Button) view.findViewById(R.id.lblTime);

		// Submit starts grey with no click listener; the text watcher attaches one later.
		btnSubmit.setTextColor(getResources().getColor(R.color.gray));
		txt_attorneyprotocol_tips.setOnClickListener(this);
		view.findViewById(R.id.btnRegistered).setOnClickListener(this);
		txtTrading.addTextChangedListener(AccountEdit);
		txtCheckTrading.addTextChangedListener(AccountEdit);
		txtValidCode.addTextChangedListener(AccountEdit);
		
		txt_attorneyprotocol_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_attorneyprotocol_tips.getPaint().setAntiAlias(true);//抗锯齿
		
		secondTime = Utils.getCheckNoTimes;
		
		// getString with the phone as a format argument produces the filled text, and the outer
		// String.format then runs over that result again.
		String Strtip = String.format(activity.getResources().getString(R.string.txt_tipsendbankmsg, StrBankPhone));
		SpannableString sp = new SpannableString(Strtip);
		// Colours the characters at indices 2 through 12 of the tip, since the end index 13 is
		// exclusive; the text must have at least 13 characters or setSpan throws.
		sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.gold_yellow)), 2, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tip.setText(sp);
	
		lblTime.setOnClickListener(this);
		// The countdown starts as soon as the view is built, so the first tick disables the code
		// button.
		startTask();
	}
	
	
	private void GetValidCode(String realName, String IDnum,String BankNo,String BankAccount,String BankPhone) {
		// Resetting here restarts the countdown from the full interval for each new request.
		secondTime = Utils.getCheckNoTimes;
		RequestParams requestParams = new RequestParams();
		requestParams.put("customerName", realName);
		requestParams.put("idCard", IDnum);
		requestParams.put("bankNo", BankNo);
		requestParams.put("bankAccount", BankAccount);
		requestParams.put("mobile", BankPhone);
		
		// The parser and this fragment are handed over so the reply comes back through
		// onResponseSuccess with REQUEST_ID_GetValidCode.
		RequestInfo info = new RequestInfo(REQUEST_ID_GetValidCode,
				"bank/v1/verifyBank", requestParams, new BasePaser(),this,true);
		
		HttpUtils.requestPostData(activity, requestParams, info);
	}
	
	private void OpenAccount(String realName, String IDnum,String BankNo,String BankAccount,String BankPhone,
			String mobileCode,String tradePwd,String serialNo,String branchbank,String bankName,
			String provinceCode,String cityNo,String openBankName) {
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("customerName", realName);
		requestParams.put("idCard", IDnum);
		requestParams.put("bankNo", BankNo);
		requestParams.put("bankAccount", BankAccount);
		requestParams.put("mobile", BankPhone);
		requestParams.put("mobileCode", mobileCode);
		requestParams.put("tradePwd", tradePwd);
		requestParams.put("serialNo", serialNo);
		
		// The branch, bank name and area values are added after the identity, code and password
		// fields.
		requestParams.put("branchBank", branchbank);
		requestParams.put("bankName", bankName);
		requestParams.put("provinceCode", provinceCode);
		requestParams.put("cityNo", cityNo);
		requestParams.put("openBankName", openBankName);
		
		RequestInfo info = new RequestInfo(REQUEST_ID_OpenAccount,"account/v1/openAccount", requestParams, new BasePaser(), this);
		HttpUtils.requestPostData(activity, requestParams, info);
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		// Returns with no action when Utils reports a click too close to the previous one.
		if (Utils.isFastDoubleClick() == true) { // 防止快速点击
			return;
		}
		switch (v.getId()) {
		case R.id.btnSubmit: //开户
			String StrValidCode=  txtValidCode.getText().toString().trim();
			String StrTrading=  txtTrading.getText().toString().trim();
			String strCheckTrading=  txtCheckTrading.getText().toString().trim();
			
			// Checks run in order and stop at the first failure, each with its own toast: a
			// password of at least six characters, a code of at least six, both passwords equal,
			// and the agreement ticked. For example, a five-character password reports only the
			// first error even if the copy differs.
			if(StrTrading.length() < 6){
				CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_001));
				break;
			}
			if(StrValidCode.length() < 6){
				CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_013));
				break;
			}
			if(!StrTrading.equals(strCheckTrading)){
				CommonFunction.ShowToast(activity,activity.getResources().getString(R.string.MSG_ERRORMESSAGE_002));
				break;
			}
			if(!check_box1.isChecked()){
				CommonFunction.ShowToast(activity,activity.getResources().getString(R.string.MSG_ERRORMESSAGE_018));
				break;
			}
			
			// bank.bankCode goes as bankNo, the card number StrBankNum as bankAccount, and the
			// branch's openBankNo as branchBank.
			OpenAccount(StrRealName, StrIDCard, bank.bankCode, StrBankNum, StrBankPhone, StrValidCode, StrTrading, serialNo,bankBranchInfo.openBankNo,bank.bankName,bankBranchInfo.provinceCode,bankBranchInfo.cityNo,bankBranchInfo.openBankName);
			break;
		case R.id.lblTime: //获取验证码
			String moblieNum = txtTrading.getText().toString().trim();
			
			// Both password fields must hold text before a code is requested.
			if (TextUtils.isEmpty(moblieNum)) {
				CommonFunction.ShowToast(activity, getResources().getString(R.string.txt_input_Trading));
				break;
			}
			if (TextUtils.isEmpty(txtCheckTrading.getText().toString())) {
				CommonFunction.ShowToast(activity,
						getResources().getString(R.string.txt_input_again_Trading));
				break;
			}
			
			//获取开户验证码
			GetValidCode(StrRealName, StrIDCard, bank.bankCode, StrBankNum, StrBankPhone);
			// Starts a new scheduler with the count that GetValidCode has just reset.
			startTask();
			break;
		case R.id.btnRegistered: //完成
			LoginTypeFinish();
			break;
			
		case R.id.txt_attorneyprotocol_tips:
			Intent intent = new Intent(activity,PromotionH5Activity.class);
			intent.putExtra("URL", Utils.WithholdingProtocol);
			intent.putExtra("Title", "委托代扣授权书");
			startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		default:
			break;
		}
	}
	
	private void LoginTypeFinish(){
		// Sends a broadcast whose action and boolean extra are both named
		// broadCastRegisterSuccess, then finishes the host activity with the back animation.
		Intent mIntent = new Intent("broadCastRegisterSuccess");
		mIntent.putExtra("broadCastRegisterSuccess", true);
		activity.sendBroadcast(mIntent);
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}
	
	/**
	 * EditText监听器
	 */
	TextWatcher AccountEdit = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,	int count) {}
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		// Runs after any of the three fields changes; once all are non-empty it turns submit white
		// and sets its listener. Emptying a field again only greys the button, so the listener
		// stays and onClick's checks still apply.
		public void afterTextChanged(Editable s) {
			String strTrading = txtTrading.getText().toString().trim();
			String strCheckTrading = txtCheckTrading.getText().toString().trim();
			String strValidCode = txtValidCode.getText().toString().trim();
		
			if (!TextUtils.isEmpty(strTrading) && !TextUtils.isEmpty(strCheckTrading) && !TextUtils.isEmpty(strValidCode)) {
				btnSubmit.setTextColor(getResources().getColor(R.color.white));
				btnSubmit.setOnClickListener(OpenAccountCheckNumFragment.this);
			} else {
				btnSubmit.setTextColor(getResources().getColor(R.color.gray));
			}
		}
	};
	
	
	@Override
	public boolean onBeforeRequest(int requestId) {
		switch (requestId) {
		// Only the open-account request shows a progress dialog; the case falls through to
		// default, which just breaks.
		case REQUEST_ID_OpenAccount:
			dialog = CommonFunction.ShowProgressDialog(activity);
			dialog.show();
		default:
			break;
		}
		return super.onBeforeRequest(requestId);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// Also dismissed in onFinishRequest; the null and isShowing checks make whichever call
		// comes second do nothing.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (parser.getResultSuccess()) {
			if(requestId == REQUEST_ID_GetValidCode){
				// serialNo is left unchanged if the reply is not JSON or lacks the key.
				String obj = parser.getobj();
				try {
					JSONObject jsonObj = new JSONObject(obj);
					Log.i("wx", ">>JsonData>>>"+ jsonObj.getString("serialNo"));
					serialNo = jsonObj.getString("serialNo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			/**开户成功*/
			if(requestId == REQUEST_ID_OpenAccount){
				String obj = parser.getobj();
				// Stays -1 if parsing fails before getInt, and the success fragment is still shown
				// with that value; RefreshClientId runs only when clientId, experienceGold and
				// token all parse.
				int experienceGold = -1;
				try {
					JSONObject jsonObj = new JSONObject(obj);
					Log.i("wx", ">>OpenAccount>>"+ jsonObj.getString("clientId"));
					experienceGold = jsonObj.getInt("experienceGold");
					RefreshClientId(jsonObj.getString("clientId"),jsonObj.getString("token")); //开户成功,刷自己的clientId
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OpenAccountSuccessFragment fragment = OpenAccountSuccessFragment.newInstance(experienceGold);
				Utils.replaceFragmentNotStackWithNoAnimation(getFragmentManager(), fragment, android.R.id.content);
			}
		}
		else {
			// Result type -10007 gets a dialog whose action opens AccountManagerActivity and
			// finishes this activity; any other failure shows the server message in a plain
			// dialog.
			if (parser.getResultType() == -10007) {
				CommonFunction.ShowDialogWithFinishAndAction(activity,
						parser.getResponseMsg(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity,AccountManagerActivity.class);
								startActivity(intent);
								activity.finish();
							}
						});
			} else {
				CommonFunction.ShowDialog(activity, parser.getResponseMsg());
			}
		}
		return super.onResponseSuccess(parser, requestId);
	}
	
	
	
	
	/**
	 * 开户成功刷自己的clientId
	 */
	private void RefreshClientId(String clientId,String token){
		LoginInfo info = LoginInfo.GetInstance();
		info.token =token;
		info.clientId =clientId;
		// The updated LoginInfo is serialized and wrapped in a head/body envelope with code "0"
		// and a null msg before being cached.
		String strJSON = "{\"head\": {\"code\":\"0\",\"msg\":null},\"body\":"+JackJsonUtils.toJson(info)+"}";  
		Log.i("wx", ">>RefreshClientId>>"+clientId);
		LoginInfo.SaveCache(strJSON);
	}
	
	
	@Override
	public boolean onFinishRequest(int requestId) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
	
	
	
	
	
	/**
	 * handler用于处理交互时传递的消息
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_SEND_SMS: // 倒计时中，更新按钮文字
				setSendCodeBtnStyle(false, String.format(activity.getResources()
						.getString(R.string.SendedRegisterValidCode_V1,
								secondTime)));
				// Decrements after showing the value, so a count of 3 shows 3, 2 and 1 on
				// successive ticks, and the tick after that sees 0 and restores the button.
				secondTime--;
				break;
			case SMS_RETURN_SUCCESS: // 倒计时结束，恢复按钮
				setSendCodeBtnStyle(true,"获取验证码");
				// Shutting down stops further ticks; secondTime stays at 0 until GetValidCode
				// resets it.
				scheduledExecutorService.shutdown();
				break;
			
			default:
				break;
			}
		};
	};
	
	private class TimeTask implements Runnable {

		@Override
		public void run() {
			// Runs once a second on the scheduler thread and only chooses which message to send.
			if (secondTime <= 0) {
				handler.sendEmptyMessage(SMS_RETURN_SUCCESS);
			} else {
				handler.sendEmptyMessage(START_SEND_SMS);
			}
		}
	}

	private void startTask() {
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// 第二个参数为首次执行的延时时间，第三个参数为定时执行的间隔时间
		scheduledExecutorService.scheduleAtFixedRate(new TimeTask(), 0, 1,
				TimeUnit.SECONDS);
	}

	/** 停止定时timer */
	private void stopTask() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			lblTime.setEnabled(true);
			lblTime.setText(R.string.getValidCode);
		}
		scheduledExecutorService = null;
	}

	@Override
	public void onDestroyView() {
		// Stops the ticks and drops queued messages so the handler no longer touches lblTime after
		// the view is gone.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	/** 设置发送验证码按钮的样式 */
	private void setSendCodeBtnStyle(boolean enable, String showText) {
		// Any exception while styling is printed, and the remaining styling steps are skipped.
		try {
			lblTime.setEnabled(enable);
			lblTime.setBackgroundResource(R.drawable.bg_yellow);
			lblTime.setText(showText);
			lblTime.setTextColor(enable ? getResources().getColor(
					R.color.send_code_txt_color) : getResources().getColor(
					R.color.sending_code_txt_color));
			lblTime.setTextSize(SizeFactory.px2Sp(12));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void SetResult() {
		Intent intent = new Intent();
		intent.putExtra("IsOpenSuccess", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}
	
}
