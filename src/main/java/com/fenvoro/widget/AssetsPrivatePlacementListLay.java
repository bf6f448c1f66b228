/*
 * Shows a vertical list of Calcomp entries with the first two rows always visible and the rest in
 * a section that collapses. Children are stacked in order: an empty-state row, the top section,
 * the bottom section and a footer that toggles the bottom section. setData rebuilds the rows from
 * a new list or switches to the empty-state row. Row taps are filtered by a fast double-click
 * check, and the tapped row's Calcomp is passed to the ReservingListener.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.Calcomp;
import com.fenvoro.entity.HotProducts;
import com.fenvoro.intface.ReservingListener;

import java.util.List;

//我持有的私募基金列表
public class AssetsPrivatePlacementListLay extends LinearLayout implements View.OnClickListener{
	/**
	 * The list getItem reads by index; setData assigns it before building any row.
	 */
	private List<Calcomp> calcomps;
	
	private LinearLayout topLay;//头部布局
	private LinearLayout bottomLay;//尾部布局
	private View footerView;
	private View NoDataView;
	private View NoDataViewLine;
	/**
	 * Rows at indexes below this go to topLay and the rest go to bottomLay.
	 */
	private int initShowSize = 2;//初始展示的个数
	private boolean isExpand;//是否展开
	private ImageView footerImg;
	private ReservingListener onReservingListener = null;

	private Context context;

	private LayoutInflater inflater;
	
	public AssetsPrivatePlacementListLay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		init();
	}

	
	private void init(){
		this.setOrientation(LinearLayout.VERTICAL);
	
		topLay = initParentLay();
		bottomLay = initParentLay();
		footerView = inflater.inflate(R.layout.assets_list_footer, null);
		
		// The placeholder reuses the row layout without binding data, so it shows that layout's
		// default content.
		NoDataView = inflater.inflate(R.layout.item_assets_privateplacement, null);
		
		footerImg = (ImageView) footerView.findViewById(R.id.img);
		NoDataViewLine = NoDataView.findViewById(R.id.line);
		initFooterViewStatus();
		
		// The order of these calls sets the vertical order of the sections.
		addView(NoDataView);
		addView(topLay);
		addView(bottomLay);
		addView(footerView);
		
		// Only bottomLay is toggled; the top rows stay visible either way.
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isExpand) {
					bottomLay.setVisibility(View.GONE);
					footerImg.setImageResource(R.drawable.more_arrow);
					isExpand = false;
				}else {
					bottomLay.setVisibility(View.VISIBLE);
					footerImg.setImageResource(R.drawable.up_arrow);
					isExpand = true;
				}
			}
		});
	}
	
	/**
	 * Resets the flag and arrow only; callers hide bottomLay themselves.
	 */
	private void initFooterViewStatus(){
		isExpand = false;
		footerImg.setImageResource(R.drawable.more_arrow);
	}
	
	public void setData(List<Calcomp> calcomp){
		// Null and empty lists are handled the same way. topLay is cleared; calcomps keeps whatever
		// an earlier call put there.
		if(calcomp == null) {
				topLay.removeAllViews();
			//暂无数据时隐藏分割线
				NoDataViewLine.setVisibility(View.GONE);
				NoDataView.setVisibility(View.VISIBLE);
				// bottomLay is hidden but not cleared, so its old rows stay attached until the
				// next non-empty list.
				bottomLay.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
		}else if(calcomp.size()==0){
			topLay.removeAllViews();
			//暂无数据时隐藏分割线
			NoDataViewLine.setVisibility(View.GONE);
			NoDataView.setVisibility(View.VISIBLE);
			bottomLay.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
		}else{
			NoDataView.setVisibility(View.GONE);
			this.calcomps = calcomp;
			// Restores this layout's own visibility; the empty branches leave it unchanged.
			setVisibility(View.VISIBLE);
			topLay.removeAllViews();
			bottomLay.removeAllViews();
			int showLength = calcomp.size();
			// Example: 2 items put both in topLay with no footer. 5 items put indexes 0 and 1 in
			// topLay and 2 to 4 in a collapsed bottomLay, with the footer shown.
			if(showLength <= initShowSize){
				bottomLay.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
				for(int i = 0;i<showLength;i++){
					topLay.addView(getItem(i));
				}
			}else{
				// Resets the arrow so it matches the collapsed state even if the user had expanded
				// the old list.
				initFooterViewStatus();
				bottomLay.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				for(int i = 0;i<showLength;i++){
					if(i<initShowSize){
						topLay.addView(getItem(i));
					}else{
						bottomLay.addView(getItem(i));
					}
				}
			}
		}
	}
	
	private LinearLayout initParentLay(){
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(param);
		ll.setOrientation(LinearLayout.VERTICAL);
		return ll;
	}
	
	/**
	 * A fresh row is inflated on every call; only index 0 hides its line, so the first row in
	 * bottomLay keeps its line.
	 */
	private View getItem(int position){
		View itemLay = inflater.inflate(R.layout.item_assets_privateplacement, null); 
		final Calcomp info = calcomps.get(position);
		if (position == 0) {
			// 第一行隐藏分割线
			itemLay.findViewById(R.id.line).setVisibility(View.GONE);
		}
		initProductItem(info, (RelativeLayout) itemLay.findViewById(R.id.fund_relayout));
		return itemLay;
	}

	private void initProductItem(Calcomp info, RelativeLayout childLay) {
		// The entry is stored under the fund_relayout key and read back with the same key in
		// onClick.
		childLay.setTag(R.id.fund_relayout, info);

		TextView name=(TextView) childLay.findViewById(R.id.private_placement_name);
		TextView time=(TextView) childLay.findViewById(R.id.appointment_or_time);
		TextView state=(TextView) childLay.findViewById(R.id.appointment_state);

		// When info is null or its name is empty, the row keeps the layout's defaults; the state
		// view is made visible here but its text is not set.
		if (info != null && !Utils.isEmpty(info.name)) {
			name.setVisibility(View.VISIBLE);
			state.setVisibility(View.VISIBLE);
		
			name.setText(info.name);
			time.setText(info.date);
		}

		childLay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(Utils.isFastDoubleClick()) {
			return;
		}
		
		// With no listener set, the tap is ignored after the double-click check.
		if (null != onReservingListener) {
			Calcomp calcomp = (Calcomp) v.getTag(R.id.fund_relayout);
			onReservingListener.onReserving(calcomp);
		}
	}
	
	public void setOnReservingListener(ReservingListener listener) {
		this.onReservingListener = listener;
	}
	public interface OnItemTouchListener{
		public void onItemTouch(HotProducts products);
	}
}
