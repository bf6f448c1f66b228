/*
 * Binds DealQuery groups and their dealQueryList children to an expandable list the way
 * DealApplyAdapter does, with one extra child view. fundShare shows whichever of money and unit
 * the signed amount leaves out. Group rows show only the Title, and both row kinds are inflated
 * once and then reused through holders kept in the view tag.
 */
package com.fenvoro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.abs.AbsExpandableListAdapter;
import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.DealQuery;
import com.fenvoro.entity.DealQueryInfo;

import java.util.List;

/**
 * 赎回
 */
public class DealVerifyAdapter extends AbsExpandableListAdapter<DealQuery, DealQueryInfo> {
	
	
	@Override
	public List<DealQueryInfo> getChildList(DealQuery group) {
		// Returns the group's dealQueryList itself.
		return group.dealQueryList;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),R.layout.deal_query_item_group_title, null);
			holder = new GroupHolder();
			holder.textview = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// Group rows show only the DealQuery Title.
		holder.textview.setText(((DealQuery) getGroup(groupPosition)).Title);
		return convertView;
	}
	private static final class GroupHolder {
		TextView textview;
	}


	// 显示数据
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Reuses the recycled row's ChildHolder when there is one, then rewrites every bound
		// field, fundShare included, from the child at this position.
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.deal_query_item, null);
			holder = new ChildHolder();
			// bankicon
			holder.bankIcon = ((ImageView) convertView.findViewById(R.id.bank_icon));
			// 交易状态图标
			holder.stateIcon = ((ImageView) convertView.findViewById(R.id.iv_state_icon));
			holder.fundName = ((TextView) convertView.findViewById(R.id.fund_name));
			holder.fundCode = ((TextView) convertView.findViewById(R.id.fund_code));
			holder.fundSum = ((TextView) convertView.findViewById(R.id.fund_sum));
			holder.unit = ((TextView) convertView.findViewById(R.id.unit));
			//基金份额
			holder.fundShare = ((TextView) convertView.findViewById(R.id.fund_share));
			holder.relevanceBank = ((TextView) convertView.findViewById(R.id.relevance_bank));
			holder.dealState = ((TextView) convertView.findViewById(R.id.tx_state));
			holder.date = ((TextView) convertView.findViewById(R.id.tx_date));
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		DealQueryInfo child = getChild(groupPosition, childPosition);
		holder.fundName.setText(child.fundName);
		holder.fundCode.setText("(" + child.fundCode + ")");
		
		//基金份额
		holder.fundShare.setVisibility(View.VISIBLE);
		//基金赎回的时候显示样式
		if (child.isIncome) {
			// fundShare is made visible on every bind. With unit 200 and money 215.3, an isIncome
			// row shows "-200.00" in green with 份 and fundShare "215.30元"; otherwise it shows
			// "+215.30" in red with 元 and fundShare "200.00份".
			holder.fundSum.setText("-" + String.format("%.2f", child.unit));
			holder.fundSum.setTextColor(parent.getResources().getColor(R.color.green));
			holder.unit.setText("份");
			//赎回中显示到账金额
			holder.fundShare.setText(String.format("%.2f", child.money) + "元");
		} else {
			holder.fundSum.setText("+" + String.format("%.2f", child.money));
			holder.fundSum.setTextColor(parent.getResources().getColor(R.color.red));
			holder.unit.setText("元");
			//显示份额
			holder.fundShare.setText(String.format("%.2f", child.unit) + "份");
		}

		//银行卡名
		if (child.cardNO != null && child.cardNO.length() > 4) {
			// Only numbers longer than four characters are cut to their last four, trimmed, so
			// "98765432" shows "5432"; numbers of four or fewer characters are shown whole.
			int leng = child.cardNO.length();
			String tailNumber = child.cardNO.substring(leng - 4, leng).trim();
			holder.relevanceBank.setText(child.bankName + "|尾号(" + tailNumber + ")");
		} else {
			holder.relevanceBank.setText(child.bankName + "|尾号(" + child.cardNO + ")");
		}

		//交易状态
		int state = Integer.parseInt(child.statusCode);
		// 订单状态
		if (state == 0 || state == 1) {// 待确认
			// parseInt above throws NumberFormatException on a null or non-numeric statusCode, so
			// such a row cannot bind. States 0 and 1 share the pending icon, 4 reuses the success
			// icon, and any other number clears both icon and text.
			holder.stateIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.tb_confirm));
			holder.dealState.setText("待确认");
		} else if (state == 2) {// 确认成功
			holder.stateIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.success));
			holder.dealState.setText("确认成功");
		} else if (state == 3) {// 订单失败
			holder.stateIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.failed));
			holder.dealState.setText("订单失败");
		} else if (state == 4) {// 已撤单
			holder.stateIcon.setImageDrawable(parent.getResources().getDrawable(R.drawable.success));
			holder.dealState.setText("已撤单");
		} else {
			holder.stateIcon.setImageDrawable(null);
			holder.dealState.setText("");
		}

		//定时定额对于的状态
		if (!StringUtil.isEmpty(child.autoBuy)) {
			// A non-empty autoBuy replaces the status text chosen above but keeps the status icon.
			holder.dealState.setText(child.autoBuy);
		}

		holder.date.setText(child.tradeTime);
		holder.bankIcon.setImageDrawable(Utils.getSmallBankForPayResource(child.bankCode, parent.getContext()));
		return convertView;
	}
	
	/**
	 * Cached child-row views; fundShare is the one field the DealApplyAdapter holder lacks.
	 */
	private static final class ChildHolder {
		// 图标
		ImageView bankIcon;// 银行卡标识
		ImageView stateIcon;// 状态标识
		// 基金名称
		TextView fundName;
		// 基金代码
		TextView fundCode;
		// 申购金额
		TextView fundSum;
		// 基金份额
		TextView unit;
		//到账金额
		public TextView fundShare;
		// 申购状态
		TextView dealState;
		// 申购日期
		TextView date;
		// 关联银行卡
		TextView relevanceBank;
		// 收款方
		TextView payAccountType;
	} 
}
