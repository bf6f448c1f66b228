/*
 * Renders selectable bank card rows. Each row shows a radio-style marker for the card's isSelect
 * flag, the bank icon keyed by bankNo, the bank name, the card tail and the usable share amount
 * formatted by Utils.numberFormat. Views are cached in a holder kept as the tag.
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
 * 银行快速赎回 的选择银行卡的列表
 */
public class TjbCashOutBankAdapter extends AbsAdapter<BankInfo> {

	public TjbCashOutBankAdapter(ArrayList<BankInfo> list) {
		super(list);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_tjb_bank, null);
			holder = new Holder();
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.img_select);
			holder.bankIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
			holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
			holder.bankCardtailNumber = (TextView) convertView.findViewById(R.id.bank_tail_number);
			holder.use_number = (TextView) convertView.findViewById(R.id.use_number);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		BankInfo info = getItem(position);
		// The marker reflects isSelect only at bind time, so a changed selection shows once the
		// row is rebound. Both branches set an image, so recycled rows stay correct.
		if (info.isSelect) {
			holder.checkIcon.setImageResource(R.drawable.icon_radio_active);
		} else {
			holder.checkIcon.setImageResource(R.drawable.icon_radio);
		}
		holder.bankIcon.setImageDrawable(Utils.getBankForPayResource(info.bankNo, parent.getContext()));
		holder.bankName.setText(info.bankName);
		// subAccount is shown after 尾号 exactly as stored, with no cutting to four characters as
		// the other card adapters do.
		holder.bankCardtailNumber.setText("尾号" + info.subAccount);
		holder.use_number.setText(Utils.numberFormat(info.enableShares));
		return convertView;
	}
	
	private static final class Holder {
		ImageView checkIcon;
		ImageView bankIcon;
		TextView bankName;
		TextView bankCardtailNumber;
		TextView use_number;
	}
	

}
