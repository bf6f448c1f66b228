/*
 * Renders each message row with its type, title, content and publish time, using a holder cached
 * in the row's tag.
 */
package com.fenvoro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galberia.library.abs.AbsAdapter;
import com.galberia.library.util.DateUtil;
import com.fenvoro.R;
import com.fenvoro.entity.MessageCenter;

public class MessageCenterAdapter extends AbsAdapter<MessageCenter> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewContent con;
		if (convertView == null) {
			con = new ViewContent();
			convertView = View.inflate(parent.getContext(),R.layout.item_message_lay,null);

			con.txtType = (TextView) convertView.findViewById(R.id.txtType);
			con.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);

			con.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			con.txtCreateTime = (TextView) convertView.findViewById(R.id.txtCreateTime);

			convertView.setTag(con);

		} else {
			con = (ViewContent) convertView.getTag();
		}
		MessageCenter info = getItem(position);
		// Unread messages (isRead 0) get a black title and any other value gray.
		// MessageCenterActivity sets 1 after the detail screen returns.
		if(info.isRead == 0){
			con.txtTitle.setTextColor(parent.getResources().getColor(R.color.black));
		}else{
			con.txtTitle.setTextColor(parent.getResources().getColor(R.color.gray));
		}
		con.txtType.setText(info.typeDesc);
		con.txtTitle.setText(info.title);
		con.txtContent.setText(info.content);
		// publishTime is formatted for display by DateUtil.getDateAndTime.
		con.txtCreateTime.setText(DateUtil.getDateAndTime(info.publishTime));
		return convertView;
	}

	public class ViewContent {
		TextView txtContent;
		TextView txtCreateTime;
		TextView txtType;
		TextView txtTitle;
	}

}
