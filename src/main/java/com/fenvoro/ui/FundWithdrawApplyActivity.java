/*
 * Shows a pending fund order and lets the user cancel it with the trade password. onCreate takes
 * the order from the "product" extra and fills the views. The withdraw button validates the
 * password and sends the order number. A successful reply passes the server's apply date, time and
 * status, with the same order, to FundWithdrawFinishActivity. A progress dialog is shown before
 * the request and dismissed when it finishes.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundWithdrawListInfo;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 撤单申请页面
 * @ClassName: FundWithdrawApplyActivity 
 */
public class FundWithdrawApplyActivity extends BaseActivity implements View.OnClickListener {
	private TextView fundName;
	private TextView fundCode;
	private TextView fundType;
	private TextView applyNumber;
	private TextView chargeWay;
	private TextView purchaseText;
	private TextView purchaseNumber;
	private TextView relevanceBank;
	private TextView orderTime;
	private TextView dealDate;
	private ImageView bankIcon;
	private EditText password;
	/**
	 * Order being cancelled. Display and request steps check it for null and skip their work when
	 * it is absent.
	 */
	private FundWithdrawListInfo product;
	/**
	 * Only request id this page uses, so the callbacks ignore requestId.
	 */
	private static final int REQUEST_ID_WITHDRAW = 0x01;
	private String applyDate;
	private String applyTime;
	/**
	 * These are set from the success response and handed to the result page. They stay null if the
	 * body cannot be parsed.
	 */
	private String applyStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_withdraw_apply);
		product = (FundWithdrawListInfo) getIntent().getSerializableExtra("product");
		initView();
		setViewData();
	}
	private void initView(){
		fundName = (TextView) findViewById(R.id.fund_name);
		fundCode = (TextView) findViewById(R.id.fund_code);
		fundType = (TextView) findViewById(R.id.fund_type);
		applyNumber = (TextView) findViewById(R.id.apply_number);
		chargeWay = (TextView) findViewById(R.id.charge_way);
		purchaseText = (TextView) findViewById(R.id.tx_purchase_number);
		purchaseNumber = (TextView) findViewById(R.id.purchase_number);
		relevanceBank = (TextView) findViewById(R.id.relevance_bank);
		orderTime = (TextView) findViewById(R.id.order_time);
		dealDate = (TextView) findViewById(R.id.deal_date);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		password = (EditText) findViewById(R.id.edt_password);
		
		findViewById(R.id.btn_withdraw).setOnClickListener(this);
	}
	
	private void setViewData(){
		if (product!=null) {
			fundName.setText(product.fundName);
			fundCode.setText(product.fundCode);
			// Type, risk level and share type are joined with slashes, in that order.
			fundType.setText(product.fundType+"/"+product.fundRisklevel+"/"+product.shareTypeName);
			applyNumber.setText(product.orderNo);
			chargeWay.setText(product.shareTypeName);
			
			// Order types "2" and "7" are shown as a share count with the 份 unit; all others show
			// the money amount with 元. For example, shares of 1234.5 display as "1234.50份".
			// FundWithdrawFinishActivity repeats this rule, so change both together.
			if("2".equals(product.orderType)||"7".equals(product.orderType)){
				purchaseText.setText(getResources().getString(R.string.txt_apply_share));
				purchaseNumber.setText(String.format("%.2f", product.shares)+"份");
			}else{
				purchaseText.setText(getResources().getString(R.string.txtpurchasenumber));
				purchaseNumber.setText(String.format("%.2f", product.amount)+"元");
			}
			
			// Last four characters of the account, trimmed; "6222000012345678" gives "5678". The
			// account must be at least four characters long.
			int length = product.payBankAccount.length();
			String tailNumber = product.payBankAccount
					.substring(length - 4, length).trim();
			relevanceBank.setText(product.payBankName + " | 尾号("
					+ tailNumber + ")");
			bankIcon.setImageDrawable(Utils.getSmallBankForPayResource(
					product.payBankCode, this));
			orderTime.setText(product.orderTime);
			dealDate.setText(product.orderTDate);
		}
	}
	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_withdraw:
			// The trimmed password must be non-empty and pass Utils.isSmsVerifyCode. Each failure
			// shows its own toast and sends nothing.
			String paw = password.getText().toString().trim();
			if (TextUtils.isEmpty(paw)) {
				CommonFunction.ShowToast(this, getResources()
						.getString(R.string.txt_pay_hint));
				break;
			}else if (!Utils.isSmsVerifyCode(paw)) {
				CommonFunction.ShowToast(this, getResources().getString(R.string.txt_hint_number_password));
				break;
			}
			if (product!=null) {
				RequestParams requestParams = new RequestParams();
				// Only the order number and the password are sent.
				requestParams.put("orderNo", product.orderNo);
				requestParams.put("tradePass", paw);
				RequestInfo requestInfo = new RequestInfo(REQUEST_ID_WITHDRAW, "assets/v1/pubfundUndo", requestParams, new BasePaser(), this,true);
				HttpUtils.requestGetData(this, requestParams, requestInfo);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onBeforeRequest(int requestId) {
		// Stores the dialog in the inherited field so onFinishRequest can dismiss it.
		dialog = CommonFunction.ShowProgressDialog(this);
		dialog.show();
		return super.onBeforeRequest(requestId);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		BasePaser basePaser = (BasePaser)parser;
		// On failure the server message is toasted and this page stays open for another attempt.
		if(basePaser.getResultSuccess()){
			try {
				// Missing keys give empty strings through optString. A body that is not a JSON
				// object is logged, and the earlier field values are forwarded instead.
				JSONObject jsonObj =new JSONObject(basePaser.getobj());
				applyDate = jsonObj.optString("apply_date");
				applyTime = jsonObj.optString("apply_time");
				applyStatus = jsonObj.optString("apply_status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this,FundWithdrawFinishActivity.class);
			// Passes the same order object so the result page can redisplay its fund and bank
			// details.
			intent.putExtra("product", product);
			intent.putExtra("apply_date", applyDate);
			intent.putExtra("apply_time", applyTime);
			intent.putExtra("apply_status", applyStatus);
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
