/*
 * Shows the result of a transfer. onCreate reads the datetime, outform and number extras sent by
 * the cash-out screen, and initViews puts them into the text views. Both the back button and the
 * hardware back key call goToMain, which starts MainActivity instead of returning to the previous
 * screen.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.AppUtils;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.widget.ActionBar;

/**
 * 转出成功的界面
 */
public class TjbPayoutActivity extends BaseActivity implements OnClickListener {

	private ActionBar actionBar;
	private TextView resultText;
	private TextView numberView;
	String datetimeText;
	String outformText;
	String numberText;
	private TextView numberBgText;
	private TextView applyTimeText;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payout_success);

		Intent it = getIntent();
		// Any missing extra leaves its field null, and setText(null) then shows empty text.
		datetimeText = it.getStringExtra("datetime");
		outformText = it.getStringExtra("outform");
		numberText = it.getStringExtra("number");

		initViews();

	}

	private void initViews() {
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		resultText = (TextView) findViewById(R.id.result);
		numberView = (TextView) findViewById(R.id.number);
		numberBgText = (TextView) findViewById(R.id.number_bg);
		applyTimeText = (TextView) findViewById(R.id.apply_for_time);
		backButton = (Button) findViewById(R.id.btn_back);

		backButton.setOnClickListener(this);

		numberView.setText(numberText);
		numberBgText.setText(outformText);
		applyTimeText.setText(datetimeText);

		actionBar.setOnClickHomeListener(new HomeClickListener(this));
	}

	@Override
	public void onClick(View view) {
		if (AppUtils.isFastClick()) {
			return;
		}

		switch (view.getId()) {
		case R.id.btn_back:
			goToMain();
			break;

		default:
			break;
		}

	}

	final void goToMain() {
		Intent i = new Intent(this, MainActivity.class);
		// Static field set before startActivity so MainActivity can read it once it starts.
		MainActivity.targetPage = 103;
		startActivity(i);
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Returning true consumes the back key, which stops the default behaviour of finishing and
		// returning to the cash-out screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			goToMain();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
