/*
 * Shows the signed-in user's account summary: bank card count, real name with ID, and phone. The
 * data comes from account/v1/refreshAuthInfo and is fetched again on retry, after login, and after
 * sub-screens report changes. Taps on the bank-card and pay-password rows go through
 * CheckIsOpenAccount, which offers account opening when Utils reports none. The loading view
 * starts in onBeforeRequest and stops in onFinishRequest, and onResponseSuccess stores the
 * LoginInfo before calling SetData. Logging out clears cached login state and returns a flag to
 * the caller.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Log;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.LoginInfoPaser;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;

public class AccountManagerActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView txt_numcard, txt_realName, txt_phoneNum;
	/**
	 * Holds the last successful refreshAuthInfo result. SetData does nothing while it is null.
	 */
	private LoginInfo loginAuth;
	//  请求getRefreshAuthInfo
	private final int REQUEST_ID_GetAuthInfo = 1;
	//修改密码的requestCode
	private static final int REQUEST_MODIFYPASSWORD = 10;
	// 绑定银行卡返回获取绑定信息
	private static final int ACTIVITY_REQUEST_CODE1000 = 1000;
	//  intent参数，用于标示是否退出登录
	public static final String INTENT_PARAMETER_LOGINOUT = "loginOut";
	private RelativeLayout lay_realName;
	private LoadingView loadingView;
	private ImageView imgarrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountmanager);
		init();
	}

	private void init() {
		txt_numcard = (TextView) findViewById(R.id.txt_numcard);
		txt_realName = (TextView) findViewById(R.id.txt_realName);
		txt_phoneNum = (TextView) findViewById(R.id.txt_phoneNum);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		lay_realName = (RelativeLayout) findViewById(R.id.lay_realName);
		imgarrow = (ImageView) findViewById(R.id.imgarrow);
		// The loading view's retry action repeats the same auth-info request.
		loadingView.setOnHandlerListener(new LoadHandler(this) {

			@Override
			public void onTryAgain() {
				GetData();

			}
		});
		findViewById(R.id.lay_bankcard).setOnClickListener(this);
		findViewById(R.id.lay_loginpassword).setOnClickListener(this);
		findViewById(R.id.lay_paypassword).setOnClickListener(this);
		findViewById(R.id.btnLoginOut).setOnClickListener(this);
		// The first fetch starts as soon as the views are bound, so every view field above must be
		// assigned before this call.
		GetData();
	}

	/**
	 * Sends an empty GET to account/v1/refreshAuthInfo with LoginInfoPaser as the parser. This
	 * activity is passed as the listener whose overrides below drive the loading view and handle
	 * the result.
	 */
	private void GetData() {
		RequestParams requestParams = new RequestParams();
		HttpUtils.requestGetData(this, requestParams, new RequestInfo(
				REQUEST_ID_GetAuthInfo, "account/v1/refreshAuthInfo", requestParams,
				new LoginInfoPaser(), this));
	}

	/**
	 * Fills the labels from loginAuth. For example, a cardNum of 2 shows as 2 followed by the card
	 * unit character.
	 */
	private void SetData() {
		if (loginAuth != null) {
			//银行卡数量
			txt_numcard.setText(new StringBuilder(String.valueOf(loginAuth.cardNum)).append("张").toString());
			//已开户状态
			if (Utils.CheckIsOpenAcount()) {
				// Opened account: the real-name row becomes read-only, so its arrow is hidden and
				// any listener set earlier is removed. The label reads in the form (name) idCard.
				imgarrow.setVisibility(View.GONE);
				txt_realName.setText("(" + loginAuth.name + ") " + loginAuth.idCard);
				txt_phoneNum.setText(loginAuth.mobile);
				lay_realName.setOnClickListener(null);
			} else {
				imgarrow.setVisibility(View.VISIBLE);
				// Not opened: the phone label shows the cached DEFAULT_ACCOUNT value passed
				// through Utils.ChangMobileNumXXX. The label stays unchanged when that cache is
				// empty.
				String defaultMobile = CacheManager.getStringValue("DEFAULT_ACCOUNT", "");
				if (!TextUtils.isEmpty(defaultMobile)) {
					txt_phoneNum.setText(Utils.ChangMobileNumXXX(defaultMobile));
				}
				// In this state a click reaches onClick's lay_realName case, which offers the
				// open-account dialog.
				lay_realName.setOnClickListener(this);
			}
		}
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Started before each request and paired with finished in onFinishRequest, so both must
		// stay in place for the spinner to stop.
		loadingView.startLoading();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// When a parsed reply reports failure, result type -10000 shows the login dialog and
		// fetches again on success. Any other failure shows the server message through
		// ShowDialogWithFinish.
		if (parser.getResultSuccess()) {
			// The cast holds because GetData is the only request this class sends, and it always
			// uses LoginInfoPaser.
			LoginInfoPaser loginauth = (LoginInfoPaser) parser;
			loginAuth = loginauth.getResulte();
			SetData();
		} else {
			if (parser.getResultType() == -10000) {
				Login();
			} else {
				CommonFunction.ShowDialogWithFinish(this,
						parser.getResponseMsg());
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
		loadingView.finished();
		return super.onFinishRequest(requestId);
	}

	/**
	 * Shows LoginFragment with type 1. A successful login repeats GetData, while a failed one
	 * leaves the screen as it is.
	 */
	private void Login() {
		LoginFragment.GetInstance(1, new OnLoginListener() {

			@Override
			public void OnSuccess(int type) {
				GetData();
			}

			@Override
			public void OnFail(int type) {

			}

		}, null).show(getSupportFragmentManager(), null);
	}

	@Override
	public void onClick(View v) {
		// Double taps are dropped before any branch runs, so no screen or dialog opens twice.
		if (Utils.isFastDoubleClick())
			return;
		Intent intent;
		switch (v.getId()) {
			case R.id.lay_bankcard:
				// 银行卡管理
				CheckIsOpenAccount(R.id.lay_bankcard);
				break;
			case R.id.lay_realName:
				//未开户，可点击，提示开户
				showOpenAccountDialog();
				break;
			case R.id.lay_loginpassword:
				// 修改登录密码
				intent = new Intent(this, ModifyPasswordActivity.class);
				startActivityForResult(intent, REQUEST_MODIFYPASSWORD);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				break;
			case R.id.lay_paypassword:
				// 修改支付密码
				CheckIsOpenAccount(R.id.lay_paypassword);
				break;
			case R.id.btnLoginOut:
				// 退出登陆
				String msg = getResources().getString(R.string.tjs_loginOut);
				// The first dialog button only closes the dialog. The second button clears the
				// cached LoginInfo and the in-memory instance and resets simuFirstShow. It then
				// returns RESULT_OK with the loginOut extra set to true and closes this screen.
				CommonFunction.ShowDialogWithFinishAndAction(context, msg, "取消", null, "退出", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 防重复点击
						if (Utils.isFastDoubleClick())
							return;

						//清除登录信息
						LoginInfo.SaveCache(null);
						LoginInfo.setInstance(null);
						CacheManager.setBooleanValue("simuFirstShow", false);

						Intent intent = new Intent();
						intent.putExtra(INTENT_PARAMETER_LOGINOUT, true);
						setResult(RESULT_OK, intent);
						finish();
						overridePendingTransition(R.anim.activity_back_in,
								R.anim.activity_back_out);
					}
				}, true, getResources().getString(R.string.tjs_note));

				break;
			default:
				break;
		}
	}

	/**
	 * Gate for actions that need an opened account. Without one it shows the open-account dialog.
	 * With one it starts either the bank-card list for a result, so onActivityResult can fetch
	 * again, or the pay-password screen without a result.
	 */
	private void CheckIsOpenAccount(int type) {
		if (!Utils.CheckIsOpenAcount()) {
			showOpenAccountDialog();
		} else {
			Intent intent;
			switch (type) {
				case R.id.lay_bankcard:
					//进入绑定列表
					intent = new Intent(this, ContractBankCardListActivity.class);
					startActivityForResult(intent, ACTIVITY_REQUEST_CODE1000);
					break;
				case R.id.lay_paypassword:
					intent = new Intent(this, ModifyPayPasswordActivity.class);
					startActivity(intent);
					break;
			}
			// Applies to whichever screen the switch above started.
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
	}

	/**
	 * The confirm button starts OpenAccountActivity for a result under its
	 * OnActivityResult_OpenAccount_Code. The other button has no listener and only dismisses.
	 */
	private void showOpenAccountDialog() {
		CommonFunction.ShowDialogWithFinishAndAction(context, "是否开户？", "去开户", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 防重复点击
				if (Utils.isFastDoubleClick())
					return;

				Intent intent = new Intent(context, OpenAccountActivity.class);
				startActivityForResult(intent, OpenAccountActivity.OnActivityResult_OpenAccount_Code);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		}, "暂不开户", null, true, getResources().getString(R.string.tjs_note));
	}

	/**
	 * Three cases trigger a refresh. The first is an open-account result whose IsOpenSuccess is
	 * true. The second is a password change ending in RESULT_OK followed by a successful login.
	 * The third is the bank-card list returning RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == OpenAccountActivity.OnActivityResult_OpenAccount_Code) {
			if (data != null) {
				// getExtras is read without a null check, so a result intent here must carry
				// extras. A missing IsOpenSuccess key reads as false.
				boolean isOpenSuccess = data.getExtras().getBoolean("IsOpenSuccess");
				if (isOpenSuccess) {
					Log.i("wx", ">>AccountManagerActivity>>onActivityResult>>");
					GetData();
				}
			}
		} else if (requestCode == REQUEST_MODIFYPASSWORD) {
			if (resultCode == RESULT_OK) {
				// After a password change the login dialog is shown again with type 2. Success
				// fetches account data again, and failure finishes this activity.
				LoginFragment.GetInstance(2, new OnLoginListener() {
					@Override
					public void OnSuccess(int type) {
						AccountManagerActivity.this.GetData();
					}

					@Override
					public void OnFail(int type) {
						AccountManagerActivity.this.finish();
					}
				}, null).show(getSupportFragmentManager().beginTransaction(), null) ;
			}
		} else if (requestCode == ACTIVITY_REQUEST_CODE1000 && resultCode == RESULT_OK){
			GetData();
		}
	}
}
