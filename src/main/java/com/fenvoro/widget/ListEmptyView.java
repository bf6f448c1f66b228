/*
 * Builds a centered empty-state block from view_list_empty: an image chosen by EmptyType, a hint
 * text with an optional clickable phone number, a retry area and a buy button. Taps on the number
 * and on the retry area both go to one OnHandlerListener. Because both read the field at click
 * time, the listener can be set after construction. The buy button opens MainActivity after
 * setting static fields on it.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.MainActivity;
import com.fenvoro.R;
import com.fenvoro.intface.OnHandlerListener;

/**
 * ListView空值View
 */
public final class ListEmptyView extends LinearLayout {

	private OnHandlerListener listener;
	private LinearLayout refresh;

	/**
	 * ListView空值View
	 * 
	 * @param context  上下文
	 * @param txt1     提示内容
	 * @param txt2     电话
	 * @param emptyType  空值类型
	 */
	public ListEmptyView(Context context, String txt1, String txt2, EmptyType emptyType) {
		super(context);
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		inflate(context, R.layout.view_list_empty, this);
		// Child 0 must be the ImageView and child 1 the TextView, because the code casts them by
		// position. The text view gets LinkMovementMethod so that the phone span can be tapped.
		refresh = (LinearLayout) findViewById(R.id.ll_click_refresh);
		((TextView) getChildAt(1)).append(getSpannable(context,txt1, txt2));
		((TextView) getChildAt(1)).setMovementMethod(LinkMovementMethod.getInstance());
		// Each type sets its own image; a null emptyType throws NullPointerException in the
		// switch.
		switch (emptyType) {
		case empty:
			((ImageView) getChildAt(0)).setImageResource(R.drawable.no_record);
			break;
		case error:
			((ImageView) getChildAt(0)).setImageResource(R.drawable.nowifi);
			break;
		}
	}

	/**
	 * 空状态类型
	 */
	public enum EmptyType {
		empty, error,
	}

	/**
	 * 设置重试按钮
	 * 
	 * @param isRefresh
	 *            true:显示重试按钮
	 */
	public void isNeedRefresh(boolean isRefresh) {
		// Passing false does nothing, so this cannot hide a retry area that is already shown.
		if (isRefresh) {
			refresh.setVisibility(VISIBLE);
			refresh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onTryAgain();
					}
				}
			});
		}
	}

	/**
	 * 点击重试按钮或拨打电话监听
	 */
	public void setOnHandlerListener(OnHandlerListener onHandlerListener) {
		this.listener = onHandlerListener;
	}

	/**
	 * Builds the hint text; a given phone number is appended, coloured and clickable.
	 */
	private SpannableString getSpannable(final Context context, String txt,final String phone) {
		SpannableString spannableStr;
		// Without a phone the text stays plain and nothing in it is clickable.
		if (phone == null) {
			spannableStr = new SpannableString(txt);
		} else {
			// Through string concatenation, a null txt becomes the four letters null in front of
			// the number.
			CharSequence str  = txt+phone;
			spannableStr = new SpannableString(str);
			// 设置字体颜色
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
			// lastIndexOf finds the appended phone text, since it ends str. If txt already contains
			// the same digits, e.g. txt "Call 123" and phone "123", the span still covers the
			// appended number.
			spannableStr.setSpan(span, str.toString().lastIndexOf(phone),str.toString().lastIndexOf(phone)+phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置可点击
			ClickableSpan clickableSpan = new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					// Passes on the phone text itself; the tap is dropped if no listener is set.
					if (listener != null) {
						listener.onCall(phone);
					}
				}

				// The default link drawing underlines the text; this keeps the rest of that
				// drawing and turns only the underline off.
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			};
			// Both spans cover the same range, so the blue text is also the tap target.
			spannableStr.setSpan(clickableSpan, str.toString().lastIndexOf(phone),str.toString().lastIndexOf(phone)+phone.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableStr;
	}
	
	
	/**
	 * 显示马上购买
	 */
    public void showImmediatelyBuy(){
        // The button stays hidden until this is called.
        findViewById(R.id.btn_buy).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_buy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                // Sets the static fields before starting the activity, so they already hold these
                // values when it launches.
                MainActivity.FragmentCode= 101;
                MainActivity.ChildFragmentCode=1000;
                getContext().startActivity(intent);
            }
        });
    }
}
