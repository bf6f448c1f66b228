/*
 * Shows an experience coupon passed in the intent and lets the user spend it. onCreate reads
 * couponType and the serialized coupon from the "bundle" extra, fills in the amount, name and
 * previous income, and then shows a two-step guide whose dismiss listener handles the next steps.
 * useCoupon posts the coupon id; a loading dialog covers each request, and on success an
 * "experienceBuy" broadcast with the coupon type is sent before the activity finishes.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galberia.library.guide.DefaultAnchor;
import com.galberia.library.guide.DefaultStyle;
import com.galberia.library.guide.GuideHelper;
import com.galberia.library.util.ToastUtils;
import com.fenvoro.R;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.entity.ExperienceCoupon;
import com.fenvoro.response.BaseResponse;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;

public class ExperienceBuyActivity extends BaseActivity {
	
	private static final int REQUEST_USE = 0x01;
	private TextView moneyText;
	private TextView nameText;
	private String couponType;
	private ExperienceCoupon coupon;
	private TextView incomeText;
	private GuideHelper guide;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_buy);
		Intent intent = getIntent();
		if (intent != null) {
			couponType = getIntent().getStringExtra("couponType");
			Bundle bundle = intent.getBundleExtra("bundle");
			// The intent must carry a "bundle" extra; only the intent itself is checked for null.
			coupon = (ExperienceCoupon) bundle.getSerializable("coupon");
		}
		initViews();
		showGuide();
	}
	
	private void initViews() {
		nameText = (TextView)findViewById(R.id.txtName);
		moneyText = (TextView)findViewById(R.id.money);
		incomeText = (TextView) findViewById(R.id.txt_income);
		if (coupon != null) {
			moneyText.setText(AppUtils.formatAmount(new BigDecimal(coupon.redPacketAmountValue)));
			nameText.setText(coupon.couponName);
			// A null tyjPreviousIncome is shown as "0.00" instead of being formatted.
			incomeText.setText(coupon.tyjPreviousIncome == null ? "0.00" : AppUtils.formatAmount(coupon.tyjPreviousIncome));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This returns false without calling super, so the Activity's default onKeyDown handling
		// is skipped for every key.
		return false;
	}
	
	
   /**
    * 显示引导提示，关闭后由监听处理后续操作
    */
	public void showGuide() {
		// The guide anchors at btn_tips with an arrow layout and at money_tips with an empty
		// layout, and it is shown as soon as the views are bound.
		guide=new GuideHelper(this)
				.addGuide(R.id.btn_tips, R.layout.guide_info_arrow_down, new TipsGuideAnchor(this, 20.0F), new DefaultStyle())
				.addGuide(R.id.money_tips, R.layout.empty_layout, new DefaultAnchor(), new DefaultStyle())
				.setOnDismissListener(new GuideDismissListener(this));
		guide.show();
	}
	
	/**
	 * Needs coupon to be set, because its id is read directly.
	 */
	final void useCoupon() {
		RequestParams params = new RequestParams();
		params.put("tyjId", "" + coupon.id);
		RequestTask task = new RequestTask(REQUEST_USE, "coupon/v2/useTyj", 
				params, new BaseResponse(), this);
		NetworkManager.send(this, params, task);
	}
	
	@Override
	public boolean onRequestStart(int tag) {
		// The dialog is created on the first request and reused for later ones.
		if (loadingDialog==null) {
			loadingDialog=CommonFunction.ShowProgressDialog(this);
		}
		loadingDialog.show();
		return super.onRequestStart(tag);
	}
	
	@Override
	public boolean onRequestResult(BaseResponse result, int tag) {
		if (result.isSuccess()) {
			switch (tag) {
			case REQUEST_USE:
			{
				//for refresh
				Intent intent = new Intent("experienceBuy");
				intent.putExtra("tagCouponType", couponType);
				sendBroadcast(intent);
				finish();
			}
				break;
			default:
				//ignore
				break;
			}
		}else {
			// A response that is not successful shows a failure toast for 1000 ms, and the
			// activity stays open.
			ToastUtils.show("购买失败", 1000);
		}
		return super.onRequestResult(result, tag);
	}
	
	/**
	 * 请求出错时提示购买失败
	 */
	@Override
	public boolean onRequestError(Throwable error, String content, int tag) {
		ToastUtils.show("购买失败", 1000);
		return super.onRequestError(error, content, tag);
	}
	
	/**
	 * 在这里调用dialog.dismiss，请求无论是失败还是成功都要dismiss
	 */
	@Override
	public boolean onRequestFinish(int tag) {
		if (loadingDialog!=null) {
			loadingDialog.dismiss();
		}
		return super.onRequestFinish(tag);
	}
	
}
