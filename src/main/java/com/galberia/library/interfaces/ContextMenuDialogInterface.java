/*
 * Contract for components that build a ContextMenuDialog for a view and show it, optionally with a
 * list position and a cancelable flag.
 */
package com.galberia.library.interfaces;

import android.view.View;

import com.galberia.library.dialog.ContextMenuDialog;

public interface ContextMenuDialogInterface {
	void onCreateMenuDialog(ContextMenuDialog menuDialog, View v);

	void showMenuDialog(View v);

	void showMenuDialog(View v, boolean cancelable);

	void showMenuDialog(View v, int position);

	void showMenuDialog(View v, int position, boolean cancelable);
}
