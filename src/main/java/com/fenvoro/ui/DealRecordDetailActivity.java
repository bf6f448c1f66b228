/*
 * Shows the details of one DealRecord passed in the serializable "product" extra. onCreate binds
 * the views and then fills in the fund name and code, the amount, the bank and the status from the
 * record. When there is no record, the layout stays as inflated.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.DealRecord;

public class DealRecordDetailActivity extends BaseActivity {		
	// 基金名称
	private  TextView fundNameText;
	// 基金代码
	private  TextView fundCodeText;
	// 交易金额
	private  TextView fundSumText;
	// 单位
	private TextView unitText;
	// 关联银行
	private TextView relevantBankText;
	// 状态
	private TextView stateText;
	// 连接线
    private View topLine;
    private View midLine;
	// view
	private TextView topTopText;
	private TextView topMidText;
	private TextView topBottomText;
	private TextView midTopText;
	private TextView midMidText;
	private TextView midBottomText;
	private TextView bottomTopText;
	private TextView bottomMidText;
	private TextView bottomBottomText;
	// DealRecord
	private DealRecord dealRecord;
	//sub view
	private TextView dealTypeText;
	private ImageView bankIcon;
	private ImageView stateIcon;
	private ImageView topIcon;
	private ImageView midIcon;
	private ImageView bottomIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_record_detail_activity);
		// The cast gives null when the extra is missing, and fillDetail then does nothing.
		dealRecord = (DealRecord) getIntent().getSerializableExtra("product");
		bindViews();
		fillDetail();
	}
	
	private void bindViews() {
		dealTypeText = (TextView) findViewById(R.id.deal_type);
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		stateIcon = (ImageView) findViewById(R.id.iv_state_icon);
		fundNameText = (TextView) findViewById(R.id.fund_name);
		fundCodeText = (TextView) findViewById(R.id.fund_code);
		fundSumText = (TextView) findViewById(R.id.fund_sum);
		unitText = (TextView) findViewById(R.id.unit);
		relevantBankText = (TextView) findViewById(R.id.relevance_bank);
		stateText = (TextView) findViewById(R.id.tx_state);
		topIcon = (ImageView) findViewById(R.id.top_icon);
		midIcon = (ImageView) findViewById(R.id.mid_icon);
		bottomIcon = (ImageView) findViewById(R.id.bottom_icon);
		topLine = findViewById(R.id.top_line);
		midLine= findViewById(R.id.mid_line);
		topTopText = (TextView) findViewById(R.id.top_txt_top);
		topMidText = (TextView) findViewById(R.id.top_txt_mid);
		topBottomText = (TextView) findViewById(R.id.top_txt_bottom);
		midTopText = (TextView) findViewById(R.id.mid_txt_top);
		midMidText = (TextView) findViewById(R.id.mid_txt_mid);
		midBottomText = (TextView) findViewById(R.id.mid_txt_bottom);
		bottomTopText = (TextView) findViewById(R.id.bottom_txt_top);
		bottomMidText = (TextView) findViewById(R.id.bottom_txt_mid);
		bottomBottomText = (TextView) findViewById(R.id.bottom_txt_bottom);
	}
	
	private void fillDetail() {
		if (dealRecord != null) {
			fundNameText.setText(dealRecord.fundName);
			// The fund code is shown in parentheses, for example "(000001)".
			fundCodeText.setText("(" + dealRecord.fundCode + ")");
			// A signCode of 0 shows the amount in green with unit 份, and any other value shows it
			// in red with unit 元. Both branches add a "-" prefix and use two decimals, so 12.5
			// becomes "-12.50".
			if (dealRecord.signCode == 0) {
				fundSumText.setText("-"+String.format("%.2f", dealRecord.tradeMoney));
				fundSumText.setTextColor(getResources().getColor(R.color.green));
				unitText.setText("份");
			} else {
				fundSumText.setText("-"+String.format("%.2f", dealRecord.tradeMoney));
				fundSumText.setTextColor(getResources().getColor(R.color.red));
				unitText.setText("元");
			}
			relevantBankText.setText(dealRecord.bankAccountDesc);
			// Only a flag of 1 shows the success icon; any other value shows the failed icon.
			if (dealRecord.flag == 1) {
				stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.success));
			} else {
				stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.failed));
			}
			stateText.setText(dealRecord.stateDesc);
			//bank info
			bankIcon.setImageDrawable(AppUtils.getBankIcon(dealRecord.bankCode,this));
		}
	}
	
}
