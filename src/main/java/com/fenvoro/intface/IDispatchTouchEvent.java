package com.fenvoro.intface;

import android.view.MotionEvent;

/**
 * 需要统一处理dispatchTouchEvent的控件实现此接口。
 */
public interface IDispatchTouchEvent {

	/**
	 * @param ev 触摸事件
	 * @return 是否消费该事件
	 */
	public boolean dispatchTouchEvent(MotionEvent ev);
	
}
