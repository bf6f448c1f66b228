/*
 * Shows the experienceGold amount passed to newInstance and offers two ways out. btnNext opens
 * BonusActivity and finishes the host activity. btn_financing and onKeyDown both call SetResult,
 * which returns RESULT_OK with IsOpenSuccess set to true and then finishes the activity with the
 * back animation.
 */
package com.fenvoro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.Utils;
import com.fenvoro.ui.BonusActivity;

public class OpenAccountSuccessFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView txtExperience;
	private Button btnNext;
	private TextView  btn_financing;

	private int experienceGold;

	public static OpenAccountSuccessFragment newInstance(int experienceGold) {
		OpenAccountSuccessFragment fragment = new OpenAccountSuccessFragment();
		// The amount is kept only on the field, not in the arguments.
		fragment.experienceGold = experienceGold;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_openaccount_success, null);
		init();
		return view;
	}

	private void init() {
		txtExperience = (TextView) view.findViewById(R.id.txtExperience);
		btnNext = (Button) view.findViewById(R.id.btnNext);
		btn_financing = (TextView) view.findViewById(R.id.btn_financing);

		// Concatenating with an empty string turns the int into display text; for example, 88
		// shows as 88.
		txtExperience.setText(experienceGold + "");
		btnNext.setOnClickListener(this);
		btn_financing.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (Utils.isFastDoubleClick()) {
			return;
		}

		Intent intent;
		switch (v.getId()) {
		case R.id.btnNext:
			intent = new Intent(activity, BonusActivity.class);
			startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			break;
		case R.id.btn_financing:
			SetResult();
			break;
		default:
			break;
		}
	}

	public void SetResult() {
		Intent intent = new Intent();
		intent.putExtra("IsOpenSuccess", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key that reaches this method ends the flow with the success result, whatever the
		// key code.
		SetResult();
		return false;
	}

}
