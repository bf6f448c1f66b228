/*
 * Hosts a WebView page inside a fragment, wiring its action bar, progress bar, page loading and a
 * JavaScript bridge together. onCreateView finds the views, builds the action bar, installs
 * download, chrome and page clients, applies settings and then, if URL is non-empty, loads it
 * through workThread with headers chosen by login state. MyWebViewClient and the chrome client
 * share the hasError flag to decide when the progress bar hides, and stop loading when a page
 * starts at callBackUrl, handing that URL to listener. Page scripts call the "tjs" bridge to close
 * the screen, start login, registration or sharing, or report an order id.
 */
package com.fenvoro.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fenvoro.R;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.InterceptAbstarctWebViewClient;
import com.fenvoro.common.Log;
import com.fenvoro.common.ShareApiUtils;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.LoginInfo;
import com.fenvoro.intface.IOnKeyDown;
import com.fenvoro.intface.OnLoginListener;
import com.fenvoro.ui.InviteSuccessRecordsActivity;
import com.fenvoro.ui.LoginFragment;
import com.fenvoro.ui.NewUserProductActivity;
import com.fenvoro.ui.RegisterActivity;
import com.fenvoro.widget.ActionBar;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public abstract class BaseWebViewFragment extends BaseFragment  implements OnLoginListener,IOnKeyDown{
	
	/**
	 * Static, so it is shared by every instance in the process: after the first finished page on
	 * SDK below 20 it becomes 2 and no later page triggers the extra reload.
	 */
	private static int flag = 1;
	
	public String CONTENT;
	protected WebView webView;
	protected ProgressBar horizontal_progress_native;
	protected boolean AllowZoom = true;
	public String URL = null;
	public String Title = null;
	/**
	 * Set by onReceivedError and cleared at each onPageStarted; while true, reaching 100% progress
	 * does not hide the bar.
	 */
	protected boolean hasError = false;
	private String FeedbackType;
	private String FeedbackURL;
	private int Feedback = 1;
	protected OnCallBackListener listener;
	protected boolean isShowFlash;
	public boolean IsShowShare;
	/**
	 * When non-null these headers are used for every load and override the login-based header
	 * choice in workThread.
	 */
	protected Map<String, String> hearderMap;
	/**
	 * Pages whose URL starts with this prefix, ignoring case, are not shown but reported to
	 * listener.
	 */
	protected  String callBackUrl;
	
	/**
	 * Relies on view having been inflated by BaseFragment.onCreateView, so it must run after that
	 * call.
	 */
	private void initActionBar(){
		actionBar = (ActionBar)view.findViewById(R.id.actionBar);
		actionBar.setFragment(BaseWebViewFragment.this);
		if(!TextUtils.isEmpty(Title)){
			actionBar.setTitle(Title);
		}
		
		// Home goes back in web history first; only when there is none does it pop the fragment
		// back stack through onKeyDown, or finish the activity with the back animation if the
		// stack is empty.
		actionBar.setOnClickHomeListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!webView.canGoBack()) {
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_BACK);
						onKeyDown(KeyEvent.KEYCODE_BACK, ke);
					} else {
						activity.finish();
						activity.overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
					}
				} else {
					webView.goBack();
				}
			}
		});
		
		if(IsShowShare){
			actionBar.setShowAction(true);
			actionBar.setActionDrawable(R.drawable.img_share);
			actionBar.setOnClickActionListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Nothing is shared when not logged in. The link is ShareURL followed by "c="
					// and the invitation code and "&p=" and the mobile; with code "AB12" and
					// mobile "m" it ends in "c=AB12&p=m". An empty mobile falls back to the cached
					// DEFAULT_ACCOUNT passed through ChangMobileNumXXX.
					if(Utils.CheckIsLogined()){
						LoginInfo login = LoginInfo.GetInstance();
						String invitationCode = login.invitationCode;
						String Strmobile = login.mobile;
						if(TextUtils.isEmpty(Strmobile)){
							Strmobile = Utils.ChangMobileNumXXX(CacheManager.getStringValue("DEFAULT_ACCOUNT",""));
						}
						String ShareUrl = Utils.ShareURL+"c="+invitationCode+"&p="+Strmobile;				
						 Log.i("wx", ">>ShareUrl>>" + ShareUrl);
						ShareApiUtils.newInstance(activity,new ShareApiUtils.ShareContent("邀请有礼", "【有人@我】壕友喊你领钱啦！58888体验金你还能淡定吗？",null, "", ShareUrl)).showSharePop(webView);
					}
				}
			});
		}
	}
	
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come first: view, used by every findViewById below, is set by the superclass.
		super.onCreateView(inflater, container, savedInstanceState);
		webView = (WebView)view.findViewById(R.id.webview);
		horizontal_progress_native = (ProgressBar)view.findViewById(R.id.horizontal_progress_native);
		horizontal_progress_native.setProgress(horizontal_progress_native.getProgress() + 1);
				
		// The action bar is built before the chrome client, whose onReceivedTitle writes to it.
		initActionBar();
		
		if(isShowFlash && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are handed to whichever app handles ACTION_VIEW for the URL, skipped
				// once the activity is finishing.
				if (!activity.isFinishing()) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// After an error the bar was already hidden by onReceivedError, so a 100 then only
				// sets the value.
				if (newProgress == 100 && !hasError) {
					horizontal_progress_native.setProgress(0);
					horizontal_progress_native.setVisibility(View.GONE);
				} else {
					horizontal_progress_native.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) { // 如果有需要显示页面标题
				super.onReceivedTitle(view, title);
				if (!TextUtils.isEmpty(title)) {
					actionBar.setTitle(title);
				}
			}

			// 重载WebChromeClient
			// 解决HTML5的地理定位请求
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Grants location to every origin without asking; false means the grant is not
				// retained.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
		
		// Settings and the page client are installed before workThread so the first load already
		// uses them.
		initWebSetting(webView);
		initWebViewClient(webView);
		
		
		if(URL != null && !URL.equals(""))
			workThread();
		return view;
	}
	
	public void workhtmldata(String htmldata)
	{
		try {
			// Encoding to UTF-8 bytes and decoding them back as UTF-8 yields the same text; the
			// charset in the MIME type decides how the page renders.
			htmldata = new String(htmldata.getBytes("UTF-8"),"UTF-8");//对数据进行转码
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认编码
		webView.loadData(htmldata, "text/html; charset=UTF-8", null);//根据编码渲染页面。
	}
	
	/**
	 * Header choice: hearderMap if set; otherwise login validation headers when logged in and
	 * checkIsShouldValidationAccount accepts the URL; otherwise default headers.
	 */
	public void workThread(){		
		if(hearderMap !=null){
			Utils.withHeaderLoadUrl(webView, URL, hearderMap);
		}else{
			if(Utils.CheckIsLogined() && Utils.checkIsShouldValidationAccount(activity, URL)){		
				Utils.withHeaderLoadUrl(webView, URL, Utils.getValidationLoginHeader(activity));
			}else{
				Utils.withDefaultHeaderLoadUrl(webView, URL);
			}
		}
	}

	
	
	
	/**
	 * Same header choice as workThread(), but for the given address; the parameter hides the URL
	 * field, which is not changed.
	 */
	public void workThread(String URL){		
		if(hearderMap !=null){
			Log.i("wx", ">>(hearderMap != null)>>,>>MemberID>>" + hearderMap.get("MemberID"));
			Utils.withHeaderLoadUrl(webView, URL, hearderMap);
		}else{
			if(Utils.CheckIsLogined() && Utils.checkIsShouldValidationAccount(activity, URL)){		
				Utils.withHeaderLoadUrl(webView, URL, Utils.getValidationLoginHeader(activity));
			}else{
				Utils.withDefaultHeaderLoadUrl(webView, URL);
			}
		}
	}
	
	
	
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" }) 
	protected void initWebSetting(WebView webview){
		WebSettings webSettings = webview.getSettings();
		webSettings.setUserAgentString(Utils.getWebViewDefUserAgent(activity));
		webSettings.setJavaScriptEnabled(true);
		
		
		// AllowZoom is read here, so it must be set before onCreateView runs.
		webSettings.setBuiltInZoomControls(AllowZoom);
		webSettings.setSupportZoom(AllowZoom);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		String appCaceDir = activity.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCaceDir);
		// LOAD_NO_CACHE makes every load go to the network even though app cache and its 8 MB
		// limit (8,388,608 bytes) are set.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setAllowFileAccess(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(appCaceDir);
	}
	
	protected void initWebViewClient(WebView webview){
		webview.setWebViewClient(new MyWebViewClient(activity));
		JavaScriptInterface js = new JavaScriptInterface();
		// Each call passes null, which the isEmpty guard in each method rejects, so none of them
		// does anything.
		js.GoTopay(null);
		js.FinishClick(null);
		js.LoginClick(null, null);
		js.GoToRegister(null);
		js.GoToNewUserDetail(null);		
		// Pages reach the bridge methods as window.tjs.
		webView.addJavascriptInterface(js, "tjs");
	 
	}
	
	
	/**
	 * 类功能描述：WebViewClient类
	 */

	protected class MyWebViewClient extends InterceptAbstarctWebViewClient {
		private long startLoadTime;

		public MyWebViewClient(Context context) {
			super(context);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {// 处理网页加载失败时
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.stopLoading();
			view.clearView();
			horizontal_progress_native.setProgress(0);
			horizontal_progress_native.setVisibility(View.GONE);
			hasError = true;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {// 开始加载网页时要做的工作
			hasError = false;
			
			if(callBackUrl!=null&&url.toLowerCase().startsWith(callBackUrl.toLowerCase())){	
				view.stopLoading();
				if(listener!=null)
					listener.onCallBack(url);
			}else{
				super.onPageStarted(view, url, favicon);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {// 加载网页结束时要做的工作
			super.onPageFinished(view, url);
			// The single reload is applied on SDK below 20 only, once per process because flag is
			// static.
			if(Build.VERSION.SDK_INT < 20 && flag == 1)
			{
				flag = flag +1;
				Log.i("wx", ">>>reload>>");
				webView.reload();
			}
			horizontal_progress_native.setProgress(0);
			horizontal_progress_native.setVisibility(View.GONE);
		}

	}
	
	
	public interface OnCallBackListener{
		public void onCallBack(String result);
	}
	
	@Override
	public void OnSuccess(int type) {
	}

	@Override
	public void OnFail(int type) {
	}
	
	/**
	 * Bridge methods run on a WebView background thread, so those touching views or fragments post
	 * their work with runOnUiThread.
	 */
	private class JavaScriptInterface {

		JavaScriptInterface() {

		}
		
		@JavascriptInterface
		public void showSource(String html) {
		    Log.d("wx", html);
		}

		@JavascriptInterface
		public void GoTopay(String OrderId) {
			// An empty or null order id is ignored; otherwise it goes to the same listener used
			// for callback URLs.
			if (!TextUtils.isEmpty(OrderId)) {
				if(listener!=null)
					listener.onCallBack(OrderId);
			}

		}
		
		@JavascriptInterface
		public void GoToRegister(String gotoRegister) {
			// Acts only on the exact text "gotoRegister"; a logged-in user gets a dialog instead
			// of the register screen.
			if(!TextUtils.isEmpty(gotoRegister) && gotoRegister.equals("gotoRegister")){
				if(Utils.CheckIsLogined()){
					CommonFunction.ShowDialog(activity,"您已经登录成功，不需注册了"); 
				}else{
					Intent intent = new Intent(activity, RegisterActivity.class);
					startActivity(intent);
				}
				
			}
		}
		
		@JavascriptInterface
		public void GoToNewUserDetail(String gotoNewUser) {
			if(!TextUtils.isEmpty(gotoNewUser) && gotoNewUser.equals("gotoNewUser")){
				Intent intent = new Intent(activity, NewUserProductActivity.class);
				startActivity(intent);
			}
		}

		@JavascriptInterface
		public void FinishClick(String txt) {
			if (!TextUtils.isEmpty(txt)) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (getFragmentManager().getBackStackEntryCount() > 0) {
								KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
								onKeyDown(KeyEvent.KEYCODE_BACK, ke);
							} else {
								activity.finish();
								activity.overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
							}
						}
					});
					
			}

		}

		@JavascriptInterface
		public void LoginClick(final String type,final String URL) {
			if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(URL)) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Stored before the dialog opens; the login result arrives in
							// OnSuccess or OnFail, which are empty here unless a subclass
							// overrides them.
							FeedbackType = type;
							FeedbackURL = URL;
							LoginFragment.GetInstance(Feedback, BaseWebViewFragment.this,null).show(getFragmentManager(), null);
						}
					});
					
			}

		}
		
		@JavascriptInterface
		public void ShareAction(final String type, final String ShareContent,final String ShareTitle,final String ShareUrl,final String ShareImgUrl) {
			Log.i("wx", ">>type>>"+type+",>ShareContent>"+ShareContent + ">ShareTitle>>" + ShareTitle + ">ShareUrl>>" + ShareUrl + ">ShareImgUrl>>" + ShareImgUrl);
			// The five arguments only gate the call; the shared text is the fixed invite message
			// with a link rebuilt from login data, as the local ShareUrl hides the parameter. type
			// must be decimal text such as "2" for Integer.valueOf.
			if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(ShareContent) && !TextUtils.isEmpty(ShareTitle) && !TextUtils.isEmpty(ShareUrl) && !TextUtils.isEmpty(ShareImgUrl)) {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(Utils.CheckIsLogined()){
								LoginInfo login = LoginInfo.GetInstance();
								String invitationCode = login.invitationCode;
								String Strmobile = login.mobile;
								if(TextUtils.isEmpty(Strmobile)){
									Strmobile = Utils.ChangMobileNumXXX(CacheManager.getStringValue("DEFAULT_ACCOUNT",""));
								}
								String ShareUrl = Utils.ShareURL+"c="+invitationCode+"&p="+Strmobile;				
								 Log.i("wx", ">>ShareUrl>>" + ShareUrl);
								ShareApiUtils.newInstance(activity,new ShareApiUtils.ShareContent("邀请有礼", "【有人@我】壕友喊你领钱啦！58888体验金你还能淡定吗？",null, "", ShareUrl)).GoToShare(Integer.valueOf(type));
							}
						}
					});
					
			}
		}
		
		@JavascriptInterface
		public void InvitedRecord(String txt) {
			Intent intent = new Intent(activity,InviteSuccessRecordsActivity.class);
			startActivity(intent);	
			activity.overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
		}
		
		@JavascriptInterface
		public void RightShareAction(final String ShareContent, final String ShareTitle,final String ShareUrl,final String ShareImgUrl) {
			Log.i("wx", ">>ShareContent>"+ShareContent + ">ShareTitle>>" + ShareTitle + ">ShareUrl>>" + ShareUrl + ">ShareImgUrl>>" + ShareImgUrl);
			// Replaces any earlier action button listener with one sharing the page's own title,
			// text, image and link; ignored when actionBar is null.
			if (!TextUtils.isEmpty(ShareContent) && !TextUtils.isEmpty(ShareTitle) && !TextUtils.isEmpty(ShareUrl) && !TextUtils.isEmpty(ShareImgUrl) && actionBar!=null) {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							actionBar.setShowAction(true);
							actionBar.setActionDrawable(R.drawable.img_share);
							actionBar.setOnClickActionListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									ShareApiUtils.newInstance(activity,new ShareApiUtils.ShareContent(ShareTitle, ShareContent,null, ShareImgUrl, ShareUrl)).showSharePop(webView);
								}
							});
							
						}
					});
					
			}
		}
		
		
		
	}
	
	/**
	 * Takes a page href and callBackUrl and answers whether they match.
	 */
	public interface CallBackURLMatcherRule{
		boolean onMatcher(String href,String callBackUrl);
		
	}

}
