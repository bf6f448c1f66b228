/*
 * Receives submitted text as a single string through one callback.
 */
package com.galberia.library.listener;

public interface OnSubmitListener {
	public void onSubmit(String content);
}
