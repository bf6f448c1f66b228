/*
 * Shows dividend records for one month in a paged expandable list. init sets month to the current
 * year-month and requests page 1. ResponseExecuter callbacks handle the reply: page 1 replaces the
 * adapter contents, later pages append, every group is expanded, and hasNext turns load-more on or
 * off. Scrolling to the end calls onLoadMore, which requests currentPage, already advanced past
 * the last page received. showDateAndTimePicker lets the user pick another month, and
 * monthQureyData restarts from page 1 when it differs from the current one.
 */
package com.fenvoro.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;

import com.galberia.library.abs.AbsFragment;
import com.galberia.library.interfaces.LoadMoreable;
import com.galberia.library.listener.OnLoadMoreListener;
import com.galberia.library.widget.LoadMoreOverScrollExpandableListView;
import com.fenvoro.R;
import com.fenvoro.adapter.DealApplyAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.DealQueryParser;
import com.fenvoro.widget.ListEmptyView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FundDividendFragment extends AbsFragment implements ResponseExecuter,ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,OnLoadMoreListener
{
	 private static final int REQUEST_ID_DEALAPPLY = 1;
	 /**
	  * Produces the month key sent to the server: a four-digit year, a dash, then a two-digit
	  * month.
	  */
	 private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	 private LoadMoreOverScrollExpandableListView expandableListview;
	 private Dialog dialog;
	 private DealApplyAdapter adapter;
	 private String month;
	 private int pageSize = 10;
	 /**
	  * currentPage is the page to request next. It starts at 1, is overwritten by the server's
	  * value, then advanced when more pages exist.
	  */
	 private int totalSize,currentPage = 1,totalPage;
	 /**
	  * Last month confirmed in the picker. A year or day of 0 means nothing was chosen, so the
	  * picker opens at its default date.
	  */
	 protected int mYear = 0, mMonth = 0, mDay = 0;

	@Override
	protected int getViewId()
	{
		return R.layout.fragment_deal_apply;
	}

	@Override
	protected void init()
	{
		expandableListview = (LoadMoreOverScrollExpandableListView) findViewById(R.id.expandable_listview);
		getCurrentDate();
		queryDealDividend();
	}

	private void getCurrentDate()
	{
		// A new DatePicker starts on today, so month becomes the current month.
		final DatePicker  dp = new DatePicker(getActivity());
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
		calendar.set(Calendar.MONTH, dp.getMonth());
		calendar.set(Calendar.YEAR, dp.getYear());
		Date mDate = calendar.getTime();
		month = sdf.format(mDate);
	}
	
	private void queryDealDividend()
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("month", month);
		requestParams.put("pageIndex", String.valueOf(currentPage));
		requestParams.put("pageSize", String.valueOf(pageSize));
		RequestInfo info = new RequestInfo(REQUEST_ID_DEALAPPLY, "trade/v1/listDividend", requestParams,
						new DealQueryParser(), this);
		HttpUtils.requestGetData(getActivity(), requestParams, info);
	}

	@Override
	protected void initListeners()
	{
		expandableListview.setOnChildClickListener(this);
		expandableListview.setOnGroupClickListener(this);
		expandableListview.setOnLoadMoreListener(this);
		expandableListview.setFooterDividersEnabled(true);
		expandableListview.setChildDivider(null);
		expandableListview.setDividerHeight(0);
		// The adapter is created here, and onResponseSuccess and onFinishRequest use it, so
		// listeners must be set before any response arrives.
		expandableListview.setAdapter(adapter =new DealApplyAdapter());
		expandableListview.setBlankFooterHeight(0);// 设置空白底部的高度
	}
	
	 @Override
	    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	    {
	         // Returning true consumes group clicks, so groups expanded after loading cannot be
	         // collapsed.
	         return true;
	    }

	    @Override
	    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	    {
	         return false;
	    }

		@Override
		public boolean onBeforeRequest(int requestId)
		{
			dialog = CommonFunction.ShowProgressDialog(getActivity());
			dialog.show();
			return false;
		}

		@Override
		public boolean onResponseSuccess(BasePaser parser, int requestId)
		{
			if (parser.getResultSuccess())
			{
				DealQueryParser applyParser = (DealQueryParser) parser;
				totalSize = applyParser.totalSize;
				totalPage = applyParser.totalPage;
				// The server's page number replaces the local one before deciding between replace
				// and append.
				currentPage = applyParser.currentPage;
				// Page 1 replaces the list, so after a month change (which resets currentPage to
				// 1) rows from the old month are dropped rather than kept.
				if (currentPage ==  1)
				{
					adapter.setList(applyParser.getResulte());
				}
				else 
				{
					adapter.addAll(applyParser.getResulte());
				}
				
				int size = adapter.getGroupCount();
				// Expands every group, including groups from earlier pages.
				for (int i = 0; i < size; i++)
				{
					expandableListview.expandGroup(i);
				}
				if (applyParser.hasNext)
				{
					expandableListview.setHasMore(true);
					// For example, when the server returns page 2 with hasNext, currentPage
					// becomes 3 for the next onLoadMore.
					currentPage =  currentPage+1;
				}else{
					expandableListview.setHasMore(false);
				}
			}
			else
			{
				CommonFunction.ShowToast(getActivity(), parser.getResponseMsg());
			}
			return false;
		}

		@Override
		public boolean onResponseError(Throwable e, String errorResponse, int requestId)
		{
			return false;
		}

		@Override
		public boolean onFinishRequest(int requestId)
		{
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
			// Runs whether the request succeeded or failed. If no groups are loaded, an empty view
			// is attached.
			if (adapter.getGroupCount() <= 0)
			{
				ListEmptyView empty = new ListEmptyView(getActivity(), "暂无数据", null,ListEmptyView.EmptyType.empty);
				expandableListview.setEmptyView(empty);
			}
			// Ends the list's load-more state after every request, so the next scroll to the end
			// can trigger onLoadMore again.
			expandableListview.loadMoreComplete();
			return false;
		}

		@Override
		public boolean onResponseAuthChange(BasePaser parser, int requestId)
		{
			return false;
		}
		
		@Override
		public void onLoadMore(LoadMoreable listView)
		{
			queryDealDividend();
		}
		
		public void monthQureyData(String months)
		{
			// Ignores empty input and the month already shown. month is non-null because init sets
			// it.
			if(!TextUtils.isEmpty(months) && !month.equals(months))
			{
				month = months;
				currentPage = 1;
				queryDealDividend();
			}
		}
		
		public void showDateAndTimePicker()
		{
			final View view = getActivity().getLayoutInflater().inflate(R.layout.layout_date_time, null);
			final Button confirm = ((Button) view.findViewById(R.id.date_confirm));
			final DatePicker dp = (DatePicker) view.findViewById(R.id.date);
			final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
			// Capping the picker at now keeps future months from being chosen.
			dp.setMaxDate(System.currentTimeMillis());
			dp.setCalendarViewShown(false);
			// month is zero-based, so January (0) is a valid stored selection
			if (mYear > 0 && mMonth >= 0 && mDay  > 0)
			{
				dp.init(mYear, mMonth, mDay,null);
			}
			dialog.setTitle("选择查询月份");
			dialog.show();
			if (dp != null)
			{
				// Hides the day spinner by its platform id, because the spinner order follows the
				// locale. Only if that id is not found does it walk the picker's internal view tree
				// by position, relying on a ViewGroup at index 0 whose first child has at least three
				// children.
				int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
				View daySpinner = dayId != 0 ? dp.findViewById(dayId) : null;
				if (daySpinner != null)
				{
					daySpinner.setVisibility(View.GONE);
				}
				else
				{
					ViewGroup viewGroup = (ViewGroup) dp.getChildAt(0);
					((ViewGroup) viewGroup.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
				}
			}
			confirm.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!Utils.isFastDoubleClick())
					{
						// Saves the selection so the picker reopens on it next time.
						mYear = dp.getYear();
						mMonth = dp.getMonth();
						mDay = dp.getDayOfMonth();
						Calendar calendar = Calendar.getInstance();
						// Day, month and year come from one valid picker date, so the Calendar
						// keeps that month. Only year and month reach the formatted key.
						calendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
						calendar.set(Calendar.MONTH, dp.getMonth());
						calendar.set(Calendar.YEAR, dp.getYear());
						Date mDate = calendar.getTime();
						String queryTime = sdf.format(mDate);
						monthQureyData(queryTime);
						dialog.dismiss();
					}
				}
			});
		}
}
