/*
 * Shows a full-area loading panel that can switch to a load-failed panel or hide itself. Init
 * inflates both panels from one layout. startLoading and showFaildView make the whole view visible
 * and choose which panel shows, while finished hides everything. The failed panel reports taps
 * through the OnHandlerListener: a tap on the panel asks for a retry, and a tap on the highlighted
 * phone number in its message asks to place a call.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.intface.OnHandlerListener;

public class LoadingView extends RelativeLayout{
	ViewGroup viewLoading;
	ViewGroup viewLoadFaild;
	private TextView tvLoadingTxt;
	private OnHandlerListener listener; // 加载失败点击事件处理监听器
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
		setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * Unlike the other two constructors, this one leaves the background unchanged.
	 */
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init(context);
	}  
	
	public LoadingView(Context context) {
		super(context);
		Init(context);
		setBackgroundColor(getResources().getColor(R.color.white));
	}

	public void setOnHandlerListener(OnHandlerListener listener){
		this.listener = listener;
	}
	
	private TextView faildText = null; 
	private void Init(Context context){
		LayoutInflater.from(context).inflate(R.layout.loading_view, this);
		viewLoading = (ViewGroup) findViewById(R.id.view_loading);
		tvLoadingTxt = (TextView) findViewById(R.id.title);
		viewLoadFaild = (ViewGroup) findViewById(R.id.view_load_fail);
		faildText = (TextView) viewLoadFaild.findViewById(R.id.faildText);
		// A ClickableSpan only receives taps when its TextView uses LinkMovementMethod, so this
		// must be set for the number in the message to respond.
		faildText.setMovementMethod(LinkMovementMethod.getInstance());
		faildText.setText(getSpannable(context));
		viewLoadFaild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener may be null until setOnHandlerListener is called, and taps are then
				// ignored.
				if(listener!=null){
					listener.onTryAgain();
				}
			}
		});
	}
	
	public void setLoadingTxt(String loadingTxt){
		tvLoadingTxt.setText(loadingTxt);
	}
	
	/**
	 * 显示加载失败的界面
	 */
	public void showFaildView(){
		setVisibility(VISIBLE);
		viewLoading.setVisibility(View.GONE);
		viewLoadFaild.setVisibility(View.VISIBLE);
	}
	
	public void finished(){
		setVisibility(View.GONE);
	}
	
	public void startLoading(){
		setVisibility(View.VISIBLE); 
		viewLoading.setVisibility(View.VISIBLE);
		viewLoadFaild.setVisibility(View.GONE);
	}
	
	
	/**
	 * Builds the failure message with the phone number both colored blue and clickable. Both spans
	 * cover the same range found with indexOf, from the number's first character up to one past
	 * its last.
	 */
	private SpannableString getSpannable(Context context){
		String s = "网络不给力，稍后再试试吧\n或者拨打示例公司服务电话: 4001234567";
		SpannableString spannable = new SpannableString(s);
		ForegroundColorSpan fgSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
	    spannable.setSpan(fgSpan, s.indexOf("4001234567"), s.indexOf("4001234567") + "4001234567".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//电话号码高亮
		spannable.setSpan(new ClickableSpan() {
		    @Override  
		    public void updateDrawState(TextPaint ds) {  
		        // Drops the default link underline, so the number is marked only by the blue span.
		        super.updateDrawState(ds);
		        ds.setUnderlineText(false);
    	    }  
		    @Override  
		    public void onClick(View widget) {  
		    	if(listener!=null){
		    		listener.onCall("4001234567");
		    	}
		    }  
		}, s.indexOf("4001234567"), s.indexOf("4001234567") + "4001234567".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//电话号码可点击
		return spannable;
	}
}
