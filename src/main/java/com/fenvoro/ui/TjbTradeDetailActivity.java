/*
 * Shows one trade's title, time and amount, read from the title, time and number intent extras in
 * onCreate and copied into three text views by initView; clicks are received but change nothing.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;

/**
 * @function 泰金宝.交易单详情
 */
public class TjbTradeDetailActivity extends BaseActivity implements View.OnClickListener{

	TextView title;
	TextView time;
	TextView number;
	
	String text_title;
	String text_time;
	String text_number;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjbtrade_detail);
		// A missing extra yields null, which setText shows as empty text.
		text_title=getIntent().getStringExtra("title");
		text_time=getIntent().getStringExtra("time");
		text_number=getIntent().getStringExtra("number");
		initView();
	}
	
	private void initView(){
		title=(TextView) findViewById(R.id.title);
		time=(TextView) findViewById(R.id.time);
		number=(TextView) findViewById(R.id.number);
		
		title.setText(text_title);
		time.setText(text_time);
		number.setText(text_number);
	}
	
	
	@Override
	public void onClick(View v) {
		
		
	}
	
	

}
