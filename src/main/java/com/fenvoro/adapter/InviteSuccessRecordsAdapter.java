/*
 * Lists successful invitation records. Each InviteSuccessPersonInfo becomes one row with account,
 * client name and creation time. Rows are inflated by a LayoutInflater built once from the
 * constructor's context, and their views are reused through a holder kept as the row's tag.
 */
package com.fenvoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.entity.InviteSuccessPersonInfo;

import java.util.List;

public class InviteSuccessRecordsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list reference, so edits to that list appear only after
	 * notifyDataSetChanged. setData swaps in a new list and refreshes in one step.
	 */
	private List<InviteSuccessPersonInfo> list;

	public InviteSuccessRecordsAdapter(Context context, List<InviteSuccessPersonInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setData(List<InviteSuccessPersonInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(list == null || list.size() == 0)
			return null;
		
		ViewContent viewContent;
		if (convertView == null) {
			viewContent = new ViewContent();
			convertView = mInflater.inflate(R.layout.item_invite_success, null);
			viewContent.txtAccount = (TextView) convertView.findViewById(R.id.txtAccount);
			viewContent.txtClientName = (TextView) convertView.findViewById(R.id.txtClientName);
			viewContent.txtOpenTime = (TextView) convertView.findViewById(R.id.txtOpenTime);
			convertView.setTag(viewContent);
		} else {
			viewContent = (ViewContent) convertView.getTag();
		}

		// clientName,account,createTime
		InviteSuccessPersonInfo ii = list.get(position);
		// All three values are written as received; createTime is shown unformatted.
		viewContent.txtAccount.setText(ii.account);
		viewContent.txtClientName.setText(ii.clientName);
		viewContent.txtOpenTime.setText(ii.createTime);
		return convertView;
	}
	
	public class ViewContent {
		TextView txtAccount;
		TextView txtClientName;
		TextView txtOpenTime;
	}
}
