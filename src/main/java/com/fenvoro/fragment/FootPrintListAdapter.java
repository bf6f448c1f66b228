/*
 * Lists a browsing history of funds, one row per FundInfo, and puts a year and month header above
 * the first row of each month. Whether a row gets a header depends on comparing its newestDate
 * with that of the row directly above it. Grouping is therefore right only when the list is
 * ordered by date. Rows are recycled through a ViewContent holder kept in each view's tag, and
 * getView refills the holder's views from the row's FundInfo on every call.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galberia.library.util.DateUtil;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.FundInfo;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

/**
 * 浏览历史
 * 
 */
public class FootPrintListAdapter extends BaseAdapter {
	private Context context;
	private List<FundInfo> list;
	private LayoutInflater mInflater;
	/**
	 * Scratch value for a single getView call: the parsed date of the previous row, or null for
	 * the first row or an unparseable date.
	 */
	private Calendar lastGroupDate;

	public FootPrintListAdapter(Context context, List<FundInfo> list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;

	}

	/**
	 * Replaces the backing list with the caller's own list and redraws.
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list == null || list.size() == 0) {
			return null;
		}
		ViewContent vc;
		if (convertView != null) {
			vc = (ViewContent) convertView.getTag();
		} else {
			vc = new ViewContent();
			convertView = mInflater.inflate(R.layout.item_footprint_product_lay,
					null);
			// Hidden once at inflation; recycled rows stay hidden because they are never inflated
			// again.
			convertView.findViewById(R.id.txtreturn).setVisibility(View.GONE);
			vc.txtDateYear = (TextView) convertView
					.findViewById(R.id.txtDateYear);
			vc.txtDateMonth = (TextView) convertView
					.findViewById(R.id.txtDateMonth);
			vc.txtreturn_productList = (TextView) convertView
					.findViewById(R.id.txtreturn_productList);
			vc.txtStock = (TextView) convertView.findViewById(R.id.txtStock);
			vc.txtStockCode = (TextView) convertView
					.findViewById(R.id.txtStockCode);
			vc.txtOneYear = (TextView) convertView.findViewById(R.id.txtOneYear);
			vc.txtminMoney = (TextView) convertView.findViewById(R.id.txtminMoney);
			vc.img_kind = (ImageView) convertView.findViewById(R.id.img_kind);
			vc.imgCollection = (ImageView) convertView
					.findViewById(R.id.img_Collection);
			vc.dateRange = (LinearLayout) convertView
					.findViewById(R.id.dateRange);
			vc.parent = (TextView) convertView.findViewById(R.id.parent);

			convertView.setTag(vc);
		}

		FundInfo info = (FundInfo) list.get(position);

		String tempDate = null;
		if (position > 0) {
			tempDate = DateUtil.getDateAndTime(list.get(position - 1).newestDate);
		}

		Calendar date = parseDate(DateUtil.getDateAndTime(info.newestDate));

		if (date != null) {
			lastGroupDate = position > 0 ? parseDate(tempDate) : null;

			// A header shows when there is no usable previous date or the year or month differs. A
			// row in April below a row in March gets a header; of two April rows in the same year,
			// only the first does.
			if (lastGroupDate == null
					|| !(date.get(Calendar.YEAR) == lastGroupDate
							.get(Calendar.YEAR) && date.get(Calendar.MONTH) == lastGroupDate
							.get(Calendar.MONTH))) {
				vc.dateRange.setVisibility(View.VISIBLE);
				vc.txtDateYear.setText(date.get(Calendar.YEAR) + "");
				// Calendar months count from 0, so April, stored as 3, is shown as 4.
				vc.txtDateMonth.setText((date.get(Calendar.MONTH) + 1) + ""); // 月份+1
			} else {
				vc.dateRange.setVisibility(View.GONE);
			}
		} else {
			vc.dateRange.setVisibility(View.GONE);
		}

		vc.txtStock.setText(info.fundName);
		// minMoney must parse as a number; it is shown with two decimals inside the txt_minprice
		// text, so "1000" becomes "1000.00".
		if (info.minMoney != null) {
			vc.txtminMoney.setText(String.format(context.getResources()
					.getString(R.string.txt_minprice,
					String.format("%.2f", Double.parseDouble(info.minMoney)))));
		} else {
			vc.txtminMoney.setText("");
		}
		if (info.yieldRate != null) {
			float yield =Float.valueOf(info.yieldRate);
			
			if(!TextUtils.isEmpty(info.fundTypeCode))
			{
				// Fund type "2" formats the rate with Decimalformatfour; any other type, or an
				// empty one, uses Decimalformat.
				if(info.fundTypeCode.equals("2"))
				{
					vc.txtreturn_productList.setText(Utils.Decimalformatfour.format(yield)+"");
				}
				else
				{
					vc.txtreturn_productList.setText(Utils.Decimalformat.format(yield)+"");
				}
			}
			else
			{
				vc.txtreturn_productList.setText(Utils.Decimalformat.format(yield)+"");
			}
			
			// A zero or positive rate is red and a negative one is green; the parent label takes
			// the same colour.
			if (yield >= 0) {
				vc.txtreturn_productList.setTextColor(context.getResources()
						.getColor(R.color.red));
				vc.parent.setTextColor(context.getResources()
						.getColor(R.color.red));
			} else {
				vc.txtreturn_productList.setTextColor(context.getResources()
						.getColor(R.color.green));
				vc.parent.setTextColor(context.getResources().getColor(
						R.color.green));
			}

		} else {
			vc.txtreturn_productList.setText("—.—");
		}
		
		if(!TextUtils.isEmpty(info.fundTypeCode))
		{
			if(info.fundTypeCode.equals("2"))
			{
				// The label matches the rate format chosen above: a seven-day annualized yield for
				// type "2", a past-year yield otherwise.
				vc.txtOneYear.setText("7日年化收益");
			}
			else
			{
				vc.txtOneYear.setText("近一年收益");
			}
		}
		else
		{
			vc.txtOneYear.setText("近一年收益");
		}
		
		
		vc.txtStockCode.setText(info.fundCode);
		Utils.setKindImg(info, vc.img_kind);
		if (info.isCollect) {
			vc.imgCollection.setVisibility(View.VISIBLE);
		} else {
			vc.imgCollection.setVisibility(View.GONE);
		}
		return convertView;

	}

	public class ViewContent {
		TextView txtDateYear, txtDateMonth, txtreturn_productList, txtStock,
				txtnumperson, txtStockCode, txtminMoney, txtOneYear;
		ImageView img_kind, imgCollection;
		LinearLayout dateRange;
		TextView parent;
	}

	/**
	 * Returns null when Utils.DateFormat cannot parse the text. For this row's date that hides the
	 * header; for the previous row's date it forces one.
	 */
	private Calendar parseDate(String d) {
		Calendar instance = null;
		try {
			instance = Calendar.getInstance();
			instance.setTime(Utils.DateFormat.parse(d));
		} catch (ParseException e) {
			e.printStackTrace();
			instance = null;
		}
		return instance;
	}

}
