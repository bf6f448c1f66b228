/*
 * Abstract support FragmentActivity that adds only the ActivityInterface contract.
 */
package com.galberia.library.abs;

import android.support.v4.app.FragmentActivity;

import com.galberia.library.interfaces.ActivityInterface;

public abstract class AbsFragmentActivity extends FragmentActivity implements ActivityInterface {
	
}
