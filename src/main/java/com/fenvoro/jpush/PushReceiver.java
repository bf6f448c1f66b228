/*
 * Starts a screen for two JPush broadcasts and ignores every other action. An opened notification
 * starts PushProcessActivity with all of the broadcast's extras, an isPush flag and the
 * notification title. A custom message starts PushAlertMsgActivity with only its title and text.
 */
package com.fenvoro.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送接收：点击通知打开 PushProcessActivity，自定义消息以 PushAlertMsgActivity 弹出
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extras bundle becomes an empty one, so the getString calls below return null
		// instead of throwing.
		Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		Intent i;
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			i = new Intent(context, PushProcessActivity.class);
			i.putExtras(bundle);
			i.putExtra("isPush", true);
			i.putExtra("TITLE", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			i = new Intent(context, PushAlertMsgActivity.class);
			i.putExtra("title", bundle.getString(JPushInterface.EXTRA_TITLE));
			i.putExtra("msg", bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else {
			return;
		}
		// The flag is needed because the context belongs to a receiver, not an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
