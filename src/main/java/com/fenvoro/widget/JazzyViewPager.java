/*
 * Extends ViewPager with a page transformer that applies the selected TransitionEffect and
 * optional fading, and with OutlineContainer wrapping that draws an outline around each page. The
 * transformer clamps each page's offset to -1..1. animate then resets rotation, scale, pivot and
 * translation before setting them for that offset. Adapters register a page object per position
 * with setObjectForPosition, and findViewFromObject matches that object against the current
 * children using the adapter's isViewFromObject.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 带切换效果的ViewPager：按TransitionEffect变换正在滑动的页面，可淡出，可给每页描边。
 * 适配器用setObjectForPosition登记每页的对象，findViewFromObject再按位置找回页面。
 */
public class JazzyViewPager extends ViewPager {

	/** 切换效果，名称与R.array.jazzy_effects一致 */
	public enum TransitionEffect {
		Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
	}

	private TransitionEffect effect = TransitionEffect.Standard;
	private boolean fadeEnabled;
	private boolean outlineEnabled;
	private int outlineColor = 0xFFFFFFFF;
	/**
	 * Registered page objects keyed by position. A later call for the same position replaces the
	 * earlier object.
	 */
	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(false, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Pages further than one page away are treated as sitting at -1 or 1, so an offset
				// of 2.5 animates like 1.
				animate(page, Math.max(-1f, Math.min(1f, position)));
			}
		});
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setOutlineEnabled(boolean enabled) {
		outlineEnabled = enabled;
	}

	public void setOutlineColor(int color) {
		outlineColor = color;
	}

	public void setObjectForPosition(Object obj, int position) {
		objects.put(position, obj);
	}

	/** 该位置登记的对象所在的页面（描边时为外层容器），没有时为null */
	public View findViewFromObject(int position) {
		Object obj = objects.get(position);
		PagerAdapter adapter = getAdapter();
		if (obj == null || adapter == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter.isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Only pages added while outlineEnabled is true get wrapped. The instanceof check keeps a
		// container from being wrapped a second time.
		if (outlineEnabled && !(child instanceof OutlineContainer)) {
			OutlineContainer container = new OutlineContainer(getContext(), outlineColor);
			container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			child = container;
		}
		super.addView(child, index, params);
	}

	/** position：页面相对当前页的位置，-1（左边）到1（右边），0为正中 */
	private void animate(View page, float position) {
		float width = page.getWidth();
		float height = page.getHeight();
		float abs = Math.abs(position);
		page.setPivotX(width / 2);
		page.setPivotY(height / 2);
		// Every property is reset first, because page views are reused across offsets and the
		// effect can change between calls.
		page.setRotation(0);
		page.setRotationX(0);
		page.setRotationY(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setTranslationX(0);
		page.setVisibility(View.VISIBLE);
		switch (effect) {
		case Tablet:
			// At offset 0.5 the page turns 15 degrees about its vertical axis.
			page.setRotationY(30 * position);
			break;
		case CubeIn:
		case CubeOut:
			// The pivot sits on the edge that faces the current page, so neighbours turn about
			// their shared edge.
			page.setPivotX(position < 0 ? width : 0);
			page.setRotationY((effect == TransitionEffect.CubeOut ? 90 : -90) * position);
			break;
		case FlipVertical:
		case FlipHorizontal:
			// 页面原地翻转，翻过一半后隐藏
			page.setTranslationX(-position * width);
			if (effect == TransitionEffect.FlipVertical) {
				page.setRotationX(180 * position);
			} else {
				page.setRotationY(180 * position);
			}
			page.setVisibility(abs > 0.5f ? View.INVISIBLE : View.VISIBLE);
			break;
		case Stack:
			// 右边的页面留在原处，被当前页滑开后露出
			if (position > 0) {
				page.setTranslationX(-position * width);
			}
			break;
		case ZoomIn:
		case ZoomOut:
			// At offset 1, ZoomIn scales to 0.5 and ZoomOut to 1.5. The centre page stays at 1.
			float scale = effect == TransitionEffect.ZoomIn ? 1 - abs / 2 : 1 + abs / 2;
			page.setScaleX(scale);
			page.setScaleY(scale);
			break;
		case RotateUp:
		case RotateDown:
			page.setPivotY(effect == TransitionEffect.RotateUp ? 0 : height);
			// At offset 1, RotateUp turns the page -15 degrees about its top centre, and
			// RotateDown turns it 15 degrees about its bottom centre.
			page.setRotation((effect == TransitionEffect.RotateUp ? -15 : 15) * position);
			break;
		case Accordion:
			page.setPivotX(position < 0 ? width : 0);
			// At offset 1 the page is squeezed to zero width against the edge next to the current
			// page.
			page.setScaleX(1 - abs);
			break;
		default:
			break;
		}
		// With fading on, a page half a page away has alpha 0.5.
		page.setAlpha(fadeEnabled ? 1 - abs : 1);
	}
}
