/*
 * Changes the login password. The confirm button reads the old, new and repeated passwords and
 * checks them locally. Only when every check passes does it post the old and new values to the
 * modify endpoint, with this activity as the callback. On a successful result the saved login is
 * cleared, the "simuFirstShow" flag is set to false and the screen closes with RESULT_OK;
 * otherwise the server message is toasted. A progress dialog is shown before the request and
 * dismissed when it finishes.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.LoginInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText exPassword;
	private EditText newPassword;
	private EditText affirmPassword;
	private Button btnAffirm;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_modify_password);
		initView();
	}

	private void initView() {
		exPassword = (EditText) this.findViewById(R.id.ex_password);
		newPassword = (EditText) this.findViewById(R.id.new_password);
		affirmPassword = (EditText) this.findViewById(R.id.affirm_password);
		btnAffirm = (Button) this.findViewById(R.id.btn_affirm);

		btnAffirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks for which isFastDoubleClick returns true are dropped entirely.
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_affirm:
				// Inputs are trimmed, so leading or trailing spaces are never part of the values
				// sent.
				String exPwd = exPassword.getText().toString().trim();
				String newPwd = newPassword.getText().toString().trim();
				String affirmPwd = affirmPassword.getText().toString().trim();
				// Checks run in order and stop at the first failure: old format, new format, old
				// differs from new, then new matches the confirmation. For example, identical old
				// and new values stop at the third check even when both pass the format checks.
				if(!Utils.isPasswordFormat(exPwd)){
					CommonFunction.ShowToast(ModifyPasswordActivity.this, "原密码不正确,请输入6~20位的密码，至少包括数字、字母、下划线中的两种");
					return;
				}
				if(!Utils.isPasswordFormat(newPwd)){
					CommonFunction.ShowToast(ModifyPasswordActivity.this, "新密码不正确,请输入6~20位的密码，至少包括数字、字母、下划线中的两种");
					return;
				}
				if(exPwd.equals(newPwd)){
					CommonFunction.ShowToast(ModifyPasswordActivity.this, getResources().getString(R.string.oldnotnew));
					return;
				}
				if(newPwd.equals(affirmPwd)){
					modifyPassword(exPwd,newPwd);
				}else{
					CommonFunction.ShowToast(ModifyPasswordActivity.this, getResources().getString(R.string.txt_toast_hint));
					return;
				}
				break;
			default:
				break;
			}
		}
	}

	private void modifyPassword(String exPwd,String newPwd) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("oldPwd",exPwd);
		requestParams.put("newPwd",newPwd);
		RequestInfo info = new RequestInfo("account/v1/modifyLoginPwd",requestParams,new BasePaser(),this);
		HttpUtils.requestPostData(this, requestParams, info);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		dialog = CommonFunction.ShowProgressDialog(ModifyPasswordActivity.this);
		dialog.show();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if(parser.getResultSuccess()){
			CommonFunction.ShowToast(ModifyPasswordActivity.this, getResources().getString(R.string.txt_toast_modifysuccess));
			setResult(RESULT_OK);
			// Both the saved login cache and the in-memory LoginInfo instance are set to null once
			// the server accepts the change.
			LoginInfo.SaveCache(null);
			LoginInfo.setInstance(null);
			CacheManager.setBooleanValue("simuFirstShow",false);
			finish();
			// The back animations are applied right after finish so the close looks like a back
			// navigation.
			overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
		}else{
			CommonFunction.ShowToast(ModifyPasswordActivity.this, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse,
			int requestId) {
		return super.onResponseError(e, errorResponse, requestId);
	}
}
