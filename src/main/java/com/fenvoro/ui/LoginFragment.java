/*
 * Shows a login dialog that takes a mobile number and password, checks them locally, and posts
 * them to the login endpoint through HttpUtils with this fragment as the callback. One TextWatcher
 * watches both fields and makes the login button clickable only when both trimmed values are
 * non-empty. A request shows a progress dialog in onBeforeRequest. onResponseSuccess then saves
 * the account, dismisses the dialog and calls the listener's OnSuccess with the caller's
 * LoginType. Closing through the action bar home button or the back key reports OnFail with that
 * same LoginType instead.
 */
package com.fenvoro.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseDialogFragment;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Log;
import com.fenvoro.common.Utils;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.LoginInfoPaser;
import com.fenvoro.widget.ActionBar;

/**
 * 登录
 * 
 */
public class LoginFragment extends BaseDialogFragment implements
		View.OnClickListener {

	private EditText txtAccount;
	private EditText txtPassword;
	private Button btnLogin;
	private TextView btnForgetPassword,btnRegister;
	/**
	 * Caller's callback. It may be null, so each use is guarded; both OnSuccess and OnFail receive
	 * LoginType, so one listener can serve several entry points.
	 */
	private OnLoginListener listener;
	/**
	 * A compile-time constant, so it can be a case label in onResponseSuccess; it tags the login
	 * request given to RequestInfo.
	 */
	private final int REQUEST_ID_Login = 1;

	/**
	 * Caller-supplied login types. This class never branches on them and only hands the stored
	 * value back to the listener.
	 */
	public static final int Login_TYPE_for_BuyFund = 101;
	public static final int Login_TYPE_for_ProductAppointment = 102;
	public static final int Login_TYPE_for_surely = 103;
	public static final int Login_TYPE_for_Taijb = 104;

	public static final int Login_TYPE_for_favorite = 100;

	public static final int ActivityResultCode = 50;
	/**
	 * Set only by GetInstance and held in fields, not in the arguments bundle.
	 */
	private int LoginType;
	/**
	 * When true, closing the dialog without logging in also starts MainActivity with FragmentCode
	 * 100.
	 */
	private boolean IsTokenDisable = false;

	/**
	 * Creates the fragment with IsTokenDisable left false. The bundle becomes the fragment
	 * arguments as given; MessageCenterActivity passes null here.
	 */
	public static LoginFragment GetInstance(int LoginType,
			OnLoginListener listener, Bundle bundle) {
		LoginFragment login = new LoginFragment();
		login.LoginType = LoginType;
		login.listener = listener;
		login.setArguments(bundle);
		return login;
	}

	/**
	 * Same as the three-argument factory, but it also sets IsTokenDisable, which changes what
	 * closing the dialog does.
	 */
	public static LoginFragment GetInstance(int LoginType,
			OnLoginListener listener, Bundle bundle, boolean IsTokenDisable) {
		LoginFragment login = new LoginFragment();
		login.LoginType = LoginType;
		login.listener = listener;
		login.IsTokenDisable = IsTokenDisable;
		login.setArguments(bundle);
		return login;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_login, container, false);
		initView();
		return view;
	}

	/**
	 * Looks up the views, prefills the account, and wires close handling and button enabling. It
	 * relies on view having been inflated by onCreateView first.
	 */
	private void initView() {
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		txtAccount = (EditText) view.findViewById(R.id.txtAccount);
		txtPassword = (EditText) view.findViewById(R.id.txtPassword);
		btnLogin = (Button) view.findViewById(R.id.btnLogin);
		btnForgetPassword = (TextView) view
				.findViewById(R.id.btnForgetPassword);
		btnRegister = (TextView) view.findViewById(R.id.txtRegister); 
		
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		actionBar.setFragment(this);

		btnForgetPassword.setOnClickListener(this);
		btnRegister.setOnClickListener(this);

		// Prefill order: first the account saved after the last successful login, then the cached
		// register mobile replaces it when that is non-empty.
		txtAccount.setText(CacheManager.getStringValue(
				"DEFAULT_ACCOUNT", ""));
		String AccountResult = CacheManager.getRegisterMobile("register_mobile");
		if(!TextUtils.isEmpty(AccountResult))
			txtAccount.setText(AccountResult);

		// Home button: optionally return to MainActivity, then report failure and close. The
		// back-key handler below runs the same steps.
		actionBar.setOnClickHomeListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (IsTokenDisable) {
					Intent MyIntent = new Intent(activity, MainActivity.class);
					MainActivity.FragmentCode = 100;
					LoginFragment.this.startActivity(MyIntent);
					activity.overridePendingTransition(
							R.anim.activity_back_in,
							R.anim.activity_back_out);
				}
				if (listener != null)
					listener.OnFail(LoginType);
				dismiss();
			}
		});
		// The button starts gray with no click listener. The watcher is attached only after the
		// account is prefilled, so the button stays inert until either field is edited.
		btnLogin.setTextColor(this.getResources().getColor(R.color.gray));
		txtAccount.addTextChangedListener(AccountEdit);
		txtPassword.addTextChangedListener(AccountEdit);

		this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the back key closes the dialog here. Returning false leaves the event
				// unconsumed, so the dialog's default key handling still runs.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (IsTokenDisable) {
						Intent MyIntent = new Intent(activity, MainActivity.class);
						MainActivity.FragmentCode = 100;
						LoginFragment.this.startActivity(MyIntent);
						activity.overridePendingTransition(
								R.anim.activity_back_in, R.anim.activity_back_out);
					}

					Log.i("wx", ">>this.getDialog().setOnKeyListener>>>");
					if (listener != null)
						listener.OnFail(LoginType);
					dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Both fields share this watcher, and each edit rechecks both trimmed values. Example: with
	 * the account filled and a password of only spaces, the password trims to empty, so the button
	 * turns gray and loses its listener.
	 */
	TextWatcher AccountEdit = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String straccount = txtAccount.getText().toString().trim();
			String strpassword = txtPassword.getText().toString().trim();

			if (TextUtils.isEmpty(straccount) || TextUtils.isEmpty(strpassword)) {
				btnLogin.setTextColor(LoginFragment.this.getResources().getColor(R.color.gray));
				btnLogin.setOnClickListener(null);
			} else {
				btnLogin.setTextColor(LoginFragment.this.getResources().getColor(R.color.white));
				btnLogin.setOnClickListener(LoginFragment.this);
			}
		}
	};

    /**
     * Posts mobile and password as form parameters. The result arrives in onResponseSuccess with
     * requestId REQUEST_ID_Login and a LoginInfoPaser parser.
     */
    private void loginAction(String txtaccount,String txtpassword){

		RequestParams params = new RequestParams();
		params.put("mobile", txtaccount);
		params.put("password", txtpassword);

		RequestInfo info=new RequestInfo(REQUEST_ID_Login, "login/v1/login",params,new LoginInfoPaser(),this);
		HttpUtils.requestPostData(activity, params, info);
	}
	
	@Override
	public boolean onBeforeRequest(final int requestId) {
		// The progress dialog is kept in the inherited dialog field so that onResponseSuccess can
		// dismiss it.
		dialog = CommonFunction.ShowProgressDialog(activity);
		dialog.show();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {

		if (dialog != null)
			dialog.dismiss();

		// A parsed but unsuccessful result shows the server message in a dialog, and nothing when
		// that message is empty.
		if (parser.getResultSuccess()) {

			switch (requestId) {
            case REQUEST_ID_Login:
                try {
                    // An exception here, including a failed cast, is caught and printed, and it
                    // skips the remaining steps, including the listener call.
                    LoginInfoPaser LService = (LoginInfoPaser) parser;
                    LService.getResulte();
                    dismiss();
                    // Saved so that the next login dialog prefills this account.
                    CacheManager.setStringValue("DEFAULT_ACCOUNT",
                            txtAccount.getText().toString().trim());

                    if (listener != null)
                        listener.OnSuccess(LoginType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
		}else {
			if(!TextUtils.isEmpty(parser.getResponseMsg())){
				CommonFunction.ShowDialog(activity, parser.getResponseMsg());
			}
		}

		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable arg0, String arg1, int requestId) {
		return super.onResponseError(arg0, arg1, requestId);
	}

	@Override
	public void onClick(View v) {
		// Taps that Utils.isFastDoubleClick flags as too quick are ignored for every button.
		if (!Utils.isFastDoubleClick()) {
			Intent intent=null;
			switch (v.getId()) {
				case R.id.btnLogin:
					String StrPhone = txtAccount.getText().toString().trim();
					String exPwd = txtPassword.getText().toString().trim();
				    // Local checks come before any request: an invalid phone number or password
				    // format shows a toast and sends nothing.
				    if (!Utils.isPhoneNumberValid(StrPhone)) {
						CommonFunction.ShowToast(activity,activity.getResources().getString(R.string.MSG_ERRORMESSAGE_005));
				    	break;
				    }
					if(!Utils.isPasswordFormat(exPwd)){
						CommonFunction.ShowToast(activity,"用户名或密码不匹配");
						break;
					}
					loginAction(StrPhone,exPwd);
					break;
				case R.id.btnForgetPassword:
					intent=new Intent(activity, ForgetAccountActivity.class);
					startActivity(intent);
					activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
					break;
				case R.id.txtRegister:
					intent=new Intent(activity, RegisterActivity.class);
					// Register opens with request code ActivityResultCode and then closes this
					// dialog.
					startActivityForResult(intent, ActivityResultCode);
					activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
					dismiss();
					break;
			}
		}
	}
}
