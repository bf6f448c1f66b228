/*
 * List adapter that shows HotProducts rows, with the text chosen by each product's fields and by a
 * Type value. SetData swaps in a new list and type and tells the view to redraw. getView inflates
 * the row layout only when there is no recycled view, keeps the row's child views in a ViewContent
 * stored as the view's tag, and then fills in name, code, buyer count, minimum amount, yield with
 * a sign colour, a heading and the favourite mark.
 */
package com.fenvoro.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.SizeFactory;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.HotProducts;

import java.util.List;

public class FundListAdapter extends BaseAdapter
{
	private Context context;
	private List<HotProducts> list;
	private LayoutInflater mInflater;
	/**
	 * Set only by SetData; a value of 4 changes the yield heading in getView.
	 */
	private int Type;

	public FundListAdapter(Context context, List<HotProducts> list)
	{
		super();
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}
	
	public void SetData(List<HotProducts> ps,int Type){
		// Keeps the caller's list reference rather than a copy.
		list = ps;
		this.Type = Type;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// An empty or null list makes this return null instead of a row view.
		if (list == null || list.size() == 0)
		{
			return null;
		}
		ViewContent content = null;
		if (convertView == null)
		{
			content = new ViewContent();
			convertView = mInflater.inflate(R.layout.item_hotproduct_lay, null);
			content.txtOneYear = (TextView) convertView.findViewById(R.id.txtOneYear);
			// The plain return view is hidden once when a row is first inflated; recycled rows
			// keep that state.
			convertView.findViewById(R.id.txtreturn).setVisibility(View.GONE);
			content.txtreturn_productList = (TextView) convertView.findViewById(R.id.txtreturn_productList);
			content.txtStock = (TextView) convertView.findViewById(R.id.txtStock);
			content.txtStockCode = (TextView) convertView.findViewById(R.id.txtStockCode);
			content.txtminMoney = (TextView) convertView.findViewById(R.id.txtminMoney);
			content.img_kind = (ImageView) convertView.findViewById(R.id.img_kind);
			content.txtnumperson = (TextView) convertView.findViewById(R.id.txtnumperson);
			content.parent = (TextView) convertView.findViewById(R.id.parent);
			content.imgCollection  = (ImageView) convertView.findViewById(R.id.img_Collection);
			convertView.setTag(content);
		}
		else
		{
			content = (ViewContent) convertView.getTag();
		}
		HotProducts info = list.get(position);
		
		// 已买入的人数
		content.txtnumperson.setText(String.format(context.getResources().getString(R.string.txt_person_num, info.purchasedPerson)));
		content.txtStock.setText(info.fundName.trim());
		// An empty minMoney shows "0.01"; otherwise it is parsed as a float and formatted with
		// Utils.Decimalformat, so text that is not a number throws NumberFormatException.
		content.txtminMoney.setText(String.format(context.getResources().getString(R.string.txt_minprice, TextUtils.isEmpty(info.minMoney)?"0.01": Utils.Decimalformat.format(Float.valueOf(info.minMoney)))));
		content.txtreturn_productList.setVisibility(View.VISIBLE);
		// 20 sp is converted to pixels and applied in pixel units on every bind.
		content.txtreturn_productList.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeFactory.sp2Px(20));
		if (!TextUtils.isEmpty(info.yieldRate)){
			float floatYield = Float.valueOf(info.yieldRate);
			if (!TextUtils.isEmpty(info.fundTypeCode)) {
				// Fund type "2" uses the four-decimal format; every other type, including an empty
				// one, uses Utils.Decimalformat.
				if (info.fundTypeCode.equals("2")) {
					content.txtreturn_productList.setText(Utils.Decimalformatfour.format(floatYield)+"");
				}else{
					content.txtreturn_productList.setText(Utils.Decimalformat.format(floatYield)+"");
				}
				
			}else{
				content.txtreturn_productList.setText(Utils.Decimalformat.format(floatYield)+"");
			}
			// Zero counts as a gain: "0" and "1.2" turn red, while "-0.5" turns green, and the
			// parent label takes the same colour.
			if (floatYield >= 0){
				content.txtreturn_productList.setTextColor(context.getResources().getColor(R.color.red));
				content.parent.setTextColor(context.getResources().getColor(R.color.red));
			}
			else{
				content.txtreturn_productList.setTextColor(context.getResources().getColor(R.color.green));
				content.parent.setTextColor(context.getResources().getColor(R.color.green));
			}
		}
		else{
			content.txtreturn_productList.setText("—.—");
		}
		
		content.txtStockCode.setText(info.fundCode);
		// A non-empty fundTypeCode overwrites this heading just below, so the Type 4 text remains
		// only when fundTypeCode is empty.
		if (Type == 4){
			content.txtOneYear.setText("预期收益");
		}
		if (!TextUtils.isEmpty(info.fundTypeCode)) {
			if (info.fundTypeCode.equals("2")) {
				content.txtOneYear.setText("7日年化收益");
			}else{
				content.txtOneYear.setText("近一年收益");
			}
		}
		Utils.setKindImg(info, content.img_kind);
		// The kind image is filled in and then always hidden.
		content.img_kind.setVisibility(View.INVISIBLE);
		if(info.isFavorite){
			content.imgCollection.setVisibility(View.VISIBLE);
		}else{
			content.imgCollection.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds a row's child views so recycled rows skip the findViewById lookups.
	 */
	public class ViewContent
	{
		TextView txtStock, txtOneYear, txtminMoney, txtStockCode, txtreturn_productList, txtnumperson, parent;
		ImageView img_kind,imgCollection;
	}
	
}
