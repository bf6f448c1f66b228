/*
 * Shows a product's details in one of two modes picked by an int type: 1 fills four titled text
 * blocks, and 3 fills three risk-control blocks and hides the fourth row. A static factory stores
 * the type and strings in fields. onCreateView then inflates the layout and calls init, which sets
 * the action bar title and chooses which of two containers is visible. init then calls initView,
 * which looks up the text views and calls SetData to fill them. Any other type leaves visibility
 * and text as the layout defines them.
 */
package com.fenvoro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.widget.ActionBar;

public class NewUserProductDetailFragment extends BaseFragment {

	/** 1 产品详情 3 风控措施 */
	private int FragmentType;

	private RelativeLayout bottom_item;
	private TextView txtproductstatic, txt_Loan, title1,title2,title3,title4, txt_Repayment,
			txt_Investment;
	private View bottom_line;
	private LinearLayout newuser_productdetail,newuser_productdetail_risk;

	/** 产品详情 */
	private String Strproductstatic, StrLoan, StrRepayment, StrInvestment;

	/** 风控措施 */
	private String StrfundSecurity, StrSecurityinterest, StrRiskcontrol;

	
	/**
	 * Five-argument form: SetData reads these four strings only in case 1, so if the type passed
	 * is 3 they are never shown.
	 */
	public static NewUserProductDetailFragment newInstance(int type,	String Strproductstatic, String StrLoan,String StrRepayment, String StrInvestment){
		NewUserProductDetailFragment fragment = new NewUserProductDetailFragment();
		fragment.FragmentType = type;
		fragment.Strproductstatic = Strproductstatic;
		fragment.StrLoan = StrLoan;
		fragment.StrRepayment = StrRepayment;
		fragment.StrInvestment = StrInvestment;
		return fragment;
	}
	
	/**
	 * Four-argument form: its three strings are displayed only when type is 3, and the four type-1
	 * strings stay null.
	 */
	public static NewUserProductDetailFragment newInstance(int type,String StrfundSecurity, String StrSecurityinterest,String StrRiskcontrol){
		NewUserProductDetailFragment fragment = new NewUserProductDetailFragment();
		fragment.FragmentType = type;
		fragment.StrfundSecurity = StrfundSecurity;
		fragment.StrSecurityinterest = StrSecurityinterest;
		fragment.StrRiskcontrol = StrRiskcontrol;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_newuser_detail, null);
		// init needs the view field set first, since every lookup goes through it.
		init();
		return view;
	}

	
	private void init() {
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);

		newuser_productdetail = (LinearLayout) view.findViewById(R.id.newuser_productdetail);
		newuser_productdetail_risk = (LinearLayout) view.findViewById(R.id.newuser_productdetail_risk);
		
		// The two containers are toggled in opposite ways so only one section shows; SetData sets
		// the same title again.
		if(FragmentType == 1){
			actionBar.setTitle("产品详情");
			newuser_productdetail.setVisibility(View.VISIBLE);
			newuser_productdetail_risk.setVisibility(View.GONE);
		}
		else if(FragmentType == 3)
		{
			actionBar.setTitle("风控措施");
			newuser_productdetail.setVisibility(View.GONE);
			newuser_productdetail_risk.setVisibility(View.VISIBLE);
		}
		initView();
	}
	

	/**
	 * 初始化界面
	 */
	private void initView() {
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		title1 = (TextView) view.findViewById(R.id.title1);
		title2 = (TextView) view.findViewById(R.id.title2);
		title3 = (TextView) view.findViewById(R.id.title3);
		title4 = (TextView) view.findViewById(R.id.title4);
		
		txtproductstatic = (TextView) view.findViewById(R.id.txtproductstatic);
		txt_Loan = (TextView) view.findViewById(R.id.txt_Loan);
		txt_Repayment = (TextView) view.findViewById(R.id.txt_Repayment);
		txtproductstatic = (TextView) view.findViewById(R.id.txtproductstatic);
		txt_Investment = (TextView) view.findViewById(R.id.txt_Investment);
		bottom_item = (RelativeLayout) view.findViewById(R.id.bottom_item);
		bottom_line = view.findViewById(R.id.bottom_line);

		SetData();
	}

	/**
	 * 设置数据
	 */
	private void SetData() {
		switch (FragmentType) {
		// Each title row takes its label from string resources, and the matching body view takes
		// the caller's text.
		case 1:
			actionBar.setTitle("产品详情");
			title1.setText(activity.getResources().getString(R.string.txtproductstatic));
			title2.setText(activity.getResources().getString(R.string.txt_Loan));
			title3.setText(activity.getResources().getString(R.string.txt_Repayment));
			title4.setText(activity.getResources().getString(R.string.txt_Investment));
			txtproductstatic.setText(Strproductstatic);
			txt_Loan.setText(StrLoan);
			txt_Repayment.setText(StrRepayment);
			txt_Investment.setText(StrInvestment);
			break;
		// Type 3 reuses the same body views: the three risk strings go into the first three, and
		// the fourth row with its bottom item and line is hidden rather than filled; title4 is not
		// set here.
		case 3:
			title1.setText(activity.getResources().getString(R.string.txt_fundSecurity));
			title2.setText(activity.getResources().getString(R.string.txt_Securityinterest));
			title3.setText(activity.getResources().getString(R.string.txt_Riskcontrol));
			txtproductstatic.setText(StrfundSecurity);
			txt_Loan.setText(StrSecurityinterest);
			txt_Repayment.setText(StrRiskcontrol);
			bottom_item.setVisibility(View.GONE);
			txt_Investment.setVisibility(View.GONE);
			bottom_line.setVisibility(View.GONE);
			actionBar.setTitle("风控措施");
			break;

		default:
			break;
		}

	}

}
