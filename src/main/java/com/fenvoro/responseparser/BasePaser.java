/*
 * Base class for response parsers. parse maps the head object into a Head, stores its msg and
 * code, keeps the raw body string and an optional RefreshedToken, and sets resultSuccess only when
 * the code is 0. Subclasses call super.parse first and read the body themselves only when
 * resultSuccess is true. They call parseError if their own mapping throws.
 */
package com.fenvoro.responseparser;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.Head;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePaser {
	public static final String CODE = "code";
	public static final String MESSAGE = "Message";

	public static final String DATA = "Data";
	public static final String RESULT_TYPE = "ResultType";
	public static final String RESULT_CODE = "ResultType";
	public static final String RESULT_MESSAGE = "Message";
	public static final String REFRESHEDTOKEN="RefreshedToken";
	
		public static final String HEAD="head";
		public static final String BODY="body";
	public static final String MORE_INFO = "moreInfo";
	protected String RefreshedToken;
	protected String OBJ;
	protected String jsonStr;
	protected boolean resultSuccess;
	protected String responseMsg;
	protected int resultCode;

	/** 结果是否成功 */
	public boolean getResultSuccess() {
		return resultSuccess;
	}

	/** 返回提示 */
	public String getResponseMsg() {
		return responseMsg;
	}

	/** 结果代码 */
	public int getResultType() {
		return resultCode;
	}

	public String getRefreshedToken() {
		return RefreshedToken;
	}

	public String getobj() {
		return OBJ;
	}

	public static final String DATA_FIELD = "Data";
	public static final String LIST_FIELD = "resultList";
	public static final String LIST_ITEMS = "items";

	protected String responseMsgJSON;

	public void parse(JSONObject obj) {
		if (obj != null) {
			jsonStr = obj.toString();
			try {
				
				responseMsgJSON = obj.isNull(HEAD) ? null : obj.getString(HEAD);
				// A head that cannot be mapped, or a code that cannot become an int, throws here.
				// The catch below only logs it, so resultSuccess keeps its prior value, which is
				// false on a fresh parser.
				Head head=JackJsonUtils.fromJson(responseMsgJSON, Head.class);
				responseMsg=head.msg;
				resultCode=Integer.valueOf(head.code);
				OBJ = obj.isNull(BODY) ? null : obj.getString(BODY);
				
				RefreshedToken = !obj.isNull(REFRESHEDTOKEN) ? obj
						.getString(REFRESHEDTOKEN) : null;
				// Code 0 means success; any other value, for example 1001, makes resultSuccess
				// false.
				resultSuccess = resultCode==0 ? true : false;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void parseError() {
		resultSuccess = false;
		// Appends the full raw response text, saved at the start of parse, to the message used for
		// mapping failures.
		responseMsg = "数据解析异常。" + jsonStr;
	}
}
