/*
 * One experience money entry: annual and expected income as doubles, the usable amount, a success
 * flag, status texts, and times kept as strings.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class ExperienceInfo implements Serializable {
	private static final long serialVersionUID = -5070862321837759681L;
	
	public String id;
	public String fundCode;
	public double annualIncome;
	public String period;// 期限
	public String unit;
	public double expectIncome;// 预计收益
	public double experienceMoney;// 可使用体验金
	public boolean successed;
	public String status;
	public String displaySate;//显示状态
	public String startTime;
	public String updateTime;//更新时间
	public String createTime;//创建时间
	
}
