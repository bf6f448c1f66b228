/*
 * Shows a title and a message in the dialog_message layout, with two buttons that both route to
 * one onClick. The listener fields that onClick reads can be set any time before the tap.
 */
package com.fenvoro.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvoro.R;

/**
 * A titled message with a confirm and a cancel button. A button closes the dialog unless a listener
 * is set for it; then the listener decides.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
	public interface ConfirmListener {
		void onConfirm(MessageDialog dialog);
	}

	public interface CancelListener {
		void onCancel(MessageDialog dialog);
	}

	private final TextView confirmButton;
	private final TextView cancelButton;
	private ConfirmListener confirmListener;
	private CancelListener cancelListener;

	public MessageDialog(Context context, String title, String message) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_message);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		confirmButton = (TextView) findViewById(R.id.btn_dialog_confirm);
		cancelButton = (TextView) findViewById(R.id.btn_dialog_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	public void hideCancelButton() {
		cancelButton.setVisibility(View.GONE);
	}

	/**
	 * Same as hideCancelButton.
	 */
	public void showSingleButton() {
		hideCancelButton();
	}

	/**
	 * This method and setOnButtonClickListener(ConfirmListener) write the same field, so the later
	 * call wins.
	 */
	public void setOnConfirmListener(ConfirmListener listener) {
		confirmListener = listener;
	}

	public void setOnButtonClickListener(ConfirmListener listener) {
		confirmListener = listener;
	}

	/**
	 * Java picks the overload by the argument's static type. A bare null matches both overloads
	 * and will not compile without a cast.
	 */
	public void setOnButtonClickListener(CancelListener listener) {
		cancelListener = listener;
	}

	@Override
	public void onClick(View v) {
		// A listener takes over closing: it is called instead of dismiss, so it must dismiss the
		// dialog itself.
		if (v == confirmButton && confirmListener != null) {
			confirmListener.onConfirm(this);
		} else if (v == cancelButton && cancelListener != null) {
			cancelListener.onCancel(this);
		} else {
			dismiss();
		}
	}
}
