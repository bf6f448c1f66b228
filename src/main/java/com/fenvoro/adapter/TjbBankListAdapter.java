/*
 * Lists bank cards in recycled rows, with the holder kept as the view's tag. Each row shows the
 * bank icon keyed by bankNo, the bank name, and single-transaction and daily limit texts that
 * Utils builds from the BankInfo. It also shows the card tail.
 */
package com.fenvoro.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.galberia.library.util.ArithUtil;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;

import java.util.ArrayList;

/**
 * 存钱罐 设置银行卡列表
 */
public class TjbBankListAdapter extends AbsAdapter<BankInfo> {

	public TjbBankListAdapter(ArrayList<BankInfo> list) {
		super(list);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.tjb_mybank_item, null);
			holder = new Holder();
			holder.bankIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
			holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
			holder.bankCardtailNumber = (TextView) convertView.findViewById(R.id.bank_tail_number);
			holder.singlelimit = (TextView) convertView.findViewById(R.id.singlelimit);
			holder.daylimit = (TextView) convertView.findViewById(R.id.daylimit);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		BankInfo info = getItem(position);
		holder.bankIcon.setImageDrawable(Utils.getBankForPayResource(info.bankNo, parent.getContext()));
		holder.bankName.setText(info.bankName);
		holder.singlelimit.setText(Utils.BankSingleLimitTxt(info));
		holder.daylimit.setText(Utils.BankDayLimitTxt(info));
		
		// The tail is the last four characters of the trimmed bankAccount, e.g. "6222001234" shows
		// 尾号1234. bankAccount must be non-null and at least four characters after trimming, since
		// there is no length check and substring throws otherwise.
		int len = info.bankAccount.trim().length();
		String tail_bankAccount = info.bankAccount.trim().substring(len - 4, len);
		holder.bankCardtailNumber.setText("尾号" + tail_bankAccount);
		return convertView;
	}
	
	private static final class Holder {
		ImageView bankIcon;
		TextView bankName;
		TextView bankCardtailNumber;
		TextView singlelimit;
		TextView daylimit;
	}
	
	private double change(int number) {
		return ArithUtil.div(number, 10000.0);
	}
	

}
