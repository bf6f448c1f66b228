/*
 * Shows one private-placement fund's details for the product code passed in EXTRA_PRODUCT_CODE.
 * The user can favorite or unfavorite the fund and open an appointment screen. initViews binds the
 * views and sends the detail request, and onRequestSuccess routes by request code to fillDetail or
 * to the favorite handlers. fillDetail adds the info and chart fragments and the comment line. The
 * favorite flag lives in product.isFavorite, which updateFavoriteState sets to "0" or "1" and
 * toggleFavorite reads to choose add or remove.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galberia.library.util.StringUtils;
import com.fenvoro.R;
import com.fenvoro.callback.ResultCallback;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.DialogUtils;
import com.fenvoro.fragment.ProductInfoFragment;
import com.fenvoro.fragment.SplineTableFragment;
import com.fenvoro.model.PrivatePlacementInfo;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.request.RequestParams;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.PrivatePlacementDetailResponse;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class PrivatePlacementDetailActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback {

	/**
	 * Intent extra key. Without it, productCode stays null and the detail request is sent with a
	 * null code.
	 */
	public static final String EXTRA_PRODUCT_CODE = "productCode";

	private ActionBar actionBar;
	private LoadingView loadingView;
	
	private TextView fundNameText;
	private TextView extraText;
	private TextView navText;
	private TextView incomeRateText;
	private TextView minAmountText;
	
	private LinearLayout collectionLayout;
	private ImageView collectionIcon;
	private TextView collectionText;
	private TextView commentText;
	
	private LinearLayout bottomLayout;
	private Button bottomButton;
	
	private String productCode;
	
	private SplineTableFragment splineFragment;

	/**
	 * Request codes that onRequestSuccess switches on to tell the detail load apart from the two
	 * favorite calls.
	 */
	private final int REQUEST_DETAIL = 2;
	private final int REQUEST_ADD_FAVORITE = 3;
	private final int REQUEST_REMOVE_FAVORITE = 4;

	private PrivatePlacementInfo product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_placement_detail);

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(EXTRA_PRODUCT_CODE)) {
			productCode = intent.getStringExtra(EXTRA_PRODUCT_CODE);
		}

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page name reported to MobclickAgent. onPause ends the same page name, so the start and
		// end calls pair up.
		MobclickAgent.onPageStart("私募详情");
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("私募详情");
		MobclickAgent.onPause(context);
	}

	private void initViews() {
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		loadingView = (LoadingView) findViewById(R.id.loadingView);

		fundNameText = (TextView) findViewById(R.id.fund_name);
		navText = (TextView) findViewById(R.id.top_item1_down);
		incomeRateText = (TextView) findViewById(R.id.top_item2_down);
		minAmountText = (TextView) findViewById(R.id.top_item3_down);
		commentText = (TextView) findViewById(R.id.txtomment);
		bottomButton = (Button) findViewById(R.id.btnbottom);
		collectionLayout = (LinearLayout) findViewById(R.id.layCollection);
		collectionIcon = (ImageView) findViewById(R.id.img_collection);
		collectionText = (TextView) findViewById(R.id.txt_collection);
		bottomLayout = (LinearLayout) findViewById(R.id.lay_bottom);
		
		collectionLayout.setOnClickListener(this);
		bottomButton.setOnClickListener(this);

		requestDetail();
	}

	private void requestDetail() {
		RequestParams params = new RequestParams();
		params.a("productCode", productCode);
		NetworkManager.request(this, params, new RequestTask(REQUEST_DETAIL,
				"private/v1/detail", params, new PrivatePlacementDetailResponse(), this));
	}

	@Override
	public boolean onRequestStart(int reqCode) {
		switch (reqCode) {
		case REQUEST_DETAIL:
			// Only the detail load uses the loading view. The favorite calls use the progress
			// dialog created in toggleFavorite.
			loadingView.showLoading();
			break;
		}
		return super.onRequestStart(reqCode);
	}

	@Override
	public boolean onRequestSuccess(BaseResponse resp, int reqCode) {

		if (resp.isSuccess()) {
			switch (reqCode) {
			// Favorite responses show the confirmation image and flip the local flag and icon
			// without reloading the detail.
			case REQUEST_ADD_FAVORITE: {
				showFavoritePopup(true);
				updateFavoriteState(true);
				break;
			}
			case REQUEST_REMOVE_FAVORITE: {
				showFavoritePopup(false);
				updateFavoriteState(false);
				break;
			}
			case REQUEST_DETAIL: {
				PrivatePlacementDetailResponse response = (PrivatePlacementDetailResponse) resp;
				// If the result is null, fillDetail leaves the screen unfilled.
				product = response.getResult();
				fillDetail();
				break;
			}
			default:
				break;
			}
		}

		return super.onRequestSuccess(resp, reqCode);
	}

	@Override
	public boolean onRequestError(Throwable exp, String error, int reqCode) {
		return super.onRequestError(exp, error, reqCode);
	}

	@Override
	public boolean onRequestFinish(int reqCode) {
		// Hides the loading view and dismisses the favorite progress dialog for every request
		// code, on success or failure.
		loadingView.hideLoading();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		return super.onRequestFinish(reqCode);
	}

	private void fillDetail() {
		
		// Everything below, including the fragments, is skipped when no product came back.
		if(product != null) {
			fundNameText.setText(product.productNameAbbr);
			// A blank net value shows "-" instead.
			if (AppUtils.isBlank(product.latestNav)) {
				navText.setText("-");
			} else {
				navText.setText(product.latestNav);
			}
			// 收益率
			if (product.latestIncomeRate != null) {
				incomeRateText.setText(product.latestIncomeRate + "%");
				// 不大于零时字体变成绿色
				if (product.latestIncomeRate.compareTo(BigDecimal.ZERO) < 1) {
					incomeRateText.setTextColor(Color.parseColor("#00b50e"));
				}
			} else {
				incomeRateText.setText("—.—%");
			}
			// 认购起点
			minAmountText.setText(product.minAmountShow == null ? "-" : String.format("%.2f", product.minAmountShow));
	
			// 收藏状态
			updateFavoriteState("1".equals(product.isFavorite));
	
			// Both fragments are built from the same product and placed through one
			// FragmentTransaction.
			ProductInfoFragment infoFragment = ProductInfoFragment
					.newInstance(product);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.a(R.id.fragment_content_info, infoFragment);
	
			splineFragment = SplineTableFragment.newInstance(product);
			transaction.a(R.id.fragment_content_splinetable,
					splineFragment);
	
			transaction.i();
			// Runs last, after product is set, because it reads product.advertisement.
			updateAdvertisement();
		}
	}

	/**
	 * Builds an image-only dialog showing the add or delete picture for the new state, with
	 * FavoriteClickListener attached to the image.
	 */
	private void showFavoritePopup(boolean isFavorite) {
		ImageView imageView = new ImageView(this);
		if (isFavorite) {
			imageView.setImageResource(R.drawable.favorite_add);
		} else {
			imageView.setImageResource(R.drawable.favorite_delete);
		}
		imageView.setOnClickListener(new FavoriteClickListener(this));
		DialogUtils.showImageDialog(this, imageView);
	}

	/**
	 * Requires a non-null product because the flag is written into it. fillDetail calls this only
	 * inside its null check, and the favorite responses follow toggleFavorite, which also checks
	 * product.
	 */
	private void updateFavoriteState(boolean isFavorite) {
		int resId;
		String text;
		if (isFavorite) {
			resId = R.drawable.collection_yes;
			text = "已收藏";
			product.isFavorite = "1";
		} else {
			resId = R.drawable.collection_no;
			text = "收藏";
			product.isFavorite = "0";
		}
		collectionIcon.setImageResource(resId);
		collectionText.setText(text);
	}

	private void updateAdvertisement() {
		if(StringUtils.isEmpty(product.advertisement)) {
			commentText.setVisibility(View.GONE);
			// With no comment line to show, the button is widened to fill the row.
			bottomButton.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
		}else {
			// The three-character prefix "点评:" covers indices 0 to 3, which the span colors gray.
			// The advertisement text after it keeps the default color.
			String adv = "点评:" + product.advertisement;
			SpannableString advStyled = new SpannableString(adv);
			advStyled.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)),
					0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentText.setText(advStyled);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layCollection:
			// A logged-out user gets a login dialog created with code 100, the same code OnSuccess
			// matches to retry the toggle.
			if (AppUtils.isLogin()) {
				toggleFavorite();
			} else {
				LoginDialog popup = LoginDialog.newInstance(100, this, null);
				popup.show(getSupportFragmentManager().beginTransaction(), "login");
			}
			break;

		case R.id.btnbottom: {

			// The appointment screen receives the numeric id as a string and the full product
			// name, not the abbreviated name shown here.
			if(product != null) {
				Intent intent = new Intent(this,ProductAppointmentActivity.class);
				intent.putExtra("fundId", ""+product.id);
				intent.putExtra("fundName", product.productName);
				
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		}	
			break;
		default:
			break;
		}

	}

	@Override
	public void OnSuccess(int res) {
		switch (res) {
		case 100:
			// 100 is the code given to LoginDialog in onClick. Other codes are ignored.
			toggleFavorite();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnFail(int res) {
		
	}
	
	private void toggleFavorite() {
		if (product != null) {
			int reqCode;
			String path;
			String message;
			// Only "0" means the fund is not yet a favorite. Any other value sends the remove
			// request.
			if ("0".equals(product.isFavorite)) {
				reqCode = REQUEST_ADD_FAVORITE;
				path = "favorite/v1/becomeFavorite";
				message = "正在添加收藏...";
			} else {
				reqCode = REQUEST_REMOVE_FAVORITE;
				path = "favorite/v1/cancelFavorite";
				message = "正在移除收藏...";
			}
			RequestParams params = new RequestParams();
			params.a("fundCode", product.productCode);
			params.a("fundClassName", product.fundClassName);
			NetworkManager.request(this, params, new RequestTask(reqCode,
					path, params, new BaseResponse(), this));
			// The dialog is created after the request is queued and replaces any earlier dialog
			// held in the field. onRequestFinish dismisses it.
			progressDialog = DialogUtils.createProgressDialog(this, message);
			progressDialog.show();
		}
	}
	

}
