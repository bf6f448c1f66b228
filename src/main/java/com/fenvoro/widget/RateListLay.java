/*
 * Renders a fee-rate list from a chargeRate: setData clears an inner vertical container and adds
 * up to three sections, subscribe, purchase and redeem in that order, each only when its details
 * list is non-empty. Each section inflates ratelist_item, sets its title and fills other_rate_lay
 * with one row per purchase entry, separated by divider lines. A row shows a range on the left
 * (amount or holding period) and a fee on the right (percent or yuan). Passing null hides the
 * view.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.chargeRate;
import com.fenvoro.entity.chargeRateDetail;
import com.fenvoro.entity.purchase;

import java.util.List;

public class RateListLay extends LinearLayout {
	private Context context;
	private LinearLayout topLay;
	private chargeRate chargerate;
	private LayoutInflater inflater;
	/**
	 * Bounds the loop in setData to the section indexes 0 to 2 that getItem handles.
	 */
	private int showLength = 3;	
	
	/**
	 * Two-argument constructor for inflation from layout XML; init must run here so topLay exists
	 * before setData.
	 */
	public RateListLay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		inflater = LayoutInflater.from(context);
		init();
	}
	private void init(){
		setOrientation(VERTICAL);
		topLay=initParentLay();
		addView(topLay);
	}
	public void setData(chargeRate chargerate){
		// subscribe, purchase and redeem are dereferenced below, so each must be non-null when
		// chargerate is.
		if(chargerate == null){
			this.setVisibility(View.GONE);
			return;
		}else{
			this.setVisibility(View.VISIBLE);
		}
		this.chargerate=chargerate;
		// Clearing old sections lets setData be called again without stacking duplicates.
		topLay.removeAllViews();
		for (int i = 0; i < showLength; i++) {
			if(i==0&&chargerate.subscribe.details!=null&&chargerate.subscribe.details.size()>0)topLay.addView(getItem(0));
			else if(i==1&&chargerate.purchase.details!=null&&chargerate.purchase.details.size()>0)topLay.addView(getItem(1));
			else if(i==2&&chargerate.redeem.details!=null&&chargerate.redeem.details.size()>0)topLay.addView(getItem(2));
		}
	}
	private LinearLayout initParentLay(){
		LinearLayout lay=new LinearLayout(context);
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lay.setLayoutParams(param);
		lay.setOrientation(VERTICAL);
		return lay;
	}
	
	private View getItem(int position){
		View itemLay=inflater.inflate(R.layout.ratelist_item, null);
			TextView title_txt=(TextView)itemLay.findViewById(R.id.title_txt);
			switch (position) {
				case 0:
					chargeRateDetail subscribe=chargerate.subscribe;
					title_txt.setText(subscribe.name);
					if(subscribe.details!=null&&subscribe.details.size()>0){
						addOtherRoom(subscribe.details, 0, (LinearLayout)itemLay.findViewById(R.id.other_rate_lay));
					}
					break;
				case 1:
					chargeRateDetail purchase=chargerate.purchase;
					title_txt.setText(purchase.name);
					if(purchase.details!=null&&purchase.details.size()>0){
						addOtherRoom(purchase.details, 1, (LinearLayout)itemLay.findViewById(R.id.other_rate_lay));
					}
					break;
				case 2:
					chargeRateDetail redeem=chargerate.redeem;
					title_txt.setText(redeem.name);
					if(redeem.details!=null&&redeem.details.size()>0){
						addOtherRoom(redeem.details, 2, (LinearLayout)itemLay.findViewById(R.id.other_rate_lay));
					}
					break;
				default:
					break;
			}
		return itemLay;
	}
	//分割线1
	private View getSplitLine() {
		return inflater.inflate(R.layout.solid_line_colorccc, null);
	}
	private View getSplitLineMargin5(){
		return inflater.inflate(R.layout.solid_line_colorccc_margin5, null);
	}
	/**
	 * Divider rule: with three entries, margin dividers follow rows 0 and 1 and a plain line
	 * follows row 2; a single entry gets no divider.
	 */
	private void addOtherRoom(List<purchase> datalist,int positon,LinearLayout parentLay) {
		parentLay.removeAllViews();
		if(datalist==null||datalist.size()<=0)return;
		for (int i = 0; i < datalist.size(); i++) {
			purchase detail = datalist.get(i);
			RelativeLayout lay = (RelativeLayout) inflater.inflate(R.layout.ratelist_item_other, null);
			initpurchaseItem(detail, lay);
			parentLay.addView(lay);
			if(i<datalist.size()-1)parentLay.addView(getSplitLineMargin5());
			else if(i==datalist.size()-1&&i!=0)parentLay.addView(getSplitLine());
		}
	}
	private void initpurchaseItem(purchase pur,RelativeLayout lay){
		TextView left=(TextView)lay.findViewById(R.id.left_txt);
		TextView right=(TextView)lay.findViewById(R.id.right_txt);
		if(pur!=null){
			String leftTxt="";
			// Type "0" is an amount; values of 10000 or more go through Utils.change and print
			// with two decimals plus 万, smaller ones use Utils.Decimalformat.
			if(pur.chargeRateType.equals("0")){
				//金额
				double minValue=Double.valueOf(pur.minValue);
				double maxValue=Double.valueOf(pur.maxValue);
				String Strmin = Utils.Decimalformat.format(Float.valueOf(pur.minValue));
				String Strmax = Utils.Decimalformat.format(Float.valueOf(pur.maxValue));
				if(minValue>=10000){
					minValue=Utils.change(minValue);
					Strmin = String.format("%.2f", minValue)+"万";
				}
				if(maxValue>=10000){
					maxValue=Utils.change(maxValue);
					Strmax = String.format("%.2f", maxValue)+"万";
				}
				leftTxt=Strmin+"<= 金额 <= "+ Strmax;
			}else if(pur.chargeRateType.equals("1")){
				//持有年限
				String Strmin =pur.minValue;
				String Strmax =pur.maxValue;
				// Holding period is whole days; 365 or more becomes years by integer division, so
				// 730 gives 2年 and 500 gives 1年, while 200 stays 200天. Non-integer strings throw
				// NumberFormatException.
				int min=Integer.valueOf(Strmin);
				int max=Integer.valueOf(Strmax);
				if(min>=365){
					Strmin = min/365+"年";
				}else{
					Strmin = pur.minValue+"天";
				}
				if(max>=365){
					Strmax = max/365+"年";
				}else{
					Strmax = pur.maxValue+"天";
				}
				leftTxt=Strmin+"<= 持有年限 <= "+ Strmax;
			}
			// Any other chargeRateType leaves the left text empty.
			left.setText(leftTxt);
			
			// The right text is set only when a rate is present; commType "0" treats it as a
			// fraction, so 0.015 shows 1.5%, "1" as a fixed yuan amount, and other types as empty.
			if(!TextUtils.isEmpty(pur.chargeRate)){
				String rightTxt = "";
				if(pur.commType.equals("0")){
					rightTxt = Utils.Decimalformat.format(Float.valueOf(pur.chargeRate)*100)+"%";	
				}else if(pur.commType.equals("1")){
					rightTxt = Utils.Decimalformat.format(Float.valueOf(pur.chargeRate))+"元";
				}
				right.setText(rightTxt);
			}
		}
	}
}
