/*
 * Collects a fund switch from three inputs. These are the share amount to move out of the FundSell
 * from the "product" extra, a target fund picked on SearchActivity, and a continuous or cancel
 * redeem choice. Typing in the share box updates the remaining-share figure live through
 * afterTextChanged, and the all-share button fills in the full transferable amount.
 * onActivityResult stores the picked fund with its name and code. btn_next requires these along
 * with a share at or above product.fundRedeemLower. When every check passes, the share string,
 * product, flag and picked fund go to FundSwitchPreviewVerify.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.abs.AbsModel;
import com.galberia.library.util.ArithUtil;
import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundSell;
import com.fenvoro.entity.HotProducts;
import com.fenvoro.entity.QueryFund;

import java.math.BigDecimal;

public class FundShiftToSelectActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private TextView fundName;
	private TextView fundCode;
	private TextView fundType;
	private TextView bankName;
	private TextView ableShare;// 可转份额
	private TextView switchHint;// 转换提示
	private TextView surplusShare;// 剩余份额
	private TextView fundShiftInName;
	private TextView fundShiftInCode;
	private TextView classTpye;
	private ImageView bankIcon;

	private EditText switchShare;
	private CheckBox continuousRedeem;
	private CheckBox cancelRedeem;

	private FundSell product;
	private String shiftInFundName;// 转入基金名称
	private String shiftInFundCode;// 转入基金代码

	/**
	 * Starts as "1", the value check_box1 sets, so a flag is sent even if neither box is tapped.
	 */
	private String fundExceedFlag = "1";// 是否允许连续赎回

	/**
	 * Holds the model returned by the search screen. btn_next forwards it only when it is a
	 * QueryFund or a HotProducts.
	 */
	private AbsModel selectFund;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_shift_to);
		product = (FundSell) this.getIntent().getSerializableExtra("product");
		initView();
		setViewData();
	}

	private void initView() {
		fundName = (TextView) findViewById(R.id.fund_name);
		fundCode = (TextView) findViewById(R.id.fund_code);
		fundType = (TextView) findViewById(R.id.fund_type);
		bankName = (TextView) findViewById(R.id.tx_bank_name);
		ableShare = (TextView) findViewById(R.id.able_share);
		switchHint = (TextView) findViewById(R.id.txt_switch_hint);
		surplusShare = (TextView) findViewById(R.id.surplus_share);
		fundShiftInName = (TextView) findViewById(R.id.tx_fund_name);
		fundShiftInCode = (TextView) findViewById(R.id.tx_bank_code);
		classTpye = (TextView) findViewById(R.id.tx_class_type);
		bankIcon = (ImageView) findViewById(R.id.iv_bankicon);

		switchShare = (EditText) findViewById(R.id.edt_switch_share);
		continuousRedeem = (CheckBox) findViewById(R.id.check_box1);
		cancelRedeem = (CheckBox) findViewById(R.id.check_box2);

		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.all_share).setOnClickListener(this);
		findViewById(R.id.select_fund_bar).setOnClickListener(this);
		switchShare.addTextChangedListener(this);
		continuousRedeem.setOnClickListener(this);
		cancelRedeem.setOnClickListener(this);
	}

	private void setViewData() {
		if (product != null) {
			fundName.setText(product.name);
			fundCode.setText(product.code);
			fundType.setText(product.fund_type + "/" + product.fund_risklevel + "/" + product.shareTypeName);
			int length = product.payBankAccount.length();
			// Last five account characters, trimmed. The account must have at least five
			// characters.
			String tailNumber = product.payBankAccount.substring(length - 5, length).trim();
			bankName.setText(product.payBankName + " | " + "尾号(" + tailNumber + ")");
			ableShare.setText(String.valueOf(product.enable_shares));
			switchHint.setText(String.valueOf(product.fundRedeemLower));
			// The remaining share starts equal to the transferable share, since no amount has been
			// entered yet.
			surplusShare.setText(String.valueOf(product.enable_shares));
			bankIcon.setImageDrawable(Utils.getBankForPayResource(product.payBankCode, this));
		}
	}

	@Override
	public void onClick(View v) {
		// Checkbox taps skip the fast-click guard, so the selection always follows the tap. Other
		// controls drop fast repeats.
		if (Utils.isFastDoubleClick() && v.getId() != R.id.check_box1 && v.getId() != R.id.check_box2) {
			return;
		}
		switch (v.getId()) {
		case R.id.check_box1:
			// The two boxes act as a radio pair. The tap has already toggled this box, so an
			// uncheck is reversed: tapping an already checked box1 leaves it checked and the flag
			// at "1".
			if (!continuousRedeem.isChecked()) {
				continuousRedeem.setChecked(true);
			}
			if (cancelRedeem.isChecked()) {
				cancelRedeem.setChecked(false);
			}
			fundExceedFlag = "1";
			break;
		case R.id.all_share:
			// 输入框数量为可转份额数量
			if (product != null) {
				// Setting the text fires afterTextChanged, which recomputes the remaining share
				// from the filled value.
				switchShare.setText(String.valueOf(product.enable_shares));
			}
			break;
		case R.id.select_fund_bar:
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("pageTag", 10);
			// Request code 1 is matched in onActivityResult to read the chosen fund.
			startActivityForResult(intent, 1);
			break;
		case R.id.check_box2:
			if (!cancelRedeem.isChecked()) {
				cancelRedeem.setChecked(true);
			}
			if (continuousRedeem.isChecked()) {
				continuousRedeem.setChecked(false);
			}
			fundExceedFlag = "2";
			break;
		case R.id.btn_next:
			String share = switchShare.getText().toString().trim();
			// A lone "." passes the empty check but is not a number, so it is rejected here before
			// new BigDecimal.
			if (TextUtils.isEmpty(share) || ".".equals(share)) {
				CommonFunction.ShowToast(this, this.getResources().getString(R.string.txt_checkon));
				return;
			}
			// 判断转出份额
			BigDecimal shareValue = new BigDecimal(share);
			// compareTo returns -1 when the entered share is below the minimum. With a minimum of
			// 100, input "99.99" shows the toast, while "100.00" passes because compareTo ignores
			// scale.
			int compare = shareValue.compareTo(product.fundRedeemLower);
			if (compare == -1) {
				CommonFunction.ShowToast(this, "转出份额不能低于" + product.fundRedeemLower);
				return;
			}

			// Both values stay null until a fund is picked in SearchActivity.
			if (shiftInFundName == null || shiftInFundCode == null) {
				CommonFunction.ShowToast(this, this.getResources().getString(R.string.txt_error_hint));
				return;
			}

			Intent intent2 = new Intent(this, FundSwitchPreviewVerify.class);
			// The picked fund travels under "queryFund" or "hotProducts", depending on its type.
			// The share is passed as the trimmed text the user typed.
			if (selectFund instanceof QueryFund) {
				QueryFund fund = (QueryFund) selectFund;
				intent2.putExtra("queryFund", fund);
			} else if (selectFund instanceof HotProducts) {
				HotProducts fund = (HotProducts) selectFund;
				intent2.putExtra("hotProducts", fund);
			}
			intent2.putExtra("share", share);
			intent2.putExtra("switchFund", product);
			intent2.putExtra("fundExceedFlag", fundExceedFlag);
			startActivity(intent2);
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (product != null) {
			String share = s.toString().trim();
			// Empty input or a lone "." shows "0.0" as the remaining share, rather than the full
			// transferable amount.
			if (StringUtil.isEmpty(share) || ".".equals(share)) {
				surplusShare.setText("0.0");
			} else {
				// Both amounts are rounded to two places before subtracting; e.g. transferable
				// 1000 and input "250.5" give 749.5.
				double sh = Float.parseFloat(share);
				// 剩余份额 = 可转份额 - 转出份额
				double suShare = ArithUtil.sub(new BigDecimal(ArithUtil.round(product.enable_shares, 2)), new BigDecimal(ArithUtil.round(new BigDecimal(sh), 2)));
				surplusShare.setText(String.valueOf(suShare));
			}
			// Keeps the cursor at the end of the text, including after all_share replaces it.
			switchShare.setSelection(s.length());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Requires a result carrying a "fund" extra of an AbsModel type.
			selectFund = (AbsModel) data.getSerializableExtra("fund");
			if (selectFund instanceof QueryFund) {
				QueryFund fund = (QueryFund) selectFund;
				// QueryFund builds a four-part type line, while HotProducts shows its fundType
				// alone. Any other model type leaves the earlier name and code in place.
				classTpye.setText(fund.fundTypeName + "/" + fund.riskLevelName + "/" + fund.shareTypeName + "/" + fund.autoBuyName);
				fundShiftInName.setText(fund.fundName);
				fundShiftInCode.setText("(" + fund.fundCode + ")");
				shiftInFundName = fund.fundName;
				shiftInFundCode = fund.fundCode;
			} else if (selectFund instanceof HotProducts) {
				HotProducts fund = (HotProducts) selectFund;
				classTpye.setText(fund.fundType);
				fundShiftInName.setText(fund.fundName);
				fundShiftInCode.setText("(" + fund.fundCode + ")");
				shiftInFundName = fund.fundName;
				shiftInFundCode = fund.fundCode;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
