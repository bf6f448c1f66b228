/*
 * Shows the fixed details of one public fund and opens the fund-manager or fee screens when their
 * rows are tapped. newInstance keeps the fund in a field and also stores it in the arguments
 * bundle under "Fund". If the fragment is recreated and the field is empty, onCreateView reads the
 * fund back from there. initView then fills every label from that fund, so a fund must be present
 * before the view is built. Both tap targets pass the same fund on to the activity they open.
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
import com.fenvoro.entity.PublicFund;
import com.fenvoro.ui.FundManagerActivity;
import com.fenvoro.ui.PublicFundRateMoreActivity;

public class PublicFundProductStaticFragment extends BaseFragment implements View.OnClickListener{
	private TextView txtKindfund;//基金类型
	private TextView txtcreateTime;//成立时间
	private TextView txtCompanyName;//公司名称
	private TextView txtriskKind;//风险等级
	private TextView txtManagerName;//基金经理
	private TextView txtStartMoney;//认购起点
	private TextView txtPurchaserate;//申购费用
	private TextView txtConfirm;//申购确认
	private TextView txtRedeemConfirm;//赎回确认
	private TextView txtAbonus;//分红方式
	private TextView txtRedeem;//赎回费用
	private RelativeLayout layRate;//赎回费用
	
	private PublicFund publicFund;
	
	/**
	 * The Intent only serves to pack the fund into a Bundle through putExtra and getExtras; that
	 * Bundle becomes the fragment's arguments.
	 */
	public static PublicFundProductStaticFragment newInstance(PublicFund pf)
	{
		PublicFundProductStaticFragment fragment = new PublicFundProductStaticFragment();
		fragment.publicFund = pf;
		Intent args = new Intent();
		args.putExtra("Fund", pf);
		fragment.setArguments(args.getExtras());
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_publicfund_static, null);
		// After the system recreates the fragment only the arguments survive, so the field is
		// refilled from the "Fund" entry.
		if (publicFund == null && getArguments() != null) {
			publicFund = (PublicFund) getArguments().get("Fund");
		}
		initView();
		return view;
	}
	
	private void initView(){
		txtKindfund = (TextView)view.findViewById(R.id.txtKindfund);
		txtriskKind = (TextView)view.findViewById(R.id.txtriskKind);
		txtcreateTime = (TextView)view.findViewById(R.id.txtcreateTime);
		txtCompanyName = (TextView)view.findViewById(R.id.txtCompanyName);
		txtManagerName = (TextView)view.findViewById(R.id.txtManagerName);
		txtStartMoney = (TextView)view.findViewById(R.id.txtStartMoney);
		txtPurchaserate = (TextView)view.findViewById(R.id.txtPurchaserate);
		txtConfirm = (TextView)view.findViewById(R.id.txtConfirm);
		txtRedeemConfirm = (TextView)view.findViewById(R.id.txtRedeemConfirm);
		txtAbonus = (TextView)view.findViewById(R.id.txtAbonus);
		txtRedeem = (TextView)view.findViewById(R.id.txtRedeem);
		layRate = (RelativeLayout)view.findViewById(R.id.layRate);
		
		view.findViewById(R.id.laymanager).setOnClickListener(this);
		layRate.setOnClickListener(this);
		
		// Null or empty text fields are shown as blank labels.
		txtKindfund.setText(TextUtils.isEmpty(publicFund.fundType)?"":publicFund.fundType);
		txtriskKind.setText(TextUtils.isEmpty(publicFund.riskLevel) ? "" : publicFund.riskLevel);
		txtcreateTime.setText(TextUtils.isEmpty(publicFund.establishmentDate)? "" : publicFund.establishmentDate);
		txtCompanyName.setText(TextUtils.isEmpty(publicFund.companyName)? "" : publicFund.companyName);
		txtManagerName.setText(TextUtils.isEmpty(publicFund.managerName)? "" : publicFund.managerName);
		// Numeric fields are converted with string concatenation, e.g. a chargeRate of 1.5 is
		// shown as "1.5%".
		txtStartMoney.setText(publicFund.minMoney+"");
		txtPurchaserate.setText((publicFund.chargeRate)+"%");
		txtConfirm.setText(TextUtils.isEmpty(publicFund.purchaseDay) ? "" : publicFund.purchaseDay);
		txtRedeemConfirm.setText( TextUtils.isEmpty(publicFund.redeemDay) ? "" : publicFund.redeemDay);
		txtAbonus.setText(TextUtils.isEmpty(publicFund.dividendMethodDesc)?"":publicFund.dividendMethodDesc);
		// Fund type code "2" relabels the redemption-fee row; fundTypeCode must be non-null
		// because equals is called on it.
		if(publicFund.fundTypeCode.equals("2")){
           txtRedeem.setText("交易规则");	
		}
		
	}

	@Override
	public void onClick(View v) {
		if(Utils.isFastDoubleClick()){
			return;
		}else{
			switch (v.getId()) {
			case R.id.laymanager:
				
				// Without a manager name a toast is shown and no screen opens.
				if(TextUtils.isEmpty(publicFund.managerName)) {
					CommonFunction.ShowToast(activity, "暂无基金经理信息");
				} else {
					Intent mIntent = new Intent(activity, FundManagerActivity.class);
					mIntent.putExtra("Fund", publicFund);
					// FundType 1 is passed along with the fund to the manager screen.
					mIntent.putExtra("FundType", 1);
					startActivity(mIntent);
					activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				}
				break;
				
			case R.id.layRate:
				// The rate row always opens the fee detail screen with the same fund.
				Intent intent = new Intent(activity, PublicFundRateMoreActivity.class);
				intent.putExtra("Fund", publicFund);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				break;
	
			default:
				break;
			}
		}
		
	}

}
