package com.fenvoro.intface;

import android.view.KeyEvent;

/**
 * IOnKeyDown中提供了一个onKeyDown方法，可以直接在此方法中对按键事件进行处理。
 * 
 * @param keyCode 键盘键码
 * @param event   KeyEvent 实例
 * @return 是否复写键盘事件
 */
public interface IOnKeyDown {
	/**
	 * keyCode uses the KeyEvent constants, and the matching event is passed alongside it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event);
}
