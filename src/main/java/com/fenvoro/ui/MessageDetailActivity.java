/*
 * Shows one message's title, publish time and content. onCreate binds the three text views, then
 * posts the message id from the launching intent to the detail endpoint, with this activity as the
 * callback. The request callbacks show a progress dialog before the call. On success they fill the
 * views from the parsed JSON; on failure they show the server message in a dialog. The dialog is
 * dismissed when the request finishes, and pressing back reports RESULT_OK to the caller.
 */
package com.fenvoro.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.galberia.library.util.DateUtil;
import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity{

	private TextView txtTitle;
	private TextView txtCreateTime;
	private TextView txtContent;
	private long id;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_message_detail);
		// init runs before the request so the text view fields are set before any response
		// callback writes to them.
		init();
		getDetailInfo();
	}
	
	public void init(){
		txtTitle = (TextView)findViewById(R.id.txt_title);
		txtCreateTime = (TextView)findViewById(R.id.txt_createTime);
		txtContent = (TextView)findViewById(R.id.txt_content);
	}
	@Override
	public boolean onBeforeRequest(int requestId) {
		dialog = CommonFunction.ShowProgressDialog(context);
		dialog.show();
		return super.onBeforeRequest(requestId);
	}
	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		// The dialog is dismissed here and again in onFinishRequest; the null and isShowing checks
		// skip a dialog that is already gone.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		if(parser.getResultSuccess()){
			String obj = parser.getobj();
			try {
				JSONObject jsonObj = new JSONObject(obj );
				txtTitle.setText(jsonObj.optString("title"));
				// optLong yields 0 when publishTime is missing, so DateUtil then formats 0.
				txtCreateTime.setText(DateUtil.getDateAndTime(jsonObj.optLong("publishTime")));
				txtContent.setText(jsonObj.optString("content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			CommonFunction.ShowDialog(context, parser.getResponseMsg());
		}
		return super.onResponseSuccess(parser, requestId);
	}
	@Override
	public boolean onResponseError(Throwable e, String errorResponse,
			int requestId) {
		return super.onResponseError(e, errorResponse, requestId);
	}
	@Override
	public boolean onFinishRequest(int requestId) {
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		return super.onFinishRequest(requestId);
	}
	private void getDetailInfo() {
		// With no "id" extra the request asks for message 1.
		id = this.getIntent().getLongExtra("id", 1);
		RequestParams requestParams = new RequestParams();
		requestParams.put("messageId", String.valueOf(id) );
		RequestInfo info = new RequestInfo("messageCenter/v1/findMessageInfoDetail", requestParams, new BasePaser(), this);
		HttpUtils.requestPostData(context, requestParams, info);
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

}
