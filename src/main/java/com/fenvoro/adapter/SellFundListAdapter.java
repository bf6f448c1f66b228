/*
 * Lists funds that can be sold and opens the sell screen from each row's operate icon. The adapter
 * itself is the click listener for every icon, attached once when a row is inflated. getView
 * rewrites the icon's tag with the row position on each bind, and onClick reads that tag back to
 * fetch the FundSell it passes to FundSellTransactionActivity.
 */
package com.fenvoro.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundSell;
import com.fenvoro.ui.FundSellTransactionActivity;

/**
 * 可卖出基金列表显示适配器
 */
public class SellFundListAdapter extends AbsAdapter<FundSell> implements View.OnClickListener {

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_sell_fund, null);
			holder = new Holder();
			holder.fundName = (TextView) convertView.findViewById(R.id.name);
			holder.fundCode = (TextView) convertView.findViewById(R.id.code);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			holder.lot = (TextView) convertView.findViewById(R.id.lot);
			holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
			holder.banktailNumber = (TextView) convertView.findViewById(R.id.bank_tail_number);
			holder.operateIcon = (ImageView) convertView.findViewById(R.id.operate_icon);
			holder.operateIcon.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.operateIcon.setTag(position);
		FundSell product = getItem(position);

		holder.fundName.setText(product.name);//基金名称
		holder.fundCode.setText(product.code);//基金Code
		// value arrives as text and is parsed with Float.valueOf, then shown with four decimals,
		// e.g. "1.23456" becomes 1.2346. Non-numeric text throws NumberFormatException.
		holder.value.setText(String.format("%.4f", Float.valueOf(product.value)));//单位净值
		holder.lot.setText(String.format("%.2f", product.enable_shares));//可用份额
		holder.bankName.setText(product.payBankName);//銀行名
		// Takes the last four characters of payBankAccount and trims them, e.g. "6222001234" shows
		// 1234. payBankAccount must be non-null and at least four characters long, or substring
		// throws.
		int len = product.payBankAccount.length();
		String bankNo = product.payBankAccount.substring(len-4, len);
		holder.banktailNumber.setText(bankNo.trim());//卡尾號

		// Only sellable equal to 1 enables the icon. Both branches set clickability and image, so
		// a recycled row never inherits the previous fund's state.
		if (Integer.valueOf(product.sellable).intValue() == 1) {
			holder.operateIcon.setClickable(true);
			holder.operateIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.sell_allowed));//可以卖出
		} else {
			holder.operateIcon.setClickable(false);
			holder.operateIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.sell_unallow));//不可卖出
		}
		return convertView;
	}

	private static final class Holder {
		TextView fundName;
		TextView fundCode;
		TextView value;
		TextView lot;
		TextView bankName;
		TextView banktailNumber;
		ImageView operateIcon;
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastDoubleClick()) {
			int position = (Integer) v.getTag();
			FundSell product = getItem(position);
			// Only the operate icon has this listener attached, so the id check routes just that
			// view to the sell screen, with the FundSell under the "product" extra.
			switch (v.getId()) {
			case R.id.operate_icon:
				Intent intent = new Intent(v.getContext(), FundSellTransactionActivity.class);
				intent.putExtra("product", product);
				v.getContext().startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

}
