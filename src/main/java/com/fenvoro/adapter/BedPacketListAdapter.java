/*
 * Binds a list of BedPacketInfo records to rows inflated from item_bedpacket_item, in one of two
 * layouts picked by the login flag passed to the constructor. getView reuses a recycled row
 * through the Holder kept in its tag, then sets visibility, text, colors and logo from the record.
 * Whether the record is expired then picks gray or red styling inside each layout. A tap on
 * receive_button reaches the caller only as an empty message with what 0 sent to the supplied
 * Handler.
 */
package com.fenvoro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BedPacketInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BedPacketListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated; one
	 * instance sits in the tag of each row view.
	 */
	private static final class Holder {
		TextView rate, kaihu, kaihu_number, tiyan, receive_button, qixian, qixian_txt;
		TextView date, desc;
		ImageView logo, arrow, expired;
	}

	/**
	 * The constructor replaces this with the caller's own list, not a copy, so getCount and
	 * getView read whatever that list holds; a null list gives a count of zero.
	 */
	public ArrayList<BedPacketInfo> items = new ArrayList<BedPacketInfo>();
	// 是否登录
	boolean islogin = false;
	Handler mHandler;
	/**
	 * Always prints two decimal places, so 12.5 shows as "12.50" and 3 as "3.00" before "元" is
	 * appended.
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	public BedPacketListAdapter(ArrayList<BedPacketInfo> item, Context cont, boolean login, Handler hand) {
		context = cont;
		items = item;
		inflater = LayoutInflater.from(context);
		islogin = login;
		mHandler = hand;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		Holder holder;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.item_bedpacket_item, null);
			holder = new Holder();
			holder.logo = (ImageView) contentView.findViewById(R.id.logo);
			holder.rate = (TextView) contentView.findViewById(R.id.rate);
			holder.kaihu = (TextView) contentView.findViewById(R.id.kaihu);
			holder.kaihu_number = (TextView) contentView
					.findViewById(R.id.kaihu_number);
			holder.tiyan = (TextView) contentView.findViewById(R.id.tiyan);
			holder.date = (TextView) contentView.findViewById(R.id.date);
			holder.desc = (TextView) contentView.findViewById(R.id.desc);
			holder.receive_button = (TextView) contentView
					.findViewById(R.id.receive_button);
			//向右的箭头
			holder.arrow = (ImageView) contentView.findViewById(R.id.arrow);
			holder.qixian = (TextView) contentView.findViewById(R.id.qixian);
			holder.qixian_txt = (TextView) contentView.findViewById(R.id.qixian_txt);
			holder.expired = (ImageView) contentView.findViewById(R.id.expired);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		BedPacketInfo info = items.get(position);
		// 多种颜色的
		int color_gray = Color.rgb(203, 203, 203);
		int color_red = Color.rgb(236, 72, 70);
		// In the logged-in layout qixian shows createTime, date and desc carry the result text,
		// and receive_button stays hidden whatever the expired state.
		if (islogin) {
			holder.kaihu.setVisibility(View.GONE);
			holder.kaihu_number.setVisibility(View.GONE);
			holder.tiyan.setVisibility(View.GONE);
			holder.date.setVisibility(View.VISIBLE);
			holder.desc.setVisibility(View.VISIBLE);
			holder.receive_button.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.VISIBLE); 
			holder.qixian.setVisibility(View.VISIBLE);
			holder.qixian_txt.setVisibility(View.GONE);
			// Hidden here before the expired check, so a recycled row that showed the stamp loses
			// it when bound to an active record.
			holder.expired.setVisibility(View.GONE);
			holder.qixian.setText(info.createTime);
			holder.rate.setText(df.format(Double.valueOf(info.redMoney)) + "元");
			if(info.expired){
				holder.expired.setVisibility(View.VISIBLE);
				holder.receive_button.setVisibility(View.GONE);
				holder.logo.setImageResource(R.drawable.jjc_gray);
				holder.rate.setTextColor(color_gray);
				holder.date.setText("您未及时领取");
				holder.desc.setText("");
			}else{
				holder.logo.setImageResource(R.drawable.jjc_red);
				holder.rate.setTextColor(color_red);
				holder.date.setText("邀壕成功");
				holder.desc.setText("(" + info.invitee + ")");
			}
		} else { // 未登录情况下
			// Logged-out layout: qixian holds a fixed label, qixian_txt the expireTime, and
			// kaihu_number repeats the amount after a fixed prefix.
			holder.kaihu.setVisibility(View.VISIBLE);
			holder.kaihu_number.setVisibility(View.VISIBLE);
			holder.tiyan.setVisibility(View.VISIBLE);
			holder.date.setVisibility(View.GONE);
			holder.desc.setVisibility(View.GONE);
			holder.qixian.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.GONE);
			holder.qixian_txt.setVisibility(View.VISIBLE);
			holder.qixian.setText("过期时间：");
			holder.qixian_txt.setText(info.expireTime);
			holder.rate.setText(df.format(Double.valueOf(info.redMoney)) + "元");
			holder.kaihu_number.setText("领取"+df.format(Double.valueOf(info.redMoney)) + "元");
			// 默认颜色
			holder.rate.setTextColor(Color.rgb(236, 72, 70));
			holder.kaihu_number.setTextColor(Color.rgb(203, 203, 203));
			//赋默认值
			holder.rate.setTextColor(Color.rgb(203, 203, 203));
			// The rate color written just above is set again in both branches here. Expired
			// records get the gray logo, gray amount and expiry text, the color_7a7a7a background
			// on kaihu_number and the expired stamp; active ones get the red versions and a
			// visible receive_button.
			if(info.expired){
				holder.expired.setVisibility(View.VISIBLE);
				holder.receive_button.setVisibility(View.GONE);
				holder.logo.setImageResource(R.drawable.jjc_gray);
				holder.rate.setTextColor(color_gray);
				holder.kaihu_number.setBackgroundColor(context.getResources().getColor(R.color.color_7a7a7a));
				holder.qixian_txt.setTextColor(color_gray);
			}else{
				holder.receive_button.setVisibility(View.VISIBLE);
				holder.expired.setVisibility(View.GONE);
				holder.logo.setImageResource(R.drawable.jjc_red);
				holder.rate.setTextColor(color_red);
				holder.kaihu_number.setBackgroundColor(context.getResources().getColor(R.color.color_ef4c3b));
				holder.qixian_txt.setTextColor(color_red);
			}
		}
		// 按钮事件注册
		holder.receive_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//防止重复点击
				if (!Utils.isFastDoubleClick()) {
					// The message carries only what 0 and no row position; the Handler's owner
					// decides what a tap does.
					mHandler.sendEmptyMessage(0);
				}
			}
		});
		return contentView;
	}
}
