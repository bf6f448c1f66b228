/*
 * Hosts two bonus tabs, experience and bedpacket, in one container. It switches between them by
 * hiding and showing fragments that are each created once. Every switch also rewrites the
 * description text with a span highlighted in black. The action bar opens the reward rules page
 * and the invitation row opens the invite page, both in PromotionH5Activity. The invite-code POST
 * stores the returned code in CacheManager and then opens the invite page.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Log;
import com.fenvoro.common.Utils;
import com.fenvoro.fragment.BonusBedpacketFragment;
import com.fenvoro.fragment.BonusExperienceFragment;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.widget.ActionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusActivity extends BaseActivity implements View.OnClickListener{
	ActionBar actionbar;
	BonusExperienceFragment experiencefrag;
	BonusBedpacketFragment bedfrag;
	LinearLayout content,layout_Invitation;
	TextView receive, receive_number, receive_button,layout_desc;
	Button experience, bedpacket;
	private BaseFragment LastFragment;
	/**
	 * Read once in onCreate.
	 */
	boolean isLogin=false;
	private final int REQUEST_ID_GetInviteCode = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus_layout);
		initView();
		isLogin=Utils.CheckIsLogined();
		// The experience tab is shown on entry.
		getFragment(1);
	}

	private void initView() {
		actionbar = (ActionBar) findViewById(R.id.actionBar);
		receive = (TextView) findViewById(R.id.receive);
		receive_number = (TextView) findViewById(R.id.receive_number);
		receive_button = (TextView) findViewById(R.id.receive_button);
		experience = (Button) findViewById(R.id.experience);
		bedpacket = (Button) findViewById(R.id.bedpacket);
		layout_desc=(TextView) findViewById(R.id.layout_desc);
		layout_Invitation=(LinearLayout) findViewById(R.id.layout_Invitation);
		content = (LinearLayout) findViewById(R.id.content);
		experience.setOnClickListener(this);
		bedpacket.setOnClickListener(this);
		layout_Invitation.setOnClickListener(this);
		actionbar.setOnClickActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick drops rapid repeat taps, so the rules page is not opened
				// twice.
				if(!Utils.isFastDoubleClick()){
					Intent intent=new Intent(BonusActivity.this,PromotionH5Activity.class);
					intent.putExtra("URL", Utils.RuleURL);
					intent.putExtra("Title", "奖励规则");
					startActivity(intent);
					overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(!Utils.isFastDoubleClick()){
			switch (v.getId()) {
			case R.id.experience:
				// Button styles are swapped by hand: the selected button gets white text and its
				// filled background, the other gets black text.
				experience.setTextColor(getResources().getColor(R.color.white));
				experience.setBackgroundResource(R.drawable.bonus_experience_bg);
				bedpacket.setTextColor(getResources().getColor(R.color.black));
				bedpacket.setBackgroundResource(R.drawable.bonus_bed_bg);
				getFragment(1);
				break;
			case R.id.bedpacket:
				bedpacket.setTextColor(getResources().getColor(R.color.white));
				bedpacket.setBackgroundResource(R.drawable.bonus_bed_bg2);
				experience.setTextColor(getResources().getColor(R.color.black));
				experience.setBackgroundResource(R.drawable.bonus_experience_bg2);
				getFragment(2);
				break;
			case R.id.layout_Invitation:
				GotoInvite();
				break;

			default:
				break;
			} 
		}
	}
	
	/**
	 * Tag 1 and tag 2 pick a tab; any other value commits an empty transaction. Fragments are
	 * added on first use and only shown after that, so they are not recreated when switching.
	 */
	private void getFragment(int tag){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (tag == 1){
			SpannableString sp=new SpannableString("本次理财到期后，预计收益金额将于2-7个工作日内自动转入您的泰金宝账户");
			// Offsets are character positions in the string above: 16 up to 24 (end excluded)
			// colour "2-7个工作日内" black. Changing the text means recounting these offsets.
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 16, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			layout_desc.setText(sp);
			// The other tab is hidden only if it is currently visible.
			if (bedfrag != null && bedfrag.isVisible())
				ft.hide(bedfrag);
			if (experiencefrag == null){
				experiencefrag = BonusExperienceFragment.newInstance();
				ft.add(R.id.content, experiencefrag);
			}else{
				ft.show(experiencefrag);
			}
		}
		if (tag == 2){
			SpannableString sp=new SpannableString("领取红包后，每月月初结算一次红包金额，我们将于2-7个工作日内打入您的泰金宝账户");
			// Here offsets 23 up to 31 cover "2-7个工作日内" in this second sentence.
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 23, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			layout_desc.setText(sp);
			if (experiencefrag != null && experiencefrag.isVisible())
				ft.hide(experiencefrag);
			if (bedfrag == null){
				bedfrag = BonusBedpacketFragment.newInstance();
				ft.add(R.id.content, bedfrag);
			}else{
				ft.show(bedfrag);
			}
		}
		ft.commit();
	}
	
	private void GetInviteCode() {
		RequestParams requestParams = new RequestParams();
		RequestInfo info = new RequestInfo(REQUEST_ID_GetInviteCode, "manage/v1/queryInviteInfo", requestParams, new BasePaser(), this);
		HttpUtils.requestPostData(this, requestParams, info);
		// A new dialog is shown after the request is queued; onResponseSuccess and onFinishRequest
		// both dismiss it.
		dialog = CommonFunction.ShowProgressDialog(this);
		dialog.show();
	}
	
	/**
	 * The invitation row calls this directly; share is enabled for this page only.
	 */
	private void GotoInvite(){
		Intent intent = new Intent(BonusActivity.this, PromotionH5Activity.class);
		intent.putExtra("URL", Utils.InviteURL);
		intent.putExtra("Title", "邀请有礼");
		intent.putExtra("IsShowShare", true);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// Dismissed here and again in onFinishRequest; the isShowing check turns the second call
		// into a no-op.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (parser.getResultSuccess()) {
			String obj=parser.getobj();
			switch (requestId) {
			case REQUEST_ID_GetInviteCode:
				try {
					// obj must be a JSON object with an inviteCode key. A malformed body or a
					// missing key throws JSONException, which is printed, and the invite page is
					// not opened.
					JSONObject jsonObj = new JSONObject(obj);
					Log.i("wx", ">>inviteCode>>>" + jsonObj.getString("inviteCode"));
					CacheManager.setStringValue(CacheManager.InviteCode, jsonObj.getString("inviteCode"));
					GotoInvite();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		} else {
			// A failed result is shown as a toast, and nothing is cached.
			CommonFunction.ShowToast(context, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse, int requestId) {
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
}
