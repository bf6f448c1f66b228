/*
 * Shows the paged trading records of one new-user issuance in a load-more list. initView builds
 * the adapter and requests page 1. Each successful response advances pageIndex. The first page
 * replaces list and attaches the adapter and footer, and later pages append to that same list. The
 * request callbacks drive the loading view for the first page and the list's load-more footer for
 * later pages, and RateAdapter renders whatever list holds at the time.
 */
package com.fenvoro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.NewUserFund;
import com.fenvoro.entity.NewUser_notes;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.NewUserNoteListPaser;
import com.fenvoro.widget.EmptyView;
import com.fenvoro.widget.IXListViewLoadMore;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.XListView;

import java.util.List;

public class NewUserNotesFragment extends BaseFragment implements IXListViewLoadMore {
	private XListView list_view;
	private View FooterView;
	private List<NewUser_notes> list;

	private LoadingView loadingView;
	private EmptyView emptyView;

	private RateAdapter adapter;

	/**
	 * fund is set only here, and GetData builds its URL from fund.issuanceId, so the fragment must
	 * be created through this factory.
	 */
	public static NewUserNotesFragment newInstance(NewUserFund fund) {
		NewUserNotesFragment fragment = new NewUserNotesFragment();
		fragment.fund=fund;
		return fragment;
	}
	private NewUserFund fund;
	/**
	 * The request id tells the shared callbacks whether a response starts the list or extends it.
	 */
	private final int REQUEST_ID_GETNotes = 1, REQUEST_ID_GetMore = 2;
	/**
	 * pageIndex is the next page to ask for; it starts at 1 and grows only when a response reports
	 * success.
	 */
	private int pageIndex = 1, pageSize = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_newuser_notes, null);
		initView();
		return view;
	}

	private void initView() {
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		emptyView = (EmptyView) view.findViewById(R.id.emptyView);
		list_view = (XListView) view.findViewById(R.id.list_view);
		loadingView.setOnHandlerListener(new LoadHandler(activity) {
			@Override
			public void onTryAgain() {
				// A retry asks for the same page again, because a failed request never advanced
				// pageIndex. Once a page has loaded, the retry goes through the load-more request.
				GetData(pageIndex, pageSize, pageIndex > 1 ? REQUEST_ID_GetMore : REQUEST_ID_GETNotes);
			}
		});
		// The adapter's constructor sets the mInflater that FooterView() uses later, so it has to
		// run before the first response arrives.
		adapter = new RateAdapter(activity);
		list_view.setPullLoadEnable(this);
		GetData(pageIndex, pageSize, REQUEST_ID_GETNotes);
	}

	/**
	 * Removing the old footer first keeps a single footer even if the first page loads more than
	 * once, for example after a retry.
	 */
	private void FooterView() {
		if (FooterView != null) {
			list_view.removeFooterView(FooterView);
		}
		FooterView = mInflater.inflate(R.layout.layout_bottom_sun, null);
		list_view.addFooterView(FooterView);
	}

	private void GetData(int pageIndex, int pageSize, int request_id) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageIndex", String.valueOf(pageIndex));
		requestParams.put("pageSize", String.valueOf(pageSize));
		RequestInfo info = new RequestInfo(request_id, "/novice-specials/v1/novice-special-issuance/"+fund.issuanceId+"/trading-record", requestParams, new NewUserNoteListPaser(), this);
		HttpUtils.requestPostData(activity, requestParams, info);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Only the first page shows the full loading view; load-more progress is shown by the list
		// itself and stopped in onFinishRequest.
		if (requestId == REQUEST_ID_GETNotes) {
			loadingView.startLoading();
		}
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			loadingView.finished();
			NewUserNoteListPaser newUserpaser = (NewUserNoteListPaser) parser;
			// The index moves on before the switch, so an empty load-more page still advances it,
			// while a failed result leaves it unchanged.
			pageIndex++;

			switch (requestId) {
			case REQUEST_ID_GETNotes:
				list = null;
				list = newUserpaser.getList();
				if (list == null || list.size() <= 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					list_view.setAdapter(adapter);
					FooterView();
					// A short first page means nothing is left: with pageSize 20, 13 rows disable
					// pull loading, while 20 rows leave it on and the next pull asks for page 2.
					if (list.size() < pageSize) {
						list_view.disablePullLoad();
					}
				}
				break;

			case REQUEST_ID_GetMore:
				// An empty page ends paging. Rows are appended to the list the adapter already
				// reads, so a notify is enough to show them.
				if (newUserpaser.getList() == null || newUserpaser.getList().size() <= 0) {
					list_view.disablePullLoad();
				} else {
					list.addAll(newUserpaser.getList());
					adapter.notifyDataSetChanged();
				}
				break;
			}
		} else {
			CommonFunction.ShowDialog(activity, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		loadingView.finished();
		if (requestId == REQUEST_ID_GetMore) {
			list_view.stopLoadMore();
		}
		return super.onFinishRequest(requestId);
	}

	@Override
	public void onLoadMore() {
		GetData(pageIndex, pageSize, REQUEST_ID_GetMore);
	}

	public class RateAdapter extends BaseAdapter {
		public RateAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// list is null until the first page arrives, so the adapter reports no rows until
			// then.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list != null && list.size() > position ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewContent content;
			if (convertView == null) {
				content = new ViewContent();
				convertView = mInflater.inflate(R.layout.newuser_notes_item, null);

				content.account = (TextView) convertView.findViewById(R.id.account);
				content.time = (TextView) convertView.findViewById(R.id.time);
				content.amount = (TextView) convertView.findViewById(R.id.amount);

				convertView.setTag(content);
			} else {
				content = (ViewContent) convertView.getTag();
			}

			NewUser_notes funhisInfo = list.get(position);
			content.account.setText(funhisInfo.account);
			content.time.setText(funhisInfo.createTime);
			// amount arrives as text and is parsed as a float before formatting, so a non-numeric
			// value throws NumberFormatException here.
			content.amount.setText(Utils.Decimalformat.format(Float.valueOf(funhisInfo.amount)) + "");
			return convertView;
		}

		public class ViewContent {
			private TextView account, time, amount;
		}

	}
}
