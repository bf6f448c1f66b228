/*
 * Saves the list view's state when the fragment's view is destroyed and restores it once the view
 * is recreated, holding the state in a field rather than in the saved-instance bundle.
 */
package com.galberia.library.abs;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.galberia.library.interfaces.ListSaveInstanceStateInterface;

public abstract class AbsRefreshableFragment extends AbsFragment {
	
	private Parcelable state;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// super runs first, so init and initListeners happen before the restore.
		super.onViewCreated(view, savedInstanceState);
		if (state != null) {
			getListView().onRestoreInstanceState(state);
		}
	}

	protected abstract ListSaveInstanceStateInterface getListView();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		state = getListView().onSaveInstanceState();
	}
}
