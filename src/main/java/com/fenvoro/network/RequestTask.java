package com.fenvoro.network;

import com.fenvoro.biz.RequestInfo;
import com.fenvoro.biz.ResponseExecuter;
import com.fenvoro.response.BaseResponse;
import com.fenvoro.response.CompatPaser;
import com.loopj.android.http.RequestParams;

/**
 * One request of the other network stack: its tag, path, parameters, the response object the
 * answer is read into and the screen that gets the callbacks. The flag is taken as "needs login"
 * (inferred), as RequestInfo's IsNeedLogin.
 */
public class RequestTask extends RequestInfo {

	public RequestTask(int tag, String path, RequestParams params, BaseResponse response,
			ResponseExecuter executer, boolean needLogin) {
		super(tag, path, params, new CompatPaser(response), executer, needLogin);
	}

	public RequestTask(int tag, String path, RequestParams params, BaseResponse response,
			ResponseExecuter executer) {
		this(tag, path, params, response, executer, false);
	}
}
