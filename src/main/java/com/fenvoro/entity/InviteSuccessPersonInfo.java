/*
 * Name, account and creation time of one invited person, all held as strings.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 
 * 成功邀请人信息
 * 
 */
public class InviteSuccessPersonInfo implements Serializable {
	private static final long serialVersionUID = 2427022336736255541L;
	
	public String clientName;
	public String account;
	public String createTime;
}
