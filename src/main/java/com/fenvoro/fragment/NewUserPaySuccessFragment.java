/*
 * Shows the result page after a purchase, filled from the values passed to newInstance. SetData
 * writes the product name, the amount in figures and through digitUppercase, and the paying card.
 * It then switches labels on payType: 0 is the new-user purchase layout with the fund name hidden,
 * and any other value shows a fixed-income name row and relabels the buy button. The home icon,
 * the back key and the buy button all close the host activity with the same back animation, while
 * the assets button opens MainActivity.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.Log;
import com.fenvoro.common.NumeralToAmountInWordsUtil;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.intface.IOnKeyDown;
import com.fenvoro.widget.ActionBar;

public class NewUserPaySuccessFragment extends BaseFragment implements View.OnClickListener, IOnKeyDown {
	public static final String FRAG_TAG = "NewUserPaySuccessFragment";
	private String name, Amount;
	private BankInfo bank;

	/**
	 * All state comes from these arguments; bank must be non-null, since SetData reads its fields
	 * without a check.
	 */
	public static NewUserPaySuccessFragment newInstance(String name, String Amount, BankInfo bank, int type) {
		NewUserPaySuccessFragment fragment = new NewUserPaySuccessFragment();
		fragment.name = name;
		fragment.Amount = Amount;
		fragment.bank = bank;
		fragment.payType = type;
		return fragment;
	}

	private TextView fund_name, apply_for_sum, amount_in_words, bank_name, bank_tail_number, txt_fund_name, txt_success;
	private ImageView bank_icon;
	private Button btn_buy, btn_myassets;
	/**
	 * Defaults to 0, the new-user layout, unless newInstance sets another type.
	 */
	private int payType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_newuser_pay_success, null);
		initView();
		return view;
	}

	private void initView() {
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		txt_success = (TextView) view.findViewById(R.id.txt_success);
		txt_fund_name = (TextView) view.findViewById(R.id.txt_fund_name);
		fund_name = (TextView) view.findViewById(R.id.fund_name);
		apply_for_sum = (TextView) view.findViewById(R.id.apply_for_sum);
		amount_in_words = (TextView) view.findViewById(R.id.amount_in_words);
		bank_name = (TextView) view.findViewById(R.id.bank_name);
		bank_tail_number = (TextView) view.findViewById(R.id.bank_tail_number);
		bank_icon = (ImageView) view.findViewById(R.id.bank_icon);
		view.findViewById(R.id.btn_buy).setOnClickListener(this);
		view.findViewById(R.id.btn_myassets).setOnClickListener(this);
		actionBar.setOnClickHomeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
				activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});
		SetData();
	}

	private void SetData() {
		fund_name.setText(name);
		apply_for_sum.setText(Utils.numberFormat(Amount) + "元");
		amount_in_words.setText(NumeralToAmountInWordsUtil.digitUppercase(Amount));
		bank_name.setText(bank.bankName);
		bank_tail_number.setText("|尾号(" + bank.subAccount + ")");
		bank_icon.setImageDrawable(Utils.getSmallBankForPayResource(bank.bankCode, activity));
		if (payType == 0) {
			actionBar.setTitle("新手专享购买");
			txt_success.setText("新手专享购买成功！");
			txt_fund_name.setText("基金名称");
			txt_fund_name.setVisibility(View.GONE);
			fund_name.setVisibility(View.GONE);
		} else {
			txt_fund_name.setVisibility(View.VISIBLE);
			fund_name.setVisibility(View.VISIBLE);
			txt_fund_name.setText("固收名称");
			((Button) view.findViewById(R.id.btn_buy)).setText("返回首页");
		}
	}

	@Override
	public void onClick(View v) {
		// A second tap that comes too quickly is ignored, so finish or startActivity does not run
		// twice.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_buy:
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			break;

		case R.id.btn_myassets:
			Intent intent = new Intent(activity, MainActivity.class);
			// The target screen is passed through the static MainActivity.FragmentCode rather than
			// as an intent extra, so it is assigned before the activity starts.
			MainActivity.FragmentCode = 103;
			startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("wx", ">>NewUserPaySuccessFragment>>onKeyDown>>");
		// 4 is KeyEvent.KEYCODE_BACK. Returning true reports the key as handled here, and
		// returning false leaves every other key to default handling.
		if (keyCode == 4) {
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			return true;
		}
		return false;
	}
}
