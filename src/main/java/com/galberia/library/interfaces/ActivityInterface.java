/*
 * Contract for activities to report, set and react to whether closing plays an animation.
 */
package com.galberia.library.interfaces;

/**
 * 活动基本公共接口
 * 
 *
 */
public interface ActivityInterface {
	boolean hasFinishAnimation();// 是否有关闭动画

	void setHasFinishAnimation(boolean hasFinishAnimation);

	void onFinishAnimation(boolean hasFinishAnimation);
}
