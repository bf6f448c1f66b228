/*
 * Introduction page that shows a yield value passed in at creation and, when its button is tapped,
 * leads the user to the account center. A logged-in user with an opened account gets the center
 * fragment in place of this one. A logged-in user without an account first triggers an auth-info
 * refresh request, whose success re-checks the account. A logged-out user is shown a login dialog
 * first. When the account still isn't open, the open-account screen is started for a result.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.LoginInfoPaser;
import com.fenvoro.ui.LoginFragment;
import com.fenvoro.ui.OpenAccountActivity;

public class TaijinBaoFragment extends BaseFragment implements
		View.OnClickListener, OnLoginListener {
	private final int REQUEST_ID_QueryAuthInfo = 2;
	private TextView txtincomingrate;
	private Button btnbottom;
	private String value;
	private TextView txtdesc;

	/**
	 * The value is stored on the field directly and is only read in onActivityCreated, where it
	 * fills both text views.
	 */
	public static TaijinBaoFragment newInstance(String value) {
		TaijinBaoFragment fragment = new TaijinBaoFragment();
		fragment.value = value;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_taijinbao_intr, null);
		initView();
		return view;
	}

	private void initView() {
		txtincomingrate = (TextView) view.findViewById(R.id.txtincomingrate);
		btnbottom = (Button) view.findViewById(R.id.btnbottom);
		txtdesc = (TextView) view.findViewById(R.id.txtdesc);
		btnbottom.setOnClickListener(this);
	}

	/**
	 * The request is sent before the progress dialog is shown; its reply arrives in
	 * onResponseSuccess with REQUEST_ID_QueryAuthInfo.
	 */
	private void CheckAuthInfo() {
		RequestParams requestParams = new RequestParams();
		RequestInfo info = new RequestInfo(REQUEST_ID_QueryAuthInfo,
				"account/v1/refreshAuthInfo", requestParams,
				new LoginInfoPaser(), this);
		HttpUtils.requestGetData(activity, requestParams, info);
		dialog = CommonFunction.ShowProgressDialog(activity);
		dialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		txtincomingrate.setText(value);
		txtdesc.setText("七日年化收益率" + value + "%，比某宝好，不止一点");
	}

	/**
	 * 
	 * 1.未登录-> 登录->未开户(进入开户页)->开户
	 * 2.未登录->登录->已开户<br>
	 * 3.已登录-> 未开户(进入开户页)->开户<br>
	 * 4.已登录->已开户
	 */
	private void GotoTJB() {
		if (Utils.CheckIsLogined()) {
			if (Utils.CheckIsOpenAcount()) {
				TaiJinBaoCenterFragment fragment = TaiJinBaoCenterFragment
						.newInstance();
				// The center fragment replaces the content view without being added to the back
				// stack.
				Utils.replaceFragmentNotStack(getFragmentManager(), fragment,
						android.R.id.content);
			} else {
				CheckAuthInfo();
			}
		} else {
			LoginFragment.GetInstance(1, new OnLoginListener() {

				@Override
				public void OnSuccess(int type) {
					CheckOpenAccount();
				}

				@Override
				public void OnFail(int type) {
				}
			}, null).show(getFragmentManager(), null);
		}

	}

	/**
	 * Shared final step of the entry flow: an opened account goes to the center fragment,
	 * otherwise the open-account activity is started with request code 24.
	 */
	private void CheckOpenAccount() {
		if (Utils.CheckIsOpenAcount()) {
			TaiJinBaoCenterFragment fragment = TaiJinBaoCenterFragment
					.newInstance();
			Utils.replaceFragmentNotStack(getFragmentManager(), fragment,
					android.R.id.content);
		} else {
			Intent intent = new Intent(activity, OpenAccountActivity.class);
			startActivityForResult(intent, 24);
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);
		}
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick())
			return;
		if (v == btnbottom) {
			GotoTJB();
		}
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// Only one request is sent from here, so the id is not checked. A successful reply moves
		// on to the account check, and a failed one shows the server message.
		if (parser.getResultSuccess()) {
			LoginInfoPaser loginauth = (LoginInfoPaser) parser;
			loginauth.getResulte();
			CheckOpenAccount();
		} else {
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public void OnSuccess(int type) {
		// Only type 104 is handled; it runs the same account check as CheckOpenAccount, and every
		// other type does nothing.
		switch (type) {
		case 104:
			if (Utils.CheckIsOpenAcount()) {
				TaiJinBaoCenterFragment fragment = TaiJinBaoCenterFragment
						.newInstance();
				Utils.replaceFragmentNotStack(getFragmentManager(), fragment,
						android.R.id.content);
			} else {
				Intent intent = new Intent(activity, OpenAccountActivity.class);
				startActivityForResult(intent, 24);
				activity.overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			}
			break;
		}
	}

	@Override
	public void OnFail(int type) {
	}

}
