/*
 * Detail screen for one fixed-income product, identified by the intent's "id" extra. onResume
 * refetches the product every time, and initData renders the status buttons, amounts, dates and
 * progress from the shared info field. For status "6", a java.util.Timer counts seconds down to
 * the start time and posts each tick to a main-thread Handler, which updates the buttons. The
 * timer, TimerSeconds and the running task are coordinated under the activity's monitor. The buy
 * button walks through login, an authorization refresh and account opening before it reaches the
 * payment screen.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galberia.library.util.DateUtil;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.GuShouListInfo;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.GuShouListInfoPaser;
import com.fenvoro.responseparser.LoginInfoPaser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class GuShouDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Matched against requestId in onResponseSuccess to tell the product fetch from the
	 * authorization refresh.
	 */
	private final int REQUEST_ID_GetProduct = 4;
	private final int REQUEST_ID_QueryAuthInfo = 2;
	
	private TextView txt_limit, text_min, txt_total, txt_time;
	private TextView txt_progress;
	private TextView start_time,end_time,due_time; // 订单详情查看开始时间、结束时间、到期时间
	private LoginInfo loginAuth;
	private TextView text_income_rate, text_surplus, text_cycle, txt_type;// 项目概要信息
	private TextView txt_number; // 有多少人已投
	private ProgressBar progress; // 进度条
	private Button btn_buy,btn_pause,btn_time;
	private RelativeLayout productDetail, lay_number;
	private GuShouListInfo info;
	private String gushouID="";
	String url="http://www.baidu.com";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gushou_detail);
		Intent intent=getIntent();
		// Needs the "id" extra. "GuShouListInfo" is optional: without it the fields fill once
		// onResume's fetch by id answers.
		gushouID=intent.getStringExtra("id");
		info=(GuShouListInfo)intent.getSerializableExtra("GuShouListInfo");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume means the status and amounts are current again after
		// returning from login, account opening or payment.
		initGetData();
	}

	@Override
	protected void onDestroy() {
		// Clearing timer under the lock makes any task still queued see a mismatch and cancel
		// itself.
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		// Drops ticks already posted, so handleMessage does not update views after destroy.
		handler.removeMessages(1);
		super.onDestroy();
	}
	
	private synchronized void startTimer(){
		// startTime is a millisecond string. For example, a start 90,500 ms ahead gives
		// TimerSeconds = 90, because integer division truncates.
		long time=Long.parseLong(info.startTime)-System.currentTimeMillis();
		TimerSeconds=(int)(time/1000);
        // initData can run again on each resume, so any earlier countdown is stopped before a new
        // one starts.
        if(timer!=null){
        	timer.cancel();
        }
        //设置要执行的计划任务的Timer对象  
        final Timer myTimer = new Timer();
        timer = myTimer;
  
        TimerTask task = new TimerTask() {  
            @Override  
            public void run() {  
                synchronized (GuShouDetailActivity.this) {
                // A task whose Timer was replaced stops here and leaves the newer count alone.
                if (timer != myTimer) {
                	myTimer.cancel();
                	return;
                }
                // The current count is sent before it is decremented, so ticks carry 90, 89, ...
                // 0. The tick with 0 switches the buttons, and then the count drops to -1 and the
                // timer stops.
                handler.sendMessage(handler.obtainMessage(1, TimerSeconds, 0));  //发送要执行的ID  
                TimerSeconds--;
				if (TimerSeconds < 0) {// 当时间小于0时停止执行
					myTimer.cancel();
					timer = null;
				}
                }
            }  
        };  
        // If the start time has already passed, nothing is scheduled and the buttons keep the
        // state initData gave them.
        if (TimerSeconds >= 0)// 仅在开始时间未到时启动倒计时
            timer.schedule(task, 0, 1000);// 立即开始，每秒执行一次
	}
	
	/**
	 * Returns the whole seconds elapsed since startDate, truncated toward zero. The result is
	 * negative when startDate is in the future.
	 */
	public int calLastedTime(Date startDate){  
	    long now = new Date().getTime();
	    long startMillis=startDate.getTime(); 
	    int seconds = (int) ((now -startMillis)/1000);  
	    return seconds;  
	}  
	
	int TimerSeconds;//倒计时时间长  
    /**
     * startTimer replaces this initial instance, and onDestroy cancels whichever one is current.
     */
    Timer timer=new Timer();//计时器1秒计时器  
    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there. That is why the timer thread posts messages instead of touching
     * views itself.
     */
    Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
           switch (msg.what) {  
            case 1:  
        		// msg.arg1 * 1000 is int math and stays in range up to 2,147,483 seconds,
        		// about 24.8 days.
        		btn_time.setText("即将开始\n" + DateUtil.getWaitingTime(msg.arg1 * 1000));
				if (msg.arg1 <= 0) {// 时间到时状态改变
					btn_buy.setVisibility(View.VISIBLE);
					btn_time.setVisibility(View.GONE);
				}
                break;  
            default:  
                break;  
        }  
        }  
  
  
    }; 
	
	private void initView() {
		text_income_rate = (TextView) findViewById(R.id.text_income_rate);
		text_surplus = (TextView) findViewById(R.id.text_surplus);
		text_min = (TextView) findViewById(R.id.text_min);
		text_cycle = (TextView) findViewById(R.id.text_cycle);

		txt_total = (TextView) findViewById(R.id.txt_total);
		txt_type = (TextView) findViewById(R.id.txt_type);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_limit = (TextView) findViewById(R.id.txt_limit);
		progress = (ProgressBar) findViewById(R.id.progress);
		txt_progress = (TextView) findViewById(R.id.txt_progress);
		txt_number = (TextView) findViewById(R.id.txt_number);

		btn_time = (Button) findViewById(R.id.btn_time);
		btn_pause = (Button) findViewById(R.id.btn_pause);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		productDetail = (RelativeLayout) findViewById(R.id.lay_detail);
		lay_number = (RelativeLayout) findViewById(R.id.lay_number);
		btn_buy.setOnClickListener(this);
		btn_pause.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		productDetail.setOnClickListener(this);
		lay_number.setOnClickListener(this);
		
		start_time = (TextView) findViewById(R.id.txt_shopstarttime);
		end_time = (TextView) findViewById(R.id.txt_shopendtime);
		due_time = (TextView) findViewById(R.id.txt_duetime);
		// Without a passed-in product, the views keep their layout defaults until the fetch in
		// onResume answers.
		if (info != null)
			initData();
	}
	
 
	private void initData() {
		// displayStatus decides which one of btn_buy, btn_pause and btn_time is visible. An
		// unlisted code leaves the visibilities unchanged.
		if(info.displayStatus.equals("1")){ //可投
			btn_buy.setVisibility(View.VISIBLE);
			btn_pause.setVisibility(View.GONE);
			btn_time.setVisibility(View.GONE);
		} else if (info.displayStatus.equals("3")) {//暂停
			btn_buy.setVisibility(View.GONE);
			btn_pause.setVisibility(View.VISIBLE);
			btn_time.setVisibility(View.GONE);
			btn_pause.setText("暂停销售");
		} else if(info.displayStatus.equals("4")){//预售
			btn_buy.setVisibility(View.GONE);
			btn_pause.setVisibility(View.GONE);
			btn_time.setVisibility(View.VISIBLE);
		} else if(info.displayStatus.equals("2")){//抢光
			btn_buy.setVisibility(View.GONE);
			btn_pause.setVisibility(View.VISIBLE);
			btn_time.setVisibility(View.GONE);
			btn_pause.setText("已经抢光");
		} else if(info.displayStatus.equals("5")){//兑付
			btn_buy.setVisibility(View.GONE);
			btn_pause.setVisibility(View.VISIBLE);
			btn_time.setVisibility(View.GONE);
			btn_pause.setText("已兑付");
		} else if(info.displayStatus.equals("6")){//等待购买
			btn_buy.setVisibility(View.GONE);
			btn_pause.setVisibility(View.GONE);
			btn_time.setVisibility(View.VISIBLE);
		}
		
		text_income_rate.setText(String.format("%.2f", Double.valueOf(info.previousIncomeRatio)));
		text_surplus.setText(String.format("%.2f", info.remainAmount));
		text_min.setText(String.format("%.2f", info.minBuy));
		text_cycle.setText(info.term+"");
		// totalAmount is shown in units of 10,000. For example, 1,500,000 becomes "150.00万".
		// Dividing by 10000 always terminates, so BigDecimal.divide does not throw here.
		txt_total.setText(String.format("%.2f", info.totalAmount.divide(new BigDecimal(10000))) +"万"); 
		txt_type.setText("到期后本息自动转入泰金宝");
		
		if(!TextUtils.isEmpty(info.valueDate)){
			txt_time.setText(info.valueDate);
		}
		
		if(!TextUtils.isEmpty(info.startTime)){
			start_time.setText(Utils.getSimpleDateFormat(info.startTime.trim()));
		}
		if(!TextUtils.isEmpty(info.endTime)){
			end_time.setText(Utils.getSimpleDateFormat(info.endTime.trim()));
		}
		if(!TextUtils.isEmpty(info.dueDate)){
			due_time.setText(Utils.getSimpleDateFormat2(info.dueDate.trim()));
		}
		txt_limit.setText("每位用户限量" + info.maxBuy + "元");
		txt_progress.setText(info.progress + "%");
		// A full product fills the primary bar. Otherwise the percentage goes on the secondary
		// bar, and the primary bar stays at 0.
		if (info.progress == 100) {
			progress.setProgress(100);
			progress.setSecondaryProgress(0);
		} else {
			progress.setProgress(0);
			progress.setSecondaryProgress(info.progress);
		}
		
		// The investor count is shown only when collectMark is non-empty. Otherwise the text reads
		// zero.
		if (!TextUtils.isEmpty(info.collectMark))
			txt_number.setText(info.count + "人已投");
		else
			txt_number.setText("0" + "人已投");
		
		// Status "4" shows a fixed start time. Status "6" replaces the button text with a live
		// countdown instead.
		if("4".equals(info.displayStatus)){
			SimpleDateFormat sdf= new SimpleDateFormat("M月d日 HH:mm");
			btn_time.setText("即将开始\n" + sdf.format(new Date(Long.parseLong(info.startTime))));
		} else if("6".equals(info.displayStatus)){
			startTimer();
		}
	}

	/**
	 * GET request with the product id placed in the path. Its answer arrives as
	 * REQUEST_ID_GetProduct.
	 */
	private void initGetData() {
		RequestParams params = new RequestParams();
		RequestInfo requstinfo = new RequestInfo(REQUEST_ID_GetProduct, "fixed-income/v1/" + gushouID + "/",
				params, new GuShouListInfoPaser(), this);
		HttpUtils.requestGetData(this, params, requstinfo);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a product is known, whether it came from the intent or from the
		// fetch.
		if (Utils.isFastDoubleClick() || info == null) {
			return;
		} else
			// 防止快速double点击,重复多次点击页面
			switch (v.getId()) {
			case R.id.lay_number:
				if (!info.displayStatus.equals("4")) {
					Intent intent3 = new Intent(GuShouDetailActivity.this, GuShouProductRecordActivity.class);
					intent3.putExtra("id", info.id);
					startActivity(intent3);
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				} else {
					showToast("预售中，暂无投资数据");
				}
				break;
			case R.id.lay_detail:
				String URL = "";
				if (TextUtils.isEmpty(info.summaryUrlMobile)) {
					// With no mobile summary URL, a product id of "0" picks the second built-in
					// detail page.
					if (info.id.equals("0")) {
						URL = Utils.GuShouProductDetail2;
					} else {
						URL = Utils.GuShouProductDetail;
					}
				} else {
					URL = HttpUtils.H5_URL + info.summaryUrlMobile;
				}
				Intent intent = new Intent(GuShouDetailActivity.this, PromotionH5Activity.class);
				intent.putExtra("URL", URL);
				intent.putExtra("Title", "固收详情");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				break;
			case R.id.btn_buy:
				// Logged in with an opened account goes straight to payment. Logged in without one
				// first refreshes the authorization info, whose answer calls CheckOpenAccount.
				// When not logged in, a login dialog is shown, and its success callback calls
				// CheckOpenAccount.
				if (Utils.CheckIsLogined()) {
					if (Utils.CheckIsOpenAcount())
						toPay();
					else
						CheckAuthInfo();
				} else {
					// 进入登录页面
					LoginFragment.GetInstance(1, new OnLoginListener() {

						@Override
						public void OnSuccess(int loginType) {
							CheckOpenAccount();
						}

						@Override
						public void OnFail(int loginType) {
						}
					}, null).show(getSupportFragmentManager(), null);
				}
				break;
			}
	}

	private void CheckAuthInfo(){
		RequestParams params = new RequestParams();	
		RequestInfo requstinfo = new RequestInfo(REQUEST_ID_QueryAuthInfo, "account/v1/refreshAuthInfo",params, new LoginInfoPaser(), this);
		HttpUtils.requestGetData(GuShouDetailActivity.this, params, requstinfo);
		// 显示加载动画
		dialog = CommonFunction.ShowProgressDialog(context);
		dialog.show();
	}

	private void toPay() {
		Intent intent2 = new Intent(this, NewUserGoToPayActivity.class);
		intent2.putExtra(GuShouDescActivity.INTENT_PARAMETER_GuShou, info);
		startActivity(intent2);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
	
	/**
	 * Checks the account state again, because login or the authorization refresh may have changed
	 * it. Without an opened account, OpenAccountActivity is started for a result.
	 */
	private void CheckOpenAccount() {
		// 判断是否已开通托管
		if(Utils.CheckIsOpenAcount()){
			//已经开通托管，跳转到支付页面
			toPay();
		} else {
			//进入开通托管页面
			Intent intent2 = new Intent(GuShouDetailActivity.this, OpenAccountActivity.class);
			startActivityForResult(intent2, OpenAccountActivity.OnActivityResult_OpenAccount_Code);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_GetProduct:
				GuShouListInfoPaser productpaser = (GuShouListInfoPaser) parser;
				// Replaces the shared product and re-renders it. This restarts the countdown when
				// the status is "6".
				info = productpaser.getinfo();
				initData();
				break;
			case REQUEST_ID_QueryAuthInfo:
				LoginInfoPaser loginauth = (LoginInfoPaser) parser;
				// The refreshed authorization info is stored before the account check decides
				// between payment and account opening.
				loginAuth = loginauth.getResulte();
				CheckOpenAccount();
				break;
			}
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		// Runs when any request ends, so the loading dialog from CheckAuthInfo closes on both
		// success and failure.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		return super.onFinishRequest(requestId);
	}
}
