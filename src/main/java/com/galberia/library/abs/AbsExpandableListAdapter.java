/*
 * Base adapter for an expandable list whose groups live in one mutable list and whose children
 * come from the subclass through getChildList for each group. Every change to the list is followed
 * by notifyDataSetChanged so the attached view redraws, and counts and lookups treat a null list
 * as zero groups. It also opens context menu dialogs with itself as controller. Thumbnail loading
 * goes to a lazily created AsyncListImageManager that scrolling code can lock and unlock. Database
 * saves, updates and deletes are forwarded to AbsDbHelper.
 */
package com.galberia.library.abs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.galberia.library.dialog.ContextMenuDialog;
import com.galberia.library.interfaces.AdapterInterface;
import com.galberia.library.interfaces.ControllerInterface;
import com.galberia.library.listener.AsyncImageListener;
import com.galberia.library.manager.AsyncListImageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbsExpandableListAdapter<T, K extends AbsModel> extends BaseExpandableListAdapter
		implements AdapterInterface<T>, ControllerInterface {

	/**
	 * Group data. It may be null until setList, add or addAll supplies one, and it is held by
	 * reference to whatever list the caller passed in.
	 */
	protected List<T> list;
	/**
	 * Created on the first loadImage call, so lock and unlock do nothing until an image has been
	 * requested.
	 */
	private AsyncListImageManager asyncImageManager;

	public AbsExpandableListAdapter() {
	}

	public AbsExpandableListAdapter(List<T> list) {
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		T group = getGroup(groupPosition);
		// A null group counts as childless, so the null that getGroup returns for an out-of-range
		// position gives zero and getChildList is never asked about it.
		return group == null ? 0 : getChildList(group).size();
	}

	@Override
	public final T getGroup(int groupPosition) {
		// Positions at or past the end yield null rather than throwing.
		return groupPosition < getSize() ? list.get(groupPosition) : null;
	}

	@Override
	public final void setList(List<T> list) {
		// When a list is already set, it is dropped first and the view is notified, so observers
		// see an empty adapter before the new list arrives and they are notified a second time.
		if (this.list != null) {
			this.list = null;
			notifyDataSetChanged();
		}
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public final List<T> getList() {
		return list;
	}

	@Override
	public final void add(int position, T t) {
		// With no list yet, position is ignored and a new list holding only t is created.
		if (list == null) {
			list = new ArrayList<T>();
			list.add(t);
		} else {
			list.add(position, t);
		}
		notifyDataSetChanged();
	}

	@Override
	public final void addAll(List<T> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// With no list yet, the caller's list object itself becomes the data, so later adds and
		// removes through the adapter change that same list.
		if (this.list == null) {
			this.list = list;
		} else {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public final void remove(int position) {
		// Positions at or past the end are ignored and no notification is sent.
		if (list != null && position < list.size()) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getSize() {
		return list != null ? list.size() : 0;
	}

	/**
	 * Sums getChildrenCount over every group, so groups with 2, 0 and 3 children give 5.
	 */
	public final int getAllChildCount() {
		if (list != null) {
			int count = 0;
			int groupCount = getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				count += getChildrenCount(i);
			}
			return count;
		}
		return 0;
	}

	/**
	 * Empty means no group has any child, so three groups whose child lists are all empty still
	 * count as empty.
	 */
	@Override
	public final boolean isEmpty() {
		if (list != null) {
			int size = getGroupCount();
			for (int i = 0; i < size; i++) {
				if (getChildrenCount(i) > 0) {
					return false;
				}
			}
		}
		return true;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final K getChild(int groupPosition, int childPosition) {
		return (K) getChildList(getGroup(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports the same id 0 and group ids are just positions, which fits
		// hasStableIds returning false.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	public abstract List<K> getChildList(T t);
	public abstract View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent);
	public abstract View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent);

	@Override
	public final void showMenuDialog(View startView) {
		// The shorter overloads default identata to -1 and viewAsTargetMenu to true, and each ends
		// in the four-argument form.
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
		// identata is stored as the dialog's position, then onCreateMenuDialog runs before show so
		// a subclass can fill the dialog before it appears.
		dialog.position = identata;
		onCreateMenuDialog(dialog, startView);
		dialog.show();
	}

	/**
	 * Empty hooks that subclasses override to add menu items and to react to a chosen item.
	 */
	@Override
	public void onCreateMenuDialog(ContextMenuDialog dialog, View startView) {

	}

	@Override
	public void onMemuDialogItemSelected(View startView, CharSequence title,
			int groupId, int itemId, int identata) {
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	protected final void loadImage(ImageView imageView, int position,
			String resource, int imageWidth, int imageHeight,
			int errorDefaultResourceId, boolean needDestroyAsyncInfo) {
		loadImage(imageView, position, resource, imageWidth, imageHeight,
				errorDefaultResourceId, needDestroyAsyncInfo, null);
	}

	/**
	 * Sized variant that passes width, height and the destroy flag to the manager. The overloads
	 * without an error resource pass 0 for it.
	 */
	protected final void loadImage(ImageView imageView, int position,
			String resource, int imageWidth, int imageHeight,
			int errorDefaultResourceId, boolean needDestroyAsyncInfo,
			AsyncImageListener listener) {
		if (asyncImageManager == null) {
			asyncImageManager = new AsyncListImageManager();
		}
		asyncImageManager.prepareLoadImageThread(position, resource,
				imageWidth, imageHeight, imageView, errorDefaultResourceId,
				needDestroyAsyncInfo, listener);
	}

	protected final void loadImage(ImageView imageView, int position,
			String resource, int imageWidth, int imageHeight,
			boolean needDestroyAsyncInfo) {
		loadImage(imageView, position, resource, imageWidth, imageHeight, 0,
				needDestroyAsyncInfo);
	}

	protected final void loadImage(ImageView imageView, int position,
			String resource, int imageWidth, int imageHeight,
			boolean needDestroyAsyncInfo, AsyncImageListener listener) {
		loadImage(imageView, position, resource, imageWidth, imageHeight, 0,
				needDestroyAsyncInfo, listener);
	}

	protected final void loadImage(ImageView imageView, int position,
			String resource) {
		loadImage(imageView, position, resource, 0);
	}

	protected final void loadImage(ImageView imageView, int position,
			String resource, AsyncImageListener listener) {
		loadImage(imageView, position, resource, 0, listener);
	}

	protected final void loadImage(ImageView imageView, int position,
			String resource, int errorResourceId) {
		loadImage(imageView, position, resource, errorResourceId, null);
	}

	/**
	 * Unsized variant that uses the manager's shorter prepareLoadImageThread. The plainest
	 * overloads default errorResourceId to 0 and listener to null.
	 */
	protected final void loadImage(ImageView imageView, int position,
			String resource, int errorResourceId, AsyncImageListener listener) {
		if (asyncImageManager == null) {
			asyncImageManager = new AsyncListImageManager();
		}
		asyncImageManager.prepareLoadImageThread(position, resource, imageView,
				errorResourceId, listener);
	}

	/**
	 * Called while the list scrolls. Both this and the unlock call are no-ops if no image was ever
	 * loaded.
	 */
	public final void lockLoadingImageThreadWhenScrolling() {
		if (asyncImageManager != null) {
			asyncImageManager.lock();
		}
	}

	/**
	 * Passes the visible range to the manager when loading resumes.
	 */
	public final void unlockloadingImageThread(int firstVisiblePosition,
			int lastVisiblePosition) {
		if (asyncImageManager != null) {
			asyncImageManager.unlock(firstVisiblePosition, lastVisiblePosition);
		}
	}
	
	/**
	 * Each database method forwards to the static AbsDbHelper method of the same name, and the
	 * account overloads pass account through as an extra argument.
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
