/*
 * Lists switchable fund holdings (FundSell) with name, code and available shares, and handles two
 * click targets per row. The row's bar and its switch button both use the adapter as their
 * listener and carry the row position in their tag, refreshed on every bind. onClick reads that
 * position back, looks up the item and opens either the shift-out detail screen or the
 * shift-to-select screen, passing the FundSell as the product extra.
 */
package com.fenvoro.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundSell;
import com.fenvoro.ui.FundShiftOutDetailActivity;
import com.fenvoro.ui.FundShiftToSelectActivity;

public class FundSwitchListAdapter extends AbsAdapter<FundSell> implements View.OnClickListener {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_fund_switch,null);
            holder=new Holder();
            holder.rlFundBar=(RelativeLayout)convertView.findViewById(R.id.rl_fund_bar);
            holder.fundName=(TextView)convertView.findViewById(R.id.txt_fund_name);
            holder.fundCode=(TextView)convertView.findViewById(R.id.fund_code);
            holder.ableShare=(TextView)convertView.findViewById(R.id.able_share);
            holder.btnSwitch=(Button) convertView.findViewById(R.id.btn_switch);
            // Listeners are attached once per inflated row; only the position tags below change
            // when the row is reused.
            holder.rlFundBar.setOnClickListener(this);
            holder.btnSwitch.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.rlFundBar.setTag(position);
        holder.btnSwitch.setTag(position);
        FundSell product =getItem(position);
        holder.fundName.setText(product.name);
        holder.fundCode.setText(product.code);
        // enable_shares is printed through String.valueOf with no decimal formatting applied.
        holder.ableShare.setText(String.valueOf(product.enable_shares));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastDoubleClick()){
            int postion= (int) v.getTag();
            FundSell product=getItem(postion);
            // The bar opens the shift-out detail screen and the button opens target selection; any
            // other id does nothing.
            switch (v.getId()){
                case R.id.rl_fund_bar:
                    Intent fundIntent=new Intent(v.getContext(),FundShiftOutDetailActivity.class);
                    fundIntent.putExtra("product",product);
                    v.getContext().startActivity(fundIntent);
                    break;
                case R.id.btn_switch:
                    Intent intent=new Intent(v.getContext(),FundShiftToSelectActivity.class);
                    intent.putExtra("product",product);
                    v.getContext().startActivity(intent);
                    break;
            }
        }
    }

    private static final class Holder {
        TextView fundName, fundCode, ableShare;
        Button btnSwitch;
        RelativeLayout rlFundBar;
    }
}
