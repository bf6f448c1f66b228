/*
 * Shows four longer text sections of a trust or asset product that the detail screen passes in as
 * a Serializable extra. onCreate reads the extra, then initView binds the views and fills them.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.TrustAndAssetProductDetail;

public class ZiguanMoreDetailActivity extends BaseActivity {

	public static final String INTENT_PARAMETER_Fund = "TrustAndAssetProductDetail";

	private TextView txt_manager_recommend, txt_Riskcontrol, txt_Repayment,
			txt_Financingside;

	private TrustAndAssetProductDetail productdetail;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.activity_product_detail_ziguan_more);

		Intent intent = getIntent();
		// StaticData reads this object directly, so callers must always put this extra.
		productdetail = (TrustAndAssetProductDetail) intent
				.getSerializableExtra(INTENT_PARAMETER_Fund);

		this.initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		txt_manager_recommend = (TextView) findViewById(R.id.txt_manager_recommend);
		txt_Riskcontrol = (TextView) findViewById(R.id.txt_Riskcontrol);
		txt_Repayment = (TextView) findViewById(R.id.txt_Repayment);
		txt_Financingside = (TextView) findViewById(R.id.txt_Financingside);
		
		StaticData();
	}

	/**
	 * 填充数据
	 */
	private void StaticData() {
		txt_manager_recommend.setText(productdetail.companyBackground);// 资管机构推荐
		txt_Riskcontrol.setText(productdetail.riskControl);// 风控措施
		txt_Repayment.setText(productdetail.repaySource);// 收益偿还
		txt_Financingside.setText(productdetail.financer);// 融资方
	}
}
