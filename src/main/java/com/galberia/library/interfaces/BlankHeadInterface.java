/*
 * Contract for views exposing a readable and settable blank header height.
 */
package com.galberia.library.interfaces;

public interface BlankHeadInterface {
	int getBlankHeaderHeight();

	void setBlankHeaderHeight(int height);
}
