/*
 * Base fragment that builds its root view once and keeps it in the public view field across view
 * recreations. init and initListeners run only the first time a view is created. The root comes
 * from the layout id in getViewId, or from getRootView when that id is 0, and it is built in
 * onAttach or, failing that, in onCreateView. onDestroyView detaches the cached root from its
 * parent so the next onCreateView can return it again. The fragment also reloads on start when
 * flagged, opens context menu dialogs with itself as controller, starts activities through the
 * host activity and forwards database calls to AbsDbHelper.
 */
package com.galberia.library.abs;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galberia.library.dialog.ContextMenuDialog;
import com.galberia.library.interfaces.ControllerInterface;
import com.galberia.library.util.DestoryUtil;

import java.util.Collection;

public abstract class AbsFragment extends Fragment implements
		ControllerInterface {

	/**
	 * Cached root. Once set it is never rebuilt, because both creation paths check for null.
	 */
	public View view;
	/**
	 * Guards init and initListeners so they run once per fragment instance, not once per view
	 * creation.
	 */
	protected boolean isInited;
	protected boolean needReloadWhenRestart;
	
	@Override
	public ViewGroup getView() {
		return (ViewGroup) super.getView();
	}
	
	/**
	 * Returning 0 means there is no layout resource, and the root then comes from getRootView.
	 */
	protected int getViewId() {
		return 0;
	}

	protected View getRootView(Context context) {
		return null;
	}
	
	protected View findViewById(int id) {
		return view != null ? view.findViewById(id) : null;
	}
	
	public void reload() {}
	
	public void checkPrompts() {}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Building the root here, before onCreateView, lets findViewById reach children from
		// attach time onward.
		if (view == null) {
			if (getViewId() == 0) {
				view = getRootView(activity);
			} else {
				view = View.inflate(activity, getViewId(), null);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			if (getViewId() == 0) {
				view = getRootView(container.getContext());
			} else {
				view = View.inflate(container.getContext(), getViewId(), null);
			}
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is cleared before reload, so each setNeedReloadWhenRestart(true) causes at most
		// one reload.
		if (needReloadWhenRestart) {
			needReloadWhenRestart = false;
			reload();
		}
	}

	public void onSelect() {
	}

	public void onUnselect() {
	}

	@Override
	public void showMenuDialog(View startView) {
		showMenuDialog(startView, -1, true);
	}

	@Override
	public void showMenuDialog(View startView, int identata) {
		showMenuDialog(startView, identata, true);
	}

	@Override
	public void showMenuDialog(View startView, boolean viewAsTargetMenu) {
		showMenuDialog(startView, -1, viewAsTargetMenu);
	}

	@Override
	public void showMenuDialog(View startView, int identata,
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

	@Override
	public void onDestroyView() {
		// A View can have only one parent, so the cached root is removed from its container here.
		// Without this, adding it again after onCreateView returns it would fail.
		if (view != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DestoryUtil.onDestory(this);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Returns true for every item, marking any context item selection as handled.
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs only on the first view creation. A recreated view reuses the cached root, so what
		// init and initListeners set up on it stays in place.
		if (!isInited) {
			isInited = true;
			init();
			initListeners();
		}
	}
	
	protected abstract void init();

	protected abstract void initListeners();
	
	/**
	 * The default false means the event is not consumed.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void stopFling() {
	}

	public void setNeedReloadWhenRestart(boolean flag) {
		needReloadWhenRestart = flag;
	}

	@Override
	public void startActivity(Intent intent) {
		// Routes through the host activity's startActivityFromFragment, where request code -1 asks
		// for no result.
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		getActivity().startActivityFromFragment(this, intent, requestCode);
	}

	/**
	 * Each database method forwards to the static AbsDbHelper method of the same name.
	 */
	public boolean saveOrUpdateDBModel(AbsDBModel absDBModel, boolean isSaveRelevance) {
		return AbsDbHelper.saveOrUpdateDBModel(absDBModel, isSaveRelevance);
	}

	public boolean saveOrUpdateDBModel(AbsDBModel absDBModel, boolean isSaveRelevance, String account) {
		return AbsDbHelper.saveOrUpdateDBModel(absDBModel, isSaveRelevance, account);
	}

	public int updateDBModel(Collection<AbsDBModel> absDBModels, boolean isUpdateRelevance) {
		return AbsDbHelper.updateDBModel(absDBModels, isUpdateRelevance);
	}

	public int updateDBModel(Collection<AbsDBModel> absDBModels, boolean isUpdateRelevance, String account) {
		return AbsDbHelper.updateDBModel(absDBModels, isUpdateRelevance, account);
	}

	public boolean updateDBModel(AbsDBModel absDBModel, boolean isUpdateRelevance) {
		return AbsDbHelper.updateDBModel(absDBModel, isUpdateRelevance);
	}

	public boolean updateDBModel(AbsDBModel absDBModel, boolean isUpdateRelevance, String account) {
		return AbsDbHelper.updateDBModel(absDBModel, isUpdateRelevance, account);
	}

	public long saveDBModel(AbsDBModel absDBModel, boolean isSaveRelevance) {
		return AbsDbHelper.saveDBModel(absDBModel, isSaveRelevance);
	}

	public long saveDBModel(AbsDBModel absDBModel, boolean isSaveRelevance, String account) {
		return AbsDbHelper.saveDBModel(absDBModel, isSaveRelevance, account);
	}

	public boolean deleteDBModel(AbsDBModel absDBModel) {
		return AbsDbHelper.deleteDBModel(absDBModel);
	}

	public boolean deleteDBModel(AbsDBModel absDBModel, String account) {
		return AbsDbHelper.deleteDBModel(absDBModel, account);
	}
}
