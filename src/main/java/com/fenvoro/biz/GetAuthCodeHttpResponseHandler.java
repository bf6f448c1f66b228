/*
 * Runs the same executer callback flow as CommonJsonHttpResponseHandler, but on the plain async
 * handler. The body is read as raw bytes, turned into a String in the response charset and parsed
 * into a JSONObject in onSuccess. No decryption or login dialog is involved, and errors go to
 * onResponseError without a fallback toast. Callbacks are dropped when the executer Fragment is no
 * longer added or its Activity is finishing.
 */
package com.fenvoro.biz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fenvoro.common.Log;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAuthCodeHttpResponseHandler extends AsyncHttpResponseHandler {
	private RequestInfo info;
	public String resultKey;

	public GetAuthCodeHttpResponseHandler(RequestInfo pParmeter,
			String pSecretKey) {
		info = pParmeter;
		resultKey = pSecretKey;
	}

	@Override
	public void onSuccess(String response) {
		if (checkExecuterStatus()) {
			info.executer.onFinishRequest(info.requestId);
			// A body that is not valid JSON only prints the stack trace and skips parse, but
			// onResponseSuccess below can still be called with the parser.
			try {
				info.parser.parse(new JSONObject(response));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (info.isSign && info.parser.getResultType() == -1001) {
				Activity activity = null;
				if (info.executer instanceof Fragment) {
					activity = ((Fragment) (info.executer)).getActivity();
				} else if (info.executer instanceof Activity) {
					activity = (Activity) info.executer;
				}
			}
			// Foreground requests always get onResponseSuccess; background ones get it only when
			// the parser reports success.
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
			if (info.isBackGroundThread) {
			} else {
				// The boolean result is ignored, so nothing is shown to the user from this
				// handler.
				info.executer.onResponseError(e, errorResponse, info.requestId);
			}

			if (!TextUtils.isEmpty(errorResponse)) {
				Log.e("errorResponse", errorResponse);
			}
		}
	}

	/**
	 * True only for a set executer that is not a detached Fragment or a finishing Activity.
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
		// A null response becomes a failure with status 0 and no headers or body.
		if (response == null) {
			sendFailureMessage(0, (Header[]) null, (byte[]) null,
					new IllegalStateException("No response"));
		} else {
			StatusLine status = response.getStatusLine();
			String responseBody = null;
			try {
				HttpEntity temp = response.getEntity();

				if (temp != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					InputStream in;
					in = temp.getContent();
					byte[] buffer = new byte[256];
					int count;
					// Reads the whole entity in 256-byte chunks until read returns -1.
					while ((count = in.read(buffer)) >= 0) {
						out.write(buffer, 0, count);
					}

					byte[] b = out.toByteArray();
					// The bytes are decoded with getCharset() and re-encoded with the same charset
					// below before reaching the base class.
					responseBody = new String(b, getCharset());

				}
			} catch (IOException e) {
				// The entity is consumed after a read error, then failure is reported with the
				// status and no body.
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

			// A status of 300 or above goes to failure with an HttpResponseException; lower codes
			// go to success with the body bytes, or null if there was no entity.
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

	/**
	 * An empty array returns null without decoding; a null array would throw on b.length.
	 */
	private Bitmap getCaptchaBitmap(byte[] b) {
		if (b.length > 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}
}
