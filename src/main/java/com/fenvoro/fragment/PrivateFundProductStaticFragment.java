/*
 * Shows the fixed details of one PrivateFund: platform, bank, broker, nature, type, manager,
 * company, open period, minimum amount and fee rates. newInstance keeps the fund both on the field
 * and in the arguments under Fund, and onCreateView falls back to the arguments when the field is
 * empty. initView binds the views and row listeners, then SetData fills them in. Tapping the
 * manager or company row opens FundManagerActivity or FundCompanyActivity with the fund, or shows
 * a toast when that name is empty.
 */
package com.fenvoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.PrivateFund;
import com.fenvoro.ui.FundCompanyActivity;
import com.fenvoro.ui.FundManagerActivity;

/**
 * 私募理财产品 的 静态数据的 Fragment
 * 
 *
 */
public class PrivateFundProductStaticFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView txtIssue, txtManagedbank, txtSecuritiesbroker,
			txtFundNature, txtFundKind, txtManagerName, txtPrivateCompany,
			txtOpenDay, txtStartline, txtStartrate, txtOutrate, txtmanagerCost;

	private RelativeLayout laymanager, laycompany;
	private PrivateFund privateFund;

	/**
	 * privateFund is kept on the field and in arguments. SetData and onClick dereference it, so
	 * it must be non-null.
	 */
	public static PrivateFundProductStaticFragment newInstance(PrivateFund privateFund) {
		PrivateFundProductStaticFragment fragment = new PrivateFundProductStaticFragment();
		fragment.privateFund = privateFund;
		// The Intent is only used as a holder: its extras bundle, containing Fund, becomes the
		// fragment arguments.
		Intent holder = new Intent();
		holder.putExtra("Fund", privateFund);
		fragment.setArguments(holder.getExtras());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_privatefund_static, null);
		// The field set by newInstance wins. A fragment rebuilt through the no-argument
		// constructor has a null field and reads the fund back from the arguments instead.
		if (privateFund == null && getArguments() != null) {
			privateFund = (PrivateFund) getArguments().get("Fund");
		}
		initView();
		return view;
	}

	private void initView() {

		txtIssue = (TextView) view.findViewById(R.id.txtIssue);// 发行平台
		txtManagedbank = (TextView) view.findViewById(R.id.txtManagedbank);// 托管银行
		txtSecuritiesbroker = (TextView) view
				.findViewById(R.id.txtSecuritiesbroker);// 证券经纪商
		txtFundNature = (TextView) view.findViewById(R.id.txtFundNature);// 基金性质
		txtFundKind = (TextView) view.findViewById(R.id.txtFundKind);// 基金类型
		txtManagerName = (TextView) view.findViewById(R.id.txtManagerName);// 基金经理
		txtPrivateCompany = (TextView) view
				.findViewById(R.id.txtPrivateCompany);// 基金公司
		txtOpenDay = (TextView) view.findViewById(R.id.txtOpenDay);// 封闭期
		txtStartline = (TextView) view.findViewById(R.id.txtStartline);// 起投线
		txtStartrate = (TextView) view.findViewById(R.id.txtStartrate);// 申购费
		txtOutrate = (TextView) view.findViewById(R.id.txtOutrate);// 赎回费
		txtmanagerCost = (TextView) view.findViewById(R.id.txtmanagerCost);// 管理费

		laymanager = (RelativeLayout) view.findViewById(R.id.laymanager);// 基金经理信息
		laycompany = (RelativeLayout) view.findViewById(R.id.laycompany);// 基金公司信息

		laycompany.setOnClickListener(this);
		laymanager.setOnClickListener(this);
		
		// SetData runs last, because it writes into the views looked up above.
		SetData();
	}

	private void SetData() {
		
		// A null or empty string field is shown as a blank entry.
		txtIssue .setText(TextUtils.isEmpty(privateFund.issurePlatform) ? "" : privateFund.issurePlatform);
		txtManagedbank .setText(TextUtils.isEmpty(privateFund.depositoryBankName) ? "" : privateFund.depositoryBankName);
		txtSecuritiesbroker .setText(TextUtils.isEmpty(privateFund.stockBrokerName) ? "" : privateFund.stockBrokerName);
		txtFundNature .setText(TextUtils.isEmpty(privateFund.fundNature) ? "" : privateFund.fundNature);
		txtFundKind .setText(TextUtils.isEmpty(privateFund.fundType) ? "" : privateFund.fundType);
		txtManagerName .setText(TextUtils.isEmpty(privateFund.managerName) ? "" : privateFund.managerName);
		txtPrivateCompany .setText(TextUtils.isEmpty(privateFund.companyName) ? "" : privateFund.companyName);
		txtOpenDay .setText(TextUtils.isEmpty(privateFund.openPeriodDesc) ? "" : privateFund.openPeriodDesc);
		
		// The minimum amount is divided by 10000 and given a w suffix. Whether a remainder
		// survives depends on the type of minMoney. The three rates are shown as stored with a
		// percent sign, so a stored 1.5 displays as 1.5%.
		txtStartline .setText(privateFund.minMoney / 10000+  "w");
		txtStartrate .setText(privateFund.subsChargeRate+  "%");
		txtOutrate .setText(privateFund.redeemChargeRate+  "%");
		txtmanagerCost .setText(privateFund.floatChargeRate+  "%");
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.laymanager:
			// An empty manager name means there is no manager page, so only a toast is shown.
			if (TextUtils.isEmpty(privateFund.managerName)){ 
				CommonFunction.ShowToast(activity, "暂无基金经理信息"); 
			}else{
				intent = new Intent(activity, FundManagerActivity.class);
				intent.putExtra("Fund", privateFund);
				intent.putExtra("FundType", 2);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
			break;
		case R.id.laycompany:
			
			// The company page follows the same rule: an empty company name shows a toast instead
			// of opening FundCompanyActivity.
			if ((TextUtils.isEmpty(privateFund.companyName))) { 
				
				CommonFunction.ShowToast(activity, "暂无基金公司信息");
				
			}

			else{ 
				intent = new Intent(activity, FundCompanyActivity.class);
				intent.putExtra("Fund", privateFund);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			} 
			break;
		default:
			break;
		}
	}

}
