/*
 * Shows the detail screen for a fixed-income trade record. It binds the name, amount, card, status
 * and timeline views, fills the top timeline text from a fixed success string, sets the screen
 * title, and hides the extra block, the middle line and two of the timeline texts. It sends no
 * request of its own; the network callbacks pass through to BaseActivity, and onResponse also
 * shows the server message in a dialog when a response reports failure.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.widget.ActionBar;

public class GuShouTraRecDeActivity extends BaseActivity {
	
	private ActionBar actionBar;//标题
	private TextView nameText;//加息券名称
	private TextView moneyText;//加息券金额
	private TextView cardText;//到账银行卡
	private ImageView logoIcon;//到账银行卡log图标
	private ImageView successIcon;//交易状态
	private TextView stateText;//交易成功状态
	private TextView topText;//交易确认情况
	private TextView topMidText;//债券转入
	private TextView topBottomText;//时间
	private TextView midTopText;//交易成功 or 交易失败
	private TextView midMidText;
	private TextView midBottomText;//券商自主交易
	private View topLine;//白色
	private ImageView midIcon;//灰色图标
	private View midLine;//灰色线
	private LinearLayout hiddenLayout;//默认更改项
	
	private String savedTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gushou_jiaoyixiangqing_activity);
		initViews();
	}

	private void initViews() {
		actionBar = (ActionBar) findViewById(R.id.actionBar_gsm);
		nameText = (TextView) findViewById(R.id.tv_name_gsjiaoyi);
		moneyText = (TextView) findViewById(R.id.tv_money_gsjiaoyi);
		cardText = (TextView) findViewById(R.id.tv_card_gslishi);
		logoIcon = (ImageView) findViewById(R.id.iv_logo_gslishi);
		successIcon = (ImageView) findViewById(R.id.iv_success_gsjiaoyi);
		stateText = (TextView) findViewById(R.id.tv_state_gsjiaoyi);
		topText = (TextView) findViewById(R.id.top_txt_top);
		topMidText = (TextView) findViewById(R.id.top_txt_mid);
		topBottomText = (TextView) findViewById(R.id.top_txt_bottom);
		midTopText = (TextView) findViewById(R.id.mid_txt_top);
		midMidText = (TextView) findViewById(R.id.mid_txt_mid);
		midBottomText = (TextView) findViewById(R.id.mid_txt_bottom);
		topLine = findViewById(R.id.top_line);
		midIcon = (ImageView) findViewById(R.id.mid_icon);
		midLine = findViewById(R.id.mid_line);
		hiddenLayout = (LinearLayout) findViewById(R.id.ll_gone);
		// Only the top timeline text and the title are set here, from string resources; every
		// other bound view keeps whatever the layout gives it.
		topText.setText(getResources().getString(R.string.txt_gsm_jyjl_success));
		// These four views start hidden, and no other method in this class makes them visible
		// again.
		hiddenLayout.setVisibility(View.GONE);
		midLine.setVisibility(View.GONE);
		midBottomText.setVisibility(View.GONE);
		topBottomText.setVisibility(View.GONE);
		actionBar.setTitle(getResources().getString(R.string.txt_gsm_gushoujiaoyijiluxiangqing));
		
	
	}
	/**
	 * onLoadStart, onError and onRequestFinish add nothing to the BaseActivity behaviour and only
	 * delegate to it.
	 */
	@Override
	public boolean onLoadStart(int type) {
		return super.onLoadStart(type);
	}

	@Override
	public boolean onResponse(BaseResponse baseResponse, int type) {
		// Failures are shown through CommonFunction.ShowDialog; successful responses are not read
		// by this screen.
		if (!baseResponse.isSuccess()) {
			CommonFunction.ShowDialog(this, baseResponse.getMessage());//报错提示
		}
		return super.onResponse(baseResponse, type);
	}

	@Override
	public boolean onError(Throwable e, String error, int type) {
		return super.onError(e, error, type);
	}

	@Override
	public boolean onRequestFinish(int type) {
		return super.onRequestFinish(type);
	}

}
