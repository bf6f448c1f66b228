/*
 * Receives start, resume, pause and stop callbacks, each passing the fragment concerned.
 */
package com.galberia.library.listener;

import android.support.v4.app.Fragment;

public interface OnChangeListener {

	public void onResume(Fragment fragment);
	
	public void onPause(Fragment fragment);
	
	public void onStart(Fragment fragment);
	
	public void onStop(Fragment fragment);
	
}
