/*
 * Lists fund search results, showing each QueryFund's code and a display name chosen per row.
 * Views are recycled through a holder kept as the row's tag.
 */
package com.fenvoro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.entity.QueryFund;

/**
 * 基金代码查询Adapter
 * 
 */
public class QueryAdapter extends AbsAdapter<QueryFund> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.fund_query_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.fundCode = (TextView) convertView.findViewById(R.id.fund_code);
			viewHolder.fundName = (TextView) convertView.findViewById(R.id.fund_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		QueryFund fundQuery = getItem(position);
		viewHolder.fundCode.setText(fundQuery.fundCode);
		// StringUtil.isEmpty decides the fallback. Both branches set the text, so a recycled row
		// never keeps a stale name.
		if(StringUtil.isEmpty(fundQuery.fundNameAbbr)){//简称为空，显示全称
			viewHolder.fundName.setText(fundQuery.fundName);
		} else{
			viewHolder.fundName.setText(fundQuery.fundNameAbbr);
		}
		
		return convertView;
	}

	private static final class ViewHolder {
		TextView fundCode;
		TextView fundName;
	}
}
