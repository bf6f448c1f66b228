/*
 * Lets the user move money from their account balance to one of their bank cards. onCreate reads
 * the total passed in by the caller, wires up the views and posts the init request. The init
 * response fills the card list, preselects the first card and may replace the locally estimated
 * arrival date. The confirm button checks the amount against the chosen card, the total and the
 * server's limits, then posts the save request. When that request succeeds, TjbPaySuccess opens
 * with the amount and the application times, and both requests share the progress dialog handled
 * in onBeforeRequest and onFinishRequest.
 */
package com.fenvoro.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.adapter.TjbCashOutBankAdapter;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.BankInfo;
import com.fenvoro.entity.TjbIntoInit;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.TjbInitParse;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 泰金宝.转出至用户开户行
 */
public class TjbCashOutCommonActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Intent extra key under which the caller passes the total as a decimal string.
	 */
	public static final String TJB_TOTAL="tjb_total";
	private Button btn_sure;
	private EditText out_number;
	private EditText pay_pwd;
	/**转出时*/
	private TextView outto_time;
	private TextView outto_txt;
	
	private TjbCashOutBankAdapter adapter;
	private ArrayList<BankInfo> bankList;
	private ListView listView;
	/**
	 * Card the money goes to: set to the first card when init data arrives and changed by
	 * onItemClick. onClick does nothing while it is null.
	 */
	private BankInfo selectBank;
	
	/**
	 * Server limits and card list from the init request. It stays null until that request
	 * succeeds, so the confirm button does nothing before then.
	 */
	private TjbIntoInit initdata;
	/**
	 * Value of the TJB_TOTAL extra, which onClick parses with new BigDecimal to cap the amount.
	 */
	String total;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashout_common);
		
		total=getIntent().getStringExtra(TJB_TOTAL);
		initView();
		getInitData();
	}
	
	private void initView(){
		btn_sure=(Button) findViewById(R.id.btn_sure);
		out_number=(EditText) findViewById(R.id.out_number);
		pay_pwd=(EditText) findViewById(R.id.pay_pwd);
		outto_time=(TextView) findViewById(R.id.outto_time);
		outto_txt=(TextView) findViewById(R.id.outto_txt);
		
		btn_sure.setOnClickListener(this);
		
		bankList=new ArrayList<BankInfo>();
		listView=(ListView) findViewById(R.id.listview);
		// The adapter is built over bankList, so later changes to the list appear after
		// notifyDataSetChanged.
		listView.setAdapter(adapter=new TjbCashOutBankAdapter(bankList));
		listView.setOnItemClickListener(this);
		
		// Local estimate shown at once; the init response may replace it with the server's
		// arrivedDate.
		outto_time.setText(getTadd2Day(new Date())+"后");//预计转出日期
		
		//保留两位小数
		out_number.addTextChangedListener(new TextWatcher() {  
			
			@Override  
			public void onTextChanged(CharSequence s, int start, int before, int count) {  
				String contents = out_number.getText().toString();  
				if(contents.equals("."))  
				{  
					// A lone dot is cleared, so the amount cannot start with a dot. Clearing calls
					// this method again with empty text, which matches neither branch.
					out_number.setText("");  		//第一次输入点
				}
				else if(contents.contains("."))  
				{  
					int posDot = contents.indexOf(".");  
					// Counts the digits after the dot: for 12.345 the dot is at 2, and 6 - 1 - 2 =
					// 3.
					if (contents.length() - 1 - posDot > 2)  
					{  
						// Keeps the dot plus two digits, so 12.345 becomes 12.34. The setText call
						// runs this method again, and it stops there because the new text has two
						// decimals; setSelection puts the cursor back at the end.
						CharSequence s2=contents.subSequence(0,contents.indexOf(".") + 3);
						out_number.setText(s2); 	//输入2位小数点就不再能输入了
						out_number.setSelection(s2.length()); 
					}
				}
			}  
			
			@Override  
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
			}  
			
			@Override  
			public void afterTextChanged(Editable s) {  
			}  
		});
	}
	
	/**@function 获取预计到账时间*/
	@SuppressLint("SimpleDateFormat")
	private String getTadd2Day(Date date){
		// Before 15:00 on a weekday, the date is two working days ahead. Friday 10:00 gives
		// Tuesday, Friday 16:00 gives Wednesday, and Saturday gives Wednesday.
		Calendar calendar=new GregorianCalendar();
		calendar.setTime(date);
		// The weekday is read once, so at most one of the three shifts below applies. The hour
		// comes from the device's default time zone.
		int dayOfWeek=calendar.get(Calendar.DAY_OF_WEEK);
		//周五下午3点后加3天
		if(dayOfWeek==calendar.FRIDAY&&calendar.get(calendar.HOUR_OF_DAY)>=15){
			calendar.add(Calendar.DAY_OF_MONTH, 3); 
		}
		
		if(dayOfWeek==calendar.SATURDAY){//周六加2天
			calendar.add(Calendar.DAY_OF_MONTH, 2);
		}
		if(dayOfWeek==calendar.SUNDAY){//周日加1天
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		//下午3点后算第二天
		if(dayOfWeek>=calendar.MONDAY&&dayOfWeek<=calendar.THURSDAY&&calendar.get(calendar.HOUR_OF_DAY)>=15){
			// For example, Thursday 16:00 becomes Friday here and then gets four days, giving
			// Tuesday.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		
		// Read again after the shift so the last step counts from the moved day: Sunday moves to
		// Monday and then gets two days, giving Wednesday.
		dayOfWeek=calendar.get(Calendar.DAY_OF_WEEK);//获取星期

		// Two working days from a Thursday or Friday cross the weekend, so four calendar days are
		// added. Monday to Wednesday get two.
		if(dayOfWeek==calendar.THURSDAY||dayOfWeek==calendar.FRIDAY){//周四，周五加4天
			calendar.add(Calendar.DAY_OF_MONTH, 4);
		}else{
			calendar.add(Calendar.DAY_OF_MONTH, 2);
		}
		
		Date newDate=calendar.getTime();
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		String add2day=format.format(newDate);

		return add2day;
	}
	
	
	/**
	 * Request ids, passed in each RequestInfo; onResponseSuccess switches on them to tell the two
	 * responses apart.
	 */
	private final int REQUEST_GETTJBINIT=1;
	private final int REQUEST_SAVETJBDATA=2;
	
	/**@function 获取转出初始化数据 */
	private void getInitData(){
		RequestParams rp=new RequestParams();

		// Sends no parameters. The reply is parsed by TjbInitParse and comes back through this
		// activity's callbacks.
		RequestInfo requestInfo=new RequestInfo(REQUEST_GETTJBINIT, "tjb/v1/outtoInit", 
				rp, new TjbInitParse(), this,true);
		HttpUtils.requestPostData(this, rp, requestInfo);
	}
	
	@Override
	public void onClick(View v) {
		if(Utils.isFastDoubleClick())return;
		switch (v.getId()) {
		case R.id.btn_sure:
			String outSum= out_number.getText().toString().trim();
			
			if(StringUtil.isEmpty(outSum)){
				CommonFunction.ShowToast(this,getResources().getString(R.string.txt_rolloff_null));
				return;
			}
			if(!Utils.isNumber(outSum)){
				CommonFunction.ShowToast(this,getResources().getString(R.string.txt_rolloff_sum));
				return;
			}
			
			// Returns without a message when init data or a card is missing, for example before
			// the init response arrives or when it listed no cards.
			if(initdata==null||selectBank==null){
				return;
			}
			
			BigDecimal bdOutSum=new BigDecimal(outSum);
			BigDecimal bdInitSum=new BigDecimal(initdata.minRedemptionvol);//最小转出限额
			BigDecimal bdTotal=new BigDecimal(total);
			// Null when the card reports no available amount. In that case the card check is
			// skipped and the minimum check below is never waived.
			BigDecimal enablenum=TextUtils.isEmpty(selectBank.enableShares)?null:new BigDecimal(selectBank.enableShares);
			
			//转出金额大于所选卡的可转出份额
			if(!TextUtils.isEmpty(selectBank.enableShares)&&enablenum.compareTo(bdOutSum)==-1){
				CommonFunction.ShowDialog(this,"该卡对应泰金宝账户可用转出余额("+selectBank.enableShares+"元)不足");
				return;
			}
			
			//转出本金不能大于其持有本金
			if(bdOutSum.compareTo(bdTotal)==1){
				CommonFunction.ShowDialog(this,"转出金额不能高于你的泰金宝总资产"+String.format("%.2f",bdTotal));
				return;
			}
			
			//转出金额小于最小转出限额(除去可用额度等于转出金额的情况)
			if((enablenum==null||enablenum.compareTo(bdOutSum)!=0)&&initdata.minRedemptionvol>0&&Double.parseDouble(outSum)<initdata.minRedemptionvol){ 
				CommonFunction.ShowDialog(this, "转出金额小于最小转出限额("+String.format("%.2f",initdata.minRedemptionvol)+"元),"+"请调整转出金额");
				return;
			}
			
			//转出后余额小于最小持有金额（不足全部转出）
			double lastNum=bdTotal.subtract(bdOutSum).doubleValue();
			if(lastNum>0&&lastNum<initdata.minAccountbalance){
				CommonFunction.ShowDialog(this, "转出后该卡对应泰金宝余额，低于最小持有金额("+String.format("%.2f",initdata.minAccountbalance)+"元),"+"请全部转出");
				return;
			}
			
			String password=pay_pwd.getText().toString().trim();
			if(StringUtil.isEmpty(password)){
				CommonFunction.ShowDialog(this, "请输入交易密码");
				return;
			}else if(!Utils.isSmsVerifyCode(password)){
				CommonFunction.ShowDialog(this, "交易密码应为6位数字");
				return;
			}
			saveData(outSum,password);
			// Clears only the password after the request is handed to HttpUtils. The amount stays
			// because the save response reads it.
			pay_pwd.setText("");
			break;
		}
	}
	
	/**请求保存服务器*/
	private void saveData(String shares,String pwd){
		// Called only from onClick, after initdata and selectBank were checked to be non-null. The
		// card's account, bank number and transaction account pick the target, and outType is
		// fixed at 1.
		RequestParams rp=new RequestParams();
		//clientId=123456&shares=12&bankAccount=213&bankNo=312&transactionAccountId=213&password=xxxx&outType=1
		
		rp.put("clientId", initdata.clientId);
		rp.put("shares", shares);
		rp.put("bankAccount", selectBank.bankAccount);
		rp.put("bankNo", selectBank.bankNo);
		rp.put("transactionAccountId", selectBank.transactionAccountId);
		rp.put("password", pwd);
		rp.put("outType", "1");
		
		// Parsed with a plain BasePaser; onResponseSuccess reads the raw object string itself.
		RequestInfo requestInfo=new RequestInfo(REQUEST_SAVETJBDATA, "tjb/v1/outtoSave", 
				rp, new BasePaser(), this,true);
		HttpUtils.requestPostData(this, rp, requestInfo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clears every isSelect flag and sets only the tapped one, so exactly one card is marked
		// when the adapter redraws.
		BankInfo bank=adapter.getItem(position);
		for(int i=0;i<bankList.size();i++){
			bankList.get(i).isSelect=false;
		}
		bankList.get(position).isSelect=true;
		selectBank=bank;
		adapter.notifyDataSetChanged();
	}

	
	@Override
	public boolean onBeforeRequest(int requestId) {
		// dialog is the field inherited from BaseActivity. Both requests share it, and
		// onFinishRequest dismisses it.
		dialog = CommonFunction.ShowProgressDialog(this);
		dialog.show();
		return super.onBeforeRequest(requestId);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser jsonParser, int requestId) {
		if(jsonParser.getResultSuccess()){
			switch (requestId) {
			case REQUEST_GETTJBINIT:
				// Each init response replaces the card list and preselects the first card, so
				// onClick has a target. With no cards the list stays empty and selectBank keeps
				// its earlier value.
				initdata=((TjbInitParse)jsonParser).getResulte();
				bankList.clear();
				if(initdata!=null&&initdata.infoList!=null&&initdata.infoList.size()>0){
					initdata.infoList.get(0).isSelect=true;
					selectBank=initdata.infoList.get(0);
					bankList.addAll(initdata.infoList);
				}
				adapter.notifyDataSetChanged();
				
				//预计转出日期
				if(initdata!=null&&initdata.arrivedDate!=null){
					// The server's date replaces the local estimate from getTadd2Day.
					outto_time.setText(""+initdata.arrivedDate);
				}
				break;
			
				case REQUEST_SAVETJBDATA:
					// If parsing fails, jsonObject stays null and the success page opens without
					// the date extras.
					String str=jsonParser.getobj();
					JSONObject jsonObject =null;
					try {
						jsonObject = new JSONObject(str);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent=new Intent(this, TjbPaySuccess.class);
					intent.putExtra("type", TjbPaySuccess.CASHOUT);
					// Takes the amount from the field, which still holds what was sent, formatted
					// by Utils.numberFormat.
					intent.putExtra("number", Utils.numberFormat(out_number.getText().toString().trim()));
					if(jsonObject!=null){
						intent.putExtra("date", jsonObject.optString("applyDate"));
						intent.putExtra("datetime", jsonObject.optString("applyDateTime"));
					}
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
					break;
			}
		}else{
			// On a failed result the server's message is shown and the user stays on this screen.
			showToast(jsonParser.getResponseMsg());
		}
		return super.onResponseSuccess(jsonParser, requestId);
	}
	
	@Override
	public boolean onFinishRequest(int requestId) {
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
}
