/*
 * Lets the user pick how to transfer money out. The common option opens TjbCashOutCommonActivity
 * and passes on the total extra this screen received; the quick option only marks itself selected
 * and shows a "not supported" toast. The description text opens an explanation page. The choice is
 * kept in a static field and drawn as two radio icons by changeSelectBg.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.Utils;

public class TjbCashOutActivity extends BaseActivity implements View.OnClickListener{
	private TextView txt_desc;
	private RelativeLayout layout_quick,layout_common;
	private ImageView img_select_one,img_select_two;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjb_cashout);
		initView();
	}

	private void initView() {
		layout_quick=(RelativeLayout) findViewById(R.id.layout_quick);
		layout_common=(RelativeLayout) findViewById(R.id.layout_common);
		img_select_one=(ImageView) findViewById(R.id.img_select_one);
		img_select_two=(ImageView) findViewById(R.id.img_select_two);
		
		txt_desc=(TextView)findViewById(R.id.text_desc);
		layout_common.setOnClickListener(this);
		layout_quick.setOnClickListener(this);
		txt_desc.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.layout_common:
				// Set before the next screen starts, so the icons still show common as chosen when
				// the user returns.
				DEFAULT_SELECT = 0;
				changeSelectBg(DEFAULT_SELECT);
				Intent intent=new Intent(this, TjbCashOutCommonActivity.class);
				// Forwards the TJB_TOTAL value unchanged from this activity's own intent.
				intent.putExtra(TjbCashOutCommonActivity.TJB_TOTAL, getIntent().getStringExtra(TjbCashOutCommonActivity.TJB_TOTAL));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				break;
			case R.id.layout_quick:
				DEFAULT_SELECT = 1;
				changeSelectBg(DEFAULT_SELECT);
				showToast("暂不支持");
				break;
				
			case R.id.text_desc:
				Intent descIntent=new Intent(this,TaiJinBaoDescTActivity.class);
				startActivity(descIntent);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				break;
		
			}
		}
	}
	
	/**
	 * Static, so all instances share it within the process, but initView never applies it; the
	 * icons reflect it only after a tap.
	 */
	private static int DEFAULT_SELECT = 0;
	/**
	 * 选中的背景
	 * 
	 * @param select
	 */
	private void changeSelectBg(int select) {
		// 0 marks the first icon (common) active and 1 marks the second (quick); any other value
		// leaves both icons as they are.
		switch (select) {
		case 0:
			img_select_one.setImageResource(R.drawable.icon_radio_active);
			img_select_two.setImageResource(R.drawable.icon_radio);
			break;
		case 1:
			img_select_one.setImageResource(R.drawable.icon_radio);
			img_select_two.setImageResource(R.drawable.icon_radio_active);
			break;
		}
	}
	
}
