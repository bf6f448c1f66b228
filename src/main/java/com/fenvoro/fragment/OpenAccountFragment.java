/*
 * Runs the first step of account opening: it collects a real name, ID number, bank card number and
 * bank phone, a chosen bank and branch, and the agreement checkbox. The next button is live (white
 * text, click listener attached) only while the four text fields are non-empty and both a bank and
 * a branch are chosen; AccountEdit and chooseBankAction recompute this, and onActivityResult
 * reruns the watcher after a branch comes back. Tapping next validates the inputs and GetValidCode
 * posts them to bank/v1/verifyBank. On success, the returned serialNo and every input go to
 * OpenAccountCheckNumFragment. Picking a branch needs a bank and a valid card number first,
 * because the card number rides on the bank object sent to ChooseSubBankActivity.
 */
package com.fenvoro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.ui.AccountManagerActivity;
import com.fenvoro.ui.ChooseBankFragment;
import com.fenvoro.ui.ChooseSubBankActivity;
import com.fenvoro.ui.PromotionH5Activity;
import com.fenvoro.widget.ActionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户第一步
 * 
 */
public class OpenAccountFragment extends BaseFragment implements
		View.OnClickListener {

	private final int REQUEST_ID_GetValidCode = 1; // 几个行为对应的 requestId。用于区分

	private TextView txt_attorneyprotocol_tips;
	private RelativeLayout lay_chooseBank ;
	private TextView bankName, bankNamebranch;
	private CheckBox  check_box1;
	private EditText txtRealName, txtID, txtBankNum, txtBankPhone;
	private Button btnNext;
	private BankInfo bank;

	private BankBranchInfo bankBranckInfo;

	private String serialNo;

	public static OpenAccountFragment newInstance() {
		OpenAccountFragment fragment = new OpenAccountFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_openaccount, null);
		// init looks up every widget on view, so view must be inflated before this call.
		init();
		return view;
	}

	private void init()
	{
		
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		lay_chooseBank = (RelativeLayout) view.findViewById(R.id.lay_chooseBank);
		bankName = (TextView) view.findViewById(R.id.bankName);
		
		txt_attorneyprotocol_tips = (TextView) view.findViewById(R.id.txt_attorneyprotocol_tips);
		bankNamebranch = (TextView) view.findViewById(R.id.bankNamebranch);
		check_box1 = (CheckBox) view.findViewById(R.id.check_box1);
		
		txtRealName = (EditText) view.findViewById(R.id.txtRealName);
		txtID = (EditText) view.findViewById(R.id.txtID);
		txtBankNum = (EditText) view.findViewById(R.id.txtBankNum);
		txtBankPhone = (EditText) view.findViewById(R.id.txtBankPhone);
		btnNext = (Button) view.findViewById(R.id.btnNext);
		
		//给协议格式下划线
		txt_attorneyprotocol_tips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt_attorneyprotocol_tips.getPaint().setAntiAlias(true);
		
		view.findViewById(R.id.btnRegistered).setOnClickListener(this);
		view.findViewById(R.id.lay_chooseBankbranch).setOnClickListener(this);
		txt_attorneyprotocol_tips.setOnClickListener(this);
		lay_chooseBank.setOnClickListener(this);
		// The button starts gray with no click listener, so it does nothing until the form is
		// complete.
		btnNext.setTextColor(getResources().getColor(R.color.gray));
		// All four fields share one watcher, so a change in any of them re-evaluates the whole
		// form.
		txtRealName.addTextChangedListener(AccountEdit);
		txtID.addTextChangedListener(AccountEdit);
		txtBankNum.addTextChangedListener(AccountEdit);
		txtBankPhone.addTextChangedListener(AccountEdit);

		actionBar.setOnClickHomeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The home action does the same as the btnRegistered button: it broadcasts and
				// then closes the host activity.
				LoginTypeFinish();
			}
		});

	}
	private void LoginTypeFinish(){
		
		
		// The broadcast has the action broadCastRegisterSuccess and carries the same name as a
		// boolean extra set to true. It is sent before finish so it goes out while the activity is
		// still alive.
		Intent mIntent = new Intent("broadCastRegisterSuccess");
		mIntent.putExtra("broadCastRegisterSuccess", true);
		activity.sendBroadcast(mIntent);
	
		activity.finish(); 
		activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}
	private void chooseBankAction(BankInfo data) {

		// On the first pick, bank is null and nothing is cleared. Picking a different BankInfo
		// object clears the card number, the phone and the chosen branch, since the branch belongs
		// to the earlier bank. The test compares references, so an equal but distinct instance
		// also clears them.
		if (bank != null) {
			if (bank != data) {
				txtBankNum.setText("");
				bankBranckInfo = null;
				txtBankPhone.setText("");
				bankNamebranch
						.setTextColor(activity.getResources().getColor(R.color.color_b2));
				bankNamebranch
						.setText(activity.getResources().getString(R.string.txt_bank_branch_hint));
			}
		}
		bank = data;
		bankName.setText(bank.bankName);
		bankName.setTextColor(activity.getResources().getColor(R.color.white));
		
		String strRealName = txtRealName.getText().toString();
		String strID = txtID.getText().toString();
		String strBankNum = txtBankNum.getText().toString();
		String strBankPhone = txtBankPhone.getText().toString();
		// This is the same enable check as in AccountEdit. After a bank change, bankBranckInfo has
		// just been set to null, so the button always turns gray here in that case.
		if (!TextUtils.isEmpty(strRealName) && !TextUtils.isEmpty(strID)
				&& !TextUtils.isEmpty(strBankNum)
				&& !TextUtils.isEmpty(strBankPhone) && bank != null
				&& bankBranckInfo != null) {
			btnNext.setTextColor(getResources().getColor(R.color.white));
			btnNext.setOnClickListener(this);
		} else {
			btnNext.setTextColor(getResources().getColor(R.color.gray));
			btnNext.setOnClickListener(null);
		}
	}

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
			// The values are read from all four fields rather than from s, because one watcher
			// serves every field.
			String strRealName = txtRealName.getText().toString();
			String strID = txtID.getText().toString();
			String strBankNum = txtBankNum.getText().toString();
			String strBankPhone = txtBankPhone.getText().toString();

			if (!TextUtils.isEmpty(strID) && strID.contains("x")) {
				// setText fires this watcher again with the new text. The nested pass skips this
				// branch once the ID no longer contains a lowercase x.
				txtID.setText(Utils.ChangeIDxToX(strID));
			}
			if (!TextUtils.isEmpty(strRealName) && !TextUtils.isEmpty(strID)
					&& !TextUtils.isEmpty(strBankNum)
					&& !TextUtils.isEmpty(strBankPhone) && bank != null
					&& bankBranckInfo != null) {
				btnNext.setTextColor(getResources().getColor(R.color.white));
				btnNext.setOnClickListener(OpenAccountFragment.this);
			} else {
				btnNext.setTextColor(getResources().getColor(R.color.gray));
				btnNext.setOnClickListener(null);
			}
		}
	};

	// 验证码1
	private void GetValidCode(String realName, String IDnum, String BankNo,
			String BankAccount, String BankPhone) {

		// The five values are sent as form parameters, tagged with REQUEST_ID_GetValidCode and
		// with this fragment as the callback. The reply arrives in onResponseSuccess, and
		// onBeforeRequest and onFinishRequest run around it.
		RequestParams requestParams = new RequestParams();
		requestParams.put("customerName", realName);
		requestParams.put("idCard", IDnum);
		requestParams.put("bankNo", BankNo);
		requestParams.put("bankAccount", BankAccount);
		requestParams.put("mobile", BankPhone);
		RequestInfo info = new RequestInfo(REQUEST_ID_GetValidCode,
				"bank/v1/verifyBank", requestParams,
				new BasePaser(), this, true);
		HttpUtils.requestPostData(activity, requestParams, info);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before any branch runs.
		if (Utils.isFastDoubleClick()) {
			return;
		}

		switch (v.getId()) { 
		case R.id.btnRegistered:
			
			LoginTypeFinish();
			break;
		case R.id.btnNext:
			 
				// The values are trimmed before checking. The checks run in this order: Chinese
				// name, ID number, phone present, phone format, agreement ticked. The first
				// failure shows its toast and returns without sending.
				String StrID = txtID.getText().toString().trim();
				String StrBankPhone = txtBankPhone.getText().toString().trim();
				String StrRealName = txtRealName.getText().toString().trim();
				
				if(!Utils.isChineseName(StrRealName)){
					CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.txt_name_hint));
					return;
				}
		
				if(!Utils.isIDNumber(StrID)){
					CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_006));
					return;
				}
				if(TextUtils.isEmpty(StrBankPhone)){
					CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_021));
					return;
				}
				if (!Utils.isPhoneNumberValid(StrBankPhone)) {
					CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_005));
					return;
				}
				if(!check_box1.isChecked()){
					CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_018));
					return;
				}
			// bank.bankCode is safe to read here, because the next listener is only attached when
			// bank is non-null.
			GetValidCode(StrRealName, 
					StrID, 
					bank.bankCode,
					txtBankNum.getText().toString().trim(), 
					StrBankPhone);
			 
			break;
		case R.id.lay_chooseBank:
			FragmentManager fm = getFragmentManager();
			// The bank list opens as a dialog fragment, and the chosen BankInfo comes back through
			// GetBank into chooseBankAction.
			ChooseBankFragment.GetInstance(new ChooseBankFragment.GetBankListener() {

				@Override
				public void GetBank(BankInfo data) {
					chooseBankAction(data);
				}
			}).show(fm, null); 
			break;
		case R.id.lay_chooseBankbranch: 
			// A branch can only be chosen after a bank, a non-empty card number that passes
			// Utils.isBankCard, a length of at least 12 characters (an 11-digit number is
			// refused), and a ticked agreement.
			if (bank == null) {
				CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_007));
				return;
			}

			String StrBankNum = txtBankNum.getText().toString().trim();
			if (TextUtils.isEmpty(StrBankNum)) {
				CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_008));
				return;
			}
			if (!Utils.isBankCard(StrBankNum)) {
				CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_009));
				return;
			}
			
			if(StrBankNum.length()<12){
				CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_012));
				return;
			}
			
			if(!check_box1.isChecked()){
				CommonFunction.ShowToast(activity, activity.getResources().getString(R.string.MSG_ERRORMESSAGE_018));
				return;
			}
			
			// The card number is stored on the shared bank object so the branch screen receives it
			// inside the Bank extra. Request code 100 is the one onActivityResult waits for.
			bank.bankAccount = StrBankNum;
			Intent intent = new Intent(activity,ChooseSubBankActivity.class);
			intent.putExtra("Bank", bank);
			startActivityForResult(intent, 100);
			activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		
			break;

		case R.id.txt_attorneyprotocol_tips:
			//委托代扣协议
			
			Intent intent1 = new Intent(activity,PromotionH5Activity.class);
			// Shows the withholding agreement page from Utils.WithholdingProtocol in
			// PromotionH5Activity, with a fixed title.
			intent1.putExtra("URL", Utils.WithholdingProtocol);
			intent1.putExtra("Title", "委托代扣授权书");
			startActivity(intent1);
			activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			
			
			
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// A progress dialog is shown for each request. Both onResponseSuccess and onFinishRequest
		// dismiss it, and the isShowing check makes the second dismiss do nothing.
		dialog = CommonFunction.ShowProgressDialog(activity);
		dialog.show();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (parser.getResultSuccess()) { // 验证码发往银行成功
			// On success, the response object is parsed as JSON for serialNo. A JSONException is
			// only printed, which leaves the user on this screen.
			String obj = parser.getobj();
			try {
				JSONObject jsonObj = new JSONObject(obj);

				Log.i("wx", ">>JsonData>>>" + jsonObj.getString("serialNo"));

				serialNo = jsonObj.getString("serialNo");
				// The field values are read again at response time, not taken from the values that
				// were sent.
				OpenAccountCheckNumFragment fragment = OpenAccountCheckNumFragment
						.newInstance(txtRealName.getText().toString().trim(),
								txtID.getText().toString().trim(),
								txtBankNum.getText().toString().trim(),
								txtBankPhone.getText().toString().trim(), bank,
								serialNo, bankBranckInfo);
				Utils.hideAndAddFragment(getFragmentManager(), this, fragment,
						false);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ((parser.getResultType()) == -10007) {

			// A result type of -10007 shows the server message with an action that opens
			// AccountManagerActivity and finishes this activity. Any other failure shows the
			// message in a plain dialog.
			CommonFunction.ShowDialogWithFinishAndAction(activity,
					parser.getResponseMsg(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									AccountManagerActivity.class);
							startActivity(intent);
							activity.finish();
						}
					});
		}else{
			CommonFunction.ShowDialog(activity, parser.getResponseMsg()); 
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the branch-picker result (code 100) with data is handled; resultCode is not
		// checked.
		if (requestCode == 100 && data != null) {
			bankBranckInfo = (BankBranchInfo) data
					.getSerializableExtra("BankBranchInfo");
			Log.i("wx", ">>info>>" + bankBranckInfo.cityNo);
			bankNamebranch.setTextColor(activity.getResources().getColor(R.color.white));
			bankNamebranch.setText(bankBranckInfo.openBankName);
			// The watcher is rerun so the next button picks up the new branch. The argument is
			// ignored, because the watcher reads all four fields itself.
			AccountEdit.afterTextChanged(txtBankNum.getText());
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
