/*
 * Vertical list of hot products built without an adapter. setData clears an inner container and
 * inflates one row per HotProducts, with a separator line after each. Each row's inner layout is
 * filled from its product, tagged with it and wired to this view's onClick, which reads the tag
 * back and hands the product to the OnReservingListener. Null or empty data hides the whole view
 * and leaves the old rows in place.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.HotProducts;

import java.util.List;

/**
 * 热门推荐 
 */
public class HotProductListLay extends LinearLayout implements View.OnClickListener {
	private Context context;
	private LinearLayout topLay;
	private LayoutInflater inflater;
	private List<HotProducts> products;
	private OnReservingListener onReservingListener = null;
	private OnItemTouchListener onItemTouchListener;
	
	public HotProductListLay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// Rows go into this inner container, so setData clears only them and nothing else added to
		// this view.
		topLay = initParentLay();
		addView(topLay);
	}

	public void setData(List<HotProducts> Products) {
		if (Products == null || Products.size() == 0) {
			setVisibility(View.GONE);
		} else {
			this.products = Products;
			setVisibility(View.VISIBLE);
			topLay.removeAllViews();
			// A separator follows every row, including the last.
			int showLength = Products.size();
			for (int i = 0; i < showLength; i++) {
				topLay.addView(getItem(i));
				topLay.addView(getSplitLine());
			}
		}
	}

	private LinearLayout initParentLay() {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(param);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	private View getItem(int position) {
		// A fresh row is inflated on every call, so row views are never reused between setData
		// calls.
		View itemLay = inflater.inflate(R.layout.item_hotproduct_lay, null);
		// 产品
		HotProducts info = products.get(position);
		initProductItem(info, (RelativeLayout) itemLay.findViewById(R.id.main_product_lay));
		return itemLay;
	}

	private View getSplitLine() {
		return inflater.inflate(R.layout.solid_line_null, null);
	}

	private void initProductItem(HotProducts info, RelativeLayout childLay) {
		if (info == null) {
			return;
		}

		// The product rides on the same view that gets the click listener, so onClick can read it
		// back from the clicked view.
		childLay.setTag(R.id.product, info);
		TextView txtOneYear = (TextView) childLay.findViewById(R.id.txtOneYear);
		CountView txtreturn = (CountView) childLay.findViewById(R.id.txtreturn);
		TextView txtStock = (TextView) childLay.findViewById(R.id.txtStock);
		TextView txtStockCode = (TextView) childLay.findViewById(R.id.txtStockCode);
		TextView txtminMoney = (TextView) childLay.findViewById(R.id.txtminMoney);
		TextView parent = (TextView) childLay.findViewById(R.id.parent);
		ImageView img_Collection = (ImageView) childLay.findViewById(R.id.img_Collection);
		ImageView img_kind = (ImageView) childLay.findViewById(R.id.img_kind);
		TextView txtnumperson = (TextView)childLay.findViewById(R.id.txtnumperson);
		
		// The person-count string resource is filled with purchasedPerson.
		txtnumperson.setText(String.format(getResources().getString(R.string.txt_person_num,info.purchasedPerson)));
		txtStock.setText(info.fundName);
		txtminMoney.setText(String.format(getResources().getString(R.string.txt_minprice, 
				TextUtils.isEmpty(info.minMoney) ? "0.01":Utils.Decimalformat.format(Float.valueOf(info.minMoney)))));
		if (!TextUtils.isEmpty(info.yieldRate)) {
			// Float.valueOf throws NumberFormatException on non-numeric text, so yieldRate must be
			// a number whenever it is present.
			float floatYield = Float.valueOf(info.yieldRate);
			// Fund type code 2 formats with Utils.Decimalformatfour and any other code with
			// Utils.Decimalformat. With no type code the number is left unset, but the color below
			// still applies.
			if(!TextUtils.isEmpty(info.fundTypeCode)){
				if (info.fundTypeCode.equals("2")){ //货币型
					txtreturn.setText(Utils.Decimalformatfour.format(floatYield));
				}else{
					txtreturn.setText(Utils.Decimalformat.format(floatYield));
				}
			}
			// Zero counts as a gain: 0 or above shows red, below zero shows green.
			if (floatYield >= 0){
				txtreturn.setTextColor(context.getResources().getColor(R.color.red));
				parent.setTextColor(context.getResources().getColor(R.color.red));
			}else{
				txtreturn.setTextColor(context.getResources().getColor(R.color.green));
				parent.setTextColor(context.getResources().getColor(R.color.green));
			}
		} else {
			// A missing yield shows a dash placeholder in the layout's default color.
			txtreturn.setText("—.—");
		}
		// The label follows the same type-code-2 split as the number format; with no code, the
		// layout's own label stays.
		if(!TextUtils.isEmpty(info.fundTypeCode)){
			if (info.fundTypeCode.equals("2")){ //货币型
				txtOneYear.setText("7日年化收益");
			}else{
				txtOneYear.setText("近一年收益");
			}
		}
		txtStockCode.setText(TextUtils.isEmpty(info.fundCode) ? "" : info.fundCode);
		Utils.setKindImg(info, img_kind);
		// The favorite mark is only ever shown here, never hidden. Rows are newly inflated on each
		// setData, so a non-favorite row keeps the layout's default.
		if (info.isFavorite)
		img_Collection.setVisibility(View.VISIBLE);
		childLay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks, as judged by Utils.isFastDoubleClick, are dropped, and nothing
		// happens when no listener is set.
		if (!Utils.isFastDoubleClick() && onReservingListener != null) {//预约
			HotProducts hotproduct = (HotProducts) v.getTag(R.id.product);
			onReservingListener.onReserving(hotproduct);
		}
	}

	public void setOnReservingListener(OnReservingListener listener) {
		onReservingListener = listener;
	}

	public interface OnReservingListener {
		void onReserving(HotProducts info);
	}
	
	public interface OnItemTouchListener {
		void onItemTouch(HotProducts info);
	}
}
