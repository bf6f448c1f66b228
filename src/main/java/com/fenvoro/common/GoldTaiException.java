/*
 * Checked exception holding an int error code that getErrRes turns into a message; constructors
 * given an exception print it through saveLog but do not keep it as the cause.
 */
package com.fenvoro.common;

/**
 * 自定义异常
 * 
 *
 */

public class GoldTaiException extends Exception {
	private static final long serialVersionUID = -5166916471895183097L;

	public int mErrCode;

	public static final int ERR_NO_AVAILABLE_NETWORK = 0x1;
	public static final int ERR_CONNECT_TIMEOUT = 0x2;
	public static final int ERR_SOKET_TIMEOUT = 0x3;
	public GoldTaiException(Exception e) {
		super();
		saveLog(e);
	}

	public GoldTaiException(Exception e, int errcode) {
		super();
		saveLog(e);
		this.mErrCode = errcode;
	}

	public GoldTaiException() {
		super();
	}

	public String getErrRes() {
		String res = "";
		// Codes other than 1 to 3, including 0 from the code-less constructors, yield "".
		switch (mErrCode) {
		case ERR_NO_AVAILABLE_NETWORK:
			res = "网络连接不可用";
			break;
		case ERR_CONNECT_TIMEOUT:
			res = "服务器无响应";
			break;
		case ERR_SOKET_TIMEOUT:
			res = "请求超时";
			break;
		default:
			break;
		}

		return res;
	}

	public void saveLog(Exception e) {
		if (e != null) {
			e.printStackTrace();
			Log.e("Exception ", e.toString());
		}
	}
}
