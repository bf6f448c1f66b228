/*
 * Feeds an expandable list in which each group is a GuShouDealQuery showing its Title, and each
 * child is one GuShouDealQueryInfo taken from that group's dealQueryList. Both kinds of row use
 * the view-holder pattern. A newly inflated row stores its looked-up views in a holder set as the
 * view's tag, and a recycled row gets the holder back from that tag. Because rows are reused,
 * every bind must overwrite each field it shows.
 */
package com.fenvoro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.abs.AbsExpandableListAdapter;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.GuShouDealQuery;
import com.fenvoro.entity.GuShouDealQueryInfo;

import java.util.List;

/**
 * 固守基金专户交易查询适配器
 * 
 */
public class GuShouQueryAdapter extends AbsExpandableListAdapter<GuShouDealQuery, GuShouDealQueryInfo>{
	@Override
	public List<GuShouDealQueryInfo> getChildList(GuShouDealQuery group) {
		
		return group.dealQueryList;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.deal_query_item_group_title, null);
			groupHolder = new GroupHolder();
			groupHolder.textview =(TextView) convertView.findViewById(R.id.title);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		
		GuShouDealQuery guShouDealQuery = (GuShouDealQuery) getGroup(groupPosition);
		groupHolder.textview.setText(guShouDealQuery.Title);
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.deal_query_item, null);
			childHolder = new ChildHolder();
			childHolder.bankIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
			childHolder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_state_icon);
			childHolder.fundName = (TextView) convertView.findViewById(R.id.fund_name);
			childHolder.fundCode = (TextView) convertView.findViewById(R.id.fund_code);
			childHolder.fundSum = (TextView) convertView.findViewById(R.id.fund_sum);
			childHolder.unit = (TextView) convertView.findViewById(R.id.unit);
			childHolder.payAccountType = (TextView) convertView.findViewById(R.id.pay_account_type);
			childHolder.relevanceBank = (TextView) convertView.findViewById(R.id.relevance_bank);
			childHolder.dealState = (TextView) convertView.findViewById(R.id.tx_state);
			childHolder.date = (TextView) convertView.findViewById(R.id.tx_date);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		
		GuShouDealQueryInfo guShouDealQueryInfo = getChild(groupPosition, childPosition);
		childHolder.fundName.setText(guShouDealQueryInfo.productName);
		childHolder.fundCode.setVisibility(View.GONE);//不显示基金代码
		// The amount always gets a leading plus sign and is rounded to two decimals, e.g.
		// tradeMoney 1234.5 shows as "+1234.50".
		childHolder.fundSum.setText("+"+String.format("%.2f", guShouDealQueryInfo.tradeMoney));
		childHolder.unit.setText("元");
		// Joins the bank name and card tail, e.g. bank name X with cardNO 1234 gives "X|尾号(1234)".
		// cardNO is shown as stored and is not cut to four digits.
		childHolder.relevanceBank.setText(guShouDealQueryInfo.bankName+"|尾号("+ guShouDealQueryInfo.cardNO+")");
		childHolder.date.setText(guShouDealQueryInfo.tradeTime);
		childHolder.bankIcon.setImageDrawable(Utils.getSmallBankForPayResource(guShouDealQueryInfo.bankCode, parent.getContext()));//银行图标
		// status must be a decimal integer string. Null or non-numeric text makes Integer.parseInt
		// throw NumberFormatException, and the row does not bind.
		int state =Integer.parseInt(guShouDealQueryInfo.status);
		// Codes 0 and 1 share the pending icon, 2 is success and 3 is failure. Any other code
		// clears the icon, so a recycled row does not keep the previous trade's icon.
		if(state == 0 || state == 1) {
			childHolder.stateIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.tb_confirm));//待确认图标
		} else if(state == 2) {
			childHolder.stateIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.success));//成功图标
		} else if(state == 3){
			childHolder.stateIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.failed));//失败图标
		} else {
			childHolder.stateIcon.setImageDrawable(null);
		}
		// The text shown is statusDesc as received; only the numeric status chooses the icon.
		childHolder.dealState.setText(guShouDealQueryInfo.statusDesc);
		
		return convertView;
	}

	/**
	 * Holds the child row's views, found once at inflation, so recycled rows skip findViewById.
	 */
	private static final class ChildHolder {
		ImageView bankIcon;
		ImageView stateIcon;
		TextView fundName;
		TextView fundCode;
		TextView fundSum;
		TextView unit;
		TextView payAccountType;
		TextView relevanceBank;
		TextView dealState;
		TextView date; 
	}
	
	/**
	 * Group-row holder with the single title view.
	 */
	private static final class GroupHolder {
		TextView textview;
	}

}
