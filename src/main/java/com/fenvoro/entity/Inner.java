/*
 * Three string switches, one general and one per mobile platform, for internal test payments.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class Inner implements Serializable {
	private static final long serialVersionUID = 3680566860980341946L;
	
	public String allowTestCode;// 是否允许内部人员测试支付
    public String androidAllowTest;
    public String iosAllowTest;

}
