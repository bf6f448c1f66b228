/*
 * Receives launch intents. When the isPush extra is true, it starts LoadingActivity if
 * MyApplication reports the app is not running, and MainActivity otherwise. Intent handling runs
 * in onCreate and onNewIntent, before onStart, so the shared isPushProcessing flag is already set
 * when onStart checks it. An intent without the push flag is finished in onStart, which first
 * starts LoadingActivity in a new task when the app is not running. onStop clears the flag, so a
 * later restart without a fresh push intent finishes the activity.
 */
package com.fenvoro.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fenvoro.LoadingActivity;
import com.fenvoro.MainActivity;
import com.fenvoro.application.MyApplication;
import com.fenvoro.common.BaseActivity;

/**
 * 推送处理界面
 */
public class PushProcessActivity extends BaseActivity {

    private boolean isPushProcessing;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        ProcessIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ProcessIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isPushProcessing) {
            if (!((MyApplication) getApplication()).isRunning()) {
                // 判断应用的运行状态，如果没有运行，则Intent中增加FLAG_ACTIVITY_NEW_TASK的设置
                Intent aIntent = new Intent();
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.setClass(context, LoadingActivity.class);
                context.startActivity(aIntent);
            }
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPushProcessing = false;
    }

    private void ProcessIntent(Intent intent) {
        intent.getAction();
        if (intent.getBooleanExtra("isPush", false)) {
            // 处理推送的消息
            isPushProcessing = true;
            // Resetting the extra on the activity's own Intent stops a later pass over that same
            // intent from routing again.
            intent.putExtra("isPush", false);

            Bundle bundle = intent.getExtras();

            String msgTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String msgContent = bundle.getString(JPushInterface.EXTRA_ALERT);

            msgTitle = bundle.getString("TITLE");

            if(TextUtils.isEmpty(msgTitle))
            {

            }

            Intent _intent;
            // 判断应用的运行状态，如果没有运行，则从启动页进入
            if (!((MyApplication) getApplication()).isRunning()) {
                _intent = new Intent(context, LoadingActivity.class);
            } else {
                _intent = new Intent(context, MainActivity.class);
            }
            startActivity(_intent);
        }
    }
}
