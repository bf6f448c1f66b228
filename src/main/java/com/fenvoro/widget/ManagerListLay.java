/*
 * Builds a vertical list of fund managers, each row showing a name and background text. The
 * constructor adds one inner vertical LinearLayout, topLay. setData appends one inflated row per
 * ManagerDetail into it, or hides the whole view when the list is null or empty. Private helpers
 * can also fill a given layout with fund rows separated by thin gray lines.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.ManagerDetail;
import com.fenvoro.entity.fund;

import java.util.List;

public class ManagerListLay extends LinearLayout {
	public ManagerListLay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		init();
	}

	private Context context;		
	private LayoutInflater inflater; //布局解析类
	private List<ManagerDetail> managerList;//明细链表对象
	private LinearLayout topLay; // 总的布局
	
	private void init(){		
		setOrientation(VERTICAL);
		topLay = initParentLay();
		addView(topLay);
	}
	
	/**
	 * Rows are appended to topLay as they are built. The list is kept in managerList because
	 * getItem reads each entry by position.
	 */
	public void setData(List<ManagerDetail> managerList){
		if(managerList == null || managerList.size() <= 0){
			setVisibility(View.GONE);
		}else{
			this.managerList = managerList;
			setVisibility(View.VISIBLE);
			for(int i = 0;i < managerList.size();i++){
				topLay.addView(getItem(i));
			}
		}
	}
	
	private LinearLayout initParentLay(){
		LinearLayout layout = new LinearLayout(context);	
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(param);
		layout.setOrientation(VERTICAL);
		return layout;
	}
	
	private View getItem(int position){
		// Inflating with a null root means the row's XML root layout params are not applied when
		// it is added.
		View itemLay = inflater.inflate(R.layout.managerlist_item, null);
		TextView managerName = ((TextView) itemLay.findViewById(R.id.managerName));
		TextView managerbackground = ((TextView) itemLay.findViewById(R.id.managerbackground));

		ManagerDetail manager = managerList.get(position);
		managerName.setText(manager.name);
		managerbackground.setText(manager.background);
		return itemLay;
	}
	
	/**
	 * 生成灰色细横线
	 * @return
	 */
	private View getSplitLine(){
		return inflater.inflate(R.layout.solid_line_colorccc, null);
	}
	
	/**
	 * 生成灰色细横线
	 * @return
	 */
	private View getSplitLineMargin5(){
		return inflater.inflate(R.layout.solid_line_colorccc_margin5, null);
	}
	
	
	//填充基金列表，各项之间加分隔线
	private void addOtherRoom(List<fund> itemlist,LinearLayout parentLay){
		// Clearing first means a later call replaces the rows instead of adding to them.
		parentLay.removeAllViews();
		if(null != itemlist && itemlist.size() > 0){
			for(int i = 0;i < itemlist.size();i++){
				fund detail = itemlist.get(i);
				LinearLayout lay = (LinearLayout) inflater.inflate(R.layout.managerdetail_item, null);
				initpurchaseItem(detail,lay);//初始化项
				parentLay.addView(lay);							
				if(i < (itemlist.size() - 1)){
					parentLay.addView(getSplitLineMargin5());
				}else if(i == itemlist.size() - 1 && i != 0){
					parentLay.addView(getSplitLine());
				}
			}
		}
	}
	
	private void initpurchaseItem(fund detail,LinearLayout lay){		
		TextView fundName = ((TextView) lay.findViewById(R.id.fundName));
		TextView fundKind = ((TextView) lay.findViewById(R.id.fundKind));
		TextView back = ((TextView) lay.findViewById(R.id.back));
		TextView time = ((TextView) lay.findViewById(R.id.time));

		fundName.setText(detail.fundName);
		fundKind.setText(detail.fundType);
		back.setText(Utils.Decimalformat.format(detail.performance) + "%");
		// The end date and its 止 suffix are added only when endDate is non-empty, so an open-ended
		// entry shows just the start date followed by 起.
		time.setText(detail.beginDate + "起" + (TextUtils.isEmpty(detail.endDate) ? "" : (detail.endDate + "止")));
	}
}
