/*
 * Two callbacks: one receives a phone number string, the other takes no arguments.
 */
package com.fenvoro.intface;

public interface OnHandlerListener {
	/**
	 * 打电话
	 */
	public void onCall(String phone);
	
	/**
	 * 再次尝试连接
	 */
	public void onTryAgain();
	
}
