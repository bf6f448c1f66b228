/*
 * Shows a confirmation page for switching shares out of one fund into another, and submits the
 * switch. onCreate reads the source fund, share count, redemption flag and one of two target-fund
 * extras from the Intent, binds the views and fills them. The verify button checks the trade
 * password and sends the request. The BaseActivity request callbacks show and dismiss a progress
 * dialog. On success they forward the server's dates and status, together with the received
 * extras, to SwitchSuccessActivity.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.util.ArithUtil;
import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.NumeralToAmountInWordsUtil;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundSell;
import com.fenvoro.entity.HotProducts;
import com.fenvoro.entity.QueryFund;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金转换确认页面
 * 
 */
public class FundSwitchPreviewVerify extends BaseActivity implements
		View.OnClickListener {
	private ImageView bankIcon;
	/**
	 * Target fund when the Intent carries "queryFund". It takes priority over fund, which is only
	 * read when this extra is absent.
	 */
	private QueryFund queryfund;
	private HotProducts fund;
	/**
	 * Shares to switch out, kept as the raw Intent string. It is shown as is, rendered in words,
	 * parsed as a double for the estimate, and sent unchanged as "shares".
	 */
	private String share;
	private FundSell switchFund;
	private EditText edtPassword;
	private TextView shiftOutFundname;
	private TextView shiftOutFundcode;
	private TextView shiftOutShare;
	private TextView shiftoutCapitalShare;
	private TextView shiftInName;
	private TextView shiftInFundcode;
	private TextView shiftinChargeWay;
	private TextView relevanceBank;
	private TextView shiftInShare;
	private TextView capitalShare;
	private TextView bigRedeem;
	/**
	 * Id of the only request this page sends, which is why the callbacks below never branch on
	 * requestId.
	 */
	private static final int REQUEST_ID_SWITCH = 0x01;
	/**
	 * These four are filled from the success response and forwarded to SwitchSuccessActivity. They
	 * stay null if the response body cannot be parsed.
	 */
	private String applyDate;
	private String applyTime;
	private String confirmDate;
	private String orderStatus;
	/**
	 * Raw flag from the Intent. Only "1" selects the first redemption label, and the flag is sent
	 * to the server and forwarded unchanged.
	 */
	private String fundExceedFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_preview_verify);
		Intent intent = getIntent();
		
		// Only one target source is read, so fund stays null when queryFund is present.
		if (intent.hasExtra("queryFund")) {
			queryfund = (QueryFund) intent.getSerializableExtra("queryFund");
		} else if (intent.hasExtra("hotProducts")) {
			fund = (HotProducts) intent.getSerializableExtra("hotProducts");
		}
		
		share = intent.getStringExtra("share");
		// setViewData reads switchFund's fields directly, so this extra is required for the page
		// to open.
		switchFund = (FundSell) intent.getSerializableExtra("switchFund");
		fundExceedFlag = intent.getStringExtra("fundExceedFlag");
		// initView must run first because setViewData writes into the views it looks up.
		initView();
		setViewData();
	}

	private void initView() {
		shiftOutFundname = (TextView) findViewById(R.id.shift_out_fundname);
		shiftOutFundcode = (TextView) findViewById(R.id.shift_out_fundcode);
		shiftOutShare = (TextView) findViewById(R.id.shift_out_share);
		shiftoutCapitalShare = (TextView) findViewById(R.id.shiftout_capital_share);
		shiftInName = (TextView) findViewById(R.id.shift_in_name);
		shiftInFundcode = (TextView) findViewById(R.id.shift_in_fundcode);
		shiftinChargeWay = (TextView) findViewById(R.id.shiftin_charge_way);
		relevanceBank = (TextView) findViewById(R.id.relevance_bank);
		shiftInShare = (TextView) findViewById(R.id.shift_in_share);
		capitalShare = (TextView) findViewById(R.id.capital_share);
		bigRedeem = (TextView) findViewById(R.id.big_redeem);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		edtPassword = (EditText) findViewById(R.id.edt_password);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_verify).setOnClickListener(this);
	}

	private void setViewData() {
		shiftOutFundname.setText(switchFund.name);
		shiftOutFundcode.setText(switchFund.code);
		shiftOutShare.setText(share);
		shiftoutCapitalShare.setText(NumeralToAmountInWordsUtil.digitUppercase(share));
		if (queryfund != null) {
			shiftInName.setText(queryfund.fundName);
			shiftInFundcode.setText(queryfund.fundCode);
			shiftinChargeWay.setText(queryfund.shareTypeName);
			// Estimated shares received are the switched-out shares times the source fund's value,
			// divided by the target's net value, with 2 given as the scale. For example, 1000
			// shares at 1.5 into a fund at 1.2 gives 1500 / 1.2 = 1250.0. Both share and netValue
			// must parse as numbers.
			double inShare = ArithUtil.div(
					ArithUtil.mul(Double.parseDouble(share),
							switchFund.value),
					Double.parseDouble(queryfund.netValue),
					2);
			shiftInShare.setText(String.valueOf(inShare));
			
		} else if (fund != null) {
			shiftInName.setText(fund.fundName);
			shiftInFundcode.setText(fund.fundCode);
		}
		if ("1".equals(fundExceedFlag)) {
			bigRedeem.setText("连续赎回");
		} else {
			bigRedeem.setText("取消赎回");
		}
		
		// Shows the last five characters of the account, trimmed; "6222000012345678" gives
		// "45678". The account must be at least five characters long.
		int length = switchFund.payBankAccount
				.length();
		String tailNumber = switchFund.payBankAccount
				.substring(length - 5, length).trim();
		relevanceBank.setText(switchFund.payBankName + " | 尾号("
				+ tailNumber + ")");
		bankIcon.setImageDrawable(Utils.getBankForPayResource(
				switchFund.payBankCode, this));
	}

	@Override
	public void onClick(View v) {
		// Taps that Utils.isFastDoubleClick reports as repeats are dropped, so a quick double tap
		// does not send two switch requests.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_verify:
			String targetFundCode = null;
			String password = edtPassword.getText().toString().trim();
			// An empty password shows a toast and stops before any request is built.
			if (StringUtil.isEmpty(password)) {
				CommonFunction.ShowToast(this, getResources().getString(R.string.txt_input_Trading));
				break;
			}
			if (queryfund != null) {
				targetFundCode = queryfund.fundCode;
			} else if (fund != null) {
				targetFundCode = fund.fundCode;
			}
			
			if (switchFund != null) {
				RequestParams requestParams = new RequestParams();
				requestParams.put("fundCode", switchFund.code);
				requestParams.put("shares", share);
				requestParams.put("targetFundCode", targetFundCode);
				requestParams.put("bankCode",switchFund.payBankCode);
				requestParams.put("bankAccount",switchFund.payBankAccount);
				requestParams.put("tradePass",password);
				requestParams.put("fundExceedFlag", fundExceedFlag);
				// BasePaser parses the reply, and this activity receives the request callbacks
				// below.
				RequestInfo requestInfo = new RequestInfo(REQUEST_ID_SWITCH,"assets/v1/pubfundConvert",requestParams, new BasePaser(), this);
				HttpUtils.requestGetData(this, requestParams, requestInfo);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onBeforeRequest(int requestId) {
		// Stores the dialog in the inherited field so onFinishRequest can dismiss the same
		// instance.
		dialog = CommonFunction.ShowProgressDialog(this);
		dialog.show();
		return super.onBeforeRequest(requestId);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		BasePaser basePaser = (BasePaser)parser;
		// Only a result the parser marks successful opens the success page. Otherwise the server
		// message is toasted and the user stays here to retry.
		if(basePaser.getResultSuccess()){
			try {
				// optString yields an empty string for a missing key. Only a body that is not a
				// JSON object leaves the fields unchanged, and the success page opens either way.
				JSONObject jsonObj =new JSONObject(basePaser.getobj());
				applyDate = jsonObj.optString("apply_date");
				applyTime = jsonObj.optString("apply_time");
				confirmDate = jsonObj.optString("confirm_date");
				orderStatus = jsonObj.optString("order_status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(FundSwitchPreviewVerify.this, SwitchSuccessActivity.class);
			intent.putExtra("apply_date", applyDate);
			intent.putExtra("apply_time",applyTime);
			intent.putExtra("confirm_date", confirmDate);
			intent.putExtra("order_status", orderStatus);
			// Forwards whichever target extra was received under the same key it arrived with.
			if (queryfund != null) {
				intent.putExtra("queryFund", queryfund);
			}
			if (fund != null) {
				intent.putExtra("hotProducts", fund);
			}
			intent.putExtra("switchFund", switchFund);
			intent.putExtra("share", share);
			intent.putExtra("fundExceedFlag", fundExceedFlag);
			startActivity(intent);
		}else{
			CommonFunction.ShowToast(this, basePaser.getResponseMsg());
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
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
}
