/*
 * Scroll view that does not take over a touch gesture that lands inside any registered view, so
 * those views keep handling their own drags.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyScrollView extends ScrollView {
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private List<View> ignoredViews = new ArrayList<View>();  
	
	public void addIgnoredView(View v) {  
		// A view registered twice is kept only once.
		if (!ignoredViews.contains(v)) {  
			ignoredViews.add(v);  
		}  
	}  
	
	private boolean isTouchIgnoredView(MotionEvent ev) {  
		if (ignoredViews.size() == 0) {  
			return false;  
		}else{
			Rect rect = new Rect();
			int[] location = new int[2];
			for (View v : ignoredViews) {  
				// The ignored view's bounds and the event are both taken in screen coordinates.
				v.getLocationOnScreen(location);
				rect.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
				if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {  
					return true;  
				}  
			}
		}
		
		return false;  
	}  
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIgnored = isTouchIgnoredView(ev);  
		// super.onInterceptTouchEvent runs first on every event, so the scroll view's own drag
		// tracking stays current even for ignored touches. Its result is only suppressed for
		// touches inside an ignored view.
		return super.onInterceptTouchEvent(ev) && !isIgnored;  
	}
}
