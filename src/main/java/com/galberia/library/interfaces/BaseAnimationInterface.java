package com.galberia.library.interfaces;

import android.view.View;

/**
 * 翻转动画接口类
 * 
 * Interface declaring methods for preparing and animating objects visually
 * coming into the screen and going out of screen.
 * 
 */
public interface BaseAnimationInterface {

	/**
	 * This method is called before the screen where the current item is shown
	 * becomes invisible
	 */
	void onPrepareCurrentItemLeaveScreen(View current);

	/**
	 * This method is called before the screen in which next item is to be shown
	 * becomes visible
	 */
	void onPrepareNextItemShowInScreen(View next);

	/**
	 * This method is called while the current item is shown animates towards
	 * invisibility.
	 */
	void onCurrentItemDisappear(View current);

	/**
	 * This method is called while the next item to be shown animates towards
	 * visibility.
	 */
	void onNextItemAppear(View next);
}
