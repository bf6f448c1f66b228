/*
 * Collects a bank card to bind. The user has a bank passed to newInstance or picks one in a
 * ChooseBankFragment dialog, enters card number and mobile, picks a branch through
 * ChooseSubBankActivity and ticks the agreement. On view creation the fragment requests the
 * account holder's name. Submit posts the card details for verification, and the returned serialNo
 * plus everything collected goes to a MessageVerifyFragment shown in place of this one. The base
 * class's request callbacks drive a progress dialog for verification and an inline loading view
 * for the name request, and the name from the first request is reused in the second.
 */
package com.fenvoro.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Log;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankBranchInfo;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.LoginInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.ui.ChooseBankFragment;
import com.fenvoro.ui.ChooseSubBankActivity;
import com.fenvoro.ui.PromotionH5Activity;
import com.fenvoro.widget.LoadingView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bank from newInstance is stored straight into a field rather than in arguments, so the
 * no-argument constructor leaves it null and initView then skips the pre-fill.
 */
@SuppressLint("ValidFragment")
public class AddBankcardFragment extends BaseFragment implements
		OnClickListener {

	private ImageView imgBank;
	private TextView txtBankName;
	private TextView txtUserName;
	private EditText bankAccount;
	private EditText mobile;
    /**
     * Bank in use; it also receives the typed card number before the branch picker opens and is
     * passed on to MessageVerifyFragment.
     */
    private BankInfo choosedBankInfo;
	private RelativeLayout txtChooseSubBank;
	/**
	 * Branch returned by ChooseSubBankActivity; submit refuses to proceed while it is null, and
	 * its bankCode is sent as bankNo.
	 */
	private BankBranchInfo choosedInfo;
	/**
	 * Request code for the branch picker, matched again in onActivityResult.
	 */
	public static final int Activity_REQUEST_CODE = 52;
	private TextView subBankName;

	private Button btnSubmit;
	private CheckBox check_box;
	private TextView txtBankTransferAgreement;
	private LoadingView loadingView;
	/**
	 * Request ids tell the shared callbacks which request finished; only the verify id gets the
	 * modal progress dialog.
	 */
	private final int REQUEST_ID_GetUserAccount = 1;
	private final int REQUEST_ID_VerifyBank = 3;
	private RelativeLayout bankInfo;
	private List<BankInfo> listBank;
	/**
	 * Filled from the queryUserAccount response and stays null until it arrives; it is sent as
	 * customerName and handed to the next screen.
	 */
	private String clientName;
	private String serialNo;

	public AddBankcardFragment() {
		super();
	}

	/**
	 * bankInfo may be null, in which case the bank row keeps its layout defaults until the user
	 * picks one.
	 */
	public static AddBankcardFragment newInstance(BankInfo bankInfo) {
		AddBankcardFragment fragment = new AddBankcardFragment();
		fragment.choosedBankInfo = bankInfo;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.activity_add_bankcard, null);
		// initView looks every widget up on view, so it must run after the inflate assigns it; it
		// also starts the name request.
		initView();
		return view;
	}

	@Override
	public boolean onBeforeRequest(int requestCode) {

		// Verification blocks the screen with a progress dialog so the user cannot submit twice;
		// other requests show the inline loading view instead.
		if (requestCode == REQUEST_ID_VerifyBank) {
			dialog = CommonFunction.ShowProgressDialog(activity);
			dialog.show();
		} else {
			loadingView.startLoading();
		}

		return super.onBeforeRequest(requestCode);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestCode) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// A server-side failure shows its message in a dialog; on success the payload string is
		// handled according to which request produced it.
		if (parser.getResultSuccess()) {
			String result = parser.getobj();
			switch (requestCode) {
			case REQUEST_ID_GetUserAccount:
				try {
					// The payload must be JSON with clientName; on a parse error the trace is
					// printed and the name stays unset.
					JSONObject jsonObj = new JSONObject(result);
					clientName = jsonObj.getString("clientName");
					txtUserName.setTextColor(Color.BLACK);
					txtUserName.setText(clientName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_ID_VerifyBank:
				try {
					JSONObject obj = new JSONObject(result);
					Log.i("wx", ">>JsonData>>>" + obj.getString("serialNo"));
					serialNo = obj.getString("serialNo");
					// The mobile is read from the field at response time, so an edit made while
					// waiting would be the one passed on.
					MessageVerifyFragment fragment = MessageVerifyFragment.newInstance(clientName, choosedBankInfo, choosedInfo, mobile.getText().toString(), serialNo);
					Utils.hideAndAddFragment(getFragmentManager(), AddBankcardFragment.this,  fragment, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		} else {
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestCode);
	}

	/**
	 * Any transport error marks the loading view as failed, whichever request caused it.
	 */
	@Override
	public boolean onResponseError(Throwable error, String content,
			int requestCode) {

		loadingView.showFaildView();
		return super.onResponseError(error, content, requestCode);
	}

	@Override
	public boolean onFinishRequest(int requestCode) {

		// Clears both indicators here, whichever one onBeforeRequest started.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loadingView.finished();
		return super.onFinishRequest(requestCode);
	}

	@SuppressLint("InflateParams")
	private void initView() {
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);

		imgBank = (ImageView) view.findViewById(R.id.img_bank);
		txtBankName = (TextView) view.findViewById(R.id.txt_bankName);
		txtUserName = (TextView) view.findViewById(R.id.txt_username);
		bankAccount = (EditText) view.findViewById(R.id.txt_bank_account);
		mobile = (EditText) view.findViewById(R.id.txt_mobile);
		subBankName = (TextView) view.findViewById(R.id.subBankName);
		check_box = (CheckBox) view.findViewById(R.id.check_box1);
		txtBankTransferAgreement = (TextView) view
				.findViewById(R.id.txt_bank_transfer_agreement);
		bankInfo = (RelativeLayout) view.findViewById(R.id.bankinfo);
		// 下划线
		txtBankTransferAgreement.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		// 抗锯齿
		txtBankTransferAgreement.getPaint().setAntiAlias(true);

		txtBankTransferAgreement.setOnClickListener(this);
		view.findViewById(R.id.img_validate).setOnClickListener(this);

		// Tapping the bank row opens the bank chooser; its callback replaces choosedBankInfo and
		// refreshes the icon and name.
		bankInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!Utils.isFastDoubleClick()) {
					ChooseBankFragment.GetInstance(new ChooseBankFragment.GetBankListener() {

								@Override
								public void GetBank(BankInfo BankInfoData) {
									choosedBankInfo = BankInfoData;
									imgBank.setImageDrawable(Utils.getBankForPayResource(choosedBankInfo.bankCode, activity));
									txtBankName.setText(choosedBankInfo.bankName);
								}
							}).show(getFragmentManager(), null);
				}
			}
		});

		txtChooseSubBank = (RelativeLayout) view
				.findViewById(R.id.chooseSubBank);
		txtChooseSubBank.setOnClickListener(this);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		// Submit starts gray with no click listener; accountEdit enables it once both fields have
		// text.
		btnSubmit.setTextColor(activity.getResources().getColor(R.color.gray));
		// Both fields share one watcher that rereads both values on each change, so the typing
		// order does not matter.
		bankAccount.addTextChangedListener(accountEdit);
		mobile.addTextChangedListener(accountEdit);

		if (choosedBankInfo != null) {

			imgBank.setImageDrawable(Utils.getBankForPayResource(choosedBankInfo.bankCode, activity));
			txtBankName.setText(choosedBankInfo.bankName);
		}

		// Fetches the holder's name at once so it is ready before verification.
		queryUserAccount();
	}

	/**
	 * 银行卡验证
	 */
	private void verifyBank(String accountStr, String uPhone) {
		// bankNo is added only when a branch is set, which the submit path already requires;
		// idCard comes from the LoginInfo singleton.
		RequestParams requestParams = new RequestParams();
		requestParams.put("customerName", clientName);
		requestParams.put("idCard", LoginInfo.GetInstance().originalIdCard);
		if (choosedInfo != null)
			requestParams.put("bankNo", choosedInfo.bankCode);
		requestParams.put("bankAccount", accountStr);
		requestParams.put("mobile", uPhone);
		requestParams.put("openType", "2");
		RequestInfo request = new RequestInfo(REQUEST_ID_VerifyBank,
				"bank/v1/verifyBank", requestParams, new BasePaser(),
				AddBankcardFragment.this);
		// The response returns to this fragment's callbacks tagged with REQUEST_ID_VerifyBank.
		HttpUtils.requestPostData(activity, requestParams, request);
	}

	/**
	 * 获取用户账户信息 查询用户信息
	 */
	private void queryUserAccount() {
		// Sends no parameters and is handled under REQUEST_ID_GetUserAccount.
		RequestParams requestParams = new RequestParams();
		RequestInfo request = new RequestInfo(REQUEST_ID_GetUserAccount,
				"account/v1/queryUserAccount", requestParams, new BasePaser(),
				this);
		HttpUtils.requestPostData(activity, requestParams, request);
	}

	TextWatcher accountEdit = new TextWatcher() {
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
			// Values are trimmed, so whitespace counts as empty; for example, a full card number
			// with mobile "  " keeps submit gray and removes its listener, so taps do nothing.
			String strAccount = bankAccount.getText().toString().trim();
			String strMobile = mobile.getText().toString().trim();
			if (TextUtils.isEmpty(strAccount) || TextUtils.isEmpty(strMobile)) {
				btnSubmit.setTextColor(activity.getResources().getColor(
						R.color.gray));
				btnSubmit.setOnClickListener(null);
			} else {
				btnSubmit.setTextColor(activity.getResources().getColor(
						R.color.white));
				btnSubmit.setOnClickListener(AddBankcardFragment.this);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The whole handler is skipped on a fast double click; the trimmed card number and mobile
		// are read once for every case.
		if (!Utils.isFastDoubleClick()) {
		String strBankAccount = bankAccount.getText().toString().trim();
		String materialCode = mobile.getText().toString().trim();
		switch (v.getId()) {
		// Nothing happens without a chosen bank; with one, the card number must pass isBankCard
		// and is stored on the bank so the branch picker receives it, and the result arrives in
		// onActivityResult.
		case R.id.chooseSubBank:
				if (choosedBankInfo != null) {
					if (Utils.isBankCard(strBankAccount)) {
						choosedBankInfo.bankAccount = strBankAccount;
						Intent intent = new Intent(activity,
								ChooseSubBankActivity.class);
						intent.putExtra("Bank", choosedBankInfo);
						startActivityForResult(intent, Activity_REQUEST_CODE);
						activity.overridePendingTransition(R.anim.activity_in,
								R.anim.activity_out);
					} else {
						CommonFunction.ShowToast(activity, activity
								.getResources().getString(R.string.MSG_ERRORMESSAGE_009));
					}
				}
			break;
		// Opens the withholding authorization page in PromotionH5Activity.
		case R.id.txt_bank_transfer_agreement:
			Intent intent = new Intent(activity, PromotionH5Activity.class);
			intent.putExtra("URL", Utils.WithholdingProtocol);
			intent.putExtra("Title", "委托代扣授权书");
			startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);
			break;
		case R.id.img_validate:
			CommonFunction.ShowDialog(activity, "安全提示", getResources().getString(R.string.txt_safeguard_hint));
			break;

		// Checks run in order: card number, branch chosen, mobile format, agreement ticked; the
		// first failure shows its toast and stops, and only all four passing calls verifyBank.
		// materialCode holds the mobile.
		case R.id.btnSubmit:
			if (Utils.isBankCard(strBankAccount)) {
				if (choosedInfo == null) {
					CommonFunction.ShowToast(activity, activity
							.getResources().getString(R.string.MSG_ERRORMESSAGE_022));
				} else {
					if (Utils.isPhoneNumberValid(materialCode)) {
						if (check_box.isChecked()) {
							verifyBank(strBankAccount, materialCode);
						} else {
							CommonFunction.ShowToast(activity, getResources()
									.getString(R.string.MSG_ERRORMESSAGE_018));
						}
					} else {
						CommonFunction.ShowToast(activity, activity
								.getResources().getString(R.string.MSG_ERRORMESSAGE_005));
					}
				}
			} else {
				CommonFunction
						.ShowToast(activity, activity.getResources()
								.getString(R.string.MSG_ERRORMESSAGE_009));
			}
			break;
		default:
			break;
		}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the branch picker is handled; resultCode is not checked, so any returned data
		// carrying a BankBranchInfo updates the branch and its label.
		switch (requestCode) {
		case Activity_REQUEST_CODE:
			if (data != null) {
				choosedInfo = (BankBranchInfo) data
						.getSerializableExtra("BankBranchInfo");
				if (choosedInfo != null) {
					subBankName.setTextColor(Color.BLACK);
					subBankName.setText(choosedInfo.openBankName);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
