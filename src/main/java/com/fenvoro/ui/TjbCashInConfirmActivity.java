/*
 * Shows a confirmation screen for moving money into a fund, filled from a TjbIntoInit passed in
 * the "tjbinit" extra, and submits it to "tjb/v1/intoSave". onCreate reads the extra, then
 * initView fills the labels, or closes the screen with a toast when the data or its selected bank
 * is missing. Tapping confirm sends the input field's text as the password parameter and shows a
 * progress dialog. onResponseSuccess dismisses the dialog and opens TjbPaySuccess with the apply
 * date, time and formatted amount.
 */
package com.fenvoro.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.NumeralToAmountInWordsUtil;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.TjbIntoInit;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转入确认
 */
public class TjbCashInConfirmActivity extends BaseActivity implements  View.OnClickListener{
	
	private TjbIntoInit initData;
	private TextView payChargeWay,applyForSum,amountInWords,bankName,bankTailNumber;
	private EditText edtBuyMoney;
	private ImageView bankIcon;
	/**
	 * Request id sent with the save request so onResponseSuccess can tell its reply apart.
	 */
	private final int REQUEST_SAVEDATA=1;
	/**
	 * Kept as a field so the response handler can dismiss the dialog that onClick opened.
	 */
	protected Dialog dialog;
	private TextView fundName,fundCode,fundType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashin_confirm);
		// Null when the extra is absent; initView checks for that before using it.
		initData=(TjbIntoInit) getIntent().getSerializableExtra("tjbinit");
		initView();
	}
	

	private void initView() {
		payChargeWay=(TextView)findViewById(R.id.pay_charge_way);
		applyForSum=(TextView)findViewById(R.id.apply_for_sum);
		amountInWords=(TextView)findViewById(R.id.amount_in_words);
		bankName=(TextView)findViewById(R.id.bank_name);
		bankTailNumber=(TextView)findViewById(R.id.bank_tail_number);
		bankIcon=(ImageView)findViewById(R.id.bank_icon);
		edtBuyMoney=(EditText)findViewById(R.id.edt_buy_money);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		
		// saveData reads bank fields from selectBankInfo, so both objects must exist; otherwise
		// the user is asked to choose the account again and the activity finishes.
		if(initData!=null&&initData.selectBankInfo!=null){
			payChargeWay.setText(initData.shareName);
			// The formatted amount is shown only when applyNumber is non-empty, while the
			// amount-in-words line below is set either way.
			if(!TextUtils.isEmpty(initData.applyNumber))
				applyForSum.setText(Utils.numberFormat(initData.applyNumber));
			bankName.setText(initData.selectBankInfo.bankName);
			bankTailNumber.setText("尾号"+initData.selectBankInfo.subAccount);
			amountInWords.setText(NumeralToAmountInWordsUtil.digitUppercase(initData.applyNumber));
			bankIcon.setImageDrawable(Utils.getBankForPayResource(initData.selectBankInfo.bankCode,this));
		}else{
			showToast("银行账户为空，请重新选择");
			finish();
		}
	}


	
	
	
	/**
	 * Builds the form from initData and the chosen bank account and posts it; the reply arrives in
	 * onResponseSuccess under REQUEST_SAVEDATA. Relies on the null checks in initView having
	 * passed.
	 */
	private void saveData(String pwd) {
		RequestParams params=new RequestParams();
		params.put("clientId",initData.clientId);
		params.put("fundCode",initData.tjbFundCode);
		params.put("shareType",initData.shareType);
		params.put("applyMoney",initData.applyNumber);
		params.put("transactionAccountId",initData.selectBankInfo.transactionAccountId);
		params.put("bankAccount",initData.selectBankInfo.bankAccount);
		params.put("bankNo",initData.selectBankInfo.bankNo);
		params.put("password",pwd);
		HttpUtils.requestPostData(this,params, new RequestInfo(REQUEST_SAVEDATA,"tjb/v1/intoSave",params,new BasePaser(),this));
	}


	@Override
	public void onClick(View v) {
		// Taps that Utils.isFastDoubleClick flags as a rapid repeat are ignored, so a double tap
		// does not submit twice.
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_sure:
				String buyMoney = edtBuyMoney.getText().toString().trim();
				// Empty or whitespace-only input shows a prompt dialog and sends nothing.
				if (StringUtil.isEmpty(buyMoney)) {
					CommonFunction.ShowDialog(this, getResources().getString(R.string.txt_input_Trading));
				} else {
					// The trimmed input goes out as the password parameter, and the field is
					// cleared afterwards so the typed text does not stay on screen.
					saveData(buyMoney);
					dialog = CommonFunction.ShowProgressDialog(this);
					dialog.show();
					edtBuyMoney.setText("");
				}
				break;

			}

		}
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// Runs before the result check so the dialog closes on both success and failure.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_SAVEDATA:
				String response=parser.getobj();
				JSONObject obj=null;
				// If the body is not valid JSON, obj stays null and the success screen still
				// opens, just without the date extras.
				try {
					obj=new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent=new Intent(this, TjbPaySuccess.class);
				intent.putExtra("type", "cashIn");
				if(obj!=null){
					intent.putExtra("date", obj.optString("applyDate"));
					intent.putExtra("datetime", obj.optString("applyDateTime"));
				}
				// The amount on the success screen comes from initData, not from the server reply.
				intent.putExtra("number", Utils.numberFormat(initData.applyNumber));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				break;
			}
		}else{
			showToast(parser.getResponseMsg());
		}
		// Called in every case so the base activity's shared response handling still runs.
		return super.onResponseSuccess(parser, requestId);
	}
}
