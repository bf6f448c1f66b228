/*
 * Runs the first step of a password reset: the user enters a mobile number, asks for an SMS code,
 * types the code, and on successful verification this fragment opens ResetPasswordFragment with
 * the number and the server-issued uniqueCode. Both requests go through HttpUtils with this
 * fragment as the callback, and onResponseSuccess branches on the request id. After a code request
 * succeeds, a single-thread scheduled executor ticks once a second and posts to a main-thread
 * Handler, which counts secondTime down on the send-code button. Submit only has a click listener
 * while both fields are non-empty, and it also needs uniqueCode from an earlier successful code
 * request.
 */
package com.fenvoro.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Log;
import com.fenvoro.common.SizeFactory;
import com.fenvoro.common.Utils;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Request ids passed in each RequestInfo and compared in onResponseSuccess to tell the code
	 * request from the verification.
	 */
	private final int REQUEST_ID_GetValidCode = 1;
	private final int REQUEST_ID_verifyMobileCode = 2;
	private Button lblTime,btnSubmit;
	private TextView tip;
	private EditText txtPhone, txtValidCode;
	/**
	 * Countdown seconds. TimeTask reads it on the executor thread, while the handler and
	 * GetValidCode write it on the main thread, so it is volatile.
	 */
	private volatile int secondTime;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Server token from a successful code request. While it is empty, submit shows a toast instead
	 * of verifying. It is sent with the verification and passed on to ResetPasswordFragment.
	 */
	private String uniqueCode;
	public ForgetFragment()
	{
	}
	/**
	 * Handler message codes: START_SEND_SMS means the countdown is still running,
	 * SMS_RETURN_SUCCESS means it has reached zero.
	 */
	final private int START_SEND_SMS = 0;
	final private int SMS_RETURN_SUCCESS = 1;

	public static ForgetFragment newInstance()
	{
		ForgetFragment fragment = new ForgetFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated root is kept in the inherited view field, which init reads.
		view = inflater.inflate(R.layout.fragment_forgetpassword, null);
		init();
		return view;
	}

	private void init()
	{
		tip = (TextView)view.findViewById(R.id.tip);
		txtPhone = (EditText) view.findViewById(R.id.txtPhone);
		txtValidCode = (EditText) view.findViewById(R.id.txtValidCode);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		lblTime = (Button) view.findViewById(R.id.lblTime);
		tip.setVisibility(View.GONE);
		// Submit starts gray with no click listener. AccountEdit attaches the listener once both
		// fields have text.
		btnSubmit.setTextColor(activity.getResources().getColor(R.color.gray));
		txtPhone.addTextChangedListener(AccountEdit);
		txtValidCode.addTextChangedListener(AccountEdit);
		lblTime.setOnClickListener(this);

	}
	private void GetValidCode(String number)
	{
		// Resets the countdown to its full length before each request. The countdown itself only
		// starts in onResponseSuccess, once the server accepts the request.
		secondTime = Utils.getCheckNoTimes;
		
		secondTime = Utils.getCheckNoTimes;
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", number);
		requestParams.put("type", "2");
		RequestInfo info = new RequestInfo(REQUEST_ID_GetValidCode,"sms/v1/queryMobileCode",requestParams,new BasePaser(),this);
		HttpUtils.requestGetData(activity,requestParams, info);
	}
	
	/**
	 * Sends a POST. The progress dialog is shown after the request is issued and dismissed in
	 * onResponseSuccess or onFinishRequest.
	 */
	private void verifyMobileCode(String mobile,String uniqueCode,String mobileCode)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("mobile", mobile);
		requestParams.put("uniqueCode", uniqueCode);
		requestParams.put("mobileCode", mobileCode);
		RequestInfo info = new RequestInfo(REQUEST_ID_verifyMobileCode,"sms/v1/verifyMobileCode",requestParams,new BasePaser(),this);
		HttpUtils.requestPostData(activity, requestParams, info);
		dialog = CommonFunction.ShowProgressDialog(activity);
		dialog.show();
	}
	

	

	@Override
	public void onClick(View v)
	{
		// Rapid repeat taps are ignored, so one tap cannot send two requests.
		if (!Utils.isFastDoubleClick())
		{
			switch (v.getId())
			{

			case R.id.btnSubmit:
				if(TextUtils.isEmpty(uniqueCode))
				{
					 CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.txt_getmsgcode));
					 return;
				}
				verifyMobileCode(txtPhone.getText().toString().trim(),uniqueCode,txtValidCode.getText().toString().trim());
				break;
			case R.id.lblTime:
				String moblieNum = txtPhone.getText().toString().trim();
				//验证手机号码
				if (TextUtils.isEmpty(moblieNum))
				{
					CommonFunction.ShowToast(activity,  activity.getResources().getString(R.string.login_usernam_hint));
					return;
				}
				// A length check comes before the format check. For example, a 7-digit entry gets
				// message 010, while 11 or more digits go on to isPhoneNumberValid.
				if (moblieNum.length() < 11)
				{
					CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_010));
					return;
				}

				if (!Utils.isPhoneNumberValid(moblieNum))
				{
					CommonFunction.ShowToast(activity,activity.getResources().getString(R.string.MSG_ERRORMESSAGE_005));
					return;
				}	
				GetValidCode(moblieNum);
				break;
				
			}
		}
		
	}
	/**
	 * Closes any progress dialog first. On a server-side failure it shows the response message in
	 * a dialog, and nothing else changes.
	 */
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId)
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		
		if (parser.getResultSuccess())
		{
			if (requestId == REQUEST_ID_GetValidCode)
			{
				
				// The phone number is the format argument to getString. The outer String.format
				// gets no arguments.
				String Strtip =  String.format(activity.getResources().getString(R.string.txt_tipsendmsg, txtPhone.getText().toString().trim()));
				SpannableString sp = new SpannableString(Strtip);
				// Colors fixed character positions 2 to 12 (the end index 13 is exclusive),
				// whatever the text. The formatted text must therefore be at least 13 characters
				// long.
				sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.gold_yellow)), 2, 13,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tip.setText(sp);
				tip.setVisibility(View.VISIBLE);
				String obj = parser.getobj();
				try
				{
					// If obj is not JSON or has no uniqueCode, the exception is printed,
					// uniqueCode keeps its previous value, and no countdown starts.
					JSONObject jsonObj = new JSONObject(obj);
					Log.i("wx", ">>JsonData>>> uniqueCode received");
					uniqueCode = jsonObj.getString("uniqueCode");
					startTask();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if (requestId == REQUEST_ID_verifyMobileCode)
			{
				// Passes the trimmed number and the verified uniqueCode to the next step, then
				// closes the keyboard.
				Utils.hideAndAddFragment(getFragmentManager(), this, ResetPasswordFragment.newInstance(txtPhone.getText().toString().trim(),uniqueCode), android.R.id.content, "", true);
				hideSoftInput();
			}
		}
		else
		{
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e,String errorResponse, int requestId)
	{
		return super.onResponseError(e,errorResponse, requestId);
	}

	/**
	 * Also dismisses the dialog here, so it closes when a request ends without reaching
	 * onResponseSuccess.
	 */
	@Override
	public boolean onFinishRequest(int requestId)
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
	/**
	 * Only decides which message to post. All view updates and the decrement happen on the
	 * handler's thread.
	 */
	private class TimeTask implements Runnable
	{
		@Override
		public void run()
		{
			if (secondTime <= 0)
			{
				handler.sendEmptyMessage(SMS_RETURN_SUCCESS);
			}
			else
			{
				handler.sendEmptyMessage(START_SEND_SMS);
			}
		}
	}

	private void startTask()
	{
		// Shuts down any earlier executor, so a second code request does not leave two countdowns
		// ticking.
		if (scheduledExecutorService != null)
		{
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The initial delay is 0, so the first tick runs at once and the button changes as soon as
		// the code is sent.
		scheduledExecutorService.scheduleAtFixedRate(new TimeTask(), 0, 1, TimeUnit.SECONDS);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Example with a start value of 60: ticks show 60, 59, … 1. After 1 the value drops to
			// 0, and the next tick posts SMS_RETURN_SUCCESS.
			case START_SEND_SMS:
				setSendCodeBtnStyle(false, String.format(activity.getResources().getString(R.string.SendedRegisterValidCode_V1,secondTime)));
				secondTime--;
				break;
			case SMS_RETURN_SUCCESS:
				setSendCodeBtnStyle(true, "获取验证码");
				// Shutdown stops further ticks, but a message already posted may still be handled.
				scheduledExecutorService.shutdown();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Restores the button only when an executor exists. The field is then nulled, so a later
	 * startTask has nothing to shut down.
	 */
	private void stopTask()
	{
		if (scheduledExecutorService != null)
		{
			scheduledExecutorService.shutdown();
			lblTime.setEnabled(true);
			lblTime.setText(R.string.getValidCode);
		}
		scheduledExecutorService = null;
	}

	
	private void setSendCodeBtnStyle(boolean enable, String showText)
	{
		// Any exception from the view or resource calls is printed, not propagated.
		try
		{
			lblTime.setEnabled(enable);
			lblTime.setText(showText);
			lblTime.setTextColor(enable ? activity.getResources().getColor(R.color.send_code_txt_color) : activity.getResources().getColor(R.color.sending_code_txt_color));
			lblTime.setTextSize(SizeFactory.px2Sp(12.0F));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared by both fields. Each edit re-checks both trimmed values, so spaces alone do not
	 * enable submit. Attaching or removing the listener is what enables or disables the button.
	 */
	TextWatcher AccountEdit = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			String strPhone = txtPhone.getText().toString().trim();
			String strValidCode = txtValidCode.getText().toString().trim();
			if (!TextUtils.isEmpty(strPhone) && !TextUtils.isEmpty(strValidCode))
			{
				btnSubmit.setTextColor(activity.getResources().getColor(R.color.white));
				btnSubmit.setOnClickListener(ForgetFragment.this);
			}
			else
			{
				btnSubmit.setTextColor(activity.getResources().getColor(R.color.gray));
				btnSubmit.setOnClickListener(null);
			}

		}

	};

}
