/*
 * Shows the full description of one fixed-income product handed in through the intent under
 * INTENT_PARAMETER_GuShou. onCreate reads the product first, then initView binds every TextView
 * and calls setViewData to fill them. Text fields pass through changeText so empty values show
 * "---". Date fields are parsed from millisecond strings and formatted with DateUtil.getDate.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galberia.library.util.DateUtil;
import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.GuShouListInfo;

public class GuShouDescActivity extends BaseActivity {
	
	/**
	 * GuShouDetailActivity also uses this key when it passes the product on to the payment screen.
	 */
	public static final String INTENT_PARAMETER_GuShou = "Gushou";

	private TextView level;// 级别
	private TextView danbao;// 担保
	private TextView rongzi;// 融资
	private TextView zhuanrang;// 转让
	private TextView duifu;// 兑付
	private TextView jixicycle;// 计息周期
	private TextView cycle;// 周期
	private TextView txt_type;// 方式
	private TextView start_time;// 起始时间
	private TextView end_time;// 最早转让
	private TextView back_time;// 回款最晚
	private TextView in_time;// 起息时间
	private TextView jisuan_time;// 计算最早
	private TextView income;// 预期最晚
	private TextView desc_touzi;// 投资
	private TextView desc_goumai;// 购买
	private TextView desc_liyou;// 理由
	private TextView desc_gaishu;// 概述
	private TextView desc_jieshao;// 项目介绍
	private TextView desc_safe;// 安全
	GuShouListInfo guShou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gushou_desc_solid);
		// The extras and this serializable product must be present. guShou has to be set before
		// initView, because setViewData reads it immediately.
		guShou = (GuShouListInfo) getIntent().getExtras().get(INTENT_PARAMETER_GuShou);
		initView();
	}

	private void initView() {
		level = (TextView) findViewById(R.id.level);
		danbao = (TextView) findViewById(R.id.danbao);
		rongzi = (TextView) findViewById(R.id.rongzi);
		zhuanrang = (TextView) findViewById(R.id.zhuanrang);
		duifu = (TextView) findViewById(R.id.duifu);
		jixicycle = (TextView) findViewById(R.id.jixicycle);
		cycle = (TextView) findViewById(R.id.cycle);
		txt_type = (TextView) findViewById(R.id.txt_type);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		back_time = (TextView) findViewById(R.id.back_time);
		in_time = (TextView) findViewById(R.id.in_time);
		jisuan_time = (TextView) findViewById(R.id.jisuan_time);
		income = (TextView) findViewById(R.id.income);
		desc_touzi = (TextView) findViewById(R.id.desc_touzi);
		desc_goumai = (TextView) findViewById(R.id.desc_goumai);
		desc_liyou = (TextView) findViewById(R.id.desc_liyou);
		desc_gaishu = (TextView) findViewById(R.id.desc_gaishu);
		desc_jieshao = (TextView) findViewById(R.id.desc_jieshao);
		desc_safe = (TextView) findViewById(R.id.desc_safe);
		setViewData();
	}
	
	
	private void setViewData() {
		level.setText(changeText(guShou.secured));
		danbao.setText(changeText(guShou.secured));
		rongzi.setText(changeText(guShou.financingSide));
		zhuanrang.setText(changeText(guShou.usufructTransfer));
		duifu.setText(changeText(guShou.rigidCash));
		jixicycle.setText(changeText(guShou.secured));
		cycle.setText(changeText(guShou.term + ""));
		txt_type.setText(changeText(guShou.cashWay));
		// valueDate and endTime must be numeric millisecond strings. changeText only guards the
		// formatted result, so Long.parseLong throws on an empty or non-numeric value.
		start_time.setText(changeText(DateUtil.getDate(Long.parseLong(guShou.valueDate))));
		// Adds one day: 1*24*60*60*1000 = 86,400,000 ms, which still fits in int arithmetic.
		end_time.setText(changeText(DateUtil.getDate((Long.parseLong(guShou.valueDate) + (1*24*60*60*1000)))));
		// The 24L forces long math so long terms cannot overflow. For example, a term of 90 adds
		// 7,776,000,000 ms to endTime.
		back_time.setText(changeText(DateUtil.getDate((Long.parseLong(guShou.endTime) + (guShou.term*24L*60*60*1000)))));
		in_time.setText(changeText(DateUtil.getDate(Long.parseLong(guShou.valueDate))));
		jisuan_time.setText(changeText(DateUtil.getDate(Long.parseLong(guShou.valueDate))));
		income.setText(changeText(DateUtil.getDate((Long.parseLong(guShou.valueDate) + (1*24*60*60*1000)))));
		desc_touzi.setText(changeText(guShou.investmentOrientation));
		desc_goumai.setText(changeText(guShou.buyPlan));
		desc_liyou.setText(changeText(guShou.reason));
		desc_gaishu.setText(changeText(guShou.summary));
		desc_jieshao.setText(changeText(guShou.introduce));
		desc_safe.setText(changeText(guShou.security));

	}

	
	/**
	 * Null and empty strings both become "---", and any other text is returned unchanged.
	 */
	private String changeText(String text) {
		return TextUtils.isEmpty(text) ? "---" : text;
	}
}
