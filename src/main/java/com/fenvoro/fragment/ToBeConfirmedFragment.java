/*
 * Shows fixed-income records with status "0" for one month in an expandable list, one page at a
 * time, with every group kept open. init stores the current month and sends the first query. The
 * ResponseExecuter callbacks show a progress dialog, then either replace the list (page 1) or
 * merge the new page into it, and record whether more pages exist. onLoadMore, monthQureyData and
 * the month picker all resend the same request, driven by the shared month and currentPage fields.
 * The adapter is only created in initListeners, so that must have run before any response arrives.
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
import com.fenvoro.adapter.GuShouQueryAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.GuShouDealQuery;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.GuShouDealQueryParser;
import com.fenvoro.widget.ListEmptyView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ToBeConfirmedFragment extends AbsFragment implements ResponseExecuter,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, OnLoadMoreListener {

	private LoadMoreOverScrollExpandableListView expandableListview;
	/**
	 * Passed to RequestInfo and handed back to every callback, but no callback here branches on
	 * it.
	 */
	private final static int REQUEST_ID_BECONFIRMED = 1;
	/**
	 * Created in onBeforeRequest and dismissed in onFinishRequest, so each request gets its own
	 * progress dialog.
	 */
	private Dialog dialog;

	private GuShouQueryAdapter adapter;
	/**
	 * Only year and month are kept, so any day within a month gives the same query value.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	/**
	 * Sent as the "month" query parameter, and compared in monthQureyData to skip reloading an
	 * unchanged month.
	 */
	private String month;
	private int pageSize = 10;
	/**
	 * Next page to request. It is taken from the server's currentIndex and then advanced when the
	 * server reports more pages.
	 */
	private int currentPage = 1;

	/**
	 * Last chosen date, with a zero-based month as DatePicker uses. The picker dialog is preset
	 * from these values.
	 */
	protected int mYear = 0;
	protected int mMonth = 0;
	protected int mDay = 0;

	@Override
	protected int getViewId() {
		return R.layout.fragment_deal_apply;
	}

	@Override
	protected void init() {
		expandableListview = (LoadMoreOverScrollExpandableListView) findViewById(R.id.expandable_listview);
		// Must come before queryDealApply, because month is only set here.
		getCurrentDate();
		queryDealApply();
	}
	
	/**
	 * 获取当前日期
	 */
	private void getCurrentDate() {
		// A newly built DatePicker starts at the current date, so its fields give today's year,
		// month and day.
		DatePicker dp = new DatePicker(getActivity());
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
		calendar.set(Calendar.MONTH, dp.getMonth());
		calendar.set(Calendar.YEAR, dp.getYear());
		Date mDate = calendar.getTime();
		month = sdf.format(mDate);
		mYear = dp.getYear();
		mMonth = dp.getMonth();
		mDay = dp.getDayOfMonth();
	}

	/**
	 * Builds a GET request for the current month and page. GuShouDealQueryParser parses the reply,
	 * and the callbacks are delivered to this fragment.
	 */
	private void queryDealApply() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("month", month);
		requestParams.put("status", "0");
		requestParams.put("pageIndex", String.valueOf(currentPage));
		requestParams.put("pageSize", String.valueOf(pageSize));
		RequestInfo info = new RequestInfo(REQUEST_ID_BECONFIRMED, "fixedIncome/v1/detailList", requestParams,
				new GuShouDealQueryParser(), this);
		HttpUtils.requestGetData(getActivity(), requestParams, info);
	}

	@Override
	protected void initListeners() {
		expandableListview.setOnChildClickListener(this);
		expandableListview.setOnGroupClickListener(this);
		expandableListview.setOnLoadMoreListener(this);
		expandableListview.setFooterDividersEnabled(true);
		expandableListview.setChildDivider(null);
		expandableListview.setDividerHeight(0);
		// The adapter is created here; onResponseSuccess and onFinishRequest both dereference it.
		expandableListview.setAdapter(adapter = new GuShouQueryAdapter());
		expandableListview.setBlankFooterHeight(0);
	}

	// 分组始终展开,不能关闭
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes the click, so the list never collapses the group. The
		// expandGroup loop after each load opens new groups.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		dialog = CommonFunction.ShowProgressDialog(getActivity());
		dialog.show();
		return false;
	}

	@Override
	public boolean onResponseSuccess(final BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			GuShouDealQueryParser applyParser = (GuShouDealQueryParser) parser;
			// 返回当前页数
			currentPage = applyParser.currentIndex;
			//第一页
			if (currentPage == 1) {

				// Page 1 (first load or a new month) replaces whatever the adapter held.
				adapter.setList(applyParser.getResulte());

			} else {
				// Index of the last group shown. This merge path expects the current list and the
				// new page to each hold at least one group.
				int groupCount = adapter.getGroupCount() - 1;
				List<GuShouDealQuery> listTemp = adapter.getList();
				// A page can split one titled group across pages. If the new page starts with the
				// same Title as the last shown group, its rows go into that group and the
				// duplicate group is dropped. Example: groups A,B shown, page brings B,C: B gains
				// the rows, then C is appended, giving A,B,C.
				if (listTemp.get(groupCount).Title.equals(applyParser.getResulte().get(0).Title)) {
					int leng = applyParser.getResulte().get(0).dealQueryList.size();
					for (int i = 0; i < leng; i++) {
						listTemp.get(groupCount).dealQueryList.add(applyParser.getResulte().get(0).dealQueryList.get(i));
					}
					// This removes from the parser's own list, so the loop below appends only the
					// groups that were not merged.
					applyParser.getResulte().remove(0);
				}

				if (applyParser.getResulte().size() > 0) {
					int leng = applyParser.getResulte().size();
					for (int i = 0; i < leng; i++) {
						listTemp.add(applyParser.getResulte().get(i));
					}
				}
				
				adapter.setList(listTemp);
			}
			// Newly added groups start collapsed, so every group is expanded after each load.
			for (int i = 0, size = adapter.getGroupCount(); i < size; i++) {
				expandableListview.expandGroup(i);
			}

			// 计算当前页面
			if (applyParser.hasNext) {
				// Example: the server answers page 2 with hasNext, so the next onLoadMore asks for
				// page 3. Without hasNext the index stays put and load-more is switched off below.
				currentPage++;
			}
			// 是否还有更多
			expandableListview.setHasMore(applyParser.hasNext);
		} else {
			// On a failed result only the server message is shown; the list is left as it was.
			CommonFunction.ShowToast(getActivity(), parser.getResponseMsg());
		}
		return false;
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		return false;
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		// The empty placeholder is attached only when no groups exist after the request.
		if (adapter.getGroupCount() <= 0) {
			ListEmptyView empty = new ListEmptyView(getActivity(), "暂无数据", null, ListEmptyView.EmptyType.empty);
			expandableListview.setEmptyView(empty);
		}
		//加载更多完毕
		expandableListview.loadMoreComplete();
		return false;
	}

	@Override
	public boolean onResponseAuthChange(BasePaser parser, int requestId) {
		return false;
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(LoadMoreable listView) {
		// Requests currentPage, which onResponseSuccess has already moved to the next page.
		queryDealApply();
	}
	
	/**
	 * 按照月份查询数据
	 * @param newMonth
	 */
	public void monthQureyData(String newMonth) {
		// Empty or unchanged months are ignored. A new month resets to page 1, so its response
		// replaces the list instead of merging into it.
		if (!TextUtils.isEmpty(newMonth)) {
			if (!month.equals(newMonth)) {
				currentPage = 1;
				month = newMonth;
				queryDealApply();
			}
		}
	}
	
	/**
	 * 显示时间选择器
	 */
	public void showDateAndTimePicker() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_date_time, null);
		Button confirm = (Button) view.findViewById(R.id.date_confirm);
		final DatePicker dp = (DatePicker) view.findViewById(R.id.date);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
		//年月日
		dp.setMaxDate(System.currentTimeMillis());// 设置控件的最大时间为当前系统时间
		dp.setCalendarViewShown(false);
		// 月份从0开始
		if (mYear > 0 && mMonth >= 0 && mDay > 0) {
			// Presets the picker to the last chosen date; init always fills these, so the check
			// normally passes.
			dp.init(mYear, mMonth, mDay, null);
		}
		dialog.setTitle("选择查询月份");
		dialog.show();
		//隐藏日的选择控件
		if (dp != null) {
			// Hides the day spinner so only year and month can be picked. It first looks up the
			// platform's "day" view id; if none is found, it falls back to the third child of the
			// picker's first nested layout.
			int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
			View day = dayId != 0 ? dp.findViewById(dayId) : null;
			(day != null ? day : ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2)).setVisibility(View.GONE);
		}
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 可能导致双击的快速连点判断
				if (!Utils.isFastDoubleClick()) {
					mYear = dp.getYear();
					mMonth = dp.getMonth();
					mDay = dp.getDayOfMonth();
					Calendar calendar = Calendar.getInstance();
					// Same conversion as getCurrentDate. The picked day is kept in mDay for the
					// next preset, but only year and month reach the query.
					calendar.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
					calendar.set(Calendar.MONTH, dp.getMonth());
					calendar.set(Calendar.YEAR, dp.getYear());
					Date mDate = calendar.getTime();
					String sTime = sdf.format(mDate);
					// If the same month is chosen again, monthQureyData does nothing and the
					// dialog simply closes.
					monthQureyData(sTime);
					dialog.dismiss();
				}
			}
		});
	}
}
