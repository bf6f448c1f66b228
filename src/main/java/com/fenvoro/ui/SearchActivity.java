/*
 * Shows a list of recommended funds fetched once on start and, while the keyword box holds text, a
 * second panel of server search results for that keyword. Each text change or tap on the box sends
 * a search. The shared request callbacks then route by request id to the matching spinner and
 * list. Only the reply whose parser is still held in searchParser fills the search panel, so
 * replies to older keywords are dropped. Tapping a fund opens its detail screen, or returns it to
 * the caller through setResult when the launching intent carried pageTag 10.
 */
package com.fenvoro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.adapter.QueryAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.HotProducts;
import com.fenvoro.entity.QueryFund;
import com.fenvoro.intface.OnHandlerListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.HotProductPaser;
import com.fenvoro.responseparser.QueryFundListPaser;
import com.fenvoro.widget.LoadingView;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnTouchListener {

	/**
	 * These ids let onBeforeRequest, onResponseSuccess and onResponseError tell the
	 * recommended-list load from a keyword search.
	 */
	private final int REQUEST_ID_GetHotProduct = 1;
	private final int REQUEST_ID_SearchHotProduct = 2;

	private AutoCompleteTextView txtKeyWord;
	private ListView behind_list_show;
	private ImageView deleteBtn;

	private String keyword;
	private List<HotProducts> listProduct;
	private List<QueryFund> listQueryProduct;
	private ProductAdapter adapter;
	private QueryAdapter queryAdapter;
	private LoadingView loadingView;
	private LoadingView loadingViewSearch;
	private ImageView img_back;
	private LayoutInflater mInflater;

	private View transparentLayout;
	private View searchLayout;
	private ListView searchList;
	/**
	 * Parser of the newest search request. onResponseSuccess compares it by reference to discard
	 * replies to earlier keywords, and it is set to null when the keyword becomes empty.
	 */
	private BasePaser searchParser;

	/**
	 * Taken from the pageTag extra and left at 0 when the extra is absent; only the value 10
	 * switches item taps to the return-a-result path.
	 */
	private int pageType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		if (this.getIntent().hasExtra("pageTag")) {
			pageType = this.getIntent().getIntExtra("pageTag", 0);
		}

		init();
	}

	private void init() {

		img_back = (ImageView) findViewById(R.id.img_back);
		deleteBtn = (ImageView) findViewById(R.id.delete_btn);
		txtKeyWord = (AutoCompleteTextView) findViewById(R.id.txtKeyWord);
		behind_list_show = (ListView) findViewById(R.id.behind_list_show);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		searchList = (ListView) findViewById(R.id.searchList);

		transparentLayout = findViewById(R.id.transparentLayout);
		searchLayout = findViewById(R.id.searchLayout);
		loadingViewSearch = (LoadingView) findViewById(R.id.loadingViewSearch);

		txtKeyWord.setOnTouchListener(this);
		txtKeyWord.addTextChangedListener(textWatcher);

		QueryDataHotProducts();

		// Retry from the failure view sends the same recommended-list request again; onCall is
		// left empty here.
		loadingView.setOnHandlerListener(new OnHandlerListener() {

			@Override
			public void onTryAgain() {
				QueryDataHotProducts();
			}

			@Override
			public void onCall(String number) {

			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so the back animation replaces the default exit transition.
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});

		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires textChanged, which hides the delete button and nulls
				// searchParser; the search panel is hidden here as well.
				if (!Utils.isFastDoubleClick()) {
					txtKeyWord.setText(null);
					txtKeyWord.clearFocus();
					searchLayout.setVisibility(View.GONE);
				}
			}
		});

		// ProductAdapter reads listProduct directly, so it shows no rows until a recommended-list
		// reply has filled that list.
		adapter = new ProductAdapter(context);
		behind_list_show.setAdapter(adapter);

		behind_list_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// listProduct is the same list the adapter drew from, so the position indexes it
				// directly.
				HotProducts product = listProduct.get(position);

				// page type 10: hand the chosen fund back to the caller
				if (pageType == 10) {
					Intent intent = new Intent(SearchActivity.this,
							FundShiftToSelectActivity.class);
					intent.putExtra("fund", product);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					GoToFundDetail(product);
				}
			}
		});

	}

	/**
	 * Requests page 1 with up to 100 entries by GET; HotProductPaser parses the reply, which is
	 * tagged REQUEST_ID_GetHotProduct.
	 */
	private void QueryDataHotProducts() {

		RequestParams requestParams = new RequestParams();
		requestParams.put("pageIndex", "1");
		requestParams.put("pageSize", "100");

		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetHotProduct,
				"home/v1/queryAdviseFund", requestParams,
				new HotProductPaser(), this);
		HttpUtils.requestGetData(this, requestParams, requestInfo);

	}

	/**
	 * Each search builds a fresh parser and stores it before sending, so searchParser always
	 * points to the latest request. The query goes by POST with the keyword as searchCondition.
	 */
	private void SearchDataHotProducts(String SearchContent) {

		RequestParams requestParams = new RequestParams();
		requestParams.put("pageIndex", "1");
		requestParams.put("pageSize", "100");
		requestParams.put("searchCondition", SearchContent);

		searchParser = new QueryFundListPaser();
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_SearchHotProduct,
				"home/v1/queryFundList", requestParams,
				searchParser, this);
		HttpUtils.requestPostData(this, requestParams, requestInfo);

	}

	private void GoToFundDetail(HotProducts hotproduct) {
		// An empty fundClassCode makes the tap do nothing. Otherwise class codes 1 and 2 open
		// FundDetailActivity and every other code opens Xintuo_ZiguanDetailActivity; for example,
		// code 3 goes to the latter with FundType 3 and the fund code as extras.
		if (!TextUtils.isEmpty(hotproduct.fundClassCode)) {
			Intent intent = new Intent();
			int FundType = Integer.valueOf(hotproduct.fundClassCode);
			if (FundType == 1 || FundType == 2) {
				intent.setClass(this, FundDetailActivity.class);
			} else {
				intent.setClass(this, Xintuo_ZiguanDetailActivity.class);
			}
			intent.putExtra("FundType", FundType);
			intent.putExtra("FundCode", hotproduct.fundCode);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
	}

	/**
	 * Search results always open FundDetailActivity with FundType fixed at 1, whatever kind of
	 * fund was found.
	 */
	private void GoToFundDetail(QueryFund fund) {
		Intent intent = new Intent();
		intent.setClass(this, FundDetailActivity.class);
		intent.putExtra("FundType", 1);
		intent.putExtra("FundCode", fund.fundCode);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			textChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void textChanged() {
		// The text is trimmed, so a box holding only spaces counts as empty. Non-empty text sends
		// a new search on every change: typing three characters sends three requests, and only the
		// last one's reply is shown.
		keyword = txtKeyWord.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			// Dropping the parser makes onResponseSuccess ignore any search reply still in flight.
			searchParser = null;
			deleteBtn.setVisibility(View.GONE);
		} else {
			deleteBtn.setVisibility(View.VISIBLE);
			SearchDataHotProducts(keyword);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When the finger lifts, the box takes focus and the current keyword is searched again,
		// which brings the results back after the delete button hid the panel. Returning false
		// lets the text view still handle the touch itself.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			switch (v.getId()) {
			case R.id.txtKeyWord:

				txtKeyWord.requestFocus();
				textChanged();
				break;

			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Non-static inner adapter: it reads the activity's listProduct and stores its inflater in the
	 * activity's mInflater field.
	 */
	public class ProductAdapter extends BaseAdapter {

		public ProductAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listProduct == null ? 0 : listProduct.size();
		}

		@Override
		public Object getItem(int position) {
			// A missing list or an out-of-range position yields null instead of throwing.
			if (listProduct != null && listProduct.size() > position)
				return listProduct.get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewContent hold = null;
			// Rows are recycled. A new row is inflated once and its child views are cached in a
			// ViewContent tag; a reused row only gets new text and a new icon.
			if (convertView == null) {
				hold = new ViewContent();
				convertView = mInflater.inflate(R.layout.item_buy_fund, null);
				hold.fund_name = (TextView) convertView
						.findViewById(R.id.fund_name);
				hold.fund_code = (TextView) convertView
						.findViewById(R.id.fund_code);
				hold.img_collect = (ImageView) convertView
						.findViewById(R.id.img_collect);
				// The bottom divider of the item layout is hidden for every row in this list.
				convertView.findViewById(R.id.bottom_line).setVisibility(
						View.GONE);
				convertView.setTag(hold);
			} else {
				hold = (ViewContent) convertView.getTag();
			}

			HotProducts info = listProduct.get(position);

			hold.fund_name.setText(info.fundName);
			hold.fund_code.setText(info.fundCode);
			if (info.isFavorite) {
				hold.img_collect.setImageResource(R.drawable.collection_yes);
			} else {
				hold.img_collect.setImageResource(R.drawable.collection_no);
			}

			return convertView;
		}

		public class ViewContent {

			private TextView fund_name;
			private TextView fund_code;
			private ImageView img_collect;
		}

	}

	@Override
	public boolean onBeforeRequest(int requestId) {

		// Starts the spinner that belongs to this request before the base class handles it.
		if (requestId == REQUEST_ID_GetHotProduct) {
			loadingView.startLoading();
		} else if (requestId == REQUEST_ID_SearchHotProduct) {
			loadingViewSearch.startLoading();
		}

		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {

		// The spinners stop before the result is checked, so a server-side failure still ends the
		// loading state and then shows the server message in a dialog.
		if (requestId == REQUEST_ID_GetHotProduct) {
			loadingView.finished();
		}
		if (requestId == REQUEST_ID_SearchHotProduct) {
			loadingViewSearch.finished();
		}
		if (parser.getResultSuccess()) {

			switch (requestId) {
			case REQUEST_ID_GetHotProduct:
				HotProductPaser hotparser = (HotProductPaser) parser;
				listProduct = hotparser.getList();
				adapter.notifyDataSetChanged();
				break;
			case REQUEST_ID_SearchHotProduct:
				// A reply whose parser is no longer searchParser belongs to an older keyword or
				// arrived after the box was cleared, so it is discarded.
				if (parser != searchParser) {
					break;
				}
				QueryFundListPaser query = (QueryFundListPaser) parser;
				listQueryProduct = query.getList();
				// The adapter is created once and refilled. The panel is made visible on every
				// accepted reply, including one with an empty list.
				if (queryAdapter == null) {
					queryAdapter = new QueryAdapter();
				}
				queryAdapter.setList(listQueryProduct);
				searchList.setAdapter(queryAdapter);
				searchList.setOnItemClickListener(searchListener);
				searchLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		} else {
			CommonFunction.ShowDialog(context, parser.getResponseMsg());
		}

		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		return super.onFinishRequest(requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse,
			int requestId) {

		// A failed recommended request shows its failure view; a failed search stops its spinner.
		if (requestId == REQUEST_ID_GetHotProduct) {
			loadingView.showFaildView();
		} else if (requestId == REQUEST_ID_SearchHotProduct) {
			loadingViewSearch.finished();
		}

		return super.onResponseError(e, errorResponse, requestId);
	}

	/**
	 * Indexes listQueryProduct, the list last handed to queryAdapter, so the positions match the
	 * visible rows.
	 */
	private AdapterView.OnItemClickListener searchListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			QueryFund fund = listQueryProduct.get(position);

			if (pageType == 10) {
				Intent intent = new Intent(SearchActivity.this,
						FundShiftToSelectActivity.class);
				intent.putExtra("fund", fund);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				GoToFundDetail(fund);
			}
		}
	};

}
