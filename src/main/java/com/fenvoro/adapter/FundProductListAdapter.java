/*
 * Shows the user's fund holdings, one FundSell per row, and routes each row's buy, sell and switch
 * buttons to their screens. getView binds the row and stamps the current position into each
 * button's tag. The adapter itself is the click listener, and onClick reads that tag back to fetch
 * the item and start the matching activity. Recycled rows keep their listeners, so the tags must
 * be refreshed on every bind for a click to reach the right item.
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
import com.fenvoro.entity.FundSell;
import com.fenvoro.ui.FundBuySelectPayActivity;
import com.fenvoro.ui.FundSellTransactionActivity;
import com.fenvoro.ui.FundShiftToSelectActivity;

import java.math.BigDecimal;

public class FundProductListAdapter extends AbsAdapter<FundSell> implements View.OnClickListener {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_fund_hold,null);
            holder=new Holder();
            holder.fundName=(TextView)convertView.findViewById(R.id.txt_fund_name);
            holder.fundCode=(TextView)convertView.findViewById(R.id.fund_code);
            holder.netWorth=(TextView)convertView.findViewById(R.id.net_worth);
            holder.netTime=(TextView)convertView.findViewById(R.id.tx_net_time);
            holder.hold=(TextView)convertView.findViewById(R.id.hold);
            holder.marketValue=(TextView)convertView.findViewById(R.id.market_value);
            holder.profit=(TextView)convertView.findViewById(R.id.profit);
            holder.relevanceBank=(TextView)convertView.findViewById(R.id.relevance_bank);
            holder.buy=(Button)convertView.findViewById(R.id.btn_buy);
            holder.sell=(Button)convertView.findViewById(R.id.btn_sell);
            holder.btnSwitch=(Button)convertView.findViewById(R.id.btn_switch);
            // One listener serves every row: buttons are told apart by view id and items by the
            // position tag set below.
            holder.buy.setOnClickListener(this);
            holder.sell.setOnClickListener(this);
            holder.btnSwitch.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // These tags are set on every bind, not only on inflate, because a recycled row now stands
        // for a different position.
        holder.buy.setTag(position);
        holder.sell.setTag(position);
        holder.btnSwitch.setTag(position);
        FundSell product =getItem(position);
        holder.fundName.setText(product.name);
        holder.fundCode.setText(product.code);
        holder.netWorth.setText(String.format("%.4f",product.value));
        holder.netTime.setText("("+product.date+")");
        // Positive shares show with two decimals, so 12.5 becomes 12.50份; zero or negative shares
        // show 0.00份.
        if(product.shares > 0){
            holder.hold.setText(String.format("%.2f",product.shares)+"份");
        }else{
            holder.hold.setText("0.00"+"份");
        }

        holder.marketValue.setText(product.total+"");
        // compareTo returning 0 or 1 means accuIncome is zero or positive, which gets red text
        // with a leading plus. For example 12.345 shows +12.35, since %.2f rounds a BigDecimal
        // half-up. Negatives get green text and keep their own minus sign, so -3.1 shows -3.10.
        if (product.accuIncome.compareTo(BigDecimal.ZERO) == 0 || product.accuIncome.compareTo(BigDecimal.ZERO) == 1) {
            holder.profit.setTextColor(parent.getResources().getColor(R.color.red));
            holder.profit.setText("+"+String.format("%.2f",product.accuIncome));
        }else{
            holder.profit.setTextColor(parent.getResources().getColor(R.color.green));
            holder.profit.setText(String.format("%.2f",product.accuIncome));
        }
        // Only the last four characters of the bank account follow the bank name, so the account
        // string needs at least four characters or substring throws.
        int len=product.payBankAccount.length();
        String account=product.payBankAccount.substring(len-4,len).trim();
        holder.relevanceBank.setText(product.payBankName+" | "+account);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Clicks for which Utils.isFastDoubleClick returns true are dropped, so a quick second tap
        // does not open a second screen.
        if (!Utils.isFastDoubleClick()){
            int position= (int) v.getTag();
            FundSell product=getItem(position);
            switch (v.getId()) {
                case R.id.btn_switch:
                    // Switch and sell pass the whole FundSell as the product extra, which Intent
                    // accepts only for Serializable or Parcelable objects; buy passes just the
                    // fund code.
                    Intent intent=new Intent(v.getContext(),FundShiftToSelectActivity.class);
                    intent.putExtra("product",product);
                    v.getContext().startActivity(intent);
                    break;
                case R.id.btn_buy:
                    Intent buyIntent=new Intent(v.getContext(),FundBuySelectPayActivity.class);
                    buyIntent.putExtra("fundcode",product.code);
                    v.getContext().startActivity(buyIntent);
                    break;
                case R.id.btn_sell:
                    Intent sellIntent=new Intent(v.getContext(),FundSellTransactionActivity.class);
                    sellIntent.putExtra("product",product);
                    v.getContext().startActivity(sellIntent);
                    break;
                default:
                    break;
            }
        }
    }

    private static final class Holder {
        TextView fundName,fundCode,netWorth,netTime,hold,marketValue,profit,relevanceBank;
        Button buy,sell,btnSwitch;
    }
}
