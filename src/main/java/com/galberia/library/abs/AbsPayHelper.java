/*
 * Base for payment flows. Subclasses start a payment in goToPay, and the default callbacks show a
 * success toast or, for a non-empty message, an error toast.
 */
package com.galberia.library.abs;

import android.app.Activity;

import com.galberia.library.util.ToastUtil;

public abstract class AbsPayHelper {
	
	protected int total_price;

	public abstract void goToPay(Activity activity, String title, String body, String orderCode, float price, String payCode);
	
	public void onSuccess(){
		ToastUtil.showOkToast("付款成功");
	}
	
	public void onFail(String error){
		if (error != null && !error.isEmpty()) {
			ToastUtil.showErrorToast(error);
		}
	}
}
