/*
 * Contract for saving a list's state to a Parcelable and restoring it later.
 */
package com.galberia.library.interfaces;

import android.os.Parcelable;

/**
 * 可保存与恢复状态接口
 *
 */
public interface ListSaveInstanceStateInterface {
    Parcelable onSaveInstanceState();

    void onRestoreInstanceState(final Parcelable state);
}
