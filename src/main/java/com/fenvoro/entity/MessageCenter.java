/*
 * One message: id, title, content, publish time as a long, type, and read state as an int code
 * with its description.
 */
package com.fenvoro.entity;

import java.io.Serializable;

/**
 * 
 * 消息中心
 * 
 */
public class MessageCenter implements Serializable {
	private static final long serialVersionUID = -7191788110757333324L;
	
	public long id;
	public String content;
	public String title;
	public long publishTime;
	public String type;
	public int isRead;
	public String isReadDesc;
	public String typeDesc;
}
