/*
 * Renders FundInfo entries as rows of item_hotproduct_lay and caches each row's views in a
 * ViewContent tag. The caller supplies the list, and setData swaps in a new one and triggers a
 * redraw. Each row shows the fund name, code, buyer count and minimum amount, plus a return rate
 * coloured by its sign. It also shows a caption chosen by fundTypeCode and a collection marker
 * when isCollect is set.
 */
package com.fenvoro.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundInfo;

import java.util.List;

@SuppressLint("InflateParams")
public class CollectionListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied; getCount calls size on it, so it must not be null.
	 */
	private List<FundInfo> list;

	public CollectionListAdapter(Context context, List<FundInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}
	/**
	 * Replaces the list reference and redraws, so later changes to the old list no longer show.
	 */
	public void setData(List<FundInfo> list) {
		this.list = list;
		notifyDataSetChanged();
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
		if (list == null || list.size() == 0) {
			return null;
		}
		ViewContent viewContent;
		// A new row is inflated and its views are cached in a ViewContent tag; a recycled row
		// reuses its holder. Every field must therefore be set below on each call, or values from
		// an earlier row would show through.
		if (convertView == null) {
			viewContent = new ViewContent();
			convertView = mInflater.inflate(R.layout.item_hotproduct_lay, null);
			// txtreturn is hidden once at inflation and never touched again, so recycled rows keep
			// it hidden.
			convertView.findViewById(R.id.txtreturn).setVisibility(View.GONE);
			viewContent.txtreturn_productList = (TextView) convertView.findViewById(R.id.txtreturn_productList);
			viewContent.txtStock = (TextView) convertView.findViewById(R.id.txtStock);
			viewContent.txtStockCode = (TextView) convertView.findViewById(R.id.txtStockCode);
			viewContent.txtminMoney = (TextView) convertView.findViewById(R.id.txtminMoney);
			viewContent.img_kind = (ImageView) convertView.findViewById(R.id.img_kind);
			viewContent.txtnumperson = (TextView) convertView.findViewById(R.id.txtnumperson);
			viewContent.parent = (TextView) convertView.findViewById(R.id.parent);
			viewContent.txtOneYear = (TextView) convertView.findViewById(R.id.txtOneYear);
			viewContent.imgCollection = (ImageView) convertView.findViewById(R.id.img_Collection);
			convertView.setTag(viewContent);
		} else {
			viewContent = (ViewContent) convertView.getTag();
		}
		FundInfo info = list.get(position);
		// getString places boughtNo into the txt_person_num template.
		viewContent.txtnumperson
		.setText(String.format(context.getResources().getString(
				R.string.txt_person_num, info.boughtNo)));
		viewContent.txtStock.setText(info.fundName);
		// minMoney is parsed and shown with two decimals, for example "1000" becomes "1000.00"; a
		// null value clears the text.
		if (info.minMoney != null) {
		viewContent.txtminMoney.setText(String.format(context
				.getResources()
				.getString(
						R.string.txt_minprice,
						String.format("%.2f",
								Double.parseDouble(info.minMoney)))));
		} else {
			viewContent.txtminMoney.setText("");
		}

		if (info.yieldRate != null) {
			float floatYield = Float.valueOf(info.yieldRate);
			// Funds of type "2" use Utils.Decimalformatfour and all others use
			// Utils.Decimalformat.
			if ("2".equals(info.fundTypeCode)) {
				viewContent.txtreturn_productList
				.setText(Utils.Decimalformatfour.format(floatYield) + "");
			} else {
				viewContent.txtreturn_productList
				.setText(Utils.Decimalformat.format(floatYield) + "");
			}
			// Zero or positive rates are red, and negative rates, such as "-1.2", are green;
			// parent takes the same colour as the rate.
			if (floatYield >= 0) {
				viewContent.txtreturn_productList.setTextColor(context
						.getResources().getColor(R.color.red));
				viewContent.parent.setTextColor(context.getResources()
						.getColor(R.color.red));
			} else {
				viewContent.txtreturn_productList.setTextColor(context
						.getResources().getColor(R.color.green));
				viewContent.parent.setTextColor(context.getResources()
						.getColor(R.color.green));
			}
		} else {
			viewContent.txtreturn_productList.setText("—.—");
		}
		// Type "2" gets the seven-day annualised caption, and every other type gets the past-year
		// return caption.
		if ("2".equals(info.fundTypeCode)) {
			viewContent.txtOneYear.setText("7日年化收益");
		} else {
			viewContent.txtOneYear.setText("近一年收益");
		}
		viewContent.txtStockCode.setText(info.fundCode);
		// Utils.setKindImg chooses the kind icon for this fund and sets it on img_kind.
		Utils.setKindImg(info, viewContent.img_kind);
		if (info.isCollect) {
			viewContent.imgCollection.setVisibility(View.VISIBLE);
		} else {
			viewContent.imgCollection.setVisibility(View.GONE);
		}
		return convertView;
	}
	public interface Callback {
		public void click(View v);
	}
	/**
	 * Holds the row's child views so recycled rows skip repeated findViewById lookups.
	 */
	public class ViewContent {
		TextView txtStock;
		TextView txtStockCode;
		TextView txtminMoney;
		ImageView img_kind;
		TextView txtnumperson;
		TextView txtreturn_productList;
		TextView parent;
		TextView txtOneYear;
		ImageView imgCollection;
	}
}
