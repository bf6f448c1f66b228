/*
 * A callback pair for success and failure, each passed an int tag.
 */
package com.fenvoro.intface;

public interface OnLoginListener
{
	public void OnSuccess(int loginTag);
	
	public void OnFail(int loginTag);
}
