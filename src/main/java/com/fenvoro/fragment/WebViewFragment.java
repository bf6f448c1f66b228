/*
 * Builds web-page fragments and handles the back key for them. Every GetInstance overload funnels
 * into the eight-argument version, which copies its arguments into fields inherited from
 * BaseWebViewFragment. onCreateView inflates the web layout before handing over to the superclass.
 * The back key first steps back in web history, then pops the fragment back stack, and finally
 * finishes the host activity.
 */
package com.fenvoro.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvoro.R;

import java.util.Map;

public class WebViewFragment extends BaseWebViewFragment {

	public static WebViewFragment GetInstance(String url, String title)
	{
		// Defaults to zoom enabled.
		return GetInstance(url, title, true);
	}

	public static WebViewFragment GetInstance(String url, String title,
			boolean AllowZoom) {
		return GetInstance(url, title, AllowZoom, false);
	}
	public static WebViewFragment GetInstance(String url, String title,
			boolean AllowZoom, boolean isShowFlash, boolean IsPDF) {
		// Forwards IsPDF as the last argument, with zoom on and no callback URL, listener or
		// headers.
		return GetInstance(url, title, null, true, null, false, null, IsPDF);
	}

	public static WebViewFragment GetInstance(String url, String title,
			boolean AllowZoom, boolean isShowFlash) {
		return GetInstance(url, title, null, AllowZoom, null);
	}

	public static WebViewFragment GetInstance(String url, String title,
			String callBackUrl, boolean AllowZoom,
			OnCallBackListener listener) {
		return GetInstance(url, title, callBackUrl, AllowZoom, listener, false);
	}
	public static WebViewFragment GetInstance(String url, String title,
			String callBackUrl, boolean AllowZoom,
			OnCallBackListener listener, boolean isShowFlash) {
			return GetInstance(url, title, callBackUrl, AllowZoom, listener, isShowFlash, null, false);
	}
	
	/**
	 * Passes the given headers through as hearderMap, with zoom on and no callback or listener.
	 */
	public static WebViewFragment GetInstance(String url, String title,Map<String, String> validationLoginHeader) {
		
		return GetInstance(url, title, null, true, null,false,validationLoginHeader,false);
	}
	/**
	 * @param url
	 * @param title
	 * @param callBackUrl
	 * @param AllowZoom
	 * @param listener
	 * @param isShowFlash
	 * @param IsShowShare 是否分享
	 * @return
	 */
	public static WebViewFragment GetInstance(String url, String title,
			String callBackUrl, boolean AllowZoom,
			OnCallBackListener listener, boolean isShowFlash,Map<String, String> hearderMap,boolean IsShowShare) {
		
		// Each argument is stored in a field inherited from BaseWebViewFragment, not in a Bundle.
		WebViewFragment fragment = new WebViewFragment();
		fragment.URL = url;
		fragment.Title = title;
		fragment.callBackUrl = callBackUrl;
		fragment.AllowZoom = AllowZoom;
		fragment.listener = listener;
		fragment.isShowFlash = isShowFlash;
		fragment.hearderMap=hearderMap;
		fragment.IsShowShare=IsShowShare;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view is assigned before the superclass call, so the inherited field already holds this
		// layout when super.onCreateView runs.
		view = inflater.inflate(R.layout.webview, container,false);
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back order: go back in web history if possible, else pop a back-stack entry, else finish
		// the activity with the back animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!webView.canGoBack()) {
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN,
							-1);
					getFragmentManager().popBackStack();
				} else {
					activity.finish();
					activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
				}
			} else {
				webView.goBack();
			}
			// Every back press is consumed here; other keys return false and are left to the
			// caller.
			return true;
		}
		return false;
	}
   
}
