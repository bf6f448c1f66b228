/*
 * Supplies two URL strings for each item, one from getURL and one from getDownLoadUrl.
 */
package com.fenvoro.intface;

public interface ICycleImage {
	public String getURL();
	public String getDownLoadUrl();
}
