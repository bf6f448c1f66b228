/*
 * Shows or hides the soft keyboard for a view through one InputMethodManager, fetched from the
 * application instance when the class loads. Null views are ignored.
 */
package com.galberia.library.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galberia.library.abs.AbsApplication;

/**
 * 输入法操作工具类
 * 
 */
public final class InputMethodUtil {

	private static final InputMethodManager imm = (InputMethodManager) AbsApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

	public static void showInputMethod(View obtain){
		if(obtain!=null) {
			imm.showSoftInput(obtain, 0);
		}
	}

	public static void hideInputMethod(View obtain){
		if(obtain!=null) {
			imm.hideSoftInputFromWindow(obtain.getWindowToken(), 0);
		}
	}

}
