/*
 * Post-registration screen that shows the experience-gold amount over a stored background image.
 * It offers two exits: opening an account, or going back to MainActivity. goToMain broadcasts the
 * registration success, sets MainActivity's target page and finishes this screen. The "go" button
 * and any key press both use it.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.library.util.PreferenceUtils;
import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.widget.ThemeHelper;

public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backgroundImage;
	private TextView tipsText;
	private TextView openButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this, ThemeHelper.DEFAULT_STYLE);
		setContentView(R.layout.activity_register_success);
		initViews();
	}
	
	private void initViews() {
		tipsText = (TextView) findViewById(R.id.txtTips);
		openButton = (TextView) findViewById(R.id.btn_open);
		backgroundImage = (ImageView) findViewById(R.id.img_bg_mh);
		// Reads experienceGold from the LoginInfo singleton and places it inside the text.
		tipsText.setText("已获得" + LoginInfo.GetInstance().experienceGold + "元体验金");
		
		// The saved "imageIndex", or 0 if unset, indexes AppUtils.backgroundImages, so a stored
		// value outside that array would throw.
		int index = PreferenceUtils.getInt("imageIndex", 0);
		 Bitmap bitmap =  AppUtils.readBitmap(context,AppUtils.backgroundImages[index]);
		 backgroundImage.setImageBitmap(bitmap);
		 
		findViewById(R.id.btnGo).setOnClickListener(this);
		openButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Taps for which isFastClick returns true are dropped before the switch.
		if(AppUtils.isFastClick()){
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_open:
			startActivityForResult(new Intent(RegisterSuccessActivity.this,
						OpenAccountActivity.class), 25);
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			// This screen finishes right after launching the account screen.
			finish();
			break;
		case R.id.btnGo:
			goToMain();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, not only back, sends the user to the main screen before the default
		// handling runs.
		goToMain();
		return super.onKeyDown(keyCode, event);
	}
	
	public void goToMain(){

		// The broadcast action and the boolean extra use the same string.
		Intent intentMain = new Intent("broadCastRegisterSuccess");
		intentMain.putExtra("broadCastRegisterSuccess", true);
		sendBroadcast(intentMain);
		
		Intent mainIntent = new Intent(this, MainActivity.class);
		// Assigned before startActivity, so the static value is already in place when the main
		// screen launches.
		MainActivity.targetPage = 103;
		startActivity(mainIntent);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		finish();
	}
}
