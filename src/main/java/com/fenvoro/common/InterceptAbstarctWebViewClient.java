/*
 * Base WebView client for subclasses to extend. It logs URL overrides and page start and finish,
 * then defers to the WebViewClient defaults, and it cancels any load that reports an SSL
 * certificate error. It keeps the Context for subclasses and a protected flag that starts false.
 * Two private helpers test URLs against fixed scheme prefixes without regard to case.
 */
package com.fenvoro.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class InterceptAbstarctWebViewClient extends WebViewClient {

	protected Context context;

	protected boolean isCheked = false;// 是否检测过

	protected InterceptAbstarctWebViewClient(Context context) {
		this.context = context;
	}

	// 当WebView得url变化的时候回调该方法
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Log here is the package's own wrapper, which writes nothing while ISPRINT is false.
		Log.i("weblife", "webview shouldOverrideUrlLoading,url:::" + url);
		return super.shouldOverrideUrlLoading(view, url);
	}

	// 当WebView的页面Started的时候回调该方法
	@SuppressLint("DefaultLocale")
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i("weblife", "webview onPageStarted,url:::" + url);
		super.onPageStarted(view, url, favicon);
	}

	// 遇到HTTPS证书错误时取消加载
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling the handler aborts the load, so a page with any certificate error is never
		// displayed.
		handler.cancel();
	}

	// 当WebView的页面Finished的时候回调该方法
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Log.i("weblife", "webview onPageFinished,url:::" + url);

	}

	/**
	 * 接收到url之后，根据传值判断是否是用于接收用于接收分享的url
	 * 
	 * @param url
	 * @return
	 */
	private boolean checkIsShareUrl(String url) {
		boolean resutl = false;
		if (!TextUtils.isEmpty(url)) {

			String shareUrlHead = "huazhu://ShareToApp";
			// Case-insensitive substring test: a null or empty URL gives false, and the prefix may
			// appear anywhere in the URL, not only at its start.
			if (url.toLowerCase().contains(shareUrlHead.toLowerCase()))
				resutl = true;
		}
		return resutl;
	}

	/**
	 * 检测是否携程返回的URL
	 * 
	 * @param url
	 * @return
	 */
	private boolean checkIsXieChengBackUrl(String url) {
		boolean resutl = false;
		if (!TextUtils.isEmpty(url)) {
			String XieChengHead = "HUAZHU://travel?";
			if (url.toLowerCase().contains(XieChengHead.toLowerCase()))
				resutl = true;
		}
		return resutl;
	}
}
