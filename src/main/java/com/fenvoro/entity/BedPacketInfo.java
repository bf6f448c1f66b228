/*
 * One bed packet pool entry: status codes, an expired flag and times, the invitee, client and
 * account involved, and an int redMoney amount.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 
 * 红包池
 * 
 */
public class BedPacketInfo implements Serializable {
	private static final long serialVersionUID = -872206472715422522L;

	public String openConfirmTime;
	public int status;
	public boolean expired;
	public String invitee;
	public int redDisplayState;
	public String expireTime;
	public String openTime;
	public String clientName;
	public int redMoney;
	public String account;
	public String createTime;
}
