package com.galberia.library.listener;

import com.galberia.library.interfaces.Refreshable;

/**
 * 刷新监听
 *
 */
public interface OnRefreshListener {


	/**
	 * 头部刷新
	 */
	public void onHeaderRefresh(Refreshable refreshlayout);

}
