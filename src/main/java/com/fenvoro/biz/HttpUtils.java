package com.fenvoro.biz;

import android.content.Context;

import com.fenvoro.R;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Sends the app's API requests. The server's base URL is the RunEnvironmentUrl setting, by default
 * the api_base_url resource; the request path of each RequestInfo is appended to it. Logged in,
 * every request carries the login headers. Each request also sends a fresh "Api-Key": a server that
 * encrypts its answer with it says so with "Api-Key: ok", and the handler decrypts.
 */
public class HttpUtils {
	/** Base of the H5 pages: the same server setting as the API. */
	public static String H5_URL = "";

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void requestGetData(Context context, RequestParams params, RequestInfo info) {
		String key = newKey();
		client.get(context, baseUrl(context) + info.url, headers(context, key), params,
				handler(info, key));
	}

	public static void requestPostData(Context context, RequestParams params, RequestInfo info) {
		String key = newKey();
		client.post(context, baseUrl(context) + info.url, headers(context, key), params, null,
				handler(info, key));
	}

	/** Posts the RequestInfo's JSON body. */
	public static void request(Context context, RequestInfo info) {
		String key = newKey();
		String body = info.jsonBody == null ? "{}" : info.jsonBody.toString();
		client.post(context, baseUrl(context) + info.url, headers(context, key),
				new StringEntity(body, "UTF-8"), "application/json",
				handler(info, key));
	}

	/**
	 * loopj 1.4.4 reaches its handler through a WeakReference when it delivers the answer on the main
	 * thread, and nothing else holds the handler once the request has run, so the handler is kept here
	 * until its last message.
	 */
	private static final Set<AsyncHttpResponseHandler> RUNNING = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	private static CommonJsonHttpResponseHandler handler(RequestInfo info, String key) {
		CommonJsonHttpResponseHandler handler = new CommonJsonHttpResponseHandler(info, key) {
			@Override
			public void onFinish() {
				RUNNING.remove(this);
			}
		};
		RUNNING.add(handler);
		return handler;
	}

	static String baseUrl(Context context) {
		String url = CacheManager.getStringValue(CacheManager.RunEnvironmentUrl,
				context.getString(R.string.api_base_url));
		if (!url.endsWith("/")) {
			url += "/";
		}
		H5_URL = url;
		return url;
	}

	private static String newKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static Header[] headers(Context context, String key) {
		List<Header> list = new ArrayList<Header>();
		list.add(new BasicHeader("Api-Key", key));
		Map<String, String> login = Utils.getValidationLoginHeader(context);
		if (login != null) {
			for (Map.Entry<String, String> e : login.entrySet()) {
				list.add(new BasicHeader(e.getKey(), e.getValue()));
			}
		}
		return list.toArray(new Header[list.size()]);
	}
}
