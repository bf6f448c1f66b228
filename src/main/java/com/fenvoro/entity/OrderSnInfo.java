/*
 * One limit-raise order record; amount is an int, so it holds whole units only.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 提额订单信息
 * 
 */
public class OrderSnInfo implements Serializable {
	private static final long serialVersionUID = 7364673111012229785L;
	
	public String Id;
	public String orderNumber;
	public String memo;//提额备注与原因
	public String status;//提额状态
	public String chargeStatus;//支付状态
	public String createTime;//提额时间
	public int amount;//提额金额，单位元
}
