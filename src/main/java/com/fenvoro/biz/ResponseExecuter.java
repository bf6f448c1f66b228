package com.fenvoro.biz;

import com.fenvoro.responseparser.BasePaser;

/**
 * What a screen does around one of its requests. CommonJsonHttpResponseHandler calls it on the
 * main thread: onBeforeRequest when the request starts; then onFinishRequest, followed by
 * onResponseSuccess (after the parser has read the response) or onResponseError. Returning true
 * from onResponseError means the screen showed the error itself, so no default toast follows.
 */
public interface ResponseExecuter {
	boolean onBeforeRequest(int requestId);

	boolean onFinishRequest(int requestId);

	boolean onResponseSuccess(BasePaser parser, int requestId);

	boolean onResponseError(Throwable e, String errorResponse, int requestId);

	boolean onResponseAuthChange(BasePaser parser, int requestId);
}
