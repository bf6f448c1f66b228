package com.fenvoro.network;

import android.content.Context;

import com.fenvoro.biz.HttpUtils;
import com.loopj.android.http.RequestParams;

/**
 * Sends the requests of the screens written against the other network stack. Every entry point
 * posts the task through HttpUtils, so these requests share the app's server setting, login
 * headers and response handling.
 */
public class NetworkManager {
	/** Products a coupon can be used for (path inferred). */
	public static final String COUPON_PRIVILEGE_URL = "coupon/v2/privilege";
	/** Redeems an exchange code (path inferred). */
	public static final String EXCHANGE_URL = "coupon/v2/exchange";
	/** One fixed-income or novice investment with its timeline (path inferred). */
	public static final String URL_ASSETS_DETAIL = "assets/v101/detail";

	/** Base of the H5 pages: the API server setting, taken when a request is sent. */
	public static String webBaseUrl = "";

	public static void send(Context context, RequestParams params, RequestTask task) {
		post(context, params, task);
	}

	public static void execute(Context context, RequestParams params, RequestTask task) {
		post(context, params, task);
	}

	public static void sendRequest(Context context, RequestParams params, RequestTask task) {
		post(context, params, task);
	}

	public static void request(Context context, RequestParams params, RequestTask task) {
		post(context, params, task);
	}

	public static void enqueue(Context context, RequestParams params, RequestTask task) {
		post(context, params, task);
	}

	private static void post(Context context, RequestParams params, RequestTask task) {
		HttpUtils.requestPostData(context, params, task);
		webBaseUrl = HttpUtils.H5_URL;
	}
}
