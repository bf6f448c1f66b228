/*
 * Binds each HotProducts item into a recycled row of item_hotproduct_lay for a list view. getView
 * inflates a row only when none is offered for reuse, caches its child views in a ViewContent kept
 * as the row's tag, and on every call rewrites them from the item at that position. It fills in
 * the buyer count, name, minimum amount, the yield with a colour set by its sign, the yield label,
 * the code, the kind image and the favourite marker. getItem comes from AbsAdapter, so the rows
 * reflect whatever list that base class holds.
 */
package com.fenvoro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.HotProducts;

public class FindListAdapter extends AbsAdapter<HotProducts> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row has its children looked up once. A recycled row reuses the holder stored in
        // its tag, so each view below must be set on every call or it keeps the previous item's
        // value.
        ViewContent content;
        if (convertView == null) {
            content = new ViewContent();
            convertView = View.inflate(parent.getContext(), R.layout.item_hotproduct_lay,null);
            content.txtOneYear = (TextView) convertView.findViewById(R.id.txtOneYear);
            content.txtreturn = (TextView) convertView.findViewById(R.id.txtreturn);
            content.txtStock = (TextView) convertView.findViewById(R.id.txtStock);
            content.txtStockCode = (TextView) convertView.findViewById(R.id.txtStockCode);
            content.txtminMoney = (TextView) convertView.findViewById(R.id.txtminMoney);
            content.img_kind = (ImageView) convertView.findViewById(R.id.img_kind);
            content.txtnumperson = (TextView) convertView.findViewById(R.id.txtnumperson);
            content.parent = (TextView) convertView.findViewById(R.id.parent);
            content.imgCollection= (ImageView) convertView.findViewById(R.id.img_Collection);
            convertView.setTag(content);
        } else {
            content = (ViewContent) convertView.getTag();
        }

        HotProducts info = getItem(position);
        content.txtnumperson.setText(String.format(parent.getResources()
                .getString(R.string.txt_person_num, info.purchasedPerson)));
        content.txtStock.setText(info.fundName.trim());
        // An empty minMoney shows the fixed text 0.01. Otherwise the string is parsed as a float
        // and formatted with Utils.Decimalformat, so a non-numeric value throws
        // NumberFormatException.
        content.txtminMoney.setText(String.format(parent.getResources()
                .getString(R.string.txt_minprice,
                        TextUtils.isEmpty(info.minMoney) ? "0.01" : Utils.Decimalformat.format(Float.valueOf(info.minMoney)) + "")));
        if (TextUtils.isEmpty(info.yieldRate)) {
            content.txtreturn.setText("—.—");
        } else {
            float floatYield = Float.valueOf(info.yieldRate);
            // Fund type code 2 formats the yield with Utils.Decimalformatfour, and any other
            // non-empty code uses Utils.Decimalformat.
            if (!TextUtils.isEmpty(info.fundTypeCode)){
                if (info.fundTypeCode.equals("2")){
                    content.txtreturn.setText(String.valueOf(Utils.Decimalformatfour.format(floatYield)));
                }else {
                    content.txtreturn.setText(String.valueOf(Utils.Decimalformat.format(floatYield)));
                }
            }
            // Zero and positive yields colour both the yield and the parent text red, and
            // negatives colour them green; for example -1.5 turns both green.
            if(floatYield >= 0){
                content.txtreturn.setTextColor(parent.getResources().getColor(R.color.red));
                content.parent.setTextColor(parent.getResources().getColor(R.color.red));
            }else{
                content.txtreturn.setTextColor(parent.getResources().getColor(R.color.green));
                content.parent.setTextColor(parent.getResources().getColor(R.color.green));
            }
        }
        // Type code 2 and all other codes get different fixed label texts above the yield, and an
        // empty code leaves the label untouched.
        if (!TextUtils.isEmpty(info.fundTypeCode)){
            if (info.fundTypeCode.equals("2")){
                content.txtOneYear.setText("7日年化收益");
            }else {
                content.txtOneYear.setText("近一年收益");
            }
        }
        content.txtStockCode.setText(TextUtils.isEmpty(info.fundCode)?"":info.fundCode);

        Utils.setKindImg(info, content.img_kind);
        // The collection icon is visible only for favourites; otherwise it is GONE, so it takes no
        // layout space.
        if (info.isFavorite){
            content.imgCollection.setVisibility(View.VISIBLE);
        }else {
            content.imgCollection.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewContent{
        TextView txtOneYear,txtreturn, txtStock,txtStockCode,txtminMoney,parent,txtnumperson;
        ImageView img_kind,imgCollection;
    }
}
