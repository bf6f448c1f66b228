package com.fenvoro.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.Utils;
import com.fenvoro.intface.OnHandlerListener;

/**
 * What a LoadingView's failure view does: a tap retries (onTryAgain, written by each screen), the
 * hotline number in its text offers to dial it.
 */
public abstract class LoadHandler implements OnHandlerListener {
	private Context context;

	public LoadHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onCall(final String phone) {
		CommonFunction.ShowDialogWithFinishAndAction(context, "确定拨打客服热线" + phone + "吗？", "拨打",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.DoPhoneCallAction((Activity) context, phone);
					}
				}, "取消", null);
	}
}
