/*
 * Lists HotProducts as simple rows of fund name and fund code from item_buy_fund. The two
 * TextViews are found once per inflated row, kept in the row's tag and refilled from
 * getItem(position) on every call.
 */
package com.fenvoro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.fenvoro.R;
import com.fenvoro.entity.HotProducts;

public class FundBuyListAdapter extends AbsAdapter<HotProducts> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_buy_fund,null);
            holder=new Holder();
            holder.fundName=(TextView)convertView.findViewById(R.id.fund_name);
            holder.fundCode=(TextView)convertView.findViewById(R.id.fund_code);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        HotProducts product =getItem(position);
        holder.fundName.setText(product.fundName);
        holder.fundCode.setText(product.fundCode);
        return convertView;
    }
    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    private static final class Holder {
        TextView fundName, fundCode;
        ImageView favorite;
    }
}
