/*
 * Lets the user type an exchange code and redeem it. The button stays disabled, with no click
 * listener, until updateButtonState sees non-empty input; a tap then sends the code as "key". A
 * successful response with exchangeResult "1" and a coupon type ends the activity with result code
 * 2, the coupon type and an isUsed value, which are the extras that
 * CardsTicketActivity.onActivityResult reads. Any exchangeMessage, or the error message on
 * failure, is shown in a dialog.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.galberia.library.util.StringUtils;
import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.widget.ActionBar;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeTicketActivity extends BaseActivity implements View.OnClickListener,
View.OnTouchListener{
	private TextView buyButton;
	private AutoCompleteTextView outNumberInput;
	private final int REQUEST_EXCHANGE=1;
	private ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchangeticket);
		initViews();
	};
	
	private void initViews() {
		actionBar=(ActionBar)findViewById(R.id.actionBar);
		outNumberInput=(AutoCompleteTextView)findViewById(R.id.out_number);
		buyButton=(TextView)findViewById(R.id.btn_buy);
		// The button starts in the same state that updateButtonState gives for empty input.
		buyButton.setOnClickListener(null);
		buyButton.setEnabled(false);
		outNumberInput.setOnTouchListener(this);
		// inputWatcher is a field initializer, so it is already set during construction, before
		// onCreate runs.
		outNumberInput.addTextChangedListener(inputWatcher);
	}
	
	private void exchange(String number) {
		RequestParams params=new RequestParams();
		// The code is sent exactly as typed, without trimming.
		params.put("key", number);
		RequestTask task=new RequestTask(REQUEST_EXCHANGE, NetworkManager.EXCHANGE_URL, 
				params, new BaseResponse(), this);
		NetworkManager.send(this, params, task);
	}
	
	@Override
	public boolean onRequestStart(int tag) {
		return super.onRequestStart(tag);
	}
	
	@Override
	public boolean onRequestResult(BaseResponse result, int tag) {
		if (result.isSuccess()) {
			String jsonString=result.getData();
			if (jsonString!=null) {
				try {
					JSONObject jObject = new JSONObject(jsonString);
					String lastExchangeCount=jObject.optString("lastExchangeCount");
					String isForbid=jObject.optString("isForbid");
					String exchangeResult=jObject.optString("exchangeResult");
					String couponType = jObject.optString("couponType");
					String isUsedTyj=jObject.optString("isUsed");
					String notice=jObject.optString("exchangeMessage");
					// The result is treated as successful only when it is the string "1" and a
					// coupon type is present; optString gives "" for missing keys, so the equals
					// call never gets null.
					if (exchangeResult.equals("1") 
							&& !StringUtils.isEmpty(couponType)) {
						// A coupon type of "MJ" is reported as "DY", so the caller selects the DY
						// tab.
						if (couponType.equals("MJ")) {
							couponType = "DY";
						}
						finishWithResult(couponType, isUsedTyj);
					}
					// The notice is shown whether or not the exchange succeeded.
					if (!StringUtils.isEmpty(notice)) {
						CommonFunction.ShowDialog(this, notice);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else {
			CommonFunction.ShowDialog(this, result.getErrorMessage());
		}
		return super.onRequestResult(result, tag);
	}
	
	private void finishWithResult(String couponType,String isUsedTyj) {
		Intent data = new Intent();
		data.putExtra("tagCouponType", couponType);
		// "0" maps to isUsed 1 and "1" maps to isUsed 2. Any other value leaves the extra out, so
		// the caller falls back to its default of 1.
		if ("0".equals(isUsedTyj)) {
			data.putExtra("isUsed", 1);
		} else if ("1".equals(isUsedTyj)){
			data.putExtra("isUsed", 2);
		}
		// Result code 2 is the value that CardsTicketActivity checks before it handles the result.
		setResult(2, data);
		finish();
	}
	
	
	@Override
	public boolean onRequestError(Throwable error, String content, final int tag) {
		
		return super.onRequestError(error, content, tag);
	}
	
	@Override
	public boolean onRequestFinish(int tag) {
		return super.onRequestFinish(tag);
	}
	
	/************** 监听  ************/

	final void updateButtonState() {
		// The button is enabled only for non-empty text; text made only of spaces still counts as
		// non-empty.
		if (TextUtils.isEmpty(outNumberInput.getText().toString())) {
			buyButton.setBackgroundResource(R.drawable.btn_theme_gray_default);
			buyButton.setEnabled(false);
			buyButton.setOnClickListener(null);
		} else {
			buyButton.setBackgroundResource(R.drawable.btn_theme_new_blue);
			buyButton.setEnabled(true);
			buyButton.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy:
			exchange(outNumberInput.getText().toString());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 监听输入账户的监听
	 */
	private TextWatcher inputWatcher=new ExchangeInputWatcher(this);
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Focus is requested on ACTION_UP. Returning false lets the view go on handling the touch
		// normally.
		if (event.getAction()==MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.out_number:
				outNumberInput.requestFocus();
				break;

			default:
				break;
			}
		}
		return false;
	}
	
}
