/*
 * Base pager adapter that keeps its own set of data observers alongside PagerAdapter's, opens
 * context menu dialogs with itself as the item listener, and makes every page rebuild on each data
 * change.
 */
package com.galberia.library.abs;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galberia.library.dialog.ContextMenuDialog;
import com.galberia.library.interfaces.ContextMenuDialogInterface;

import java.util.HashSet;
import java.util.Set;

public abstract class AbsPagerAdapter extends PagerAdapter implements ContextMenuDialog.OnMemuItemSelectedListener, ContextMenuDialogInterface {
	
	/**
	 * Lazily created HashSet, so registering the same observer twice keeps one entry.
	 */
	private Set<DataSetObserver> observers;
	
	@Override
	public abstract Object instantiateItem(ViewGroup container, int position);
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are compared by identity, so instantiateItem must return the page View itself.
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		// Notifies the pager first, then each observer added through registerObserver.
		super.notifyDataSetChanged();
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onChanged();
			}
		}
	}

	public final void registerObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new HashSet<DataSetObserver>();
		}
		observers.add(observer);
	}
	
	public final void unregisterObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells ViewPager that every existing page is gone, so after
		// notifyDataSetChanged all pages are destroyed and instantiated again.
		return POSITION_NONE;
	}
	
	@Override
	public final void showMenuDialog(View startView) {
		// Defaults are identata -1 and viewAsTargetMenu true, and onCreateMenuDialog fills the
		// dialog before show.
		showMenuDialog(startView, -1, true);
	}

	@Override
	public final void showMenuDialog(View startView, int identata) {
		showMenuDialog(startView, identata, true);
	}

	@Override
	public final void showMenuDialog(View startView, boolean viewAsTargetMenu) {
		showMenuDialog(startView, -1, viewAsTargetMenu);
	}

	@Override
	public final void showMenuDialog(View startView, int identata,
			boolean viewAsTargetMenu) {
		ContextMenuDialog dialog = new ContextMenuDialog(startView,
				viewAsTargetMenu, this);
		dialog.position = identata;
		onCreateMenuDialog(dialog, startView);
		dialog.show();
	}

	@Override
	public void onCreateMenuDialog(ContextMenuDialog dialog, View startView) {

	}

	@Override
	public void onMemuDialogItemSelected(View startView, CharSequence title, int groupId,
			int itemId, int identata) {
	}
}
