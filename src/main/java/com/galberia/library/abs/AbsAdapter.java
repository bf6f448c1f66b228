/*
 * Generic BaseAdapter over a nullable List, with an optional header row that shifts every data
 * position by one when showHead is set. The list-changing methods edit the list and call
 * notifyDataSetChanged. getCount and getItem apply the header offset, but add and remove index the
 * list directly. Image loading goes through an AsyncListImageManager created on first use, which
 * the host list can lock while scrolling and unlock with the visible range. Menu dialogs and
 * database calls pass straight to ContextMenuDialog and AbsDbHelper.
 */
package com.galberia.library.abs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galberia.library.dialog.ContextMenuDialog;
import com.galberia.library.interfaces.AdapterInterface;
import com.galberia.library.interfaces.ControllerInterface;
import com.galberia.library.listener.AsyncImageListener;
import com.galberia.library.manager.AsyncListImageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 范型适配器
 *
 */
public abstract class AbsAdapter<T extends Serializable> extends BaseAdapter implements
        AdapterInterface<T>, ControllerInterface {
    /**
     * Stays null until setList, add or addAll supplies a list; every reader below treats null as
     * empty.
     */
    private List<T> list;
    // 为true时第0行是头部，数据位置依次后移一位
    public boolean showHead;

    private AsyncListImageManager asyncImageManager;

    public AbsAdapter() {
        super();
    }

    public AbsAdapter(List<T> mList) {
        this.list = mList;
    }

    /**
     * With notify false, the attached view is not told of the change until notifyDataSetChanged is
     * called.
     */
    public final void setList(List<T> mList, boolean notify) {
        this.list = mList;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void setList(List<T> mList) {
        this.list = mList;
        notifyDataSetChanged();
    }

    @Override
    public final List<T> getList() {
        return list;
    }

    @Override
    public final void add(int position, T object) {
        // With no list yet, position is ignored and the object becomes the only element of a new
        // ArrayList.
        if (list == null) {
            list = new ArrayList<T>();
            list.add(object);
        } else {
            // Position is a data index, not an adapter row: with showHead on, adapter row r
            // corresponds to index r - 1.
            list.add(position, object);
        }
        notifyDataSetChanged();
    }

    @Override
    public final void addAll(List<T> l) {
        // Null or empty input changes nothing and sends no notification.
        if (l != null && !l.isEmpty()) {
            if (list == null) {
                // The caller's list object itself is adopted, not copied, so later changes made
                // here appear in the caller's list and the reverse.
                list = l;
            } else {
                list.addAll(l);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final void remove(int position) {
        // Position is a data index; an index at or past the end is ignored without notification.
        if (list != null && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    public final void clear() {
        // Notifies only when something was actually removed; an empty list stays untouched.
        if (list != null && !list.isEmpty()) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * 空界面
     *
     * @param position
     * @return
     */
    public final boolean isNo(int position) {
        // True only when the list is null or empty. Without a header this holds only for row 0;
        // with a header it holds for every row except header row 0.
        return ((list == null || list.size() == 0) && (
                (!showHead && position == 0)
                        ||
                        (showHead && position != 0)));
    }

    @Override
    public int getCount() {
        // The header row is counted even with no data. Example: 3 items give 4 rows with showHead
        // and 3 without, and a null list gives 1 and 0.
        return showHead ? (list == null ? 1 : list.size() + 1)
                : (list == null ? 0 : list.size());
    }

    @Override
    public T getItem(int position) {
        // Maps the adapter row to a data index. With a header, row 0 becomes -1 and yields null,
        // and so does any index past the end of the list.
        if (showHead) {
            position = position - 1;
        }
        return position >= 0 && list != null && list.size() > position ? list
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the adapter row itself, header included, not a value taken from the item.
        return position;
    }

    @Override
    public final int getSize() {
        // Counts data items only, never the header row.
        return list != null ? list.size() : 0;
    }

    @Override
    public final void showMenuDialog(View v) {
        // -1 is passed as the position when the caller gives none, and canCancel defaults to true.
        showMenuDialog(v, -1, true);
    }

    @Override
    public final void showMenuDialog(View v, int position) {
        showMenuDialog(v, position, true);
    }

    @Override
    public final void showMenuDialog(View v, boolean canCancel) {
        showMenuDialog(v, -1, canCancel);
    }

    @Override
    public final void showMenuDialog(View v, int position, boolean canCancel) {
        ContextMenuDialog dlg = new ContextMenuDialog(v, canCancel, this);
        dlg.position = position;
        onCreateMenuDialog(dlg, v);
        dlg.show();
    }

    @Override
    public void onCreateMenuDialog(ContextMenuDialog dialog, View v) {

    }

    @Override
    public void onMemuDialogItemSelected(View v, CharSequence title,
                                         int groupId, int itemId, int position) {
    }

    /**
     * 异步加载图片
     *
     * @param imageView
     * @param targetPosition
     * @param url
     * @param onlyCacheMemory
     */
    protected final void loadImage(ImageView imageView, int targetPosition,
                                   String url, int w, int h, int defaultResId, boolean onlyCacheMemory) {
        // Forwards with no listener.
        loadImage(imageView, targetPosition, url, w, h, defaultResId,
                onlyCacheMemory, null);
    }

    /**
     * 异步加载图片
     *
     * @param imageView
     * @param targetPosition
     * @param url
     * @param w
     * @param h
     * @param onlyCacheMemory
     */
    protected final void loadImage(ImageView imageView, int targetPosition,
                                   String url, int w, int h, boolean onlyCacheMemory) {
        // Uses 0 as defaultResId.
        loadImage(imageView, targetPosition, url, w, h, 0, onlyCacheMemory);
    }

    /**
     * 异步加载图片
     *
     * @param imageView
     * @param targetPosition
     * @param url
     * @param w
     * @param h
     * @param onlyCacheMemory
     */
    protected final void loadImage(ImageView imageView, int targetPosition,
                                   String url, int w, int h, boolean onlyCacheMemory, AsyncImageListener listener) {
        loadImage(imageView, targetPosition, url, w, h, 0, onlyCacheMemory, listener);
    }

    protected final void loadImage(ImageView imageView, int targetPosition,
                                   String url) {
        loadImage(imageView, targetPosition, url, null);
    }

    protected final void loadImage(ImageView imageView, int targetPosition,
                                   String url, AsyncImageListener listener) {
        // Uses 0 as defaultResId and keeps the given listener.
        loadImage(imageView, targetPosition, url, 0, listener);
    }

    /**
     * 异步加载图片
     *
     * @param imageView
     * @param targetPosition
     * @param url
     * @param defaultResId
     */
    protected final void loadImage(ImageView imageView, int targetPosition,
                                   String url, int defaultResId) {
        loadImage(imageView, targetPosition, url, defaultResId, null);
    }

    /**
     * 异步加载图片，ImageView的宽度，高度从getWidth(),getHeight()获取
     *
     * @param imageView
     * @param targetPosition
     * @param url
     * @param defaultResId
     * @param listener
     */
    protected final void loadImage(ImageView imageView, int targetPosition,
                                   String url, int defaultResId, AsyncImageListener listener) {
        // Width and height are read from the view at call time, so they are 0 if the view has not
        // been laid out yet; onlyCacheMemory is false on this path.
        loadImage(imageView, targetPosition, url, imageView.getWidth(), imageView.getHeight(), defaultResId, false, listener);
    }

    /**
     * 异步加载图片
     *
     * @param imageView
     * @param targetPosition
     * @param url
     * @param w
     * @param h
     * @param defaultResId
     * @param onlyCacheMemory
     * @param listener
     */
    protected final void loadImage(ImageView imageView, int targetPosition,
                                   String url, int w, int h, int defaultResId, boolean onlyCacheMemory, AsyncImageListener listener) {
        // The manager is created on the first load, so lock and unlock do nothing before then.
        if (asyncImageManager == null) {
            asyncImageManager = new AsyncListImageManager();
        }
        asyncImageManager.prepareLoadImageThread(targetPosition, url, w, h,
                imageView, defaultResId, onlyCacheMemory, listener);
    }

    /**
     * 在滚动状态时，锁住异步加载图片的线程
     */
    public final void lockLoadingImageThreadWhenScrolling() {
        // Does nothing until the first loadImage call has created the manager.
        if (asyncImageManager != null) {
            asyncImageManager.lock();
        }
    }

    /**
     * 在滚动结束状态时，解锁异步加载图片的线程
     *
     * @param firstVisibleItem
     * @param visibleItemCount
     */
    public final void unlockloadingImageThread(int firstVisibleItem,
                                               int visibleItemCount) {
        if (asyncImageManager != null) {
            asyncImageManager.unlock(firstVisibleItem, visibleItemCount);
        }
    }

    @Override
    public boolean saveOrUpdateDBModel(AbsDBModel absDBModel, boolean recursion) {
        // Each database method forwards its arguments unchanged to the matching static AbsDbHelper
        // method and returns that method's result.
        return AbsDbHelper.saveOrUpdateDBModel(absDBModel, recursion);
    }

    @Override
    public boolean saveOrUpdateDBModel(AbsDBModel absDBModel, boolean recursion, String byUser) {
        return AbsDbHelper.saveOrUpdateDBModel(absDBModel, recursion, byUser);
    }

    @Override
    public int updateDBModel(Collection<AbsDBModel> update, boolean recursive) {
        return AbsDbHelper.updateDBModel(update, recursive);
    }

    @Override
    public int updateDBModel(Collection<AbsDBModel> update, boolean recursive, String byUser) {

        return AbsDbHelper.updateDBModel(update, recursive, byUser);
    }

    @Override
    public boolean updateDBModel(AbsDBModel update, boolean recursive) {
        return AbsDbHelper.updateDBModel(update, recursive);
    }

    @Override
    public boolean updateDBModel(AbsDBModel update, boolean recursive, String byUser) {
        return AbsDbHelper.updateDBModel(update, recursive, byUser);
    }

    @Override
    public long saveDBModel(AbsDBModel absDBModel, boolean recursion) {
        return AbsDbHelper.saveDBModel(absDBModel, recursion);
    }

    @Override
    public long saveDBModel(AbsDBModel absDBModel, boolean recursion, String byUser) {
        return AbsDbHelper.saveDBModel(absDBModel, recursion, byUser);
    }

    @Override
    public boolean deleteDBModel(AbsDBModel absDBModel) {
        return AbsDbHelper.deleteDBModel(absDBModel);
    }

    @Override
    public boolean deleteDBModel(AbsDBModel absDBModel, String byUser) {
        return AbsDbHelper.deleteDBModel(absDBModel, byUser);
    }
}
