/*
 * Shows a trust product (FundType 3) or an asset-management product (any other type) fetched by
 * fund code, and lets the user favorite it, open a longer description or book an appointment.
 * onCreate reads the type and code from the intent, then initView adapts labels to the type and
 * starts the detail request. The response fills productdetail and the views through StaticData.
 * Favorite changes go through changeFavorite, which needs a loaded productdetail and a login. Each
 * call's request id picks the branch in the shared response callbacks, and the inherited dialog
 * field holds the progress dialog those callbacks close.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.ShareApiUtils;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.TrustAndAssetProductDetail;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.TrustAssetsPaser;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadingView;

public class Xintuo_ZiguanDetailActivity extends BaseActivity implements
		OnClickListener, OnLoginListener {

	/**
	 * Intent keys callers use to pass the product type (int) and fund code (string).
	 */
	public static final String INTENT_PARAMETER_FundType = "FundType"; // 基金类型
	public static final String INTENT_PARAMETER_FundCode = "FundCode"; // 基金代码

	private LoadingView loadingView;
	private ActionBar actionBar;

	private TextView fundName, fundCode, txtfundKind, top_item1_down,
			top_item2_down, top_item3_down, txtleftName, txtnameXintuo,
			txtleftCompanyName, txtxintuoCompany, txtleftKind, txtxintuokind,
			txtkeepTime, txtreturnrate, txtrateDistribution, txtOutmode,
			txtField, txtleftStartStep, txtStartStep, txtrate, txtCollateral,
			txtIncome, txtInvestmentideas, txtsedTitle, txt_collection;
	private Button btnbottom;
	private ImageView btnCollection;
	private LinearLayout lay_bottom, layCollection;

	/**
	 * FundCode is the key for every request here. FundType defaults to -1 when absent, which takes
	 * the asset-management branch everywhere.
	 */
	private String FundCode;
	private int FundType;
	/**
	 * Request ids let the shared callbacks tell detail loads from favorite add and remove.
	 */
	private final int REQUEST_ID_GetTrustDetail = 1;// 信托详情
	private final int REQUEST_ID_GetassetDetail = 2;// 资管详情
	private final int REQUEST_ID_doCollect = 3;// 收藏

	private final int REQUEST_ID_CancelCollect = 4;// 取消收藏
	/**
	 * Null until a detail response arrives. setFavorite later flips its isFavorite flag so the
	 * next toggle picks the opposite endpoint.
	 */
	private TrustAndAssetProductDetail productdetail;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.activity_product_detail_xintuoziguan);

		Intent intent = getIntent();
		FundType = intent.getIntExtra(INTENT_PARAMETER_FundType, -1);
		FundCode = intent.getStringExtra(INTENT_PARAMETER_FundCode);

		this.initView();
	}

	/**
	 * 初始化界面
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		loadingView = (LoadingView) findViewById(R.id.loadingView);

		fundName = (TextView) findViewById(R.id.fundName);
		fundCode = (TextView) findViewById(R.id.fundCode);
		txtfundKind = (TextView) findViewById(R.id.txtfundKind);
		top_item1_down = (TextView) findViewById(R.id.top_item1_down);
		top_item2_down = (TextView) findViewById(R.id.top_item2_down);
		top_item3_down = (TextView) findViewById(R.id.top_item3_down);
		txtleftName = (TextView) findViewById(R.id.txtleftName);
		txtnameXintuo = (TextView) findViewById(R.id.txtnameXintuo);
		txtleftCompanyName = (TextView) findViewById(R.id.txtleftCompanyName);
		txtxintuoCompany = (TextView) findViewById(R.id.txtxintuoCompany);
		txtleftKind = (TextView) findViewById(R.id.txtleftKind);
		txtxintuokind = (TextView) findViewById(R.id.txtxintuokind);
		txtkeepTime = (TextView) findViewById(R.id.txtkeepTime);
		txtreturnrate = (TextView) findViewById(R.id.txtreturnrate);
		txtrateDistribution = (TextView) findViewById(R.id.txtrateDistribution);
		txtOutmode = (TextView) findViewById(R.id.txtOutmode);
		txtField = (TextView) findViewById(R.id.txtField);
		txtleftStartStep = (TextView) findViewById(R.id.txtleftStartStep);
		txtStartStep = (TextView) findViewById(R.id.txtStartStep);
		txtrate = (TextView) findViewById(R.id.txtrate);
		txtCollateral = (TextView) findViewById(R.id.txtCollateral);
		txtIncome = (TextView) findViewById(R.id.txtIncome);
		txtInvestmentideas = (TextView) findViewById(R.id.txtInvestmentideas);
		txtsedTitle = (TextView) findViewById(R.id.txtsedTitle);

		layCollection = (LinearLayout) findViewById(R.id.layCollection);
		btnCollection = (ImageView) findViewById(R.id.img_collection);
		txt_collection = (TextView) findViewById(R.id.txt_collection);
		layCollection.setOnClickListener(this);
		findViewById(R.id.txtMore).setOnClickListener(this);

		btnbottom = (Button) findViewById(R.id.btnbottom);
		lay_bottom = (LinearLayout) findViewById(R.id.lay_bottom);
		btnbottom.setOnClickListener(this);

		// Only type 3 keeps the trust labels. Every other value relabels the rows for asset
		// management and hides the rate and collateral rows with their dividers.
		if (FundType == 3) {
			actionBar.setTitle(R.string.productTrustDetail_title);
			txtsedTitle.setText("募集进度");
		} else {
			actionBar.setTitle(R.string.productAssetsDetail_title);
			txtleftName.setText("资管全称");
			txtleftCompanyName.setText("资管公司");
			txtleftKind.setText("资管类型");
			txtleftStartStep.setText("最低认购金额");
			findViewById(R.id.layrate).setVisibility(View.GONE);
			findViewById(R.id.layCollateral).setVisibility(View.GONE);
			findViewById(R.id.belowrate).setVisibility(View.GONE);
			findViewById(R.id.belowCollateral).setVisibility(View.GONE);
		}

		// Share uses empty content fields; double taps are ignored so only one share popup opens.
		actionBar.setOnClickActionListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleClick()) {
					return;
				}
				ShareApiUtils.newInstance(Xintuo_ZiguanDetailActivity.this,
						new ShareApiUtils.ShareContent("", "", null, "", "")).showSharePop(
						findViewById(R.id.content));
			}
		});

		// With no fund code, no request is made and the views keep their layout defaults.
		if (!TextUtils.isEmpty(FundCode)) {
			GetData(FundCode);
		}
	}

	@SuppressWarnings("deprecation")
	private void GetData(String fundCode) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("fundCode", fundCode);
		RequestInfo rInfo;
		// Both endpoints reply in the same shape, so one parser type serves both.
		if (FundType == 3)// 判断信托还是资管
			rInfo = new RequestInfo(REQUEST_ID_GetTrustDetail,
					"trustFund/v1/info", requestParams,
					new TrustAssetsPaser(), this);
		else
			rInfo = new RequestInfo(REQUEST_ID_GetassetDetail,
					"assetFund/v1/info", requestParams,
					new TrustAssetsPaser(), this);

		HttpUtils.requestPostData(this, requestParams, rInfo);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onBeforeRequest(int requestId) {
		// Only detail loads show the loading view and hide the bottom bar. StaticData makes the
		// bar visible again.
		if (requestId == REQUEST_ID_GetassetDetail
				|| requestId == REQUEST_ID_GetTrustDetail) {
			loadingView.startLoading();
			lay_bottom.setVisibility(View.GONE);
		}
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser bpParser, int requestId) {
		// Closes the progress dialog opened by changeFavorite once its reply arrives.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (bpParser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_GetTrustDetail:// 信托详情
			case REQUEST_ID_GetassetDetail:// 资管详情
				// Safe to cast only because both detail requests were built with TrustAssetsPaser.
				TrustAssetsPaser Paser = (TrustAssetsPaser) bpParser;
				if (Paser != null) {
					productdetail = Paser.getResulte();
					StaticData();
				}
				break;
			// Updates both the icon and productdetail.isFavorite so the next tap sends the
			// opposite request.
			case REQUEST_ID_doCollect:// 添加收藏
				showFavoriteSuccess(true);
				setFavorite(true);
				break;
			case REQUEST_ID_CancelCollect:// 取消收藏
				showFavoriteSuccess(false);
				setFavorite(false);
				break;
			}
		} else {
			// Any server-side failure, detail or favorite, shows the server message.
			CommonFunction.ShowDialog(this.context, bpParser.getResponseMsg());
		}
		return super.onResponseSuccess(bpParser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable error, String content,
			int requestId) {

		// The failure view is only for detail loads; favorite errors leave the screen as it is.
		if (requestId == REQUEST_ID_GetassetDetail
				|| requestId == REQUEST_ID_GetTrustDetail) {
			loadingView.showFaildView();
		}
		return super.onResponseError(error, content, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Closes the dialog and finishes the loading view for whichever request ends.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loadingView.finished();
		return super.onFinishRequest(requestId);
	}

	/**
	 * 填充数据
	 */
	private void StaticData() {
		// The bottom button is shown and styled even when productdetail is null.
		lay_bottom.setVisibility(View.VISIBLE);
		btnbottom.setText("立即预约");
		btnbottom.setTextColor(getResources().getColor(R.color.white));
		btnbottom.setBackgroundResource(R.drawable.simu_btn);
		// Fields and favorite state are filled for every type once details have loaded.
		if (productdetail != null) {
			fundName.setText(productdetail.fundShortName);
			fundCode.setText("(" + productdetail.fundCode + ")");
			txtfundKind.setText(productdetail.fundType);
			// yieldMin is formatted with Utils.Decimalformat. The return-rate row below shows the
			// range as min%-max%.
			top_item1_down.setText(""
					+ Utils.Decimalformat.format(productdetail.yieldMin));
			top_item2_down.setText("" + productdetail.maturityTime);
			top_item3_down.setText(productdetail.minMoney + "");
			txtnameXintuo.setText(productdetail.fundName);
			txtxintuoCompany.setText(productdetail.companyName);
			txtxintuokind.setText(productdetail.fundType);
			// Units are added only in the lower rows: maturityTime gets 个月 and minMoney gets 万.
			txtkeepTime.setText(productdetail.maturityTime + "个月");
			txtreturnrate.setText(Utils.Decimalformat.format(productdetail.yieldMin)
					+ "%" + "-"
					+ Utils.Decimalformat.format(productdetail.yieldMax) + "%");
			txtrateDistribution.setText(productdetail.payInterest);
			txtOutmode.setText(productdetail.issueScale);
			txtField.setText(productdetail.investField);
			txtStartStep.setText(productdetail.minMoney + "万");
			txtIncome.setText(productdetail.profitDesc);
			txtInvestmentideas.setText(productdetail.investUsage);

			setFavorite(productdetail.isFavorite);
		}
	}

	@Override
	public void onClick(View v) {
		// One guard covers all three buttons, dropping rapid repeat taps.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.layCollection:// 收藏
			// Logged-out users get the login dialog with request id 100. OnSuccess then retries
			// the toggle with that id.
			if (!Utils.CheckIsLogined()) {
				LoginFragment.GetInstance(100, this, null)
						.show(getSupportFragmentManager().beginTransaction(),
								"login");
			} else {
				changeFavorite();
			}
			break;
		case R.id.txtMore:// 跳转详情页

			// Passes the loaded detail as a Serializable extra that ZiguanMoreDetailActivity reads
			// back.
			Intent intent = new Intent(Xintuo_ZiguanDetailActivity.this,
					ZiguanMoreDetailActivity.class);
			intent.putExtra(ZiguanMoreDetailActivity.INTENT_PARAMETER_Fund,
					productdetail);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.btnbottom:// 立即预约
			intent = new Intent(Xintuo_ZiguanDetailActivity.this,
					ProductAppointmentActivity.class);
			intent.putExtra("fundClass", FundType);
			intent.putExtra("fundCode", FundCode);
			// Type 4 also sends page tag 1003 and the fund name, which reads productdetail.
			if (FundType == 4) {
				intent.putExtra("productPageTag", 1003);
				intent.putExtra("fundName", productdetail.fundName);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		}

	}

	/**
	 * 改变收藏状态
	 */
	private void changeFavorite() {
		// 详情尚未加载时无法判断收藏状态
		if (productdetail == null) {
			return;
		}
		String Message;
		int requestId;

		String requestUrl;
		// The endpoint depends on the current flag, which only changes when the reply succeeds.
		// fundType "Z" is sent for both products.
		if (!productdetail.isFavorite) {
			Message = "正在添加收藏...";
			requestId = REQUEST_ID_doCollect;
			requestUrl = "favorite/v1/becomeFavorite";
		} else {
			Message = "正在移除收藏...";
			requestId = REQUEST_ID_CancelCollect;
			requestUrl = "favorite/v1/cancelFavorite";
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("fundCode", FundCode);
		requestParams.put("fundType", "Z");
		RequestInfo rInfo = new RequestInfo(requestId, requestUrl,
				requestParams, new BasePaser(), this);
		HttpUtils.requestPostData(this, requestParams, rInfo);
		// Stored in the inherited dialog field so the response callbacks or a tap on the success
		// image can dismiss it.
		dialog = CommonFunction.ShowProgressDialog(this, Message);
		dialog.show();
	}

	/**
	 * 显示收藏状态改变成功的提示图片
	 * 
	 * @param isAdd
	 *            是否添加收藏，false表示取消收藏
	 */
	private void showFavoriteSuccess(boolean isAdd) {
		// Tapping the image dismisses and clears the dialog. Any exception from dismiss is
		// swallowed.
		ImageView image = new ImageView(this);
		if (isAdd) {
			image.setImageResource(R.drawable.favorite_add);
		} else {
			image.setImageResource(R.drawable.favorite_delete);
		}
		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick() && dialog != null) {
					try {
						dialog.dismiss();
						dialog = null;
					} catch (Exception e) {
					}
				}

			}
		});
		CommonFunction.ShowToast(this, image);
	}

	/**
	 * 设置收藏状态
	 * 
	 * @param enable
	 *            是否收藏
	 */
	private void setFavorite(boolean enable) {
		// Needs a non-null productdetail. Writing isFavorite here keeps the flag in sync with the
		// icon and label.
		int resId;
		String resStr;
		if (enable) {
			productdetail.isFavorite = true;
			resId = R.drawable.collection_yes;
			resStr = "已收藏";
		} else {
			productdetail.isFavorite = false;
			resId = R.drawable.collection_no;
			resStr = "收藏";
		}

		btnCollection.setImageResource(resId);
		txt_collection.setText(resStr);
	}

	@Override
	public void OnSuccess(int requestID) {
		switch (requestID) {
		case 100:
			changeFavorite();
			break;
		}
	}

	/**
	 * A failed login leaves the favorite state unchanged.
	 */
	@Override
	public void OnFail(int requestID) {

	}
}
