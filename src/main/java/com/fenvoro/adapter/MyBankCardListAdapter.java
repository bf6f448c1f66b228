/*
 * Shows the user's bank cards in recycled rows, with the holder kept as the view's tag. Each row
 * has the bank icon looked up from bankCode, the bank name, a description from Utils.StrLimitTxt
 * and a masked card tail.
 */
package com.fenvoro.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;

import java.util.ArrayList;

/**
 * 我的银行卡列表
 */
public class MyBankCardListAdapter extends AbsAdapter<BankInfo> {

	public MyBankCardListAdapter(ArrayList<BankInfo> list) {
		super(list);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_mybank_card, null);
			holder = new Holder();
			holder.bankIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
			holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
			holder.bankCardtailNumber = (TextView) convertView.findViewById(R.id.bank_tail_number);
			holder.tx_bank_desc = (TextView) convertView.findViewById(R.id.tx_bank_desc);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		BankInfo info = getItem(position);
		// The icon key here is bankCode, while TjbBankListAdapter and TjbCashOutBankAdapter key
		// the same kind of lookup on bankNo.
		holder.bankIcon.setImageDrawable(Utils.getBankForPayResource(info.bankCode, parent.getContext()));
		holder.bankName.setText(info.bankName);
		holder.tx_bank_desc.setText(Utils.StrLimitTxt(info));

		// The tail is set only when the trimmed account is longer than 4 chars, e.g. "6222001234"
		// gives "|尾号(1234)". Shorter accounts clear the tail text.
		int len = info.bankAccount.trim().length();
		// bankAccount must be non-null. It is trimmed before measuring and slicing, so surrounding
		// spaces never count toward the four tail digits.
		if(len>4){
			String tail_bankAccount = info.bankAccount.trim().substring(len-4, len);
			holder.bankCardtailNumber.setText("|尾号("+tail_bankAccount+")");
		} else {
			// Clearing the text keeps a recycled row from showing the previous card's tail.
			holder.bankCardtailNumber.setText("");
		}
		return convertView;
	}
	
	private static final class Holder {
		ImageView bankIcon;
		TextView bankName;
		TextView bankCardtailNumber;
		TextView tx_bank_desc;
	}

}
