/*
 * Shows one public fund's details, fee rates and favorite toggle. Static fields come from the
 * PublicFund passed as an intent extra, and rates are fetched from "publicFund/v1/chargeRateInfo".
 * Three request ids route the shared network callbacks to the rate result or to the add and remove
 * favorite results. fund.isFavorite holds the favorite state: setFavorite writes it as "1" or "0",
 * and changeFavorite reads it to pick the opposite action. A user who is not logged in gets a
 * login dialog, and its OnSuccess retries the toggle.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.PublicFund;
import com.fenvoro.entity.chargeRate;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.PublicFundRatePaser;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.RateListLay;

public class PublicFundRateMoreActivity extends BaseActivity implements
		OnLoginListener {

	/**
	 * The top_item fields are label (up) and value (down) pairs for three summary cells.
	 */
	private TextView fundName, fundCode, txtfundKind, txtManagerRate,
			txt_collection, top_item1_up, top_item1_down, top_item2_up,
			top_item2_down, top_item3_up, top_item3_down;
	private ImageView btnCollection;
	private LinearLayout layCollection;

	public static final String INTENT_PARAMETER_Fund = "Fund";
	private PublicFund fund;
	private RateListLay ratelistLay;
	private LoadingView loadingView;
	/**
	 * Latest fee-rate result, also handed to ratelistLay for the rate list.
	 */
	private chargeRate chargerate;

	/**
	 * Ids that onResponseSuccess switches on to tell the three calls apart.
	 */
	private final int REQUEST_ID_GetFundRate = 1;
	private final int REQUEST_ID_doCollect = 2;
	private final int REQUEST_ID_CancelCollect = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publicfund_rate);
		// The fund extra is required: SetStaticData and GetData read it straight away without a
		// null check.
		this.fund = (PublicFund) getIntent().getSerializableExtra(
				INTENT_PARAMETER_Fund);
		init();
	}

	private void init() {
		fundName = (TextView) findViewById(R.id.fundName);
		fundCode = (TextView) findViewById(R.id.fundCode);
		txtfundKind = (TextView) findViewById(R.id.txtfundKind);
		top_item1_down = (TextView) findViewById(R.id.top_item1_down);
		top_item2_down = (TextView) findViewById(R.id.top_item2_down);

		top_item3_down = (TextView) findViewById(R.id.top_item3_down);
		top_item1_up = (TextView) findViewById(R.id.top_item1_up);
		top_item2_up = (TextView) findViewById(R.id.top_item2_up);
		top_item3_up = (TextView) findViewById(R.id.top_item3_up);

		layCollection = (LinearLayout) findViewById(R.id.layCollection);
		btnCollection = (ImageView) findViewById(R.id.img_collection);
		txt_collection = (TextView) findViewById(R.id.txt_collection);
		txtManagerRate = (TextView) findViewById(R.id.txtManagerRate);
		ratelistLay = (RateListLay) findViewById(R.id.ratelist);

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		layCollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					// Favoriting needs a login. Otherwise the login dialog is shown with this
					// activity as listener, so OnSuccess can retry the toggle.
					if (Utils.CheckIsLogined()) {
						changeFavorite();
					} else {
						LoginFragment.GetInstance(100,
								PublicFundRateMoreActivity.this, null).show(
								getSupportFragmentManager().beginTransaction(),
								"login");
					}
				}
			}
		});
		// Intent data is shown at once, while the rates load over the network.
		SetStaticData();
		GetData();
		// The retry action on the loading view just repeats the rate fetch.
		loadingView.setOnHandlerListener(new LoadHandler(this) {

			@Override
			public void onTryAgain() {
				GetData();
			}
		});
	}

	private void SetStaticData() {
		// Empty or missing names, codes and types show as blank text.
		fundName.setText(TextUtils.isEmpty(fund.fundName) ? "" : fund.fundName);
		fundCode.setText(TextUtils.isEmpty(fund.fundCode) ? "" : "("
				+ fund.fundCode + ")");
		txtfundKind.setText(TextUtils.isEmpty(fund.fundType) ? "" : fund.fundType);
		// Only "1" counts as favorite. Any other value, including null, shows as not favorite, and
		// setFavorite then rewrites it to "0", so later equals calls on it have a value.
		setFavorite("1".equals(fund.isFavorite));
		// Unit net value by default. The cell is relabeled and refilled below when fundTypeCode is
		// "2".
		top_item1_down.setText(fund.unitNV + ""); // 单位净值
		if (!TextUtils.isEmpty(fund.dailyGrowthRate)) {
			float dailyRate = Float.valueOf(fund.dailyGrowthRate);
			top_item2_down.setText(Utils.Decimalformat.format(dailyRate) + ""); // 日增长率
			// Zero and gains are shown in red, losses in green.
			if (dailyRate >= 0) {
				top_item2_down
						.setTextColor(getResources().getColor(R.color.red));
			} else {
				top_item2_down.setTextColor(getResources().getColor(
						R.color.green));
			}
		}
		top_item3_down.setText((TextUtils.isEmpty(fund.riskLevel)) ? ""
				: fund.riskLevel); // 风险等级
		// For type code "2" the cells become income per ten thousand units, 7-day annualized yield
		// and minimum subscription. The first two use the four-decimal formatter and overwrite the
		// values set above.
		if (fund.fundTypeCode.equals("2")) { // 万份收益
			top_item1_up.setText("万份收益");
			float fundIncome = Float.valueOf(fund.fundIncome);
			top_item1_down.setText(Utils.Decimalformatfour.format(fundIncome)
					+ "");
			top_item2_up.setText("7日年化收益率(%)");
			float yield = Float.valueOf(fund.yield);
			top_item2_down.setText(Utils.Decimalformatfour.format(yield) + "");
			top_item3_up.setText("认购起点(元)");
			top_item3_down.setText(fund.minMoney);
		}
	}

	private void GetData() {
		RequestParams params = new RequestParams();
		params.put("fundCode", fund.fundCode);
		RequestInfo request = new RequestInfo(REQUEST_ID_GetFundRate,
				"publicFund/v1/chargeRateInfo", params,
				new PublicFundRatePaser(), this);
		HttpUtils.requestGetData(this, params, request);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		// Only the rate fetch drives the loading view; favorite calls use the progress dialog
		// instead.
		if (requestId == REQUEST_ID_GetFundRate) {
			loadingView.startLoading();
		}
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_GetFundRate:
				PublicFundRatePaser ratepaser = (PublicFundRatePaser) parser;
				this.chargerate = ratepaser.getResulte();
				// manageRate is read as a fraction and scaled to a percent, so "0.015" becomes
				// about 1.5 before formatting and gets a "%" suffix. An empty value shows "-".
				txtManagerRate
						.setText(TextUtils.isEmpty(this.chargerate.manageRate) ? "-"
								: (Utils.Decimalformat.format(Float
										.valueOf(this.chargerate.manageRate) * 100))
										+ "%");
				this.ratelistLay.setData(this.chargerate);
				break;
			case REQUEST_ID_doCollect:
				// The icon flips only after the server confirms, so the shown state follows the
				// server.
				showFavoriteSuccess(true);
				setFavorite(true);
				break;
			case REQUEST_ID_CancelCollect:
				showFavoriteSuccess(false);
				setFavorite(false);
				break;
			}
		} else {
			// A failed result for any of the three calls shows the server message in a dialog.
			CommonFunction.ShowDialog(context, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable errorMsge, String responseString,
			int requestId) {
		// The failure view is shown for every request id, including favorite calls.
		loadingView.showFaildView();
		return super.onResponseError(errorMsge, responseString, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// The loading view is finished and any progress dialog closed whichever request ended.
		loadingView.finished();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}

	private void changeFavorite() {
		String diaMessage;
		int requestId;
		String url;
		// Anything other than "1" means not yet a favorite, so the add endpoint and id are used;
		// "1" selects cancel.
		if (!fund.isFavorite.equals("1")) {
			diaMessage = "正在添加收藏...";
			url = "favorite/v1/becomeFavorite";
			requestId = REQUEST_ID_doCollect;
		} else {
			diaMessage = "正在移除收藏...";
			url = "favorite/v1/cancelFavorite";
			requestId = REQUEST_ID_CancelCollect;
		}
		RequestParams params = new RequestParams();
		params.put("fundCode", fund.fundCode);
		RequestInfo request = new RequestInfo(requestId, url, params,
				new BasePaser(), this);
		HttpUtils.requestPostData(this, params, request);
		// The dialog is opened right after dispatch; onFinishRequest closes it when the call ends.
		dialog = CommonFunction.ShowProgressDialog(this, diaMessage);
		dialog.show();
	}

	private void showFavoriteSuccess(boolean isAdd) {
		// Builds an image toast for the result. Tapping the image closes and clears the dialog
		// field, ignoring any error while closing.
		ImageView image = new ImageView(this);
		if (isAdd) {
			image.setImageResource(R.drawable.favorite_add);
		} else {
			image.setImageResource(R.drawable.favorite_delete);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					if (dialog != null) {
						try {
							dialog.dismiss();
							dialog = null;
						} catch (Exception e) {
						}
					}
				}
			}
		});
		CommonFunction.ShowToast(this, image);
	}

	private void setFavorite(boolean isFavorite) {
		int img;
		String txt;
		if (isFavorite) {
			img = R.drawable.collection_yes;
			// Writing the flag here keeps fund.isFavorite in step with the icon, so the next
			// changeFavorite picks the opposite action.
			fund.isFavorite = "1";
			txt = "已收藏";
		} else {
			img = R.drawable.collection_no;
			fund.isFavorite = "0";
			txt = "收藏";
		}
		btnCollection.setImageResource(img);
		txt_collection.setText(txt);
	}
	@Override
	public void OnSuccess(int type) {
		changeFavorite();
	}

	@Override
	public void OnFail(int type) {

	}
}
