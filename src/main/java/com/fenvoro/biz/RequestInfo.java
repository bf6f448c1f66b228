package com.fenvoro.biz;

import com.fenvoro.responseparser.BasePaser;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * One API request: its id, path, parameters (or JSON body), the parser that reads the answer and
 * the screen that gets the callbacks. IsNeedLogin true makes a "not logged in" answer (-10000) open
 * the log-in dialog instead of reaching the screen.
 */
public class RequestInfo {
	public enum cacheType {
		noCache, writeCache
	}

	public int requestId;
	public String url;
	public RequestParams params;
	public JSONObject jsonBody;
	public BasePaser parser;
	public ResponseExecuter executer;
	public boolean IsNeedLogin = false;
	public boolean isBackGroundThread = false;
	public boolean isSign = false;
	public cacheType iCacheType = cacheType.noCache;

	public RequestInfo(int requestId, String url, RequestParams params, BasePaser parser,
			ResponseExecuter executer, boolean IsNeedLogin) {
		this.requestId = requestId;
		this.url = url;
		this.params = params;
		this.parser = parser;
		this.executer = executer;
		this.IsNeedLogin = IsNeedLogin;
	}

	public RequestInfo(int requestId, String url, RequestParams params, BasePaser parser,
			ResponseExecuter executer) {
		this(requestId, url, params, parser, executer, false);
	}

	public RequestInfo(String url, RequestParams params, BasePaser parser, ResponseExecuter executer) {
		this(0, url, params, parser, executer, false);
	}

	public RequestInfo(int requestId, String url, JSONObject jsonBody, BasePaser parser,
			ResponseExecuter executer, boolean IsNeedLogin) {
		this(requestId, url, (RequestParams) null, parser, executer, IsNeedLogin);
		this.jsonBody = jsonBody;
	}
}
