/*
 * Starts fade and slide animations on views from the library's animation resources. Fade-in and
 * fade-out each reuse one Animation object created when the class loads. Each show or hide call
 * therefore resets the duration and listener for every view using that object. Each slide call
 * loads a fresh Animation. The default durations are 200 ms for fades and 400 ms for slides.
 */
package com.galberia.library.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.galberia.library.R;
import com.galberia.library.abs.AbsApplication;

/**
 * View的一些常用动画
 *
 */
public final class MyAnimationUtil {

	/**
	 * These instances are shared. A later show or hide call replaces the duration and listener set
	 * by the previous call.
	 */
	private static final Animation showAnimation = AnimationUtils.loadAnimation(AbsApplication.getInstance(), R.anim.alpha_show);
	private static final Animation hideAnimation = AnimationUtils.loadAnimation(AbsApplication.getInstance(), R.anim.alpha_hide);

    /**
     * 组合动画
     *
     * @param duration
     * @param listener
     * @param animations
     * @return
     */
    public static AnimationSet createAnimationSet(int duration, AnimationListener listener, Animation... animations){
        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        if(listener != null)
            animationSet.setAnimationListener(listener);
        for(Animation animation : animations){
            // Every child gets the same duration, overwriting whatever each child had.
            animation.setDuration(duration);
            animationSet.addAnimation(animation);
        }
        return animationSet;
    }
	
	public static void show(View view){
		show(view, 200);
	}
	
	public static void hide(View view){
		hide(view, 200);
	}
	
	public static void show(View view, int duration, AnimationListener listener){
		showAnimation.setDuration(duration);
		// Passing null, as the shorter overloads do, clears any listener left by an earlier call.
		showAnimation.setAnimationListener(listener);
		view.startAnimation(showAnimation);
	}

	public static void hide(View view, int duration, AnimationListener listener){
		hideAnimation.setDuration(duration);
		hideAnimation.setAnimationListener(listener);
		view.startAnimation(hideAnimation);
	}
	
	public static void show(View view, int duration){
		show(view, duration, null);
	}
	
	public static void hide(View view, int duration){
		hide(view, duration, null);
	}

	public static void in_left_to_right(View view){
		in_left_to_right(view, 400);
	}

	public static void in_left_to_right(View view, int duration){
		// A new instance is loaded on each call, so slides on different views never share duration
		// settings.
		Animation animation = AnimationUtils.loadAnimation(AbsApplication.getInstance(), R.anim.in_left_to_right);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	public static void in_right_to_left(View view){
		in_right_to_left(view, 400);
	}

	public static void in_right_to_left(View view, int duration){
		Animation animation = AnimationUtils.loadAnimation(AbsApplication.getInstance(), R.anim.in_right_to_left);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	/**
	 * Returns true only while the view's current animation has started and has not yet ended. A
	 * view with no animation gives false.
	 */
	public static boolean isAnimation(View view){
		return view.getAnimation() != null && view.getAnimation().hasStarted() && !view.getAnimation().hasEnded();
	}

	public static void out_left_to_right(View view){
		out_left_to_right(view, 400);
	}

	public static void out_left_to_right(View view, int duration){
		Animation animation = AnimationUtils.loadAnimation(AbsApplication.getInstance(), R.anim.out_left_to_right);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	public static void out_right_to_left(View view){
		out_right_to_left(view, 400);
	}

	public static void out_right_to_left(View view, int duration){
		Animation animation = AnimationUtils.loadAnimation(AbsApplication.getInstance(), R.anim.out_right_to_left);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

}
