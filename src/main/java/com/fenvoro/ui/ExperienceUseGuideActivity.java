/*
 * Shows the terms of one experience coupon and overlays a highlight guide on the screen. onCreate
 * reads a coupon type string and a serialized coupon from the "bundle" extra. initViews then binds
 * the text views and calls fillData itself, so lookup always happens before filling. showGuide
 * runs last, after the layout is set, so the highlighted button exists. The coupon is the only
 * data source, and without it every text view keeps its layout text.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galberia.library.guide.GuideBuilder;
import com.galberia.library.guide.GuideShape;
import com.fenvoro.R;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;

import java.math.BigDecimal;

public class ExperienceUseGuideActivity extends BaseActivity {

	private GuideBuilder guide;
	/**
	 * 体验金类型
	 */
	String couponType;

	com.fenvoro.entity.ExperienceCoupon coupon;

	private TextView incomeRateText;
	private TextView cycleText;
	private TextView progressText;
	private TextView minText;
	private TextView typeText;
	private TextView shopStartTimeText;
	private TextView shopEndTimeText;
	private TextView limitText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_use_guide);
		Intent intent = getIntent();
		if(intent!=null){
			couponType = getIntent().getStringExtra("couponType");
			Bundle bundle = intent.getBundleExtra("bundle");
			if(bundle!=null){
				// The cast expects an ExperienceCoupon under "coupon"; a missing bundle or entry
				// leaves coupon null, and fillData then writes nothing.
				coupon= ((com.fenvoro.entity.ExperienceCoupon)bundle.getSerializable("coupon"));
			}
		}
		initViews();
		showGuide();
	}

	private void initViews() {
		incomeRateText = (TextView) findViewById(R.id.text_income_rate);
		cycleText = (TextView) findViewById(R.id.text_cycle);
		progressText = (TextView) findViewById(R.id.tv_jindu);
		minText = (TextView) findViewById(R.id.text_min);
		typeText = (TextView) findViewById(R.id.txt_type);
		shopStartTimeText = (TextView) findViewById(R.id.txt_shopstarttime);
		shopEndTimeText = (TextView) findViewById(R.id.txt_shopendtime);
		limitText = (TextView) findViewById(R.id.txt_limit);
		fillData();
	}

	private void fillData() {
		if(coupon!=null){
			// A null annual rate shows "0.00" instead of passing null to the formatter.
			incomeRateText.setText(coupon.tyjAnnualRate == null ? "0.00" : AppUtils.formatDecimal(coupon.tyjAnnualRate));
			cycleText.setText(""+coupon.tyjUseTerm);
			// The same redPacketAmountValue fills both the formatted minimum here and the raw
			// value with the yuan suffix in limitText.
			minText.setText(AppUtils.formatDecimal(new BigDecimal(coupon.redPacketAmountValue)));
			shopStartTimeText.setText(coupon.startTime);
			shopEndTimeText.setText(coupon.endTime);
			limitText.setText(coupon.redPacketAmountValue+"元");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling the superclass, so the Activity's own onKeyDown handling
		// is skipped for every key.
		return false;
	}


	public void showGuide(){
		// Highlights btn_tips with the downward-arrow layout and keeps the builder in guide; the
		// completion listener gets this activity.
		guide = new GuideBuilder(this)
				.addHighlight(R.id.btn_tips, R.layout.guide_info_arrow_down, new GuideTipView(this, 20.0F), new GuideShape())
				.setOnCompleteListener(new GuideCompleteListener(this));
		guide.show();
	}

}
