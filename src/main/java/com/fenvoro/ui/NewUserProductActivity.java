/*
 * Shows the details of one novice-only product fetched from "novice-specials/v1" and leads the
 * user from the bottom buy bar through login, account opening and a novice check to
 * NewUserGoToPayActivity. GetData sends the request, and the BaseActivity callbacks
 * onBeforeRequest, onResponseSuccess, onResponseError and onFinishRequest drive the loading view
 * and a progress dialog. A successful detail response stores newUserfund and fills the views in
 * StaticData. Every tap is ignored while newUserfund is null, so the detail pages and the purchase
 * path all work from that loaded object. The buy path runs GotoBuy, then login or the auth
 * refresh, then CheckOpenAccount, then ToBuy, and onActivityResult resumes it after
 * OpenAccountActivity returns.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.ShareApiUtils;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.entity.NewUserFund;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.LoginInfoPaser;
import com.fenvoro.responseparser.NewuserFundPaser;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.CountView;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;

public class NewUserProductActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request ids let the shared callbacks tell the product-detail request (1) from the auth
     * refresh (2).
     */
    private final int REQUEST_ID_GetNewuserDetail = 1;
    private final int REQUEST_ID_QueryAuthInfo = 2;
    private ActionBar actionBar;
    private LoadingView loadingView;
    /**
     * Null until a successful detail response; onClick checks it before handling any tap.
     */
    private NewUserFund newUserfund;
    private CountView txtincomingrate;
    private TextView txt_tips1;
    private TextView txttips, txtNum;
    private TextView top_item1_down, top_item2_down,top_item3_down, bottomTxt;
    private LinearLayout laybottom;
    /**
     * Assigned from the auth-refresh response; CheckOpenAccount then asks Utils.CheckIsOpenAcount
     * rather than reading this field.
     */
    private LoginInfo loginAuth;
    private String FundCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_newuser);
        initView();
    }

    private void initView(){
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        txtincomingrate = (CountView) findViewById(R.id.txtincomingrate);
        txt_tips1 = (TextView) findViewById(R.id.txt_tips1);
    	txttips = (TextView) findViewById(R.id.txttips);
    	txtNum =(TextView) findViewById(R.id.txtNum);
    	top_item1_down =(TextView) findViewById(R.id.top_item1_down);
    	top_item2_down =(TextView) findViewById(R.id.top_item2_down);
    	top_item3_down =(TextView) findViewById(R.id.top_item3_down);
    	bottomTxt =(TextView) findViewById(R.id.bottomTxt);
    	laybottom =(LinearLayout) findViewById(R.id.laybottom);
    	
		actionBar.setTitle(R.string.txttitleNewuser);
		findViewById(R.id.layproduct).setOnClickListener(this);
		// The buy bar stays hidden until StaticData shows it, so it cannot be tapped before
		// product data exists.
		laybottom.setVisibility(View.GONE);
		findViewById(R.id.laycalender).setOnClickListener(this);
		findViewById(R.id.layNotes).setOnClickListener(this);
		findViewById(R.id.laysaft).setOnClickListener(this);
		actionBar.setOnClickActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				if (!Utils.isFastDoubleClick()) {
				  // Opens the share popup with empty share content, anchored to the content view;
				  // rapid repeat taps are dropped.
				  ShareApiUtils.newInstance(NewUserProductActivity.this,new ShareApiUtils.ShareContent("", "", null, "", "")).showSharePop(findViewById(R.id.content));
				}
			}
		});
    	// The failure view's retry action sends the detail request again.
    	loadingView.setOnHandlerListener(new LoadHandler(this) {
			@Override
			public void onTryAgain() {
				GetData();
			}
		});
    	
        GetData();
    }
    
    private void GetData(){
       	RequestParams params = new RequestParams();
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_GetNewuserDetail,
				"novice-specials/v1", params, new NewuserFundPaser(), this);
		HttpUtils.requestGetData(this, params, requestInfo);
    }
    /**
     * Used when the user is logged in but the open-account check fails: it refreshes auth info
     * and, on success, onResponseSuccess calls CheckOpenAccount. The progress dialog shown here is
     * dismissed at the top of onResponseSuccess.
     */
    private void CheckAuthInfo() {
        RequestParams params = new RequestParams();
        RequestInfo requestInfo = new RequestInfo(REQUEST_ID_QueryAuthInfo,
                "account/v1/refreshAuthInfo", params, new LoginInfoPaser(), this);
        HttpUtils.requestGetData(this, params, requestInfo);
        dialog = CommonFunction.ShowProgressDialog(context);
		dialog.show();
    }

    /**
     * Only the detail request uses the full-screen loading view; the auth refresh relies on the
     * dialog from CheckAuthInfo.
     */
    public boolean onBeforeRequest(int requestId) {
        switch (requestId) {
            case REQUEST_ID_GetNewuserDetail:
                loadingView.startLoading();
                break;
        }
        return super.onBeforeRequest(requestId);
    }

    /**
     * The dialog is dismissed whichever request finished. A result that is not successful, for
     * either request, shows a message dialog built by ShowDialogWithFinish.
     */
    public boolean onResponseSuccess(BasePaser result, int requestId) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (result.getResultSuccess()) {
            switch (requestId) {
                case REQUEST_ID_GetNewuserDetail:
                    NewuserFundPaser newUserfundPaser = (NewuserFundPaser) result;
                    if (null != newUserfundPaser) {
                        newUserfund = newUserfundPaser.getResulte();
                        StaticData();
                    }
                    break;
                case REQUEST_ID_QueryAuthInfo:
                    LoginInfoPaser loginauth = (LoginInfoPaser) result;
                    loginAuth = loginauth.getResulte();
                    CheckOpenAccount();
                    break;
            }
        } else {
            CommonFunction.ShowDialogWithFinish(context, result.getResponseMsg());
        }
        return super.onResponseSuccess(result, requestId);
    }

    /**
     * A failed detail request switches the loading view to its failure state, whose retry calls
     * GetData; a failed auth refresh is left to the base class.
     */
    public boolean onResponseError(Throwable error, String content, int requestId) {
        switch (requestId) {
            case REQUEST_ID_GetNewuserDetail:
                loadingView.showFaildView();
                break;
        }
        return super.onResponseError(error, content, requestId);
    }

    /**
     * Runs after every request, including the auth refresh.
     */
    public boolean onFinishRequest(int requestId) {
        loadingView.finished();
        return super.onFinishRequest(requestId);
    }

    /**
     * Fills the header and buy bar from newUserfund and decides whether the bar stays tappable.
     * The sold-out check runs last, so it overrides the status branch: with totalAmount 10000 and
     * soldAmount 10000, remaining is 0 and the bar turns grey with "卖光了" and no listener even if
     * status is "0". Status "1" greys it with "暂时停卖".
     */
    private void StaticData() {
    	laybottom.setVisibility(View.VISIBLE);
    	top_item1_down.setText(newUserfund.term + "");//投资期限
    	top_item2_down.setText(newUserfund.minBuy + "");//起投金额
    	int remaining =  (newUserfund.totalAmount - newUserfund.soldAmount);
    	// Inserts minBuy into the tip text resource.
    	String Strtip = String.format(getResources().getString(R.string.txt_newuser_tips1,newUserfund.minBuy+""));
    	txt_tips1.setText(Strtip);
    	top_item3_down.setText(newUserfund.count +"");
    	txtincomingrate.showNumberWithAnimation((float) newUserfund.previousIncomeRatio, 1);//前日年化收益率
    	txttips.setText("限购一次，限额"+newUserfund.maxBuy +"元");
    	txtNum.setText(newUserfund.count +"人已投"); //认购人数
    	// Attached before the checks, so any status other than "1", including an empty one, leaves
    	// the bar clickable while stock remains.
    	laybottom.setOnClickListener(this);
    	if(!TextUtils.isEmpty(newUserfund.status)){
    		if(newUserfund.status.equals("0")){
    			laybottom.setOnClickListener(this);
    	       }else if(newUserfund.status.equals("1")){
    	    	   laybottom.setBackgroundColor(getResources().getColor(R.color.color_999999));
    	    	   bottomTxt.setText("暂时停卖");
    	    	   laybottom.setOnClickListener(null);
    	        }
    	}
    	if(remaining<=0){
    		laybottom.setBackgroundColor(getResources().getColor(R.color.color_999999));
    		bottomTxt.setText("卖光了");
    		laybottom.setOnClickListener(null);
    	}
    }
    
    @Override
	public void onClick(View view) {
    	  // Every tap, including the buy bar, is ignored until product data has loaded, and
    	  // repeated fast taps are dropped.
    	  if (null != newUserfund && !Utils.isFastDoubleClick()) {
    	switch (view.getId()) {
		case R.id.layproduct:
			Intent intent = new Intent(this, PromotionH5Activity.class);
			intent.putExtra("URL", Utils.NewUserProductDetail);
            intent.putExtra("Title", "产品详情");
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.laycalender:
             Intent intent1 = new Intent(this, NewUserProductDetailActivity.class);
             intent1.putExtra(NewUserProductDetailActivity.INTENT_PARAMETER_NewUserFund, newUserfund);
             // The detail screen maps 2 to the calendar, 3 to the security text and 4 to the notes
             // fragment.
             intent1.putExtra(NewUserProductDetailActivity.INTENT_PARAMETER_FragmentType, 2);//2:日历
             startActivity(intent1);
             overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.laysaft:
			 Intent intent2 = new Intent(this, NewUserProductDetailActivity.class);
             intent2.putExtra(NewUserProductDetailActivity.INTENT_PARAMETER_NewUserFund, newUserfund);
             intent2.putExtra(NewUserProductDetailActivity.INTENT_PARAMETER_FragmentType, 3);//3:安全
             startActivity(intent2);
             overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.layNotes:
			 Intent intent3 = new Intent(this, NewUserProductDetailActivity.class);
             intent3.putExtra(NewUserProductDetailActivity.INTENT_PARAMETER_NewUserFund, newUserfund);
             intent3.putExtra(NewUserProductDetailActivity.INTENT_PARAMETER_FragmentType, 4);//4:说明
             startActivity(intent3);
             overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.laybottom:
			GotoBuy();
			break;
		default:
			break;
		}
    	  }
	}
    
    /**
     * Login is checked first; a logged-in user with an open account goes straight to ToBuy,
     * otherwise auth info is refreshed before the account check is repeated.
     */
    private void GotoBuy() {
        //判断是否登录
        if (Utils.CheckIsLogined()) {
            //判断是否开户成功
            if (Utils.CheckIsOpenAcount()) {
                //前往购买
                ToBuy();
            } else {
                CheckAuthInfo();
            }
        } else {
            // Shows the login dialog; on success the purchase continues at the account check, and
            // a failed login leaves the screen unchanged.
            LoginFragment.GetInstance(1, new OnLoginListener() {

                @Override
                public void OnSuccess(int from_type) {
                    CheckOpenAccount();
                }

                @Override
                public void OnFail(int from_type) {
                }
            }, null).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Sends a user without an open account to OpenAccountActivity with request code 24;
     * onActivityResult picks the flow up from there.
     */
    private void CheckOpenAccount() {
        if (Utils.CheckIsOpenAcount()) {
            ToBuy();
        } else {
            Intent intent = new Intent(this, OpenAccountActivity.class);
            this.startActivityForResult(intent, OpenAccountActivity.OnActivityResult_OpenAccount_Code);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }
    
    /**
     * A noviceMark of "1" or an empty one opens the pay screen with the loaded fund. Any other
     * non-empty value shows the not-a-novice message and greys and detaches the buy bar for the
     * rest of this screen's life.
     */
    private void ToBuy(){
       LoginInfo mLoginInfo = LoginInfo.GetInstance();
       if(!TextUtils.isEmpty(mLoginInfo.noviceMark)){
   		if(mLoginInfo.noviceMark.equals("1")){
   			Intent intent = new Intent(NewUserProductActivity.this, NewUserGoToPayActivity.class);
   			intent.putExtra("NewUser", newUserfund);
   			startActivity(intent);
   			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
   		}else{          
   			CommonFunction.ShowDialog(context, getResources().getString(R.string.txt_newuser_notnew));
   			laybottom.setBackgroundColor(getResources().getColor(R.color.color_999999));
   			laybottom.setOnClickListener(null);
   		}
       }else{          
           Intent intent = new Intent(NewUserProductActivity.this, NewUserGoToPayActivity.class);
           intent.putExtra("NewUser", newUserfund);
           startActivity(intent);
           overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
       }
    }
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the account screen closes without a result, and then nothing happens.
        // A true IsOpenSuccess opens the pay screen directly, without the noviceMark check in
        // ToBuy.
        if (null != data) {
            switch (requestCode) {
                case OpenAccountActivity.OnActivityResult_OpenAccount_Code:
                    if (data.getExtras().getBoolean(OpenAccountActivity.OnActivityResult_OpenAccount_Parameter)) {
                        Intent intent = new Intent(this, NewUserGoToPayActivity.class);
                        intent.putExtra("NewUser", newUserfund);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    }
                    break;
            }
        }
    }
}
