/*
 * Lists withdrawable orders (FundWithdrawListInfo) with fund name, code, order type name, amount
 * and shares, each row having a withdraw button. The button's tag carries the row position and is
 * reset on every bind because rows are recycled. The adapter is the button's listener, and a click
 * opens FundWithdrawApplyActivity with the selected item as the product extra.
 */
package com.fenvoro.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundWithdrawListInfo;
import com.fenvoro.ui.FundWithdrawApplyActivity;

public class FundWithdrawListAdapter extends AbsAdapter<FundWithdrawListInfo> implements View.OnClickListener {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The null is only a starting value, since both branches below assign the holder.
        Holder mHolder = null;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(),R.layout.item_fund_withdraw, null);
            mHolder = new Holder();
            mHolder.fundName = (TextView) convertView.findViewById(R.id.fundname);
            mHolder.fundCode = (TextView) convertView.findViewById(R.id.fundcode);
            mHolder.businessType = (TextView) convertView.findViewById(R.id.business_type);
            mHolder.applySum = (TextView) convertView.findViewById(R.id.apply_sum);
            mHolder.share = (TextView) convertView.findViewById(R.id.share);
            mHolder.btnWithdraw = (Button) convertView.findViewById(R.id.btn_withdraw);
            mHolder.btnWithdraw.setOnClickListener(this);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder)convertView.getTag();
        }
        mHolder.btnWithdraw.setTag(position);
        FundWithdrawListInfo product =getItem(position);
        mHolder.fundName.setText(product.fundName);
        mHolder.fundCode.setText(product.fundCode);
        mHolder.businessType.setText(product.orderTypeName);
        // Amount and shares always show exactly two decimals, so 1000 becomes 1000.00 and 0.5
        // becomes 0.50.
        mHolder.applySum.setText(String.format("%.2f",product.amount));
        mHolder.share.setText(String.format("%.2f",product.shares));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // A click for which Utils.isFastDoubleClick returns true is dropped, so a rapid second tap
        // does not start the apply screen twice.
        if (!Utils.isFastDoubleClick()){
            int postion= (int) v.getTag();
            FundWithdrawListInfo product=getItem(postion);
            switch (v.getId()) {
                case R.id.btn_withdraw:
                    Intent fundIntent=new Intent(v.getContext(), FundWithdrawApplyActivity.class);
                    fundIntent.putExtra("product",product);
                    v.getContext().startActivity(fundIntent);
                    break;
            }
        }
    }

    private static final class Holder {
        TextView fundName, fundCode, businessType, applySum, share;
        Button btnWithdraw;
    }
}
