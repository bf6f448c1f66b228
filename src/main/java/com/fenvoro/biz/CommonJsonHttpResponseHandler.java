/*
 * Turns the async HTTP client's callbacks into calls on a RequestInfo's executer: onBeforeRequest
 * at start, then onFinishRequest followed by onResponseSuccess or onResponseError.
 * sendResponseMessage reads the body first. When the server sends the header Api-Key: ok, the body
 * goes through RC4Factory with the constructor's key and then GZIP. The text is then passed to the
 * base class as success for a status below 300, or as failure otherwise. Each callback first
 * checks that the executer is still live and drops the result if not. A parsed result type of
 * -10000 either opens the login dialog or clears the stored login, depending on IsNeedLogin.
 */
package com.fenvoro.biz;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.fenvoro.LoadingActivity;
import com.fenvoro.R;
import com.fenvoro.application.MyApplication;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.GZIP;
import com.fenvoro.common.GoldTaiException;
import com.fenvoro.common.Log;
import com.fenvoro.common.RC4Factory;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.fenvoro.ui.LoginFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommonJsonHttpResponseHandler extends JsonHttpResponseHandler {
	private RequestInfo info;
	/**
	 * Key handed to RC4Factory.decry_RC4_byte when sendResponseMessage decodes an Api-Key: ok
	 * body.
	 */
	public String resultKey;

	public CommonJsonHttpResponseHandler(RequestInfo pParmeter, String pSecretKey) {
		info = pParmeter;
		resultKey = pSecretKey;
	}

	/**
	 * Set in onSuccess to the request that hit -10000 while needing login, and read only there.
	 */
	private RequestInfo Lastinfo;

	@Override
	public void onSuccess(JSONObject response) {
		if (checkExecuterStatus()) {
			if (info.iCacheType == RequestInfo.cacheType.writeCache) {
				cacheResponsedData(response);
			}

			// The executer hears that the request finished before the body is parsed, so this
			// happens whatever the parse result is.
			info.executer.onFinishRequest(info.requestId);
			info.parser.parse(response);

			// When login is needed and the dialog is shown, the method returns early, so
			// onResponseSuccess is not called for this response.
			if (info.IsNeedLogin && info.parser.getResultType() == -10000) {
				Lastinfo = info;
				Activity activity = null;

				if (Lastinfo.executer instanceof Fragment) {
					activity = ((Fragment) (info.executer)).getActivity();
				} else if (Lastinfo.executer instanceof Activity) {
					activity = (Activity) Lastinfo.executer;
				}

				if (activity != null) {
					// Inside LoadingActivity, or with no activity, no dialog is shown and control
					// falls through to the success dispatch below.
					if (!(activity instanceof LoadingActivity)) {
						// 未登录：弹出登录窗
						DialogFragment apDialog = LoginFragment.GetInstance(1,
								new OnLoginListener() {
							@Override
							public void OnSuccess(int code) {
							}

							@Override
							public void OnFail(int code) {

							}
						}, null, true);

						// Casts the host to FragmentActivity, so a plain Activity host would throw
						// ClassCastException here.
						apDialog.show(((FragmentActivity) activity)
								.getSupportFragmentManager(), null);
						return;
					}
				}
			} else if (!info.IsNeedLogin && info.parser.getResultType() == -10000) {
				// 不需要登录的API返回未登录：清除登录状态
				LoginInfo.SaveCache(null);
				LoginInfo.setInstance(null);
			}
			
			// Foreground requests always reach onResponseSuccess whatever the result; background
			// requests reach it only when the parser reports success.
			if (!info.isBackGroundThread || info.parser.getResultSuccess())
				info.executer.onResponseSuccess(info.parser, info.requestId);

		}
	}

	@Override
	public void onStart() {
		if (checkExecuterStatus()) {
			info.executer.onBeforeRequest(info.requestId);
		}
	}

	@Override
	public void onFailure(Throwable e, String errorResponse) {
		if (checkExecuterStatus()) {
			info.executer.onFinishRequest(info.requestId);
			// Background requests get no error callback or toast; only the log line below applies
			// to them.
			if (info.isBackGroundThread) {
			} else {
				// A true return means the executer handled the error. False falls back to a toast,
				// which uses GoldTaiException's own resource or else a generic message.
				if (!info.executer.onResponseError(e, errorResponse,
						info.requestId)) {
					if (e instanceof GoldTaiException) {
						CommonFunction.ShowToast(
								MyApplication.getInstance_2(),
								((GoldTaiException) e).getErrRes());
					} else {
						CommonFunction.ShowToast(
								MyApplication.getInstance_2(),
								R.string.MSG_ERRORMESSAGE_003);
					}
				}
			}

			if (!TextUtils.isEmpty(errorResponse)) {
				Log.e("errorResponse", errorResponse);
			}
		}
	}

	// 1.4.4 hands a JSON or empty error body to these forms; the error path above handles it.
	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		// Both forms pass the JSON text, or null, to the String overload so all failures share one
		// path.
		onFailure(e, errorResponse == null ? null : errorResponse.toString());
	}

	@Override
	public void onFailure(Throwable e, JSONArray errorResponse) {
		onFailure(e, errorResponse == null ? null : errorResponse.toString());
	}

	/**
	 * Returns true only when an executer is set and is not a detached Fragment or a finishing
	 * Activity; any other executer type counts as live. For example, a Fragment whose isAdded() is
	 * false yields false and the callback does nothing.
	 */
	private boolean checkExecuterStatus() {
		boolean canExecute = false;
		if (info.executer != null) {
			if (info.executer instanceof Fragment) {
				Fragment fragment = (Fragment) info.executer;
				boolean isAdded = fragment.isAdded();
				if (!isAdded)
					return canExecute;
			} else if (info.executer instanceof Activity) {
				Activity act = (Activity) info.executer;
				if (act.isFinishing())
					return canExecute;
			}
			canExecute = true;
		}
		return canExecute;
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		// A null response is reported as a failure with status 0, no headers and no body.
		if (response == null) {
			sendFailureMessage(0, (Header[]) null, (byte[]) null,
					new IllegalStateException("No response"));
		} else {
			StatusLine status = response.getStatusLine();
			String responseBody = null;
			try {
				HttpEntity entity = null;
				HttpEntity temp = response.getEntity();
				if (temp != null) {
					Header tempHeader = response.getFirstHeader("Api-Key");
					Header tempEncode = response
							.getFirstHeader("Content-Encoding");

					// Only the exact value ok triggers decoding; any other value or a missing
					// header reads the body as plain text in getCharset().
					if (tempHeader != null
							&& tempHeader.getValue().equals("ok")) {
						// 需要解密

						ByteArrayOutputStream out = new ByteArrayOutputStream();
						InputStream in;
						in = temp.getContent();
						// Copies the whole stream in 256-byte chunks until read returns -1.
						byte[] buffer = new byte[256];
						int count;
						while ((count = in.read(buffer)) >= 0) {
							out.write(buffer, 0, count);
						}

						byte[] b = out.toByteArray();
						// The decrypted bytes are passed to GZIP.uncompress, and its String result
						// becomes the body.
						byte[] dec = RC4Factory.decry_RC4_byte(b,
								resultKey);
						responseBody = GZIP.uncompress(dec);

					} else {
						entity = new BufferedHttpEntity(temp);
						responseBody = EntityUtils
								.toString(entity, getCharset());
					}
				}
			} catch (IOException e) {
				// On a read error the entity is consumed so its content is not left open. Failure
				// is then reported with the HTTP status and no body.
				try {
					// By using getEntity you run a risk of creating a memory
					// leak
					if (response.getEntity() != null)
						response.getEntity().consumeContent();
				} catch (Throwable t) {
					t.printStackTrace();
				}
				sendFailureMessage(status.getStatusCode(),
						response.getAllHeaders(), (byte[]) null, e);
				return;
			}

			// The body is re-encoded with the same charset for the base class. A status of 300 or
			// more, such as 404, takes the failure path with an HttpResponseException carrying the
			// reason phrase.
			if (status.getStatusCode() >= 300) {
				sendFailureMessage(
						status.getStatusCode(),
						response.getAllHeaders(),
						responseBody == null ? null : responseBody.getBytes(getCharset()),
						new HttpResponseException(status.getStatusCode(),
								status.getReasonPhrase()));
			} else {
				sendSuccessMessage(status.getStatusCode(),
						response.getAllHeaders(), responseBody == null ? null : responseBody.getBytes(getCharset()));
			}
		}
	}

	private void cacheResponsedData(JSONObject response) {
	}
}
