/*
 * Confirms a submitted appointment by showing the fund name, appointee name and phone received as
 * intent extras. It then offers two ways out, each of which starts MainActivity with a pageTag
 * extra and finishes this screen. The productPageTag value read at creation is passed back only on
 * the continue path.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.Utils;

public class AppointmentSuccessActivity extends BaseActivity implements View.OnClickListener {

    private String strFundName;
    private String strAppointmentName;
    private String strAppointmentPhone;
    private int productTag;

    private TextView fundName;
    private TextView appointmentName;
    private TextView appointmentPhone;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_appointment_success);

		Intent intent = getIntent();

        // -1 is the fallback when the extra is absent, and it is forwarded unchanged to
        // MainActivity by the continue button.
        productTag = intent.getIntExtra("productPageTag", -1);
        // getStringExtra returns null for absent keys, and setText then shows an empty label.
        strFundName = intent.getStringExtra("fundName");
        strAppointmentName = intent.getStringExtra("appointmentName");
        strAppointmentPhone = intent.getStringExtra("appointmentPhone");

        fundName = (TextView) findViewById(R.id.txt_name);
        appointmentName = (TextView) findViewById(R.id.txt_appointment_name);
        appointmentPhone = (TextView) findViewById(R.id.txt_appointment_phone);

        findViewById(R.id.btn_continue).setOnClickListener(this);
        findViewById(R.id.btn_myassets).setOnClickListener(this);

        fundName.setText(strFundName);
        appointmentName.setText(strAppointmentName);
        appointmentPhone.setText(strAppointmentPhone);



    }

    @Override
    public void onClick(View v) {
        // 防重复点击
        if (Utils.isFastDoubleClick())
            return;
        Intent intent;
        switch (v.getId()) {

            // Sends pageTag 101 together with the stored productPageTag. Finishing removes this
            // screen, so pressing back does not return to it.
            case R.id.btn_continue:
                // 返回产品页面
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("pageTag", 101);
                intent.putExtra("productPageTag", productTag);
                startActivity(intent);
                finish();

                break;

            case R.id.btn_myassets:
                // 返回我的资产界面
                goBackMyAssets();
                break;

            default:
                break;
        }
    }

    /**
     * Same path as the continue button, but with pageTag 103 and no productPageTag extra.
     */
    private void goBackMyAssets() {
        Intent intent = new Intent(
                AppointmentSuccessActivity.this,
                MainActivity.class);
        intent.putExtra("pageTag", 103);
        startActivity(intent);
        finish();
    }
}
