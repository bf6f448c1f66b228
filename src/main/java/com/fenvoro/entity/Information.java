/*
 * One news item; id is a boxed Long that may be null, unlike the primitive publishTime.
 */
package com.fenvoro.entity;

import java.io.Serializable;

public class Information implements Serializable {
	private static final long serialVersionUID = -4567947366733280853L;
	
	public Long id;
	public String digest;
    public String imageLink;
    public String title;
    public long publishTime;
}
