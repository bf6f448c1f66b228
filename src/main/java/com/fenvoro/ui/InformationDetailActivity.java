/*
 * Shows one news notice in detail. init binds the views and sets a retry handler, and getData
 * reads the noticeId long extra. getDetailInfo then requests "newsInfo/v1/newsInfoDetail" with
 * that id. In onResponseSuccess the returned JSON fills the title, the optional source, the
 * publish time, and the HTML content rendered by workhtmldata in a WebView. The loading view
 * starts before each request, shows its failure view on error and is finished when the request
 * ends.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galberia.library.util.StringUtil;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.widget.ActionBar;
import com.fenvoro.widget.LoadHandler;
import com.fenvoro.widget.LoadingView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告详情
 * @Package com.fenvoro.ui
 * @ClassName InformationDetailActivity
 */
public class InformationDetailActivity extends BaseActivity {
	private LoadingView loadingView;
	private TextView title;
	private TextView txtPublishOrganization;
	private WebView txtContent;
	private ActionBar actionBar;
	private TextView txtCreateTime;
	public static final String INTENT_PARAMETER_NoticeId = "noticeId";
	/**
	 * Holds -1 when the intent has no "noticeId" extra, and that value is sent as is.
	 */
	private Long noticeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);
		init();
		// getData must run before getDetailInfo, because the request sends noticeId. With the Long
		// still null, String.valueOf would send "null".
		getData();
		getDetailInfo();
		
	}
	public void init() {
		title = (TextView) findViewById(R.id.txt_title);
		txtCreateTime = (TextView) findViewById(R.id.txt_createTime);
		txtContent = (WebView) findViewById(R.id.webview);
		txtPublishOrganization = (TextView) findViewById(R.id.txt_publishOrganization);
		actionBar = (ActionBar) findViewById(R.id.actionBar);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setOnHandlerListener(new LoadHandler(this) {
			@Override
			public void onTryAgain() {
				getDetailInfo();
			}
		});
	}
	
	@Override
	public boolean onBeforeRequest(int requestID) {
		// Runs before every request, retries included.
		loadingView.startLoading();
		return super.onBeforeRequest(requestID);
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser response, int requestID) {
		if (response.getResultSuccess()) {
			//获取data数据 
			String _Data = response.getobj();
			//解析JSON
			JSONObject m;
			try {
				// title, publishTime and content are required. A missing one throws JSONException,
				// which is only logged, so fields already set stay and the later ones are not
				// filled.
				m = new JSONObject(_Data);
				title.setText(m.getString("title"));
				//判断是有为空
				if (!StringUtil.isEmpty(m.optString("source"))) {
					txtPublishOrganization.setText("来源:"+m.optString("source"));
				}
				// 发布时间
				long sendTime = m.getLong("publishTime");
				// 定义SimpleDateFormat的变量sdf，并定义格式
				Date d = new Date(sendTime);
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				txtCreateTime.setText(sdf.format(d));
				workhtmldata(m.getString("content"));
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			CommonFunction.ShowDialog(context, response.getResponseMsg());
		}
		return super.onResponseSuccess(response, requestID);
	}
	@Override
	public boolean onResponseError(Throwable e, String responseString,
			int requestID) {
		loadingView.showFaildView();
		
		return super.onResponseError(e, responseString, requestID);
	}
	@Override
	public boolean onFinishRequest(int requestID) {
		loadingView.finished();
		return super.onFinishRequest(requestID);
	}
	
	/**
	 * 获取详情
	 * @Title: getDetailInfo 
	 * @return:void
	 */
	private void getDetailInfo() {
		RequestParams params = new RequestParams();
		params.put("newsInfoId", String.valueOf(noticeId));
		// This RequestInfo carries no request ID and uses the generic BasePaser, so the callbacks
		// here do not branch by request.
		RequestInfo requestInfo = new RequestInfo("newsInfo/v1/newsInfoDetail",params,new BasePaser(), this);
		HttpUtils.requestGetData(context, params, requestInfo);
	}

	private void getData() {
		Intent mIntent = getIntent();
		noticeId = mIntent.getLongExtra("noticeId", -1);
	}
	public void workhtmldata(String htmldata) {
		try {
			// This encodes to UTF-8 and decodes back, which keeps every character.
			htmldata=new String(htmldata.getBytes("UTF-8"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		WebSettings webSettings = txtContent.getSettings();
		// JavaScript is enabled for the loaded HTML. The wide viewport together with overview mode
		// scales the page to fit the view width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		webSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 实现网页自适应
		// 设置默认文字大小
		int desity = getResources().getDisplayMetrics().densityDpi;
		switch (desity) {
		case 160:
		case 320:
		case 120:
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 480:
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		case 560:
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			break;

		default:
			break;
		}
		// The charset is given inside the MIME type, and the encoding argument is null.
		txtContent.loadData(htmldata,"text/html; charset=UTF-8", null);
	}
}
