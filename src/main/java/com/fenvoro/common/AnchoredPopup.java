/*
 * Opens a dialog holding the given text with its top-left corner at the anchor's bottom-left
 * corner on screen, and shows it at once; the caller can close it early through the dialog field.
 */
package com.fenvoro.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvoro.R;

/** A short explanation shown just below the view it explains; a tap anywhere closes it. */
public class AnchoredPopup {
	public final Dialog dialog;

	public AnchoredPopup(Activity activity, View anchor, String text) {
		dialog = new Dialog(activity, R.style.transparent_dialog);
		dialog.setContentView(R.layout.popup_anchored_tip);
		TextView tip = (TextView) dialog.findViewById(R.id.txt_popup_tip);
		tip.setText(text);
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		int[] at = new int[2];
		anchor.getLocationOnScreen(at);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		// With TOP|LEFT gravity, x and y count from the screen's top-left corner: an anchor at
		// (40, 300) that is 60 px tall puts the tip at (40, 360).
		lp.x = at[0];
		lp.y = at[1] + anchor.getHeight();
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}
}
