/*
 * Shows a pushed alert as its own screen: onCreate puts the launching intent's title and msg
 * extras into the two text views and gives the button a PushAlertClickListener bound to this
 * activity.
 */
package com.fenvoro.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;

public class PushAlertMsgActivity extends BaseActivity {
	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_msg_alert_dialog);
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		confirmButton = (Button) findViewById(R.id.btn);
		Intent intent = getIntent();
		// A missing extra gives null, which a TextView shows as empty text.
		String title = intent.getStringExtra("title");
		String msg = intent.getStringExtra("msg");

		titleView.setText(title);
		messageView.setText(msg);
		confirmButton.setOnClickListener(new PushAlertClickListener(this));
	}

}
