/*
 * Lets a user set a new login password after an earlier verification step that supplied the mobile
 * number and uniqueCode. onClick checks both entries and sends the first valid password through
 * GetValidCode as a POST to account/v1/resetLoginPwd, with this fragment as the callback. A
 * progress dialog stays up until onResponseSuccess or onFinishRequest dismisses it. A successful
 * response shows a dialog that finishes the activity; a failed one shows the server's message.
 */
package com.fenvoro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener{

	private final int REQUEST_ID_ResetLoginPwd = 1;
	
	private EditText txtPassword;
	private EditText txtConfirmPassword;
	private Button btnNext;
	
	private String uniqueCode;
	private String mobile;
	
	/**
	 * mobile and uniqueCode live only in fields, not in arguments, so they are lost if the system
	 * recreates the fragment.
	 */
	public static ResetPasswordFragment newInstance(String mobile,String uniqueCode)
		{
			ResetPasswordFragment fragment = new ResetPasswordFragment();
			fragment.uniqueCode = uniqueCode;
			fragment.mobile = mobile;
			return fragment;
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_resetlogin_password, null);
		init();
		return view;
	}
	
	private void init(){
		txtPassword = (EditText)view.findViewById(R.id.txtPassword);
		txtConfirmPassword = (EditText)view.findViewById(R.id.txtConfirmPassword);
		btnNext = (Button)view.findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
	}
	
	/**
	 * The progress dialog is shown right after the request is queued and is dismissed by the
	 * response callbacks.
	 */
	private void GetValidCode(String mobile,String password){
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("uniqueCode", uniqueCode);
		RequestInfo info = new RequestInfo("account/v1/resetLoginPwd", params,new BasePaser(),this);
		HttpUtils.requestPostData(activity, params,info);
		dialog = CommonFunction.ShowProgressDialog(activity);
		dialog.show();
	}
	

	@Override
	public void onClick(View v) {
		if(Utils.isFastDoubleClick()){
			return;
		}else{
			switch (v.getId()) {
			case R.id.btnNext:
				// Both entries are trimmed, so input made only of spaces counts as empty.
				String strPassword = txtPassword.getText().toString().trim();
				String strConfirmPassword = txtConfirmPassword.getText().toString().trim();
				
				// Checks run in a fixed order (first entry, second entry, format, match), and only
				// the first failure is reported.
				if (TextUtils.isEmpty(strPassword)) {
					CommonFunction.ShowToast(activity, "请输入您的密码");
					return;
				}
				if (TextUtils.isEmpty(strConfirmPassword)) {
					CommonFunction.ShowToast(activity, "请再次输入您的密码");
					return;
				}

				if (!Utils.isPasswordFormat(strPassword)) {
					CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_004));
					return;
				}
				if(!(strPassword.equals(strConfirmPassword))){
					CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_002));
					return;
				}
				GetValidCode(mobile, strPassword);
				break;
	
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// The progress dialog is closed before the result dialog appears.
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
		if(parser.getResultSuccess()){
			CommonFunction.ShowDialogWithFinish(activity, "重置密码成功");
		}else{
			CommonFunction.ShowDialog(activity,parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		return super.onResponseError(e, errorResponse, requestId);
	}
	
	@Override
	public boolean onFinishRequest(int requestId) {
		// Dismissal is repeated here, and the isShowing check makes a second dismiss harmless.
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
		return super.onFinishRequest(requestId);
	}

}
