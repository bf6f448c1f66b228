/*
 * Shows a new user's asset summary (total worth; daily, accumulated and estimated income; status
 * and tips) loaded from "assets/v101/ns/income/summary". The summary can be reloaded by
 * pull-to-refresh. initViews wires the refresh container and loading view and then calls
 * loadSummary. onRequestSuccess stores the IncomeSummary, and fillSummary writes it into the
 * views. The pullRefreshing flag decides whether onRequestStart shows the full loading view, and
 * the static dialogHolder is shared by every instance.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.interfaces.Refreshable;
import com.galberia.library.widget.ReFreshOverScrollView;
import com.fenvoro.R;
import com.fenvoro.common.AnchoredPopup;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.model.IncomeSummary;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.IncomeSummaryResponse;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.CountView;
import com.fenvoro.widget.LoadingView;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;

public class NewUserAssetsActivity extends BaseActivity implements OnRefreshListener {

	/**
	 * Static, so it outlives a single activity instance. onDestroy dismisses its dialog if it is
	 * showing and then nulls it.
	 */
	static AnchoredPopup dialogHolder;

	ActionBar actionBar;
	private LoadingView loadingView;
	private ReFreshOverScrollView refreshScrollView;
	private ScrollView contentScrollView;
	private TextView statusText;
	private TextView tipsText;
	private CountView incomingTotalView;
	private TextView totalText;
	private TextView dayIncomeText;
	private TextView accumulateIncomeText;
	private TextView estimateIncomeText;

	IncomeSummary summary;

	private final int SUMMARY_REQUEST_CODE = 0x01;

	/**
	 * True while a request started by pulling the header is pending, so onRequestStart skips
	 * loadingView.startLoading. A successful summary response clears it.
	 */
	private boolean pullRefreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newuser_assets_scrollview);
		initViews();
	}

	private void initViews() {
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		loadingView = (LoadingView) findViewById(R.id.loadingView);

		refreshScrollView = (ReFreshOverScrollView) findViewById(R.id.freshscrollview);
		// The detail content is inflated without a parent and handed to the refresh container as
		// its scrollable child.
		contentScrollView = (ScrollView) View.inflate(this,
				R.layout.activity_assets_detail_newuser, null);
		refreshScrollView.setContentView(contentScrollView);

		incomingTotalView = (CountView) findViewById(R.id.txtincoming_totle);
		totalText = (TextView) findViewById(R.id.totle_newuser);
		tipsText = (TextView) findViewById(R.id.txt_newuser_tips);
		statusText = (TextView) findViewById(R.id.txtstatus_newuser);
		dayIncomeText = (TextView) findViewById(R.id.top_item1_up);
		accumulateIncomeText = (TextView) findViewById(R.id.top_item2_up);
		estimateIncomeText = (TextView) findViewById(R.id.top_item3_up);

		refreshScrollView.setOnRefreshListener(this);
		refreshScrollView.setFreshable(true);
		loadingView.setOnHandlerListener(new LoadingHandlerListener(this, this));

		// The first load runs at the end of initViews, after the refresh and loading listeners are
		// set.
		loadSummary();
	}

	final void loadSummary() {
		RequestParams param = new RequestParams();
		NetworkManager.request(this, param, new RequestTask(
				SUMMARY_REQUEST_CODE, "assets/v101/ns/income/summary", param, new IncomeSummaryResponse(),
				this, true));
	}

	private void fillSummary() {
		if (summary != null) {
			// Each amount falls back to "0.00" when empty. Otherwise it is parsed as a BigDecimal
			// and formatted, so non-numeric text throws NumberFormatException.
			incomingTotalView.setText(TextUtils.isEmpty(summary.worthValue) ? "0.00" : AppUtils.formatAmount(new BigDecimal(summary.worthValue)));
			totalText.setText(TextUtils.isEmpty(summary.worthValue) ? "0.00" : AppUtils.formatAmount(new BigDecimal(summary.worthValue)));
			dayIncomeText.setText(TextUtils.isEmpty(summary.dayIncome) ? "0.00" : AppUtils.formatAmount(new BigDecimal(summary.dayIncome)));
			accumulateIncomeText.setText(TextUtils.isEmpty(summary.accumulateIncome) ? "0.00" : AppUtils.formatAmount(new BigDecimal(summary.accumulateIncome)));
			estimateIncomeText.setText(TextUtils.isEmpty(summary.estimateIncome) ? "0.00" : AppUtils.formatAmount(new BigDecimal(summary.estimateIncome)));
			tipsText.setText(summary.desc);
			statusText.setText(summary.stateDesc);
			
			// A positive daily income overrides the text set above. For example, dayIncome "12.5"
			// turns red and shows "+" before the formatted amount, while zero or a negative value
			// keeps the plain text and default color.
			if(!TextUtils.isEmpty(summary.dayIncome) && Float.valueOf(summary.dayIncome)> 0) {
				dayIncomeText.setTextColor(getResources().getColor(R.color.red));
				dayIncomeText.setText("+"+AppUtils.formatAmount(new BigDecimal(summary.dayIncome)));
			}
			// A new listener is attached on every successful load and replaces the previous one.
			findViewById(R.id.top_txt).setOnClickListener(new TopTextClickListener(this));
		}
	}
	
	@Override
	public boolean onRequestStart(int reqCode) {
		switch (reqCode) {
		case SUMMARY_REQUEST_CODE:
			if (!pullRefreshing) {
				loadingView.startLoading();
			}
			break;
		}
		return super.onRequestStart(reqCode);
	}

	@Override
	public boolean onRequestSuccess(BaseResponse resp, int reqCode) {
		// Dismisses the inherited progress dialog if one is showing, whatever the outcome of the
		// response.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		if (resp.isSuccess()) {
			switch (reqCode) {
			case SUMMARY_REQUEST_CODE:
				pullRefreshing = false;
				IncomeSummaryResponse summaryResp = (IncomeSummaryResponse) resp;
				if (summaryResp != null) {
					summary = summaryResp.getResult();
					fillSummary();
				}
				break;
			}
		} else {
			// A failed response only shows the server message as a toast, and the summary and
			// views keep their previous values.
			CommonFunction.ShowToast(context, resp.getMessage());
		}
		return super.onRequestSuccess(resp, reqCode);
	}

	@Override
	public boolean onRequestError(Throwable exp, String error, int reqCode) {
		if (reqCode == SUMMARY_REQUEST_CODE) {
			// A network error on the summary request switches the loading view to its failure
			// state.
			loadingView.showFaildView();
		}
		return super.onRequestError(exp, error, reqCode);
	}

	@Override
	public boolean onRequestFinish(int reqCode) {
		// Runs for every request and ends both the loading view and the refresh container's
		// refresh state, whichever one was started.
		loadingView.finished();
		refreshScrollView.refreshComplete();
		return super.onRequestFinish(reqCode);
	}

	@Override
	public void onHeaderRefresh(Refreshable refreshable) {
		// Set before loadSummary so the flag is already true when onRequestStart handles this
		// request.
		pullRefreshing = true;
		loadSummary();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static holder may be null. Its dialog is dismissed only if showing, and the holder
		// is then cleared so the next instance starts without one.
		if (dialogHolder != null && dialogHolder.dialog.isShowing()) {
			dialogHolder.dialog.dismiss();
		}
		dialogHolder = null;
	}
}
