/*
 * Serializable model base; the JSON constructor ignores its argument, leaving parsing to
 * subclasses.
 */
package com.galberia.library.abs;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 实体基类，可由 JSON 构造
 */
public abstract class AbsModel extends Object implements Serializable {
	
	public AbsModel() {}
	
	public AbsModel(JSONObject response) {
		super();
	}

}
