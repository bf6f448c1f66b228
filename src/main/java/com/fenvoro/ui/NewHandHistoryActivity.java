/*
 * Fetches the user's past new-user investment record from "assets/v101/ns/hisInvest" when the
 * screen opens. It shows the record in one summary bar, or shows a no-data panel when nothing
 * comes back. onCreate binds the views and sends the request, and onRequestStart and
 * onRequestFinish show and dismiss a progress dialog around it. onRequestSuccess parses the JSON
 * into fields, and updateView then renders them. The fields hold only the latest response, and
 * only updateView reads them.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.DateUtils;
import com.galberia.library.util.StringUtils;
import com.fenvoro.R;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHandHistoryActivity extends BaseActivity {

	private LinearLayout noDataLayout;
	private RelativeLayout greenHandsBar;
	private ImageView bankIconView;
	private TextView greenHandsStatus;
	private TextView bankInfoText;
	private TextView investValueText;
	private TextView aggregateValueText;
	private TextView dateText;
	private TextView tipText;
	
	private String interestDue;
	private String investmentAmount;
	private long interestEndDay;
	private String bankCode;
	private String bankShortName;
	private String bankAccount;
	private String bankAccountDesc;
	private String state;
	private String stateDesc;
	private String desc;

	/**
	 * Code for the only request this activity sends, which is why onRequestSuccess never checks
	 * reqCode.
	 */
	private static final int HIS_INVEST_REQUEST_CODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_hand_history_activity);
		initViews();
		// initViews must run first, because the response handlers write into the views it looks
		// up.
		requestData();
	}
	
	private void initViews() {
		greenHandsBar = (RelativeLayout) findViewById(R.id.rl_green_hands_bar);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		bankIconView = (ImageView) findViewById(R.id.iv_bankicon);
		greenHandsStatus = (TextView) findViewById(R.id.green_hands_status);
		bankInfoText = (TextView) findViewById(R.id.tx_bank_info);
		investValueText = (TextView) findViewById(R.id.invest_value);
		aggregateValueText = (TextView) findViewById(R.id.aggregate_value);
		dateText = (TextView) findViewById(R.id.date);
		tipText = (TextView) findViewById(R.id.tx_new_text1);
	}
	
	private void requestData() {
		RequestParams rp = new RequestParams();
		NetworkManager.request(this, rp, new RequestTask(HIS_INVEST_REQUEST_CODE,
				"assets/v101/ns/hisInvest", rp, new BaseResponse(),this, true));
	}
	
	@Override
	public boolean onRequestStart(int reqCode) {
		// The dialog is created once and reused, so later requests only show it again.
		if (progressDialog == null) {
			progressDialog = CommonFunction.ShowProgressDialog(this);
		}
		progressDialog.show();
		return super.onRequestStart(reqCode);
	}
	
	@Override
	public boolean onRequestSuccess(BaseResponse resp, int reqCode) {
		if (resp.isSuccess()) {
			try {
				// An empty data payload means there is no record, so the bar is hidden and the
				// no-data panel is shown instead.
				if (StringUtils.isEmpty(resp.getData())) {
					greenHandsBar.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					return super.onRequestSuccess(resp, reqCode);
				}
				JSONObject hisInvest = new JSONObject(resp.getData());
				if (hisInvest != null) {
					// optString and optLong do not throw on a missing key. A missing string
					// becomes "", and a missing interestEndDay becomes 0, which is passed to
					// DateUtils.formatDate as it is.
					interestDue = hisInvest.optString("interestDue");
					investmentAmount = hisInvest.optString("investmentAmount");
					interestEndDay = hisInvest.optLong("interestEndDay");
					bankCode = hisInvest.optString("bankCode");
					bankShortName = hisInvest.optString("bankShortName");
					bankAccount = hisInvest.optString("bankAccount");
					bankAccountDesc = hisInvest.optString("bankAccountDesc");
					state = hisInvest.optString("state");
					stateDesc = hisInvest.optString("stateDesc");
					desc = hisInvest.optString("desc");
					updateView();
				} else {
					greenHandsBar.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				
			} catch (JSONException e) {
				// On malformed JSON the stack trace is printed and the views keep whatever they
				// showed before.
				e.printStackTrace();
			}
		}
		return super.onRequestSuccess(resp, reqCode);
	}

	@SuppressWarnings("deprecation")
	private void updateView() {
		// Switches from the no-data panel to the bar, undoing the empty-data case if it was shown
		// on an earlier response.
		greenHandsBar.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		bankIconView.setImageDrawable(AppUtils.getBankIcon(bankCode, this));
		greenHandsStatus.setText(stateDesc);
		if (!StringUtils.isEmpty(state)) {
			// States "00" and "03" get red text and a red border, and "01", "04" and "05" get
			// blue. Any other or empty state keeps the layout's default look while still showing
			// stateDesc.
			if (state.equals("00") || state.equals("03")) {
				greenHandsStatus.setTextColor(getResources().getColor(R.color.red));
				greenHandsStatus.setBackgroundResource(R.drawable.rectangle_red_corners_5dp);
			} else if (state.equals("01") || state.equals("05") || state.equals("04")) {
				greenHandsStatus.setTextColor(getResources().getColor(R.color.blue));
				greenHandsStatus.setBackgroundResource(R.drawable.rectangle_blue_corners_5dp);
			}
		}
		// For example, bankShortName "ABC" with bankAccountDesc "1234" shows "ABC | 1234".
		bankInfoText.setText(bankShortName + " | " + bankAccountDesc);
		// An empty amount shows "0.00". Otherwise the string is parsed as a BigDecimal, which
		// throws NumberFormatException on non-numeric text.
		investValueText.setText(StringUtils.isEmpty(investmentAmount) ? "0.00" : AppUtils.formatAmount(new BigDecimal(investmentAmount)));
		aggregateValueText.setText(interestDue);
		dateText.setText(DateUtils.formatDate(interestEndDay));
		tipText.setText(desc);
	}
	
	@Override
	public boolean onRequestFinish(int reqCode) {
		// The isShowing check means a finish with no visible dialog does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		return super.onRequestFinish(reqCode);
	}

}
