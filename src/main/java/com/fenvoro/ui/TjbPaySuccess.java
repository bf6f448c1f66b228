/*
 * Shows the result of a transfer in or out, using the type, number, date and datetime extras set
 * by the screen that opened it. The type chooses the heading and the amount label. The amount is
 * shown both in figures and in words, and datetime fills the application time. The on-screen back
 * button and the hardware back key both return to MainActivity with FragmentCode set to 103.
 */
package com.fenvoro.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.NumeralToAmountInWordsUtil;
import com.fenvoro.common.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**@function 泰金宝.转入/转出成功页面*/
public class TjbPaySuccess extends BaseActivity implements View.OnClickListener {
	/**
	 * Values of the type extra; TjbCashOutCommonActivity sends CASHOUT.
	 */
	public static final String CASHIN="cashIn";
	public static final String CASHOUT="cashOut";
	private String type;
	private String buySum;
	private String date;
	private String datetime;
	private TextView txt_number;
	private TextView number;
	private TextView number_bg;
	private TextView cal_txt;
	private TextView cal_time;
	private TextView show_txt;
	private TextView show_time;
	private TextView result;
	
	private TextView apply_for_time;
	
	private ImageView bankIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjb_pay_success);
		
		Intent intent=getIntent();
		type=intent.getStringExtra("type");
		buySum=intent.getStringExtra("number");
		// These keys match the ones TjbCashOutCommonActivity sets. date and datetime are absent
		// when that screen could not parse its response.
		date=intent.getStringExtra("date");
		datetime=intent.getStringExtra("datetime");
		
		initView();
	}
	
	private void initView(){
		
		txt_number=(TextView) findViewById(R.id.txt_number);
		
		number=(TextView) findViewById(R.id.number);
		number_bg=(TextView) findViewById(R.id.number_bg);
		apply_for_time=(TextView) findViewById(R.id.apply_for_time);
		cal_txt=(TextView) findViewById(R.id.txt_cal_txt);
		cal_time=(TextView) findViewById(R.id.cal_time);
		show_txt=(TextView) findViewById(R.id.income_show_txt);
		show_time=(TextView) findViewById(R.id.show_time);
		bankIcon=(ImageView) findViewById(R.id.bank_icon);
		result=(TextView) findViewById(R.id.result);
		
		apply_for_time.setText(datetime);
		
		// Both branches hide the calculation and income rows. A type that is neither value keeps
		// the layout's default texts.
		if(type.equals(CASHIN)){
			result.setText("转入成功");
			txt_number.setText("转入金额");
			cal_txt.setText("开始计算收益");
			cal_txt.setVisibility(View.INVISIBLE);
			cal_time.setVisibility(View.INVISIBLE);
			show_txt.setVisibility(View.INVISIBLE);
			show_time.setVisibility(View.INVISIBLE);
		}else if(type.equals(CASHOUT)){
			result.setText("转出成功");
			txt_number.setText("转出金额");
			cal_txt.setText("预计到账时间");
			cal_txt.setVisibility(View.INVISIBLE);
			cal_time.setVisibility(View.INVISIBLE);
			
			show_txt.setVisibility(View.INVISIBLE);
			show_time.setVisibility(View.INVISIBLE);
		}
		number.setText(buySum);
		// The same amount string is shown again, turned into words by
		// NumeralToAmountInWordsUtil.digitUppercase.
		number_bg.setText(NumeralToAmountInWordsUtil.digitUppercase(buySum));
		
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	/**指定日期加若干天*/
	@SuppressLint("SimpleDateFormat")
	private String getTomorrow(Date date,int number){ 
		Calendar calendar=new GregorianCalendar(); 
		calendar.setTime(date); 
		calendar.add(Calendar.DAY_OF_MONTH, number);
		Date newDate=calendar.getTime();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd"); 
		String tomorrow=format.format(newDate); 
		
		return tomorrow; 
	}
	
	/**string转Date*/
	private Date getDate(String str){
		Date date;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = df.parse(str);
		} catch (ParseException e) {
			// A string that is not in yyyy-MM-dd form falls back to the current time instead of
			// throwing.
			date=new Date();
			e.printStackTrace();
		}
		return date;
	}
	
	@Override
	public void onClick(View v) {
		if(Utils.isFastDoubleClick())return;
		switch (v.getId()) {
			case R.id.btn_back:
				startToAsset();
				break;
		}
	}
	
	private void startToAsset(){
		Intent intent = new Intent(TjbPaySuccess.this,MainActivity.class);
		// FragmentCode is static and set before startActivity, so it is already in place when
		// MainActivity starts.
		MainActivity.FragmentCode = 103;
		startActivity(intent);
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back is consumed by returning true, so the default finish does not run and the user
		// lands on MainActivity; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startToAsset();
			flag= true;
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
