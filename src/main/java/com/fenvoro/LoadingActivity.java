package com.fenvoro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CacheManager;

/**
 * The launcher. On the first run it shows the guide pages, whose skip opens the main screen;
 * afterwards it shows the start page briefly and opens the main screen.
 */
public class LoadingActivity extends BaseActivity {
	private static final long SPLASH_MILLIS = 1500;
	private final Handler handler = new Handler();
	private final Runnable toMain = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(LoadingActivity.this, MainActivity.class));
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CacheManager.getBooleanValue(AppUtils.getSettingKey(), true)) {
			setContentView(R.layout.activity_guide);
		} else {
			setContentView(R.layout.activity_loading);
			handler.postDelayed(toMain, SPLASH_MILLIS);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(toMain);
		super.onDestroy();
	}
}
