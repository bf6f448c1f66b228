/*
 * One newcomer record: creation time, account and an int amount.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 
 * 新手用户
 * 
 */
public class NewUser_notes implements Serializable {
	private static final long serialVersionUID = -4375687719549662799L;
	
	public String createTime;
	public String account;
	public int amount;
}
