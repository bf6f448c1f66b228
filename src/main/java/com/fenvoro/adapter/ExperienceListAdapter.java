/*
 * Binds ExperienceInfo records to rows inflated from item_experience_item, reusing rows through a
 * Holder kept in the view tag. The login flag given at construction picks the layout: logged-in
 * rows show createTime and the arrow, and logged-out rows show kaihu, kaihu_number, tiyan and
 * receive_button. Both layouts then show the period with a unit suffix, expectIncome in 元 and
 * annualIncome as a percentage. A tap on receive_button sends an empty message with what 0 to the
 * supplied Handler.
 */
package com.fenvoro.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.ExperienceInfo;

import java.util.ArrayList;

public class ExperienceListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	private static final class Holder {
		TextView rate, kaihu, kaihu_number, tiyan, receive_button, qixian_txt,income;
		TextView date, desc;
		ImageView arrow;
	}
	
	/**
	 * The constructor replaces this with the caller's list itself; a null list gives a count of
	 * zero.
	 */
	public ArrayList<ExperienceInfo> items = new ArrayList<ExperienceInfo>();
	//是否登录
	boolean islogin = false;
	// 适配器交互类
	Handler mHandler;
	
	public ExperienceListAdapter(ArrayList<ExperienceInfo> item, Context cont,boolean login,Handler handler) {
		context = cont;
		items = item;
		inflater = LayoutInflater.from(context);
		islogin = login;
		mHandler = handler;
	}
	@Override
	public int getCount() {
		return items != null ? items.size() :0;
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
		if(contentView == null){
			contentView = inflater.inflate(R.layout.item_experience_item, null);
			holder = new Holder();
			holder.rate = (TextView) contentView.findViewById(R.id.rate);
			holder.kaihu = (TextView) contentView.findViewById(R.id.kaihu);
			holder.kaihu_number = (TextView) contentView.findViewById(R.id.kaihu_number);
			holder.tiyan = (TextView) contentView.findViewById(R.id.tiyan);
			holder.date = (TextView) contentView.findViewById(R.id.date);
			holder.desc = (TextView) contentView.findViewById(R.id.desc);
			holder.receive_button = (TextView) contentView.findViewById(R.id.receive_button);
			holder.arrow = (ImageView) contentView.findViewById(R.id.arrow);
			holder.qixian_txt = (TextView) contentView.findViewById(R.id.qixian_txt);
			holder.income = (TextView) contentView.findViewById(R.id.income);
			contentView.setTag(holder);
		}else {
			holder = (Holder) contentView.getTag();
		}
		ExperienceInfo info = items.get(position);
		// Each visibility that differs between the two layouts is set in both branches, so a
		// recycled row switches layout fully.
		if(islogin){
			holder.kaihu.setVisibility(View.GONE);
			holder.kaihu_number.setVisibility(View.GONE);
			holder.tiyan.setVisibility(View.GONE);		
			holder.date.setVisibility(View.VISIBLE);
			holder.desc.setVisibility(View.VISIBLE);
			holder.receive_button.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.VISIBLE);
			holder.date.setText(info.createTime);
		}else{ //未登录情况下
			holder.kaihu.setVisibility(View.VISIBLE);
			holder.kaihu_number.setVisibility(View.VISIBLE);
			holder.tiyan.setVisibility(View.VISIBLE);
			holder.date.setVisibility(View.GONE);
			holder.desc.setVisibility(View.GONE);
			holder.receive_button.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.GONE);
		}
		// Units "1", "2" and "3" append 天, 月 and 年 to period, so period 30 with unit "1" reads
		// "30天"; with a null or any other unit, qixian_txt is not written on this bind.
		if(info.unit != null ){
		   if(info.unit.equals("1")){
			 holder.qixian_txt.setText(info.period+"天");
		   }else if(info.unit.equals("2")){
			holder.qixian_txt.setText(info.period+"月");  
		   }else if(info.unit.equals("3")){
			   holder.qixian_txt.setText(info.period+"年");
		   }
		}
		
		// expectIncome is shown unformatted; only the rate is rounded to two places, so an
		// annualIncome of 4.5 reads "4.50%".
		holder.income.setText(info.expectIncome+"元");
		holder.rate.setText(String.format("%.2f", Double.valueOf(info.annualIncome))+"%");
			
		//按钮事件注册
		holder.receive_button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Sent only when Utils.isFastDoubleClick returns false, and the message holds no
				// row position.
				if (!Utils.isFastDoubleClick()) {
					mHandler.sendEmptyMessage(0);
				}
			}
		});
		return contentView;
	}
}
